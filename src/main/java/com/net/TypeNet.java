/*
 * Fetches the full list of SType rows, with name, torder and sync, and mirrors them into TypeDao.
 * It calls the syncConnect overload that takes no parameter map, over GET to Constant.WEB plus
 * Constant.STYPE. Code must be 1, and rows come from Content. New ids are inserted and existing
 * rows updated when Sync differs. The caller always receives one Message whose obj is a List of
 * SType, from the server or, when it gives no rows, from dao.getAll().
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.Constant;
import com.dao.TypeDao;
import com.entity.SType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeNet extends NetUtils {
    public void get(final Context context, final Handler MyHandle){
        final TypeDao dao = new TypeDao(context);
        if(Constant.NETSTATUS){
            // No parameter map is passed, so unlike the other requests this one carries no op
            // value.
            super.syncConnect(Constant.WEB+Constant.STYPE+".aspx", HttpMethod.GET, new HttpConnectionCallback() {
                @Override
                public void execute(String response) {
                    Message my_msg=new Message();
                    List<SType> list=new ArrayList<SType>();
                    try{
                        JSONObject result=getJson(response);
                        if(result!=null){
                            try{
                                int code=result.getInt("Code");
                                // Any Code other than 1 leaves list empty and leads to the local
                                // fallback.
                                if(code==1){
                                    JSONArray arr =result.getJSONArray("Content");
                                    if(arr!=null&&arr.length()>0){
                                        int l=arr.length();
                                        SType md;
                                        for(int i=0;i<l;i++){
                                            JSONObject jsonobject_i=arr.getJSONObject(i);
                                            md=new SType();
                                            md.setId(jsonobject_i.getInt("Id"));
                                            md.setName(jsonobject_i.getString("Name"));
                                            md.setTorder(jsonobject_i.getInt("Torder"));
                                            md.setSync(jsonobject_i.getString("Sync"));
                                            list.add(md);
                                        }
                                    }
                                }
                            }catch(JSONException e){
                                e.printStackTrace();
                            }

                        }
                    }catch (Exception e){}

                    // Rows read before a JSONException are still upserted; a bad first row leaves
                    // list empty and triggers the fallback.
                    if(list!=null&&list.size()>0){
                        SType tmpSType;
                        for (SType m:list) {
                            tmpSType=dao.getItemById(m.getId());
                            if(tmpSType==null||tmpSType.getId()==0){
                                dao.insert(m);
                            }else{
                                // Only a changed Sync string causes an update; a row with the same
                                // Sync keeps its stored Name and Torder.
                                if(!tmpSType.getSync().equals(m.getSync())){
                                    dao.update(m);
                                }
                            }
                        }
                    }else{
                        // An empty result is replaced by every stored type.
                        list=dao.getAll();
                    }
                    my_msg.obj=list;
                    MyHandle.sendMessage(my_msg);
                }
            });
        }else{
            // Offline, the stored types are sent without any request.
            Message my_msg=new Message();
            my_msg.obj=dao.getAll();
            MyHandle.sendMessage(my_msg);
        }

    }
}
