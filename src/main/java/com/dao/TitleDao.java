/*
 * Reads and writes rows of the table named by Constant.DB_TITLE as Title entities with a name, a
 * bid, a torder and a sync string. Each call opens and closes its own handle through the inherited
 * helper.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.Title;

import java.util.ArrayList;
import java.util.List;

public class TitleDao extends Helper {

	
	public TitleDao(Context context) {
		super(context);
	}
	
	/**
	 * Lists every row sorted by id ascending rather than by torder. An empty table yields an empty
	 * list.
	 */
	public List<Title> getAll(){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_TITLE, null, null, null, null, null, "id");
		List<Title> ls = new ArrayList<Title>();
		while (cursor.moveToNext ()) {
			Title title = new Title();
			title.setId(cursor.getInt(cursor.getColumnIndex("id")));
			title.setName(cursor.getString(cursor.getColumnIndex("name")));
			title.setBid(cursor.getInt(cursor.getColumnIndex("bid")));
			title.setTorder(cursor.getInt(cursor.getColumnIndex("torder")));
			title.setSync(cursor.getString(cursor.getColumnIndex("sync")));
			ls.add(title);
		}
		cursor.close();
		db.close();
		return ls;
	}
	/**
	 * Returns a newly constructed Title even when the id is absent, with no fields set from the
	 * database. Callers must check the contents, since the result is never null.
	 */
	public Title getItemById(int id){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_TITLE, null, "id=?", new String[]{"" + id}, null, null, null);
		Title title = new Title();
		while (cursor.moveToNext ()) {
			title.setId(cursor.getInt(cursor.getColumnIndex("id")));
			title.setName(cursor.getString(cursor.getColumnIndex("name")));
			title.setBid(cursor.getInt(cursor.getColumnIndex("bid")));
			title.setTorder(cursor.getInt(cursor.getColumnIndex("torder")));
			title.setSync(cursor.getString(cursor.getColumnIndex("sync")));
		}
		cursor.close();
		db.close();
		return title;
	}
	/**
	 * Writes all five columns, including the caller's id. The return value of insert is not used.
	 */
	public void insert(Title title){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", title.getId());
		values.put("name", title.getName());
		values.put("bid", title.getBid());
		values.put("torder", title.getTorder());
		values.put("sync", title.getSync());
		db.insert(Constant.DB_TITLE, null, values);
		db.close();
	}
	/**
	 * Overwrites every column of the row whose id matches title.getId(). When no such row exists,
	 * nothing happens.
	 */
	public void update(Title title){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", title.getId());
		values.put("name", title.getName());
		values.put("bid", title.getBid());
		values.put("torder", title.getTorder());
		values.put("sync", title.getSync());
		String whereClause ="id=?";
		String[] whereArgs = new String[]{ "" + title.getId()};
		db.update(Constant.DB_TITLE, values, whereClause, whereArgs);
		db.close();
	}
}
