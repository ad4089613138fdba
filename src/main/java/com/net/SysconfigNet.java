/*
 * Fetches configuration rows and mirrors them into SysconfigDao, falling back to the stored rows
 * when the server gives none. The request goes to Constant.OLD_WEB rather than Constant.WEB. Any
 * positive Code is accepted, and its value is written to the shared static Constant.TODAY.
 * Existing rows are updated only when their Sync value differs. The caller always receives one
 * Message whose obj is a List of Sysconfig.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.Constant;
import com.dao.SysconfigDao;
import com.entity.Sysconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysconfigNet extends NetUtils {
    /**
     * Offline, or when the server yields no rows, the handler gets dao.getAll().
     */
    public void get(final Context context, final Handler MyHandle){
        final SysconfigDao dao = new SysconfigDao(context);
        if(Constant.NETSTATUS){
            Map<String, String> params=new HashMap<String, String>();
            params.put("op","lst");
            // Only op lst is sent over GET, with no login data.
            super.syncConnect(Constant.OLD_WEB+Constant.SYSCONFIG+".aspx", params, HttpMethod.GET, new HttpConnectionCallback() {
                @Override
                public void execute(String response) {
                    Message my_msg=new Message();
                    List<Sysconfig> list=new ArrayList<Sysconfig>();
                    try{
                        JSONObject result=getJson(response);
                        if(result!=null){
                            try{
                                int code=result.getInt("Code");
                                // Any positive Code passes. Code 3, for example, sets TODAY to 3
                                // before Content is read, so TODAY is updated even if Content is
                                // missing. A Code of 0 or less leaves TODAY untouched and list
                                // empty.
                                if(code>0){
                                    Constant.TODAY=code;
                                    JSONArray arr =result.getJSONArray("Content");
                                    if(arr!=null&&arr.length()>0){
                                        int l=arr.length();
                                        Sysconfig md;
                                        for(int i=0;i<l;i++){
                                            JSONObject jsonobject_i=arr.getJSONObject(i);
                                            md=new Sysconfig();
                                            md.setId(jsonobject_i.getInt("Id"));
                                            md.setVersion(jsonobject_i.getInt("Version"));
                                            md.setWebpath(jsonobject_i.getString("Webpath"));
                                            md.setInfo(jsonobject_i.getString("Info"));
                                            md.setSync(jsonobject_i.getString("Sync"));
                                            list.add(md);
                                        }
                                    }
                                }
                            }catch(JSONException e){}

                        }
                    }catch (Exception e){}

                    if(list!=null&&list.size()>0){
                        Sysconfig tmpSysconfig;
                        for (Sysconfig m:list) {
                            tmpSysconfig=dao.getItemById(m.getId());
                            if(tmpSysconfig==null||tmpSysconfig.getId()==0){
                                dao.insert(m);
                            }else{
                                // An update happens only when the stored Sync differs from the
                                // server's; a matching Sync keeps the stored row even if Version
                                // or Info changed.
                                if(!tmpSysconfig.getSync().equals(m.getSync())){
                                    dao.update(m);
                                }
                            }
                        }
                    }else{
                        // An empty list, from a failed request, a rejected code or a bad first
                        // row, is replaced by every stored row.
                        list=dao.getAll();
                    }
                    my_msg.obj=list;
                    MyHandle.sendMessage(my_msg);
                }
            });
        }else{
            // Offline, the stored rows are sent without any request.
            Message my_msg=new Message();
            my_msg.obj=dao.getAll();
            MyHandle.sendMessage(my_msg);
        }
    }
}
