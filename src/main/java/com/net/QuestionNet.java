/*
 * Posts questions to the server and fetches question lists for a cid, mirroring every returned
 * question into the local store through QuestionDao. Both methods run their request only when
 * Constant.NETSTATUS is set, build a POST parameter map with an op code and, when
 * Constant.LOGINUSER exists, its credentials, and pass a callback to the inherited syncConnect.
 * The callback reads a JSON envelope whose Code must be 1 and whose Content array holds question
 * rows, then inserts rows whose id is unknown locally and updates those whose Ctime changed. The
 * caller receives a Message whose obj is a List of Question.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.Constant;
import com.dao.QuestionDao;
import com.entity.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionNet extends NetUtils {
    /**
     * Sends model with op add and its id, cid, fid, qtype and info. Offline nothing is sent and no
     * message follows. Any exception from parsing, the DAO calls or sending ends the callback
     * before the handler is told.
     */
    public void save(final Context context, final Handler MyHandle, final Question model){
        final QuestionDao dao = new QuestionDao(context);
        if(Constant.NETSTATUS){
            Map<String, String> params=new HashMap<String, String>();
            params.put("op","add");
            // The login tel, pwd and id are attached only when someone is logged in.
            if (Constant.LOGINUSER!=null){
                params.put("login", Constant.LOGINUSER.getTel());
                params.put("pwd", Constant.LOGINUSER.getPwd());
                params.put("uid",(Constant.LOGINUSER.getId())+"");
            }
            params.put("id",model.getId()+"");
            params.put("cid",model.getCid()+"");
            params.put("fid",model.getFid()+"");
            params.put("qtype",model.getQtype()+"");
            params.put("info",model.getInfo());
            // The endpoint is Constant.WEB plus Constant.QUESTION plus ".aspx", and the callback
            // receives the raw response text.
            super.syncConnect(Constant.WEB+Constant.QUESTION+".aspx", params, HttpMethod.POST, new HttpConnectionCallback() {
                @Override
                public void execute(String response) {
                    Message my_msg=new Message();
                    List<Question> list=new ArrayList<Question>();
                    try{
                        JSONObject result=getJson(response);
                        if(result!=null){
                            try{
                                int code=result.getInt("Code");
                                // Any Code other than 1 leaves list empty, so the handler gets an
                                // empty list and nothing is stored.
                                if(code==1){
                                    JSONArray arr =result.getJSONArray("Content");
                                    if(arr!=null&&arr.length()>0){
                                        int l=arr.length();
                                        Question md;
                                        for(int i=0;i<l;i++){
                                            JSONObject jsonobject_i=arr.getJSONObject(i);
                                            md=new Question();
                                            md.setId(jsonobject_i.getInt("Id"));
                                            md.setCid(jsonobject_i.getInt("Cid"));
                                            md.setFid(jsonobject_i.getInt("Fid"));
                                            md.setCname(jsonobject_i.getString("Cname"));
                                            md.setQtype(jsonobject_i.getInt("Qtype"));
                                            md.setUid(jsonobject_i.getInt("Uid"));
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
                        // The upsert runs before the handler message here, the reverse of the
                        // order in QanswerNet.save, so the local store already holds these rows
                        // when the message is sent.
                        if(list!=null&&list.size()>0){
                            Question tmpQuestion;
                            for (Question m:list) {
                                tmpQuestion=dao.getItemById(m.getId());
                                // A null result and a row with id 0 both count as absent and lead
                                // to an insert.
                                if(tmpQuestion==null||tmpQuestion.getId()==0){
                                    dao.insert(m);
                                }else{
                                    // Existing rows are rewritten only when Ctime differs; equal
                                    // Ctime strings skip the update even if other fields changed.
                                    if(!m.getCtime().equals(tmpQuestion.getCtime())){
                                        dao.update(m);
                                    }
                                }
                            }
                        }
                        // The handler receives only the server's rows, with no local fallback,
                        // even when the list is empty.
                        my_msg.obj=list;
                        MyHandle.sendMessage(my_msg);
                    }catch (Exception e){}
                }
            });
        }

    }

    /**
     * Lists questions for cid, sending cid and num with op lst, and always ends with exactly one
     * handler message. Offline it reads getItemByCid(cid) from the local store, and online it does
     * the same whenever the server yields no rows.
     */
    public void get(final Context context, final Handler MyHandle, final int cid,final int uid,final int num){
        final QuestionDao dao = new QuestionDao(context);
        if(Constant.NETSTATUS){
            Map<String, String> params=new HashMap<String, String>();
            params.put("op","lst");
            if (Constant.LOGINUSER!=null){
                params.put("login",Constant.LOGINUSER.getTel());
                params.put("pwd", Constant.LOGINUSER.getPwd());
                // The uid sent is the argument, not the logged-in user's id, and it goes out only
                // when someone is logged in; with no login the uid argument is ignored.
                params.put("uid",uid+"");
            }
            params.put("cid",cid+"");
            params.put("num",num+"");
            super.syncConnect(Constant.WEB+Constant.QUESTION+".aspx", params, HttpMethod.POST, new HttpConnectionCallback() {
                @Override
                public void execute(String response) {
                    Message my_msg=new Message();
                    List<Question> list=new ArrayList<Question>();
                    try{
                        JSONObject result=getJson(response);
                        // A JSONException stops parsing but keeps the rows read so far: if the
                        // second of four rows lacks Cname, only the first is upserted and
                        // returned, and no fallback happens.
                        if(result!=null){
                            int code=result.getInt("Code");
                            if(code==1){
                                JSONArray arr =result.getJSONArray("Content");
                                if(arr!=null&&arr.length()>0){
                                    int l=arr.length();
                                    Question md;
                                    for(int i=0;i<l;i++){
                                        JSONObject jsonobject_i=arr.getJSONObject(i);
                                        md=new Question();
                                        md.setId(jsonobject_i.getInt("Id"));
                                        md.setCid(jsonobject_i.getInt("Cid"));
                                        md.setFid(jsonobject_i.getInt("Fid"));
                                        md.setCname(jsonobject_i.getString("Cname"));
                                        md.setQtype(jsonobject_i.getInt("Qtype"));
                                        md.setUid(jsonobject_i.getInt("Uid"));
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

                    // A non-empty list is upserted and returned as is. An empty one, from a null
                    // envelope, a Code other than 1, an empty Content or a failure on the first
                    // row, is replaced by the cached questions for cid.
                    if(list!=null&&list.size()>0){
                        Question tmpQuestion;
                        for (Question m:list) {
                            tmpQuestion=dao.getItemById(m.getId());
                            if(tmpQuestion==null||tmpQuestion.getId()==0){
                                dao.insert(m);
                            }else{
                                if(!m.getCtime().equals(tmpQuestion.getCtime())){
                                    dao.update(m);
                                }
                            }
                        }
                    }else{
                        list=dao.getItemByCid(cid);
                    }
                    my_msg.obj=list;
                    MyHandle.sendMessage(my_msg);
                }
            });
        }else{
            // Offline, no request is made and the cached questions for cid are sent straight away.
            Message my_msg=new Message();
            my_msg.obj=dao.getItemByCid(cid);
            MyHandle.sendMessage(my_msg);
        }

   }
}
