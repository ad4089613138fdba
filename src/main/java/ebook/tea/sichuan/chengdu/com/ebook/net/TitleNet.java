/*
 * Fetches the Title list and hands it to a Handler as a List<Title> in msg.obj. With the network
 * flag on, it sends op=lst as a blocking GET, parses the Code/Content envelope into Title objects,
 * inserts new ids into TitleDao, updates rows whose Sync value changed, and then posts the server
 * list. When the request fails or yields no rows, and whenever the flag is off, it posts
 * TitleDao.getAll() instead.
 */
package ebook.tea.sichuan.chengdu.com.ebook.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ebook.tea.sichuan.chengdu.com.ebook.dao.Constant;
import ebook.tea.sichuan.chengdu.com.ebook.dao.TitleDao;
import ebook.tea.sichuan.chengdu.com.ebook.entity.Title;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleNet extends NetUtils{
	public void get(final Context context,final Handler handler){
		final TitleDao dao = new TitleDao(context);
		if(Constant.NETSTATUS){
			Map<String,String> params = new HashMap<String,String>();
			params.put("op", "lst");
			super.syncConnect(Constant.WEB+Constant.TITLE+".aspx", params, NetUtils.HttpMethod.GET, new HttpConnectionCallback(){
				@Override
				public void execute(String result) {
					Message msg = new Message();
					List<Title> newTitles = new ArrayList<Title>();	
					try{
						// result is null after any network failure or non-200 status; getJson
						// turns that into a null object, so the list stays empty and the local
						// fallback below is used.
						JSONObject jo = TitleNet.super.getJson(result);
						if(jo != null){
							try {
								int code = jo.getInt("Code");
								String content = jo.getString("Content");
								if(code == 1){
									JSONArray ja = TitleNet.super.getJsonArray(content); //将字符串转换成 JSONArray对象
									if(ja != null && ja.length()>0){
										int count = ja.length();
										for(int idx=0;idx<count;idx++){
											JSONObject jsonInfo = ja.getJSONObject(idx);
											Title title = new Title();
											title.setId(jsonInfo.getInt("Id"));
											title.setName(jsonInfo.getString("Name"));
											title.setBid(jsonInfo.getInt("Bid"));
											title.setTorder(jsonInfo.getInt("Torder"));
											title.setSync(jsonInfo.getString("Sync"));
											newTitles.add(title);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}catch(Exception e){}
					
					if(newTitles != null && newTitles.size()>0){
						//从服务端获取数据，更新本地数据库
						for (Title title : newTitles) {
							Title oriTitle = dao.getItemById(title.getId());
							if(oriTitle != null && oriTitle.getId() != 0){//已经存在本地数据
								if(!oriTitle.getSync().equals(title.getSync())){
									dao.update(title);
								}
							}else{
								dao.insert(title);
							}
						}
					}else{
						newTitles = dao.getAll();
					}
					// The posted list holds the server's rows, not a re-read of the table, so
					// local rows the server did not return are not included.
					msg.obj = newTitles;
					handler.sendMessage(msg);
				}
			});
		}else{//不连接网络，直接从本地获取数据
			Message msg = new Message();
			List<Title> newTitles = dao.getAll();
			msg.obj = newTitles;
			handler.sendMessage(msg);
		}
	}
}
