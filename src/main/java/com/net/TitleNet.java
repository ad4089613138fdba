/*
 * Fetches the full list of Title rows, with name, bid, torder and sync, and mirrors them into
 * TitleDao. It sends op lst over GET to Constant.WEB plus Constant.TITLE. Code must be 1 and rows
 * come from Content. New ids are inserted and existing rows updated when Sync differs. The caller
 * always receives one Message whose obj is a List of Title, taken from the server or, when the
 * server gives no rows, from dao.getAll().
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.Constant;
import com.dao.TitleDao;
import com.entity.Title;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleNet extends NetUtils {
    /**
     * Only runs the request when Constant.NETSTATUS is set; otherwise it answers at once from the
     * local store.
     */
    public void get(final Context context, final Handler MyHandle){
        final TitleDao dao = new TitleDao(context);
        if(Constant.NETSTATUS){
            Map<String, String> params=new HashMap<String, String>();
            params.put("op","lst");
            super.syncConnect(Constant.WEB+Constant.TITLE+".aspx", params, HttpMethod.GET, new HttpConnectionCallback() {
                @Override
                public void execute(String response) {
                    Message my_msg=new Message();
                    List<Title> list=new ArrayList<Title>();
                    try{
                        JSONObject result=getJson(response);
                        if(result!=null){
                            try{
                                int code=result.getInt("Code");
                                // Any Code other than 1 leaves list empty and leads to the local
                                // fallback below.
                                if(code==1){
                                    JSONArray arr =result.getJSONArray("Content");
                                    if(arr!=null&&arr.length()>0){
                                        int l=arr.length();
                                        Title md;
                                        for(int i=0;i<l;i++){
                                            JSONObject jsonobject_i=arr.getJSONObject(i);
                                            md=new Title();
                                            md.setId(jsonobject_i.getInt("Id"));
                                            md.setName(jsonobject_i.getString("Name"));
                                            md.setBid(jsonobject_i.getInt("Bid"));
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

                    // Rows parsed before a JSONException are still upserted; if the first row
                    // fails, the list is empty and the fallback applies.
                    if(list!=null&&list.size()>0){
                        Title tmpTitle;
                        for (Title m:list) {
                            tmpTitle=dao.getItemById(m.getId());
                            // A null result and a row with id 0 both count as absent and lead to
                            // an insert.
                            if(tmpTitle==null||tmpTitle.getId()==0){
                                dao.insert(m);
                            }else{
                                // The Sync string alone decides whether an existing row is
                                // rewritten; a changed Name with the same Sync is not stored.
                                if(!tmpTitle.getSync().equals(m.getSync())){
                                    dao.update(m);
                                }
                            }
                        }
                    }else{
                        // An empty result is replaced by every stored title, so the handler still
                        // gets data after a failed or empty response.
                        list=dao.getAll();
                    }
                    my_msg.obj=list;
                    MyHandle.sendMessage(my_msg);
                }
            });
        }else{
            // Offline, the stored titles are sent without any request.
            Message my_msg=new Message();
            my_msg.obj=dao.getAll();
            MyHandle.sendMessage(my_msg);
        }


    }

}
