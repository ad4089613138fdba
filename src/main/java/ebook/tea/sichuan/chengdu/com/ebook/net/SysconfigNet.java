/*
 * Loads the Sysconfig rows for a Handler and refreshes the local table from the server when the
 * network flag is on. Online, it sends op=lst, parses the Code/Content envelope, merges each row
 * into SysconfigDao and posts the server rows; if nothing usable came back, it posts the local
 * rows instead. Offline, it posts dao.getAll() directly, so the handler receives a List<Sysconfig>
 * in msg.obj either way.
 */
package ebook.tea.sichuan.chengdu.com.ebook.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ebook.tea.sichuan.chengdu.com.ebook.dao.Constant;
import ebook.tea.sichuan.chengdu.com.ebook.dao.SysconfigDao;
import ebook.tea.sichuan.chengdu.com.ebook.entity.Sysconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysconfigNet extends NetUtils{
	public void get(final Context context,final Handler handler){
		final SysconfigDao dao = new SysconfigDao(context);
		if(Constant.NETSTATUS){
			Map<String,String> params = new HashMap<String,String>();
			params.put("op", "lst");
			// syncConnect blocks the calling thread until the request ends, and this callback runs
			// on that thread before get returns.
			super.syncConnect(Constant.WEB+Constant.SYSCONFIG+".aspx", params, NetUtils.HttpMethod.GET, new HttpConnectionCallback(){
				@Override
				public void execute(String result) {
					Message msg = new Message();
					List<Sysconfig> newSysconfigs = new ArrayList<Sysconfig>();
					try{
						JSONObject jo = SysconfigNet.super.getJson(result);
						if(jo != null){
							try {
								// Content is read as text and parsed again as a JSON array; any
								// Code other than 1 leaves the list empty, which triggers the
								// local fallback.
								int code = jo.getInt("Code");
								String content = jo.getString("Content");
								if(code == 1){
									JSONArray ja = SysconfigNet.super.getJsonArray(content); //将字符串转换成 JSONArray对象
									if(ja != null && ja.length()>0){
										int count = ja.length();
										for(int idx=0;idx<count;idx++){
											// A malformed entry throws out of this loop, but rows
											// parsed before it stay in the list and are still
											// merged.
											JSONObject jsonInfo = ja.getJSONObject(idx); 
											Sysconfig sysconfig = new Sysconfig();
											sysconfig.setId(jsonInfo.getInt("Id"));
											sysconfig.setVersion(jsonInfo.getInt("Version"));
											sysconfig.setWebpath(jsonInfo.getString("Webpath"));
											sysconfig.setInfo(jsonInfo.getString("Info"));
											sysconfig.setSync(jsonInfo.getString("Sync"));
											newSysconfigs.add(sysconfig);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}catch(Exception e){}
					
					if(newSysconfigs != null && newSysconfigs.size()>0){
						//从服务端获取数据，更新本地数据库
						for (Sysconfig sysconfig : newSysconfigs) {
							Sysconfig oriSysconfig = dao.getItemById(sysconfig.getId());
							// An id of 0 counts as no local row; an existing row is rewritten only
							// when its Sync value differs, so unchanged rows cause no write.
							if(oriSysconfig != null && oriSysconfig.getId() != 0){//已经存在本地数据
								if(!oriSysconfig.getSync().equals(sysconfig.getSync())){
									dao.update(sysconfig);
								}
							}else{
								dao.insert(sysconfig);
							}
						}
					}else{
						newSysconfigs = dao.getAll();
					}
					msg.obj = newSysconfigs;
					handler.sendMessage(msg);
				}
			});
		}else{//不连接网络，直接从本地获取数据
			Message msg = new Message();
			List<Sysconfig> newSysconfigs = dao.getAll();
			msg.obj = newSysconfigs;
			handler.sendMessage(msg);
		}
	}
}
