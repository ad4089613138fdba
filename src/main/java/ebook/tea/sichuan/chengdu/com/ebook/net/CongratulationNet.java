/*
 * Downloads the congratulation list when Constant.NETSTATUS is set, merges each entry into the
 * local table through CongratulationDao, and posts a List of Congratulation to the caller's
 * Handler as Message.obj. An entry is inserted when its id is not stored yet, and updated only
 * when its sync string has changed. When offline, or when the reply is unusable or empty, the list
 * from dao.getTypes() is sent instead, so both branches end by sending one message to the Handler.
 */
package ebook.tea.sichuan.chengdu.com.ebook.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ebook.tea.sichuan.chengdu.com.ebook.dao.CongratulationDao;
import ebook.tea.sichuan.chengdu.com.ebook.dao.Constant;
import ebook.tea.sichuan.chengdu.com.ebook.entity.Congratulation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接
 * */
public class CongratulationNet extends NetUtils {


    public void get(final Context context,final Handler handler){
        final CongratulationDao dao = new CongratulationDao(context);
        if (Constant.NETSTATUS){
            String url = Constant.WEB+Constant.CONGRATULATION+".aspx";
            Map<String,String> params = new HashMap<String, String>();
            // Only op=lst is sent; unlike the chapter request, there is no id parameter.
            params.put("op","lst");
            super.syncConnect(url, params, HttpMethod.GET, new HttpConnectionCallback() {
                @Override
                public void execute(String result) {
                    Message msg = new Message();
                    JSONObject json = null;
                    JSONArray array = null;
                    List<Congratulation> congratulationList = new ArrayList<Congratulation>();
                    try{
                        if((json=CongratulationNet.super.getJson(result))!=null){
                            int code=json.getInt("Code");
                            String content=json.getString("Content");
                            if(code==1){
                                // Content must be a JSON array string, and each element needs Id,
                                // Name, Card, Pname, Ctime and Sync. Ctime is kept as the raw
                                // string and is not parsed into a time.
                                if((array=CongratulationNet.super.getJsonArray(content))!=null && array.length()>0){
                                    int count=array.length();
                                    for (int i=0;i<count;i++){
                                        json=array.getJSONObject(i);
                                        Congratulation congratulation = new Congratulation();
                                        congratulation.setId(json.getInt("Id"));
                                        congratulation.setName(json.getString("Name"));
                                        congratulation.setCard(json.getString("Card"));
                                        congratulation.setPname(json.getString("Pname"));
                                        congratulation.setCtime(json.getString("Ctime"));
                                        congratulation.setSync(json.getString("Sync"));
                                       congratulationList.add(congratulation);
                                    }
                                }
                            }
                            
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Clearing discards entries parsed before a failing element, so a partial
                        // reply is not merged and the stored list is sent instead.
                        congratulationList.clear();
                    } catch (Exception e) {
                        congratulationList.clear();
                    }

                    Congratulation old;
                    if(congratulationList!=null && congratulationList.size()>0){
                        for(Congratulation congratulation:congratulationList){
                            // A stored object with id 0 is the unfilled one that getItemById gives
                            // when nothing matches, so the entry is inserted. For example, id 9
                            // stored with sync "1" and received with "2" is updated.
                            if((old=dao.getItemById(congratulation.getId()))==null || old.getId()==0){
                                dao.insert(congratulation);
                            }else if(!old.getSync().equals(congratulation.getSync())){
                                dao.update(congratulation);
                            }
                        }
                    }else{
                        // The stored list replaces the empty parsed list, so the caller gets the
                        // stored entries rather than nothing.
                        congratulationList = dao.getTypes();
                    }
                    msg.obj=congratulationList;
                    handler.sendMessage(msg);
                }
            });
        }else{
            Message msg =new Message();
            List<Congratulation> congratulationList = dao.getTypes();
            msg.obj=congratulationList;
            handler.sendMessage(msg);
        }
    }
}
