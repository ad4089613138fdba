/*
 * Loads the chapters of one title, identified by ttid, from the server when Constant.NETSTATUS is
 * set, merges them into the local chapter table, and posts a List of Chapter to the caller's
 * Handler as Message.obj. A received chapter is inserted when its id is not stored and updated
 * when its sync string differs. When offline, or after a parse failure or an empty reply, the
 * stored chapters from dao.getChaptersByTtId(ttid) are sent instead.
 */
package ebook.tea.sichuan.chengdu.com.ebook.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ebook.tea.sichuan.chengdu.com.ebook.dao.ChapterDao;
import ebook.tea.sichuan.chengdu.com.ebook.dao.Constant;
import ebook.tea.sichuan.chengdu.com.ebook.entity.Chapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接Chapter
 * */
public class ChapterNet extends NetUtils {


    public void get(final Context context, final Handler handler, final int ttid){
        final ChapterDao dao = new ChapterDao(context);
        if (Constant.NETSTATUS){
            String url = Constant.WEB+Constant.CHAPTER+".aspx";
            Map<String,String> params = new HashMap<String, String>();
            params.put("op","lst");
            // ttid is sent as the tid parameter, turned into text; for example, 12 becomes "12".
            params.put("tid",ttid+"");
            super.syncConnect(url, params, HttpMethod.GET, new HttpConnectionCallback() {
                @Override
                public void execute(String result) {
                    Message msg=new Message();
                    JSONObject json=null;
                    JSONArray array=null;
                    List<Chapter> chapterList=new ArrayList<Chapter>();
                    try {
                        if((json= ChapterNet.super.getJson(result))!=null){
                            int code=json.getInt("Code");
                            String content=json.getString("Content");
                            if(code==1){
                                // Content must be a JSON array string whose elements carry Id,
                                // Ccontent, Pnum, Ttid, Corder and Sync.
                                if((array=ChapterNet.super.getJsonArray(content))!=null && array.length()>0){
                                    int count = array.length();
                                    for (int i=0;i<count;i++){
                                        json=array.getJSONObject(i);
                                        Chapter chapter=new Chapter();
                                        chapter.setId(json.getInt("Id"));
                                        chapter.setCcontent(json.getString("Ccontent"));
                                        chapter.setPnum(json.getInt("Pnum"));
                                        chapter.setTtid(json.getInt("Ttid"));
                                        chapter.setCorder(json.getInt("Corder"));
                                        chapter.setSync(json.getString("Sync"));
                                        chapterList.add(chapter);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Clearing drops any chapters parsed before the bad element, so a partial
                        // reply is never merged and the stored chapters are used instead.
                        chapterList.clear();
                    } catch (Exception e) {
                        chapterList.clear();
                    }
                    Chapter old;
                    if (chapterList!=null && chapterList.size()>0){
                        for (Chapter chapter:chapterList){
                            // A chapter for which getItemById returns id 0 is not stored yet and
                            // gets inserted. For example, chapter 40 stored with sync "x" and
                            // received with "y" is updated, while equal sync strings skip the
                            // write.
                            if((old=dao.getItemById(chapter.getId()))==null || old.getId()==0){
                                dao.insert(chapter);
                            }else{
                                if(!old.getSync().equals(chapter.getSync())){
                                    dao.update(chapter);
                                }
                            }
                        }
                    }else{
                        // The fallback reads with the same ttid that was requested, so the
                        // chapters sent belong to that title.
                        chapterList = dao.getChaptersByTtId(ttid);

                    }
                    msg.obj=chapterList;
                    handler.sendMessage(msg);
                }
            });
        }else{
            Message msg = new Message();
            List<Chapter> chapterList = dao.getChaptersByTtId(ttid);
            msg.obj =chapterList;
            handler.sendMessage(msg);
        }
    }
}
