/*
 * Synchronizes SType records with the server and reports them to a Handler. It calls the
 * syncConnect overload without parameters, then reads the Code/Content envelope into SType objects
 * with Id, Name, Torder and Sync. Each record is inserted through TypeDao or, if its Sync differs
 * from the stored one, updated. An empty result or offline mode falls back to dao.getAll().
 */
package ebook.tea.sichuan.chengdu.com.ebook.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ebook.tea.sichuan.chengdu.com.ebook.dao.Constant;
import ebook.tea.sichuan.chengdu.com.ebook.dao.TypeDao;
import ebook.tea.sichuan.chengdu.com.ebook.entity.SType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeNet extends NetUtils{
	public void get(final Context context,final Handler handler){
		final TypeDao dao = new TypeDao(context);
		if(Constant.NETSTATUS){
			// With null params the URL only gains a trailing ?, so the GET carries no op field,
			// unlike the title and config requests.
			super.syncConnect(Constant.WEB+Constant.STYPE+".aspx", NetUtils.HttpMethod.GET, new HttpConnectionCallback(){
				@Override
				public void execute(String result) {
					Message msg = new Message();
					List<SType> newSTypes = new ArrayList<SType>();
					try{
						JSONObject jo = TypeNet.super.getJson(result);
						if(jo != null){
							try {
								int code = jo.getInt("Code");
								String content = jo.getString("Content");
								if(code == 1){
									JSONArray ja = TypeNet.super.getJsonArray(content); //将字符串转换成 JSONArray对象
									if(ja != null && ja.length()>0){
										int count = ja.length();
										for(int idx=0;idx<count;idx++){
											JSONObject jsonInfo = ja.getJSONObject(idx); 
											SType stype = new SType();
											stype.setId(jsonInfo.getInt("Id"));
											stype.setName(jsonInfo.getString("Name"));
											stype.setTorder(jsonInfo.getInt("Torder"));
											stype.setSync(jsonInfo.getString("Sync"));
											newSTypes.add(stype);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}catch(Exception e){}
					
					if(newSTypes != null && newSTypes.size()>0){
						//从服务端获取数据，更新本地数据库
						for (SType stype : newSTypes) {
							SType oriSType = dao.getItemById(stype.getId());
							if(oriSType != null && oriSType.getId() != 0){//已经存在本地数据
								if(!oriSType.getSync().equals(stype.getSync())){
									dao.update(stype);
								}
							}else{
								dao.insert(stype);
							}
						}
					}else{
						newSTypes = dao.getAll();
					}
					msg.obj = newSTypes;
					handler.sendMessage(msg);
				}
			});
		}else{//不连接网络，直接从本地获取数据
			Message msg = new Message();
			List<SType> newSTypes = dao.getAll();
			msg.obj = newSTypes;
			handler.sendMessage(msg);
		}
	}
}
