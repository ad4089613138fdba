/*
 * Fetches the About record from the server when Constant.NETSTATUS is set, stores it locally, and
 * passes an About to the caller's Handler as Message.obj. The JSON reply is read into an About and
 * compared with the stored row by id and sync, then inserted or updated. When the network is off
 * or the reply cannot be used, the stored row with id 1 is sent instead.
 */
package ebook.tea.sichuan.chengdu.com.ebook.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ebook.tea.sichuan.chengdu.com.ebook.dao.AboutDao;
import ebook.tea.sichuan.chengdu.com.ebook.dao.Constant;
import ebook.tea.sichuan.chengdu.com.ebook.entity.About;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接About
 * */
public class AboutNet extends NetUtils{

    public void get(final Context context, final Handler handler){
        final AboutDao dao = new AboutDao(context);
        if (Constant.NETSTATUS){
            // The URL is Constant.WEB joined with Constant.ABOUT and the ".aspx" suffix, and no
            // query parameters are sent.
            String url = Constant.WEB +Constant.ABOUT+".aspx";
            super.syncConnect(url, HttpMethod.GET, new HttpConnectionCallback() {
                @Override
                public void execute(String result) {
                    Message msg = new Message();
                    JSONObject json = null;
                    About about = null;
                    try {
                        // The reply must be an object whose Code is 1 and whose Content is itself
                        // a JSON string holding Id, Tid, Pic, Info and Sync. Any other code leaves
                        // about null.
                        if((json = AboutNet.super.getJson(result))!= null){
                            int code=json.getInt("Code");
                            String content = json.getString("Content");
                            if(code==1){
                               json = AboutNet.super.getJson(content);
                                about = new About();
                                about.setId(json.getInt("Id"));
                                about.setTid(json.getInt("Tid"));
                                about.setPic(json.getString("Pic"));
                                about.setInfo(json.getString("Info"));
                                about.setSync(json.getString("Sync"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        about = null;
                    } catch (Exception e) {
                        about = null;
                    }
                    if(about!=null){
                        About old = dao.getItemById(about.getId());
                        // An id of 0 marks the unfilled object that getItemById returns when
                        // nothing matches, so the record is inserted. For example, a stored sync
                        // "a" against a received "b" leads to an update.
                        if(old!=null && old.getId()!=0){
                            // 同步号不同时才更新
                            if(!old.getSync().equals(about.getSync())){
                                dao.update(about);
                            }
                        }else{
                            dao.insert(about);
                        }
                    }else{
                        // Falls back to row 1, the same row the offline branch sends.
                        about = dao.getItemById(1);
                    }
                    msg.obj = about;
                    handler.sendMessage(msg);
                }
            });
        }else{
            Message msg=new Message();
            About about = dao.getItemById(1);
            msg.obj=about;
            handler.sendMessage(msg);
        }

    }
}
