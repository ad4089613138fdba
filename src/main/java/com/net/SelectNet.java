/*
 * Downloads choice questions for one tid into SelectDao and reports through arg1 how many are
 * stored. init sends op lst, num and tid over GET, and the callback parses rows carrying options A
 * to D, Answer, Analyse and Ctime. Rows are upserted by id, with Ctime deciding whether an
 * existing row is rewritten. The handler message carries no obj, only arg1.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.Constant;
import com.dao.LocalUtils;
import com.dao.SelectDao;
import com.entity.SelectTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectNet extends NetUtils {
    /**
     * Runs only when Constant.NETSTATUS is set; offline there is no request and no message.
     */
    public void init(final Context context, final Handler MyHandle, final int num, final int tid){
        final SelectDao dao = new SelectDao(context);
        if(Constant.NETSTATUS){
            Map<String, String> params=new HashMap<String, String>();
            params.put("op","lst");
            params.put("num",num+"");
            params.put("tid",tid+"");
            // A logged-in user adds only the tel and a device value from
            // LocalUtils.getPesudoUniqueID() under the email key; no pwd is sent.
            if(Constant.LOGINUSER!=null){
                params.put("login", Constant.LOGINUSER.getTel());
                params.put("email", LocalUtils.getPesudoUniqueID());
            }
            super.syncConnect(Constant.WEB+Constant.SELECTTITLE+".aspx", params, HttpMethod.GET, new HttpConnectionCallback() {
                @Override
                public void execute(String response) {
                    List<SelectTitle> list=new ArrayList<SelectTitle>();
                    Message my_msg=new Message();
                    // state stays -1 unless the server answers with Code 1.
                    int state=-1;
                    // isok turns true with the first added row, so it is true exactly when list is
                    // non-empty.
                    boolean isok=false;
                    try{
                        JSONObject result=getJson(response);
                        if(result!=null){
                            try{
                                int code=result.getInt("Code");
                                if(code==1){
                                    // state becomes 0 as soon as Code is 1, even if Content is
                                    // empty or a row fails to parse. For example, with Code 1 and
                                    // the first row lacking Answer, state is 0, isok is false, and
                                    // arg1 is 0.
                                    state=0;
                                    JSONArray arr =result.getJSONArray("Content");
                                    if(arr!=null&&arr.length()>0){
                                        int l=arr.length();
                                        SelectTitle md;
                                        for(int i=0;i<l;i++){
                                            JSONObject jsonobject_i=arr.getJSONObject(i);
                                            md=new SelectTitle();
                                            md.setId(jsonobject_i.getInt("Id"));
                                            md.setTid(jsonobject_i.getInt("Tid"));
                                            md.setInfo(jsonobject_i.getString("Info"));
                                            md.setA(jsonobject_i.getString("A"));
                                            md.setB(jsonobject_i.getString("B"));
                                            md.setC(jsonobject_i.getString("C"));
                                            md.setD(jsonobject_i.getString("D"));
                                            md.setAnswer(jsonobject_i.getString("Answer"));
                                            md.setAnalyse(jsonobject_i.getString("Analyse"));
                                            md.setCtime(jsonobject_i.getString("Ctime"));
                                            list.add(md);
                                            isok=true;
                                        }
                                    }
                                }
                            }catch(JSONException e){}

                        }
                    }catch (Exception e){}

                    // A parse failure midway still stores the rows read before it: two good rows
                    // and then a bad one give two upserts, and arg1 is the stored count for tid.
                    if(isok&&list!=null&&list.size()>0){
                        SelectTitle tmpTitle;
                        for (SelectTitle m:list) {
                            tmpTitle=dao.getItemById(m.getId());
                            if(tmpTitle==null||tmpTitle.getId()==0){
                                dao.insert(m);
                            }else{
                                // An existing row is rewritten only when Ctime differs from the
                                // stored value.
                                if(!m.getCtime().equals(tmpTitle.getCtime())){
                                    dao.update(m);
                                }
                            }
                        }
                    }
                    // stored count once any item was read; otherwise 0 for an empty answer, -1 on failure
                    my_msg.arg1=isok?dao.getNum(tid):state;
                    MyHandle.sendMessage(my_msg);
                }
            });
        }
    }
}
