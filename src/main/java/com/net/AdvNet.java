/*
 * Asks the server for the current advertisement, stores it in AdvDao when its id is new and posts
 * it to the handler. The handler receives null when offline, on a parse failure, or when that id
 * is already stored, so each advertisement is delivered only once.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.AdvDao;
import com.dao.Constant;
import com.entity.AdvEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvNet extends NetUtils {

	public void get(Context context, final Handler handler) {
		final AdvDao dao = new AdvDao(context);
		if (Constant.NETSTATUS) {
			super.syncConnect(Constant.WEB + Constant.ADV + ".aspx",HttpMethod.GET, new HttpConnectionCallback() {
						@Override
						public void execute(String result) {
							Message msg = new Message();
							AdvEntity entity = null;
							try {
								JSONObject json = getJson(result);
								if (json != null) {
									try {
										int code = json.getInt("Code");
										// Content is read before the code check, so a reply
										// without it fails here and yields null whatever the code
										// is.
										String content = json.getString("Content");
										if (code == 1) {
											// Content holds a JSON object encoded as a string, so
											// it is parsed a second time.
											json = getJson(content);
											entity = new AdvEntity();
											try {
												entity.setId(json.getInt("Id"));
												entity.setInfo(json.getString("Info"));
												entity.setCtime(json.getString("Ctime"));
											} catch (JSONException e) {
												// Fields set before the failing one stay on the
												// entity, which is still stored and delivered.
												e.printStackTrace();
											} catch (Exception e) {
												// keep the partly filled entity
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
										entity = null;
									}
								}
							} catch (Exception e) {
								entity = null;
							}
							// only a newly stored entry is handed on
							AdvEntity newEntity = null;
							if (entity != null) {
								AdvEntity advEntity = dao.getItemById(entity.getId());
								if (advEntity == null || advEntity.getId() == 0) {
									dao.insert(entity);
									newEntity = entity;
								}
							}
							msg.obj = newEntity;
							handler.sendMessage(msg);
						}
					});
		} else {
			Message msg = new Message();
			msg.obj = null;
			handler.sendMessage(msg);
		}
	}

}
