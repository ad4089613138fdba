/*
 * Fetches About entries from the server, merges them into the local AboutDao and posts the
 * resulting list to the given handler. When offline, or when the reply yields no entries, it posts
 * the locally stored entry with id 1 instead. Each server entry is inserted when no local row has
 * its id, and updated when its Sync string differs from the stored one.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.AboutDao;
import com.dao.Constant;
import com.entity.About;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutNet extends NetUtils {
	public void get(Context context, final Handler handler) {
		final AboutDao dao = new AboutDao(context);
		// Final so the callback can fill it; the same list then becomes msg.obj.
		final List<About> objs = new ArrayList<About>();
		if (Constant.NETSTATUS) {
			super.syncConnect(Constant.WEB + Constant.ABOUT + ".aspx", HttpMethod.GET,new HttpConnectionCallback() {
						@Override
						public void execute(String result) {
							Message msg = new Message();
							try {
								JSONObject json = getJson(result);
								if (json != null) {
									try {
										int code = json.getInt("Code");
										if (code == 1) {
											JSONArray arr = json.getJSONArray("Content");
											if (arr != null && arr.length() > 0) {
												int i = 0, l = arr.length();
												for (i = 0; i < l; i++) {
													JSONObject obj = arr.getJSONObject(i);
													About entity = new About();
													entity.setId(obj.getInt("Id"));
													entity.setTid(obj.getInt("Tid"));
													entity.setPic(obj.getString("Pic"));
													entity.setInfo(obj.getString("Info"));
													entity.setSync(obj.getString("Sync"));
													objs.add(entity);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
										// A bad field in any element discards every element parsed
										// so far, which sends the code to the local fallback
										// below.
										objs.clear();
									}
								}
							} catch (Exception e) {

							}
							if (objs != null && objs.size() > 0) {
								for (About entity : objs) {
									About about = dao.getItemById(entity
											.getId());
									// A returned object with id 0 counts as missing, the same as
									// null.
									if (about == null || about.getId() == 0) {
										dao.insert(entity);
									} else if (!about.getSync().equals(
											entity.getSync())) {
										dao.update(entity);
									}
								}
							} else {
								// The handler gets a one-element list holding whatever the dao
								// returns for id 1.
								About about = dao.getItemById(1);
								objs.add(about);
							}
							msg.obj = objs;
							handler.sendMessage(msg);
						}
					});
		} else {
			Message msg = new Message();
			About about = dao.getItemById(1);
			objs.add(about);
			msg.obj = objs;
			handler.sendMessage(msg);
		}
	}

}
