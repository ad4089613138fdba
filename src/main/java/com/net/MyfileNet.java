/*
 * Sends file requests to one server page and mirrors the returned records into the local MyFileDao
 * store, reporting results through an Android Handler. Every method builds a string map with an op
 * name, the logged-in user's id and tel when Constant.LOGINUSER is set, and a device id, then
 * calls the inherited syncConnect, which runs on the calling thread and passes the body, or null,
 * to a callback. The callback parses a Code/Content JSON reply into MyFile objects, inserts or
 * updates local rows by id and Ctime, and posts a Message whose obj is the list. When
 * Constant.NETSTATUS is false, or a query returns nothing, the read methods use local rows.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.Constant;
import com.dao.LocalUtils;
import com.dao.MyFileDao;
import com.entity.MyFile;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; each call creates its own MyFileDao and reads the shared Constant
 * flags at the moment it runs.
 */
public class MyfileNet extends NetUtils {

	/**
	 * 发送 reop 请求，并把返回的文件同步到本地
	 * */
	public void reop(final Context context, final Handler handler,
			final MyFile file, int sop) {
		// Final so the anonymous callback can use it for the local sync after the reply arrives.
		final MyFileDao dao = new MyFileDao(context);
		// NETSTATUS is read once here; when false, reop contacts no server and reads no local
		// rows.
		if (Constant.NETSTATUS) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("op", "reop");
			// Without a logged-in user the uid and login keys are simply absent from the request.
			if (Constant.LOGINUSER != null) {
				params.put("uid", Constant.LOGINUSER.getId() + "");
				params.put("login", Constant.LOGINUSER.getTel());
			}
			params.put("uuid", LocalUtils.getPesudoUniqueID());
			params.put("myname", file.getMyname());
			// Numbers are sent as decimal strings, for example sop 2 becomes "2".
			params.put("sop", sop + "");
			params.put("id", file.getId() + "");
			// syncConnect blocks until the request ends and then calls execute on this same
			// thread, with null when the request failed or the status was not 200.
			syncConnect(Constant.WEB + Constant.MYFILE + ".aspx", params,
					HttpMethod.POST, new HttpConnectionCallback() {
						@Override
						public void execute(String response) {
							Message msg = new Message();
							List<MyFile> modules = new ArrayList<MyFile>();
							try {
								// getJson returns null for a body it cannot parse, which leaves
								// modules empty.
								JSONObject json = getJson(response);
								if (json != null) {
									try {
										// Only Code 1 counts as success; any other code yields an
										// empty list with no error passed on.
										if (json.getInt("Code") == 1) {
											JSONArray jsonArray = json
													.getJSONArray("Content");
											if (jsonArray != null
													&& jsonArray.length() > 0) {
												// Each element must carry all ten keys; a missing
												// key or wrong type throws JSONException, which
												// stops the loop but keeps the items already added,
												// so a partial list is sent.
												int lenght = jsonArray.length();
												for (int i = 0; i < lenght; i++) {
													JSONObject jsonObject = jsonArray
															.getJSONObject(i);
													MyFile ds = new MyFile();
													ds.setId(jsonObject
															.getInt("Id"));
													ds.setMyname(jsonObject
															.getString("Myname"));
													ds.setMyinfo(jsonObject
															.getString("Myinfo"));
													ds.setIsshare(jsonObject
															.getInt("Isshare"));
													ds.setOid(jsonObject
															.getInt("Oid"));
													ds.setOnum(jsonObject
															.getInt("Onum"));
													ds.setSid(jsonObject
															.getInt("Sid"));
													ds.setStype(jsonObject
															.getInt("Stype"));
													ds.setUid(jsonObject
															.getInt("Uid"));
													ds.setCtime(jsonObject
															.getString("Ctime"));
													modules.add(ds);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Here the handler is told before the local store changes, so a
								// receiver that reads the DAO at once may still see the old rows.
								msg.obj = modules;
								handler.sendMessage(msg);

								// Sync rule shared by every method: a server item with no local
								// row is inserted, one whose Ctime differs is updated, and one
								// with an equal Ctime is left alone.
								if (modules != null && modules.size() > 0) {
									for (MyFile myfile : modules) {
										MyFile uFile = dao.getItemById(myfile
												.getId());
										// A row counts as missing when the DAO returns null or an
										// item whose id is 0.
										if (uFile == null || uFile.getId() == 0) {
											dao.insert(myfile);
										} else {
											// Ctime is compared as a string; server Id 7 with
											// Ctime "A" over local Id 7 with Ctime "B" triggers
											// update, while equal strings skip the write.
											if (!myfile.getCtime().equals(
													uFile.getCtime())) {
												dao.update(myfile);
											}
										}
									}
								}
							} catch (Exception e) {

							}
						}
					});
		} else {
			// The receiver always gets a non-null, empty list when offline.
			Message msg = new Message();
			msg.obj = new ArrayList<MyFile>();
			handler.sendMessage(msg);
		}
	}

	/**
	 * 保存文件，并把返回的文件同步到本地
	 * */
	public void save(final Context context, final Handler handler,
			final MyFile file) {
		final MyFileDao dao = new MyFileDao(context);
		if (Constant.NETSTATUS) {
			// Copied before the request so the same value can be sent both as ouid and as id.
			final int id = file.getId();

			Map<String, String> params = new HashMap<String, String>();
			params.put("op", "save");
			if (Constant.LOGINUSER != null) {
				params.put("uid", Constant.LOGINUSER.getId() + "");
				params.put("login", Constant.LOGINUSER.getTel());
			}
			params.put("uuid", LocalUtils.getPesudoUniqueID());
			// Single quotes become spaces, the name is trimmed, then URL-encoded before
			// syncConnect form-encodes every POST value, so "O'Neil " goes out as "O+Neil" encoded
			// once more; a null name omits the key.
			if (file.getMyname() != null) {
				params.put("myname", URLEncoder.encode(file.getMyname().replace(
						'\'', ' ').trim()));
			}
			// myinfo is sent as given, without the quote replacement or encoding applied to the
			// name.
			params.put("myinfo", file.getMyinfo());
			params.put("ouid", id + "");
			params.put("id", file.getId() + "");
			syncConnect(Constant.WEB + Constant.MYFILE + ".aspx", params,
					HttpMethod.POST, new HttpConnectionCallback() {
						@Override
						public void execute(String response) {
							// The reply is parsed and mirrored exactly as in reop.
							Message msg = new Message();
							List<MyFile> modules = new ArrayList<MyFile>();
							try {
								JSONObject json = getJson(response);
								if (json != null) {
									try {
										if (json.getInt("Code") == 1) {
											JSONArray jsonArray = json
													.getJSONArray("Content");
											if (jsonArray != null
													&& jsonArray.length() > 0) {
												int lenght = jsonArray.length();
												for (int i = 0; i < lenght; i++) {
													JSONObject jsonObject = jsonArray
															.getJSONObject(i);
													MyFile ds = new MyFile();
													ds.setId(jsonObject
															.getInt("Id"));
													ds.setMyname(jsonObject
															.getString("Myname"));
													ds.setMyinfo(jsonObject
															.getString("Myinfo"));
													ds.setIsshare(jsonObject
															.getInt("Isshare"));
													ds.setOid(jsonObject
															.getInt("Oid"));
													ds.setOnum(jsonObject
															.getInt("Onum"));
													ds.setSid(jsonObject
															.getInt("Sid"));
													ds.setStype(jsonObject
															.getInt("Stype"));
													ds.setUid(jsonObject
															.getInt("Uid"));
													ds.setCtime(jsonObject
															.getString("Ctime"));
													modules.add(ds);
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// As in reop, the list is posted before the DAO sync, and any DAO
								// exception is swallowed by the outer catch after the message has
								// gone.
								msg.obj = modules;
								handler.sendMessage(msg);

								if (modules != null && modules.size() > 0) {
									for (MyFile myfile : modules) {
										MyFile uFile = dao.getItemById(myfile
												.getId());
										if (uFile == null || uFile.getId() == 0) {
											dao.insert(myfile);
										} else {
											if (!myfile.getCtime().equals(
													uFile.getCtime())) {
												dao.update(myfile);
											}
										}
									}
								}
							} catch (Exception e) {

							}
						}
					});
		} else {
			// Offline, nothing is stored locally and the receiver gets an empty list.
			Message msg = new Message();
			msg.obj = new ArrayList<MyFile>();
			handler.sendMessage(msg);
		}
	}

	/**
	 * 文件列表，无网络或无结果时读取本地
	 * */
	public void get(final Context context, final Handler handler) {
		final MyFileDao dao = new MyFileDao(context);
		if (Constant.NETSTATUS) {

			Map<String, String> params = new HashMap<String, String>();
			// The unfiltered list request carries no name or paging keys.
			params.put("op", "lst");
			if (Constant.LOGINUSER != null) {
				params.put("uid", Constant.LOGINUSER.getId() + "");
				params.put("login", Constant.LOGINUSER.getTel());
			}
			params.put("uuid", LocalUtils.getPesudoUniqueID());
			// For GET, syncConnect appends the map to the URL as a query string.
			syncConnect(Constant.WEB + Constant.MYFILE + ".aspx", params,
					HttpMethod.GET, new HttpConnectionCallback() {
						@Override
						public void execute(String response) {
							Message msg = new Message();
							List<MyFile> modules = new ArrayList<MyFile>();
							try {
								JSONObject json = getJson(response);
								if (json != null) {
									// Unlike reop and save, only JSONException is caught here.
									if (json.getInt("Code") == 1) {
										JSONArray jsonArray = json
												.getJSONArray("Content");
										if (jsonArray != null
												&& jsonArray.length() > 0) {
											int lenght = jsonArray.length();
											for (int i = 0; i < lenght; i++) {
												JSONObject jsonObject = jsonArray
														.getJSONObject(i);
												MyFile ds = new MyFile();
												ds.setId(jsonObject
														.getInt("Id"));
												ds.setMyname(jsonObject
														.getString("Myname"));
												ds.setMyinfo(jsonObject
														.getString("Myinfo"));
												ds.setIsshare(jsonObject
														.getInt("Isshare"));
												ds.setOid(jsonObject
														.getInt("Oid"));
												ds.setOnum(jsonObject
														.getInt("Onum"));
												ds.setSid(jsonObject
														.getInt("Sid"));
												ds.setStype(jsonObject
														.getInt("Stype"));
												ds.setUid(jsonObject
														.getInt("Uid"));
												ds.setCtime(jsonObject
														.getString("Ctime"));
												modules.add(ds);
											}
										}
									}
								}
							} catch (JSONException e) {
								// A JSON error keeps the items parsed before it; they are still
								// synced and sent.
								e.printStackTrace();
							}
							// The DAO calls sit outside the try, so a DAO exception leaves
							// execute, passes out of syncConnect to the caller of get, and no
							// message is sent.
							if (modules != null && modules.size() > 0) {
								for (MyFile myfile : modules) {
									MyFile uFile = dao.getItemById(myfile
											.getId());
									if (uFile == null || uFile.getId() == 0) {
										dao.insert(myfile);
									} else {
										if (!myfile.getCtime().equals(
												uFile.getCtime())) {
											dao.update(myfile);
										}
									}
								}
							} else {
								// Without a login the empty list from the server path is sent.
								if (Constant.LOGINUSER != null) {
									modules = dao.getItemByUid(Constant.LOGINUSER
											.getId());
								}
							}
							// Here the message is posted after the local sync, unlike reop and
							// save.
							msg.obj = modules;
							handler.sendMessage(msg);
						}
					});
		} else {
			Message msg = new Message();
			// Offline without a login obj is null rather than an empty list, so receivers must
			// handle both.
			List<MyFile> modules = null;
			if (Constant.LOGINUSER != null) {
				modules = dao.getItemByUid(Constant.LOGINUSER.getId());
			}
			msg.obj = modules;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 按 id 获取文件，无网络或无结果时读取本地
	 * */
	public void get(final Context context, final Handler handler, final int mid) {
		final MyFileDao dao = new MyFileDao(context);
		if (Constant.NETSTATUS) {

			Map<String, String> params = new HashMap<String, String>();
			// Single-item request: op sim with the id in mid.
			params.put("op", "sim");
			if (Constant.LOGINUSER != null) {
				params.put("uid", Constant.LOGINUSER.getId() + "");
				params.put("login", Constant.LOGINUSER.getTel());
			}
			params.put("uuid", LocalUtils.getPesudoUniqueID());
			params.put("id", mid + "");

			syncConnect(Constant.WEB + Constant.MYFILE + ".aspx", params,
					HttpMethod.GET, new HttpConnectionCallback() {
						@Override
						public void execute(String response) {
							Message msg = new Message();
							List<MyFile> modules = new ArrayList<MyFile>();
							try {
								JSONObject json = getJson(response);
								if (json != null) {
									if (json.getInt("Code") == 1) {
										JSONArray jsonArray = json
												.getJSONArray("Content");
										if (jsonArray != null
												&& jsonArray.length() > 0) {
											int lenght = jsonArray.length();
											for (int i = 0; i < lenght; i++) {
												JSONObject jsonObject = jsonArray
														.getJSONObject(i);
												MyFile ds = new MyFile();
												ds.setId(jsonObject
														.getInt("Id"));
												ds.setMyname(jsonObject
														.getString("Myname"));
												ds.setMyinfo(jsonObject
														.getString("Myinfo"));
												ds.setIsshare(jsonObject
														.getInt("Isshare"));
												ds.setOid(jsonObject
														.getInt("Oid"));
												ds.setOnum(jsonObject
														.getInt("Onum"));
												ds.setSid(jsonObject
														.getInt("Sid"));
												ds.setStype(jsonObject
														.getInt("Stype"));
												ds.setUid(jsonObject
														.getInt("Uid"));
												ds.setCtime(jsonObject
														.getString("Ctime"));
												modules.add(ds);
											}
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (modules != null && modules.size() > 0) {
								for (MyFile myfile : modules) {
									MyFile uFile = dao.getItemById(myfile
											.getId());
									if (uFile == null || uFile.getId() == 0) {
										dao.insert(myfile);
									} else {
										if (!myfile.getCtime().equals(
												uFile.getCtime())) {
											dao.update(myfile);
										}
									}
								}
							} else {
								// The local row for mid is read even when nobody is logged in, but
								// added only with a login; only null is rejected here, not an item
								// with id 0 as in the sync check.
								MyFile uFile = dao.getItemById(mid);
								if (Constant.LOGINUSER != null && uFile != null) {
									modules.add(uFile);
								}
							}
							// Online, obj is never null; the list is empty when neither source has
							// the file.
							msg.obj = modules;
							handler.sendMessage(msg);
						}
					});
		} else {
			Message msg = new Message();
			List<MyFile> modules = null;
			// Offline yields a one-element list, or null when the row is missing or nobody is
			// logged in.
			MyFile uFile = dao.getItemById(mid);
			if (Constant.LOGINUSER != null && uFile != null) {
				modules = new ArrayList<MyFile>();
				modules.add(uFile);
			}
			msg.obj = modules;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 按名称分页查询文件，无网络或无结果时读取本地
	 * */
	public void get(final Context context, final Handler handler,
			final String key, final int sop, final int page) {
		final MyFileDao dao = new MyFileDao(context);
		if (Constant.NETSTATUS) {

			Map<String, String> params = new HashMap<String, String>();
			// Same op as the unfiltered list, plus the name filter, the page as num and sop; an
			// empty key is still sent as an empty myname.
			params.put("op", "lst");
			if (Constant.LOGINUSER != null) {
				params.put("uid", Constant.LOGINUSER.getId() + "");
				params.put("login", Constant.LOGINUSER.getTel());
			}
			params.put("uuid", LocalUtils.getPesudoUniqueID());
			params.put("myname", key);
			params.put("num", page + "");
			params.put("sop", sop + "");

			syncConnect(Constant.WEB + Constant.MYFILE + ".aspx", params,
					HttpMethod.GET, new HttpConnectionCallback() {
						@Override
						public void execute(String response) {
							Message msg = new Message();
							List<MyFile> modules = new ArrayList<MyFile>();
							try {
								JSONObject json = getJson(response);
								if (json != null) {
									if (json.getInt("Code") == 1) {
										JSONArray jsonArray = json
												.getJSONArray("Content");
										if (jsonArray != null
												&& jsonArray.length() > 0) {
											int lenght = jsonArray.length();
											for (int i = 0; i < lenght; i++) {
												JSONObject jsonObject = jsonArray
														.getJSONObject(i);
												MyFile ds = new MyFile();
												ds.setId(jsonObject
														.getInt("Id"));
												ds.setMyname(jsonObject
														.getString("Myname"));
												ds.setMyinfo(jsonObject
														.getString("Myinfo"));
												ds.setIsshare(jsonObject
														.getInt("Isshare"));
												ds.setOid(jsonObject
														.getInt("Oid"));
												ds.setOnum(jsonObject
														.getInt("Onum"));
												ds.setSid(jsonObject
														.getInt("Sid"));
												ds.setStype(jsonObject
														.getInt("Stype"));
												ds.setUid(jsonObject
														.getInt("Uid"));
												ds.setCtime(jsonObject
														.getString("Ctime"));
												modules.add(ds);
											}
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (modules != null && modules.size() > 0) {
								for (MyFile myfile : modules) {
									MyFile uFile = dao.getItemById(myfile
											.getId());
									if (uFile == null || uFile.getId() == 0) {
										dao.insert(myfile);
									} else {
										if (!myfile.getCtime().equals(
												uFile.getCtime())) {
											dao.update(myfile);
										}
									}
								}
							} else {
								if (Constant.LOGINUSER != null) {
									// An empty key loads all of the user's local files; any other
									// key, including null, uses the filtered DAO query. page and
									// sop have no effect on this local result.
									modules = "".equals(key) ? dao.getItemByUid(Constant.LOGINUSER
											.getId()) : dao.getItemByUid(Constant.LOGINUSER.getId(), key);
								}
							}
							msg.obj = modules;
							handler.sendMessage(msg);
						}
					});
		} else {
			Message msg = new Message();
			List<MyFile> modules = null;
			// Offline applies the same key rule, and obj stays null without a login.
			if (Constant.LOGINUSER != null) {
				modules = "".equals(key) ? dao.getItemByUid(Constant.LOGINUSER.getId())
						: dao.getItemByUid(Constant.LOGINUSER.getId(), key);
			}
			msg.obj = modules;
			handler.sendMessage(msg);
		}
	}
}
