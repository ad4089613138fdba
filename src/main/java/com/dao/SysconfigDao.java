/*
 * Reads and writes rows of the table named by Constant.DB_SYSCONFIG as Sysconfig entities holding
 * an id, a version number, a web path, info and a sync string. Each method opens and closes its
 * own database handle through the inherited helper.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.Sysconfig;

import java.util.ArrayList;
import java.util.List;

public class SysconfigDao extends Helper {

	
	public SysconfigDao(Context context) {
		super(context);
	}
	
	/**
	 * Returns every row with no filter and no ORDER BY, so the list follows the order in which
	 * SQLite yields the rows. An empty table gives an empty list.
	 */
	public List<Sysconfig> getAll(){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_SYSCONFIG, null, null, null, null, null, null);
		List<Sysconfig> ls = new ArrayList<Sysconfig>();
		while (cursor.moveToNext ()) {
			Sysconfig sysconfig = new Sysconfig();
			sysconfig.setId(cursor.getInt(cursor.getColumnIndex("id")));
			sysconfig.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
			sysconfig.setWebpath(cursor.getString(cursor.getColumnIndex("webpath")));
			sysconfig.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			sysconfig.setSync(cursor.getString(cursor.getColumnIndex("sync")));
			ls.add(sysconfig);
		}
		cursor.close();
		db.close();
		return ls;
	}
	/**
	 * Always returns an object. When the id has no row, it is a newly constructed Sysconfig with
	 * no fields set from the database. If several rows matched, the last one read would overwrite
	 * the earlier fields.
	 */
	public Sysconfig getItemById(int id){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_SYSCONFIG, null, "id=?", new String[]{"" + id}, null, null, null);
		Sysconfig sysconfig = new Sysconfig();
		while (cursor.moveToNext ()) {
			sysconfig.setId(cursor.getInt(cursor.getColumnIndex("id")));
			sysconfig.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
			sysconfig.setWebpath(cursor.getString(cursor.getColumnIndex("webpath")));
			sysconfig.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			sysconfig.setSync(cursor.getString(cursor.getColumnIndex("sync")));
		}
		cursor.close();
		db.close();
		return sysconfig;
	}
	/**
	 * Inserts all five columns with the caller's id. The value returned by insert is discarded.
	 */
	public void insert(Sysconfig sysconfig){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", sysconfig.getId());
		values.put("version", sysconfig.getVersion());
		values.put("webpath", sysconfig.getWebpath());
		values.put("info", sysconfig.getInfo());
		values.put("sync", sysconfig.getSync());
		db.insert(Constant.DB_SYSCONFIG, null, values);
		db.close();
	}
	/**
	 * Replaces all columns of the row matched by id. An unknown id updates nothing and does not
	 * insert.
	 */
	public void update(Sysconfig sysconfig){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", sysconfig.getId());
		values.put("version", sysconfig.getVersion());
		values.put("webpath", sysconfig.getWebpath());
		values.put("info", sysconfig.getInfo());
		values.put("sync", sysconfig.getSync());
		String whereClause ="id=?";
		String[] whereArgs = new String[]{ "" + sysconfig.getId()};
		db.update(Constant.DB_SYSCONFIG, values, whereClause, whereArgs);
		db.close();
	}
}
