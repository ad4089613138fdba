/*
 * Posts answers to the server and fetches answer lists for one question, copying every returned
 * answer into the local store through QanswerDao. Both methods run only when Constant.NETSTATUS is
 * set, build a POST parameter map with an op code and, when Constant.LOGINUSER exists, its tel,
 * pwd and id, and hand a callback to the inherited syncConnect. The callback reads a JSON envelope
 * whose Code must be 1 and whose Content array holds answer rows, then upserts each row by id.
 * Results reach the caller as a Message whose obj is a List of Qanswer.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.Constant;
import com.dao.QanswerDao;
import com.entity.Qanswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QanswerNet extends NetUtils {

    /**
     * Sends model with op add. When Constant.NETSTATUS is false nothing is sent and the handler
     * gets no message. Online, the handler receives the rows the server returns, which is an empty
     * list when Code is not 1 or Content is empty. Any exception from parsing, sending or the DAO
     * calls ends the callback.
     */
    public void save(final Context context, final Handler MyHandle, final Qanswer model){
        final QanswerDao dao = new QanswerDao(context);
        if(Constant.NETSTATUS){
            Map<String, String> params=new HashMap<String, String>();
            params.put("op","add");
            // Credentials and the user id go out only when someone is logged in; otherwise the
            // request carries just op, id, qid and info.
            if (Constant.LOGINUSER!=null){
                params.put("login", Constant.LOGINUSER.getTel());
                params.put("pwd", Constant.LOGINUSER.getPwd());
                params.put("uid",(Constant.LOGINUSER.getId())+"");
            }
            params.put("id",model.getId()+"");
            params.put("qid",model.getQid()+"");
            params.put("info",model.getInfo());
            // The endpoint is Constant.WEB plus Constant.QANSWER plus ".aspx", and the anonymous
            // callback receives the raw response text.
            super.syncConnect(Constant.WEB+Constant.QANSWER+".aspx", params, HttpMethod.POST, new HttpConnectionCallback() {
                @Override
                public void execute(String response) {
                    Message my_msg=new Message();
                    List<Qanswer> list=new ArrayList<Qanswer>();
                    try{
                        JSONObject result=getJson(response);
                        if(result!=null){
                            try{
                                int code=result.getInt("Code");
                                // Only Code 1 is accepted; any other code leaves list empty.
                                if(code==1){
                                    JSONArray arr =result.getJSONArray("Content");
                                    if(arr!=null&&arr.length()>0){
                                        int l=arr.length();
                                        Qanswer md;
                                        for(int i=0;i<l;i++){
                                            JSONObject jsonobject_i=arr.getJSONObject(i);
                                            md=new Qanswer();
                                            md.setId(jsonobject_i.getInt("Id"));
                                            md.setQid(jsonobject_i.getInt("Qid"));
                                            md.setQinfo(jsonobject_i.getString("Qinfo"));
                                            md.setUid(jsonobject_i.getInt("Uid"));
                                            md.setFid(jsonobject_i.getInt("Fid"));
                                            md.setUname(jsonobject_i.getString("Uname"));
                                            md.setInfo(jsonobject_i.getString("Info"));
                                            md.setCtime(jsonobject_i.getString("Ctime"));

                                            list.add(md);
                                        }
                                    }

                                }
                            }catch(JSONException e){
                                e.printStackTrace();
                            }

                        }
                        // The list reaches the handler before the upsert loop below runs, so a
                        // handler that reads QanswerDao at once may not find these rows yet.
                        my_msg.obj=list;
                        MyHandle.sendMessage(my_msg);

                        if(list!=null&&list.size()>0){
                            Qanswer tmpQanswer;
                            for (Qanswer m:list) {
                                tmpQanswer=dao.getItemById(m.getId());
                                // A null result and a row with id 0 both count as absent and lead
                                // to an insert.
                                if(tmpQanswer==null||tmpQanswer.getId()==0){
                                    dao.insert(m);
                                }else{
                                    // An existing row is rewritten only when its Ctime differs
                                    // from the server's; equal Ctime strings skip the update even
                                    // if other fields changed.
                                    if(!m.getCtime().equals(tmpQanswer.getCtime())){
                                        dao.update(m);
                                    }
                                }
                            }
                        }
                    }catch (Exception e){}
                }
            });
        }
    }

    /**
     * Lists answers for question qid, sending qid and num with op lst. Unlike save, it always ends
     * with exactly one handler message: offline it reads getItemByQid(qid) from the local store,
     * and online it falls back to that same read whenever the server yields no rows.
     */
    public void get(final Context context, final Handler MyHandle, final int qid,final int num){
        final QanswerDao dao = new QanswerDao(context);
        if(Constant.NETSTATUS){
            Map<String, String> params=new HashMap<String, String>();
            params.put("op","lst");
            if (Constant.LOGINUSER!=null){
                params.put("login",Constant.LOGINUSER.getTel());
                params.put("pwd", Constant.LOGINUSER.getPwd());
                params.put("uid",(Constant.LOGINUSER.getId())+"");
            }
            params.put("qid",qid+"");
            params.put("num",num+"");
            super.syncConnect(Constant.WEB+Constant.QANSWER+".aspx", params, HttpMethod.POST, new HttpConnectionCallback() {
                @Override
                public void execute(String response) {
                    Message my_msg=new Message();
                    List<Qanswer> list=new ArrayList<Qanswer>();
                    try{
                        JSONObject result=getJson(response);
                        // Parsing stops at the first JSONException but keeps what was read: if the
                        // third of five rows lacks Ctime, rows one and two stay in list and get
                        // upserted, and no local fallback happens.
                        if(result!=null){
                            int code=result.getInt("Code");
                            if(code==1){
                                JSONArray arr =result.getJSONArray("Content");
                                if(arr!=null&&arr.length()>0){
                                    int l=arr.length();
                                    Qanswer md;
                                    for(int i=0;i<l;i++){
                                        JSONObject jsonobject_i=arr.getJSONObject(i);
                                        md=new Qanswer();
                                        md.setId(jsonobject_i.getInt("Id"));
                                        md.setQid(jsonobject_i.getInt("Qid"));
                                        md.setQinfo(jsonobject_i.getString("Qinfo"));
                                        md.setUid(jsonobject_i.getInt("Uid"));
                                        md.setFid(jsonobject_i.getInt("Fid"));
                                        md.setUname(jsonobject_i.getString("Uname"));
                                        md.setInfo(jsonobject_i.getString("Info"));
                                        md.setCtime(jsonobject_i.getString("Ctime"));

                                        list.add(md);
                                    }
                                }

                            }

                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                    // An empty list here means a null envelope, a Code other than 1, an empty
                    // Content, or a failure before the first row; in each case the cached answers
                    // for qid are sent instead.
                    if(list!=null&&list.size()>0){
                        Qanswer tmpQanswer;
                        for (Qanswer m:list) {
                            tmpQanswer=dao.getItemById(m.getId());
                            if(tmpQanswer==null||tmpQanswer.getId()==0){
                                dao.insert(m);
                            }else{
                                if(!m.getCtime().equals(tmpQanswer.getCtime())){
                                    dao.update(m);
                                }
                            }
                        }
                    }else{
                        list=dao.getItemByQid(qid);
                    }
                    my_msg.obj=list;
                    MyHandle.sendMessage(my_msg);
                }
            });
        }else{
            // Offline, no request is made and the cached answers for qid are sent straight away.
            Message my_msg=new Message();
            my_msg.obj=dao.getItemByQid(qid);
            MyHandle.sendMessage(my_msg);
        }

    }
}
