/*
 * Fetches the works of one cid from the WORK endpoint by GET, merges them into WorkDao and sends
 * the list to the handler as msg.obj. An empty server result, or NETSTATUS being off, answers from
 * dao.getWorksByTtId(cid) instead.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.Constant;
import com.dao.WorkDao;
import com.entity.Work;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkNet extends NetUtils {

	public void get(final Context mContext, final Handler handler,
			final int cid) {

		final WorkDao dao = new WorkDao(mContext);

		if (Constant.NETSTATUS) {
			Map<String, String> pMap = new HashMap<String, String>();
			pMap.put("op", "lst");
			pMap.put("cid", "" + cid);

			super.syncConnect(Constant.WEB + Constant.WORK + ".aspx", pMap,
					HttpMethod.GET, new HttpConnectionCallback() {
						@Override
						public void execute(String result) {

							Message data = new Message();

							JSONObject m;
							List<Work> list = new ArrayList<Work>();
							try {

								m = getJson(result);

								if (m != null) {
									try {
										// Only Code 1 replies are parsed; a JSONException keeps
										// the works read before it.
										if (m.getInt("Code") == 1) {
											JSONArray mjsonarry = m
													.getJSONArray("Content");

											if (mjsonarry != null
													&& mjsonarry.length() > 0) {
												int jsonLength = mjsonarry.length();
												for (int i = 0; i < jsonLength; i++) {

													JSONObject j = mjsonarry
															.getJSONObject(i);

													Work temp = new Work();

													temp.setId(j.getInt("Id"));
													temp.setCid(j.getInt("Cid"));
													temp.setWtitle(j
															.getString("Wtitle"));
													temp.setWinfo(j
															.getString("Winfo"));
													temp.setWanswer(j
															.getString("Wanswer"));
													temp.setCtime(j
															.getString("Ctime"));

													list.add(temp);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();

									}
								}

							} catch (Exception e) {
							}

							if (list != null && list.size() > 0) {
								for (Work n : list) {
									// Works are matched by id: a missing row or id 0 is inserted,
									// and a different Ctime replaces the stored row.
									Work temp = dao.getItemById(n.getId());

									if (temp == null || temp.getId() == 0) {
										dao.insert(n);

									} else if (!n.getCtime().equals(
											temp.getCtime())) {

										dao.update(n);
									}

								}
							} else {
								list = dao.getWorksByTtId(cid);
							}

							data.obj = list;
							handler.sendMessage(data);
						}
					});
		} else {
			Message data_ = new Message();
			List<Work> temp = dao.getWorksByTtId(cid);
			data_.obj = temp;
			handler.sendMessage(data_);
		}
	}

}
