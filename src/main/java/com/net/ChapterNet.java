/*
 * Downloads the chapters that belong to one tid, syncs them into ChapterDao and posts them to the
 * handler. Rows are inserted when their id is unknown locally and updated when the Sync value
 * differs. When offline, when the reply is unusable, or when it carries no chapters, the handler
 * gets getChaptersByTtId(tid) from the local store.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.ChapterDao;
import com.dao.Constant;
import com.dao.LocalUtils;
import com.entity.Chapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterNet extends NetUtils {

	public void get(Context context, final Handler handler, int tid) {
		final ChapterDao dao = new ChapterDao(context);
		if (Constant.NETSTATUS) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("op", "lst");
			// The tid is sent as text, and the same number selects the local fallback, so both
			// sources refer to the same group.
			params.put("tid", tid + "");
			if (Constant.LOGINUSER != null) {
				// Only the login name and the device id go with this request; no ky value is sent.
				params.put("login", Constant.LOGINUSER.getTel());
				params.put("email", LocalUtils.getPesudoUniqueID());
			}
			super.syncConnect(Constant.WEB + Constant.CHAPTER + ".aspx",
					params, HttpMethod.GET, new HttpConnectionCallback() {
						@Override
						public void execute(String result) {
							Message msg = new Message();
							List<Chapter> objs = new ArrayList<Chapter>();
							try {
								JSONObject json = getJson(result);
								if (json != null) {
									try {
										int code = json.getInt("Code");
										if (code == 1) {
											JSONArray arr = json
													.getJSONArray("Content");
											if (arr != null && arr.length() > 0) {
												int i = 0, l = arr.length();
												for (i = 0; i < l; i++) {
													JSONObject obj = arr
															.getJSONObject(i);
													Chapter b = new Chapter();
													b.setId(obj.getInt("Id"));
													b.setCcontent(obj
															.getString("Ccontent"));
													b.setPnum(obj.getInt("Pnum"));
													b.setTtid(obj
															.getInt("Ttid"));
													b.setCorder(obj
															.getInt("Corder"));
													b.setSync(obj
															.getString("Sync"));
													objs.add(b);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
										// One malformed element empties the list, so a partial
										// server list is never stored; the local chapters are
										// posted instead.
										objs.clear();
									}
								}
							} catch (Exception e) {
							}
							if (objs != null && objs.size() > 0) {
								for (Chapter o : objs) {
									Chapter book = dao.getItemById(o.getId());
									if (book == null || book.getId() == 0) {
										dao.insert(o);
									} else if (!book.getSync().equals(
											o.getSync())) {
										dao.update(o);
									}
								}
							} else {
								// tid is read inside the callback, which the compiler allows
								// because the parameter is never reassigned.
								objs = dao.getChaptersByTtId(tid);
							}
							msg.obj = objs;
							handler.sendMessage(msg);
						}
					});
		} else {
			Message msg = new Message();
			msg.obj = dao.getChaptersByTtId(tid);
			handler.sendMessage(msg);
		}
	}

}
