/*
 * Maps rows of the table named by Constant.DB_WORK to Work objects and back over six columns: id,
 * cid, wtitle, winfo, wanswer and ctime. Each call opens a database through Helper, runs one
 * statement and closes the cursor and database before returning. Lists are fetched by cid, single
 * items by id, and updates match on id.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.Work;

import java.util.ArrayList;
import java.util.List;

public class WorkDao extends Helper {

	public WorkDao(Context context) {
		super(context);
	}

	/**
	 * The ttid argument is matched against the cid column after being turned into a string for the
	 * selection args; results come back ordered by id, or as an empty list.
	 */
	public List<Work> getWorksByTtId(int ttid) {
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query(Constant.DB_WORK, null, "cid=?", new String[] { ttid + "" }, null, null, "id");
		List<Work> list = new ArrayList<Work>();
		while (cursor.moveToNext()) {
			Work v = new Work();
			v.setId(cursor.getInt(cursor.getColumnIndex("id")));
			v.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
			v.setWtitle(cursor.getString(cursor.getColumnIndex("wtitle")));
			v.setWinfo(cursor.getString(cursor.getColumnIndex("winfo")));
			v.setWanswer(cursor.getString(cursor.getColumnIndex("wanswer")));
			v.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
			list.add(v);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * With no row for wid this returns a fresh Work with id 0 and null strings, not null.
	 */
	public Work getItemById(int wid) {
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query(Constant.DB_WORK, null, "id=?", new String[] { wid + "" }, null, null, null);
		Work v = new Work();
		while (cursor.moveToNext()) {
			v.setId(cursor.getInt(cursor.getColumnIndex("id")));
			v.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
			v.setWtitle(cursor.getString(cursor.getColumnIndex("wtitle")));
			v.setWinfo(cursor.getString(cursor.getColumnIndex("winfo")));
			v.setWanswer(cursor.getString(cursor.getColumnIndex("wanswer")));
			v.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
		}
		cursor.close();
		db.close();
		return v;
	}

	public void insert(Work v) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", v.getId());
		cv.put("cid", v.getCid());
		cv.put("wtitle", v.getWtitle());
		cv.put("winfo", v.getWinfo());
		cv.put("wanswer", v.getWanswer());
		cv.put("ctime", v.getCtime());
		db.insert(Constant.DB_WORK, null, cv);
		db.close();
	}

	/**
	 * Keyed on id, so changing a Work's id before this call updates the row with the new id, not
	 * the old one.
	 */
	public void update(Work v) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", v.getId());
		cv.put("cid", v.getCid());
		cv.put("wtitle", v.getWtitle());
		cv.put("winfo", v.getWinfo());
		cv.put("wanswer", v.getWanswer());
		cv.put("ctime", v.getCtime());
		String whereClause = "id=?";
		String[] whereArgs = { v.getId() + "" };
		db.update(Constant.DB_WORK, cv, whereClause, whereArgs);
		db.close();
	}

}
