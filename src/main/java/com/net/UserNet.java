/*
 * Sends registration and login requests to the USER endpoint, turns the JSON reply into User
 * objects and keeps a local UserDao copy in step. Both methods answer through the given Handler
 * with a Message whose obj is a list of users. reg sends the server list to the handler first and
 * caches it afterwards. get caches first and, when the server returns no users, answers from the
 * local store instead; it also does this when Constant.NETSTATUS is off.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.Constant;
import com.dao.LocalUtils;
import com.dao.UserDao;
import com.entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserNet extends NetUtils {

	public void reg(final Context mContext, final Handler handler,
			final User user) {

		final UserDao dao = new UserDao(mContext);

		if (Constant.NETSTATUS) {
			Map<String, String> pMap = new HashMap<String, String>();
			pMap.put("op", "reg");
			pMap.put("login", user.getTel());
			pMap.put("pwd", user.getPwd());
			pMap.put("name", user.getName());
			pMap.put("qq", user.getQq());
			pMap.put("interest", "" + user.getInterest());
			pMap.put("email", user.getEmail());
			// A reply is used only when Code is 1. Each Content entry must have every field read
			// below, or a JSONException stops parsing and keeps the users read so far.
			super.syncConnect(Constant.WEB + Constant.USER + ".aspx", pMap,
					HttpMethod.POST, new HttpConnectionCallback() {
						@Override
						public void execute(String result) {

							Message data = new Message();

							JSONObject m;
							List<Object> list = new ArrayList<Object>();
							try {

								m = getJson(result);

								if (m != null) {
									try {
										if (m.getInt("Code") == 1) {
											JSONArray mjsonarry = m
													.getJSONArray("Content");

											if (mjsonarry != null
													&& mjsonarry.length() > 0) {
												int jsonLength = mjsonarry.length();
												for (int i = 0; i < jsonLength; i++) {

													JSONObject j = mjsonarry
															.getJSONObject(i);

													User temp = new User();

													temp.setId(j.getInt("Id"));
													temp.setName((j
															.getString("Name")));
													temp.setTel((j
															.getString("Tel")));
													temp.setQq((j.getString("Qq")));
													temp.setEmail((j
															.getString("Email")));
													temp.setPwd((j
															.getString("Pwd")));
													temp.setUlevel((j
															.getInt("Ulevel")));
													temp.setRanid((j
															.getInt("Ranid")));
													temp.setProid((j
															.getInt("Proid")));
													temp.setCityid((j
															.getInt("Cityid")));
													temp.setIstea((j
															.getInt("Istea")));
													temp.setInterest((j
															.getInt("Interest")));
													temp.setVip((j.getInt("Vip")));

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

								// The handler gets the list before caching, so it may be empty
								// after a failure. Any later exception from caching is swallowed
								// by the outer catch.
								data.obj = list;
								handler.sendMessage(data);

								if (list != null && list.size() > 0) {
									for (Object t : list) {
										User n = (User) t;
										// Local rows are looked up by tel. A missing row or id 0
										// means insert, a different Ctime means the server copy
										// replaces the row, and an equal Ctime leaves it
										// unchanged.
										User temp = dao.getItemById(n.getTel());

										if (temp == null || temp.getId() == 0) {
											dao.insert(n);

										} else if (!n.getCtime().equals(
												temp.getCtime())) {

											dao.update(n);
										}

									}
								}
							} catch (Exception e) {
							}
						}
					});
		} else {
			// Without network, reg answers at once with an empty list and never touches the DAO.
			Message data = new Message();
			data.obj = new ArrayList<Object>();
			handler.sendMessage(data);
		}
	}

	public void get(final Context mContext, final Handler handler,
			final String tel, final String pwd, final String interest) {

		final UserDao dao = new UserDao(mContext);

		if (Constant.NETSTATUS) {
			Map<String, String> pMap = new HashMap<String, String>();
			pMap.put("op", "lst");
			pMap.put("login", tel);
			pMap.put("pwd", pwd);
			pMap.put("interest", interest);
			// The email parameter carries LocalUtils.getPesudoUniqueID(), not an address.
			pMap.put("email", LocalUtils.getPesudoUniqueID());

			super.syncConnect(Constant.WEB + Constant.USER + ".aspx", pMap,
					HttpMethod.POST, new HttpConnectionCallback() {
						@Override
						public void execute(String result) {

							Message data = new Message();

							JSONObject m;
							List<User> list = new ArrayList<User>();
							try {

								m = getJson(result);

								if (m != null) {
									// A JSONException anywhere in this block ends parsing and
									// keeps the users parsed before it.
									if (m.getInt("Code") == 1) {
										JSONArray mjsonarry = m
												.getJSONArray("Content");

										if (mjsonarry != null
												&& mjsonarry.length() > 0) {
											int jsonLength = mjsonarry.length();
											for (int i = 0; i < jsonLength; i++) {

												JSONObject j = mjsonarry
														.getJSONObject(i);

												User temp = new User();

												temp.setId(j.getInt("Id"));
												temp.setName((j
														.getString("Name")));
												temp.setTel((j
														.getString("Tel")));
												temp.setQq((j.getString("Qq")));
												temp.setEmail((j
														.getString("Email")));
												temp.setPwd((j
														.getString("Pwd")));
												temp.setUlevel((j
														.getInt("Ulevel")));
												temp.setRanid((j
														.getInt("Ranid")));
												temp.setProid((j
														.getInt("Proid")));
												temp.setCityid((j
														.getInt("Cityid")));
												temp.setIstea((j
														.getInt("Istea")));
												temp.setInterest((j
														.getInt("Interest")));
												temp.setVip((j.getInt("Vip")));

												temp.setCtime(j
														.getString("Ctime"));

												list.add(temp);
											}
										}
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();

							}

							// Server users are cached by tel as in reg. An empty result, whether
							// from a failed parse, a Code other than 1 or no matches, falls back
							// to dao.getAll(tel, pwd).
							if (list != null && list.size() > 0) {
								for (User n : list) {
									User temp = dao.getItemById(n.getTel());

									if (temp == null || temp.getId() == 0) {
										dao.insert(n);

									} else if (!n.getCtime().equals(
											temp.getCtime())) {

										dao.update(n);
									}

								}
							} else {
								list = dao.getAll(tel, pwd);
							}

							data.obj = list;
							handler.sendMessage(data);
						}
					});
		} else {
			// Offline login answers only from the local store.
			Message data_ = new Message();
			List<User> temp = dao.getAll(tel, pwd);
			data_.obj = temp;
			handler.sendMessage(data_);
		}
	}
}
