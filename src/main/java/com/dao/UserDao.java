/*
 * Reads and writes rows of the user table named by Constant.DB_USER, converting between cursor
 * rows or ContentValues and User objects over the same fourteen columns. Each method opens a
 * database through the inherited Helper, runs one query, insert or update, then closes the cursor
 * and database before returning, so no connection is held between calls. Lookups match on tel and
 * pwd together or on tel alone, and updates also match on tel rather than id.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UserDao extends Helper {

	public UserDao(Context context) {
		super(context);
	}

	/**
	 * Returns every row whose tel and pwd both equal the arguments exactly, sorted by id; no match
	 * gives an empty list. The values are bound as selection args rather than placed in the SQL
	 * text.
	 */
	public List<User> getAll(String tel, String pwd) {
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query(Constant.DB_USER, null, "tel=? and pwd=?", new String[] { tel, pwd }, null, null, "id");
		List<User> list = new ArrayList<User>();
		while (cursor.moveToNext()) {
			User u = new User();
			u.setId(cursor.getInt(cursor.getColumnIndex("id")));
			u.setName(cursor.getString(cursor.getColumnIndex("name")));
			u.setTel(cursor.getString(cursor.getColumnIndex("tel")));
			u.setQq(cursor.getString(cursor.getColumnIndex("qq")));
			u.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			u.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
			u.setUlevel(cursor.getInt(cursor.getColumnIndex("ulevel")));
			u.setRanid(cursor.getInt(cursor.getColumnIndex("ranid")));
			u.setProid(cursor.getInt(cursor.getColumnIndex("proid")));
			u.setCityid(cursor.getInt(cursor.getColumnIndex("cityid")));
			u.setIstea(cursor.getInt(cursor.getColumnIndex("istea")));
			u.setInterest(cursor.getInt(cursor.getColumnIndex("interest")));
			u.setVip(cursor.getInt(cursor.getColumnIndex("vip")));
			u.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
			list.add(u);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Despite its name this looks a user up by tel. Every matching row is copied into the same
	 * User, so if two rows share a tel the last one read wins; with no match the caller gets a new
	 * User with default values (id 0, null strings) rather than null.
	 */
	public User getItemById(String tel) {
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query(Constant.DB_USER, null, "tel=?", new String[] { tel }, null, null, null);
		User v = new User();
		while (cursor.moveToNext()) {
			v.setId(cursor.getInt(cursor.getColumnIndex("id")));
			v.setName(cursor.getString(cursor.getColumnIndex("name")));
			v.setTel(cursor.getString(cursor.getColumnIndex("tel")));
			v.setQq(cursor.getString(cursor.getColumnIndex("qq")));
			v.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			v.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
			v.setUlevel(cursor.getInt(cursor.getColumnIndex("ulevel")));
			v.setRanid(cursor.getInt(cursor.getColumnIndex("ranid")));
			v.setProid(cursor.getInt(cursor.getColumnIndex("proid")));
			v.setCityid(cursor.getInt(cursor.getColumnIndex("cityid")));
			v.setIstea(cursor.getInt(cursor.getColumnIndex("istea")));
			v.setInterest(cursor.getInt(cursor.getColumnIndex("interest")));
			v.setVip(cursor.getInt(cursor.getColumnIndex("vip")));
			v.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
		}
		cursor.close();
		db.close();
		return v;
	}

	/**
	 * All fourteen fields are written, including id, so the id held in u is stored as given. The
	 * row id or -1 returned by SQLiteDatabase.insert is discarded.
	 */
	public void insert(User u) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", u.getId());
		cv.put("name", u.getName());
		cv.put("tel", u.getTel());
		cv.put("qq", u.getQq());
		cv.put("email", u.getEmail());
		cv.put("pwd", u.getPwd());
		cv.put("ulevel", u.getUlevel());
		cv.put("ranid", u.getRanid());
		cv.put("proid", u.getProid());
		cv.put("cityid", u.getCityid());
		cv.put("istea", u.getIstea());
		cv.put("interest", u.getInterest());
		cv.put("vip", u.getVip());
		cv.put("ctime", u.getCtime());
		db.insert(Constant.DB_USER, null, cv);
		db.close();
	}

	public void update(User u) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", u.getId());
		cv.put("name", u.getName());
		cv.put("tel", u.getTel());
		cv.put("qq", u.getQq());
		cv.put("email", u.getEmail());
		cv.put("pwd", u.getPwd());
		cv.put("ulevel", u.getUlevel());
		cv.put("ranid", u.getRanid());
		cv.put("proid", u.getProid());
		cv.put("cityid", u.getCityid());
		cv.put("istea", u.getIstea());
		cv.put("interest", u.getInterest());
		cv.put("vip", u.getVip());
		cv.put("ctime", u.getCtime());
		// Matching by tel means every row with this tel has all its fields overwritten, id
		// included.
		String whereClause = "tel=?";
		// Concatenating with an empty string turns a null tel into the text null.
		String[] whereArgs = { u.getTel() + "" };
		db.update(Constant.DB_USER, cv, whereClause, whereArgs);
		db.close();
	}
}
