/*
 * Looks up a location by query string and type at LOCATE_WEB and posts either a MyLocation built
 * from the first entry of the reply's addrList or null. One Message, created up front, is shared
 * by every path, so the handler is notified once.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.Constant;
import com.entity.MyLocation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocateNet extends NetUtils {

	public void get(Context context, final Handler handler, String loaction, String type) {
		final Message msg = new Message();
		if (Constant.NETSTATUS) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("l", loaction);
			m.put("type", type);
			super.syncConnect(Constant.LOCATE_WEB, m, HttpMethod.GET,
					new HttpConnectionCallback() {
						@Override
						public void execute(String result) {
							try {
								JSONObject json = getJson(result);
								if (json != null) {
									try {
										String addrList = json.getString("addrList");

										MyLocation location = null;
										// An empty addrList still reaches the send below, with
										// location null.
										if (!"".equals(addrList)) {
											JSONArray arr = getJsonArray(addrList);
											if (arr != null && arr.length() > 0) {
												// Only the first match is used; any later entries
												// are ignored.
												JSONObject obj = arr
														.getJSONObject(0);
												location = new MyLocation();
												location.setType(obj
														.getString("type"));
												location.setStatus(obj.getInt("status"));
												location.setName(obj.getString("name"));
												location.setId(obj.getString("id"));
												location.setAdmCode(obj.getString("admCode"));
												
												String admName = obj.getString("admName");
												if (admName != null
														&& !"".equals(admName)) {
													// The last character is dropped before splitting, so
													// "A,B,C," becomes "A,B,C" and yields province A,
													// city B and country C. A value with fewer than
													// three parts makes an index throw, and the outer
													// catch then posts null.
													admName=admName.substring(0, admName.length()-1);
													String[] arrs = admName.split(",");
													location.setProvince(arrs[0]);
													location.setCity(arrs[1]);
													location.setCountry(arrs[2]);
												}
												// The stored admName is the trimmed form, not the
												// raw value from the reply.
												location.setAdmName(admName);
												location.setAddr(obj.getString("addr"));
												location.setDistance(obj.getDouble("distance"));
												
											}
										}
										msg.obj = location;
										handler.sendMessage(msg);
									} catch (JSONException e) {
										msg.obj = null;
										handler.sendMessage(msg);
									}
								} else {
									msg.obj = null;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								msg.obj = null;
								handler.sendMessage(msg);
							}
						}
					});
		} else {
			msg.obj = null;
			handler.sendMessage(msg);
		}
	}

}
