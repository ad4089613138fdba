/*
 * Fetches congratulation entries with op=lst, mirrors them into CongratulationDao and posts the
 * list to the handler. New ids are inserted, and entries whose Sync string differs from the stored
 * one are updated. When offline, or when the reply gives nothing usable, the handler receives
 * dao.getTypes() instead.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.CongratulationDao;
import com.dao.Constant;
import com.entity.Congratulation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CongratulationNet extends NetUtils {

	public void get(Context context, final Handler handler) {
		final CongratulationDao dao = new CongratulationDao(context);
		if (Constant.NETSTATUS) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("op", "lst");
			super.syncConnect(Constant.WEB + Constant.CONGRATULATION + ".aspx",
					params, HttpMethod.GET, new HttpConnectionCallback() {
						@Override
						public void execute(String result) {
							Message msg = new Message();
							List<Congratulation> objs = new ArrayList<Congratulation>();
							try {
								JSONObject json = getJson(result);
								if (json != null) {
									try {
										int code = json.getInt("Code");
										// Any Code other than 1 leaves the list empty, which leads
										// to the local fallback below.
										if (code == 1) {
											JSONArray arr = json
													.getJSONArray("Content");
											if (arr != null && arr.length() > 0) {
												int i = 0, l = arr.length();
												for (i = 0; i < l; i++) {
													JSONObject obj = arr
															.getJSONObject(i);
													Congratulation entity = new Congratulation();
													entity.setId(obj
															.getInt("Id"));
													entity.setName(obj
															.getString("Name"));
													entity.setCard(obj
															.getString("Card"));
													entity.setPname(obj
															.getString("Pname"));
													entity.setCtime(obj
															.getString("Ctime"));
													entity.setSync(obj
															.getString("Sync"));
													objs.add(entity);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
										// Clearing drops the entries parsed before the bad one, so
										// only a fully readable reply is merged.
										objs.clear();
									}
								}
							} catch (Exception e) {

							}
							if (objs != null && objs.size() > 0) {
								for (Congratulation obj : objs) {
									Congratulation book = dao.getItemById(obj
											.getId());
									if (book == null || book.getId() == 0) {
										dao.insert(obj);
									} else if (!book.getSync().equals(
											obj.getSync())) {
										dao.update(obj);
									}
								}
							} else {
								// Server entries are not re-read after merging; after a successful
								// sync the handler gets exactly the parsed list.
								objs = dao.getTypes();
							}
							msg.obj = objs;
							handler.sendMessage(msg);
						}
					});
		} else {
			Message msg = new Message();
			msg.obj = dao.getTypes();
			handler.sendMessage(msg);
		}
	}

}
