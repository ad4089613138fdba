/*
 * Fetches the book list with op=lst, inserts books whose id is not yet in BookDao, updates those
 * whose Sync string changed, and posts the server list to the handler. When offline, or when the
 * reply yields no books, the handler gets the local books from getBooksByType(1) instead.
 */
package com.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dao.BookDao;
import com.dao.Constant;
import com.entity.Book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookNet extends NetUtils {

	public void get(Context context, final Handler handler) {
		final BookDao dao = new BookDao(context);
		if (Constant.NETSTATUS) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("op", "lst");
			super.syncConnect(Constant.WEB + Constant.BOOK + ".aspx", params,
					HttpMethod.GET, new HttpConnectionCallback() {
						@Override
						public void execute(String result) {
							Message msg = new Message();
							// Created inside the callback, so each reply starts from an empty
							// list.
							List<Book> objs = new ArrayList<Book>();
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
													Book b = new Book();
													b.setId(obj.getInt("Id"));
													b.setName(obj.getString("Name"));
													b.setTpid(obj.getInt("Tpid"));
													b.setBlevel(obj.getInt("Blevel"));
													b.setLanid(obj.getInt("Lanid"));
													b.setOid(obj.getInt("Oid"));
													b.setBorder(obj.getInt("Border"));
													b.setSync(obj.getString("Sync"));
													objs.add(b);
												}
											}
										}
									} catch (Exception e) {
										// Unlike the other parsers here, this one does not clear
										// objs, so books parsed before the failing element are
										// still merged and posted.
										e.printStackTrace();
									}
								}
							} catch (Exception e) {

							}
							if (objs != null && objs.size() > 0) {
								for (Book obj : objs) {
									Book book = dao.getItemById(obj.getId());
									// A stored book with id 0 counts as absent, the same as null.
									if (book == null || book.getId() == 0) {
										dao.insert(obj);
									} else if (!book.getSync().equals(
											obj.getSync())) {
										dao.update(obj);
									}
								}
							} else {
								// The fallback replaces the list, so the handler gets local data
								// rather than an empty list.
								objs = dao.getBooksByType(1);
							}
							msg.obj = objs;
							handler.sendMessage(msg);
						}
					});
		} else {
			Message msg = new Message();
			msg.obj = dao.getBooksByType(1);
			handler.sendMessage(msg);
		}
	}

}
