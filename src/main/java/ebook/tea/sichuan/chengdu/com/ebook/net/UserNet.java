/*
 * Sends registration and login requests as POST forms and stores the returned user records through
 * UserDao. reg posts the registration fields with op=reg, and only while the network flag is on;
 * it sends the parsed list to the handler first and writes to the database afterwards. get posts
 * op=lst with the login id and password. On a non-empty answer it clears the previous user's
 * history through LocalUtils before writing; otherwise, and in offline mode, it asks the DAO using
 * the same credentials. Both report a List<User> in msg.obj, which may be empty.
 */
package ebook.tea.sichuan.chengdu.com.ebook.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ebook.tea.sichuan.chengdu.com.ebook.dao.Constant;
import ebook.tea.sichuan.chengdu.com.ebook.dao.LocalUtils;
import ebook.tea.sichuan.chengdu.com.ebook.dao.UserDao;
import ebook.tea.sichuan.chengdu.com.ebook.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserNet extends NetUtils{
	/**
	 * 注册
	 * @param context
	 * @param handler
	 * @param user
	 */
	public void reg(final Context context,final Handler handler,User user){
		final UserDao dao = new UserDao(context);
		if(Constant.NETSTATUS){
			Map<String,String> params = new HashMap<String,String>();
			params.put("op", "reg");
			// The phone number is sent as the login field, and local rows are later looked up by
			// Tel rather than by Id.
			params.put("login", user.getTel());
			params.put("pwd", user.getPwd());
			params.put("name", user.getName());
			params.put("qq", user.getQq());
			params.put("email", user.getEmail());
			// POST keeps the password and the other fields in the UTF-8 form body instead of the
			// URL.
			super.syncConnect(Constant.WEB+Constant.USER+".aspx", params, NetUtils.HttpMethod.POST, new HttpConnectionCallback(){
				@Override
				public void execute(String result) {
					Message msg = new Message();
					List<User> newUsers = new ArrayList<User>();
					try{
						JSONObject jo = UserNet.super.getJson(result);
						if(jo != null){
							try {
								int code = jo.getInt("Code");
								String content = jo.getString("Content");
								if(code == 1){
									JSONArray ja = UserNet.super.getJsonArray(content); //将字符串转换成 JSONArray对象
									if(ja != null && ja.length()>0){
										int count = ja.length();
										for(int idx=0;idx<count;idx++){
											JSONObject jsonInfo = ja.getJSONObject(idx); 
											User user = new User();
											user.setId(jsonInfo.getInt("Id"));
											user.setName(jsonInfo.getString("Name"));
											user.setTel(jsonInfo.getString("Tel"));
											user.setQq(jsonInfo.getString("Qq"));
											user.setEmail(jsonInfo.getString("Email"));
											user.setPwd(jsonInfo.getString("Pwd"));
											user.setUlevel(jsonInfo.getInt("Ulevel"));
											user.setVip(jsonInfo.getInt("Vip"));
											user.setCtime(jsonInfo.getString("Ctime"));
											newUsers.add(user);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// The handler is notified before the local insert or update runs, so a
						// receiver that reads UserDao at once may not see the new user yet.
						msg.obj = newUsers;
						handler.sendMessage(msg);
					
						if(newUsers != null && newUsers.size()>0){
							//从服务端获取数据，更新本地数据库
							for (User user : newUsers) {
								User oriUser = dao.getItemById(user.getTel());
								if(oriUser != null && oriUser.getId() != 0){//已经存在本地用户
									if(oriUser.getCtime().equals(user.getCtime())){
										dao.update(user);
									}
								}else{
									dao.insert(user);
								}
							}
						}
					}catch(Exception e){}
				}
			});
		}
	}
	/**
	 * 获取user
	 * @param context
	 * @param handler
	 * @param loginId
	 * @param loginPwd
	 */
	public void get(final Context context,final Handler handler,final String loginId,final String loginPwd){
		final UserDao dao = new UserDao(context);
		if(Constant.NETSTATUS){
			Map<String,String> params = new HashMap<String,String>();
			params.put("op", "lst");
			params.put("login", loginId);
			params.put("pwd", loginPwd);
			// Like reg, this blocks the calling thread, and the callback runs on it before get
			// returns.
			super.syncConnect(Constant.WEB+Constant.USER+".aspx", params, NetUtils.HttpMethod.POST, new HttpConnectionCallback(){
				@Override
				public void execute(String result) {
					Message msg = new Message();
					List<User> newUsers = new ArrayList<User>();
					try {
						JSONObject jo = UserNet.super.getJson(result);
						if(jo != null){
							int code = jo.getInt("Code");
							String content = jo.getString("Content");
							if(code == 1){
								JSONArray ja = UserNet.super.getJsonArray(content); //将字符串转换成 JSONArray对象
								if(ja != null && ja.length()>0){
									int count = ja.length();
									for(int idx=0;idx<count;idx++){
										JSONObject jsonInfo = ja.getJSONObject(idx); 
										User user = new User();
										user.setId(jsonInfo.getInt("Id"));
										user.setName(jsonInfo.getString("Name"));
										user.setTel(jsonInfo.getString("Tel"));
										user.setQq(jsonInfo.getString("Qq"));
										user.setEmail(jsonInfo.getString("Email"));
										user.setPwd(jsonInfo.getString("Pwd"));
										user.setUlevel(jsonInfo.getInt("Ulevel"));
										user.setVip(jsonInfo.getInt("Vip"));
										user.setCtime(jsonInfo.getString("Ctime"));
										newUsers.add(user);
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if(newUsers != null && newUsers.size()>0){
						// History is cleared only when the server returned at least one user, so a
						// rejected login or a network failure leaves the previous user's history
						// in place.
						LocalUtils.clearHistory();//清除以前登录用户的历史记录
						//从服务端获取数据，更新本地数据库
						for (User user : newUsers) {
							User oriUser = dao.getItemById(user.getTel());
							if(oriUser != null && oriUser.getId() != 0){//已经存在本地用户
								if(oriUser.getCtime().equals(user.getCtime())){
									dao.update(user);
								}
							}else{
								dao.insert(user);
							}
						}
					}else{
						// The fallback passes the same loginId and loginPwd to the DAO, so a
						// failed or empty server answer still yields whatever local rows the DAO
						// returns for them.
						newUsers = dao.getAll(loginId,loginPwd);
					}
					msg.obj = newUsers;
					handler.sendMessage(msg);
				}
			});
		}else{//不连接网络，直接从本地获取数据
			Message msg = new Message();
			List<User> newUsers = dao.getAll(loginId,loginPwd);
			msg.obj = newUsers;
			handler.sendMessage(msg);
		}
	}
}
