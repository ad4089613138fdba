/*
 * Reads and writes rows of the table named by Constant.DB_STYPE as SType entities with a name, a
 * torder and a sync string. Each method opens and closes its own handle through the inherited
 * helper.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.SType;

import java.util.ArrayList;
import java.util.List;

public class TypeDao extends Helper {

	
	public TypeDao(Context context) {
		super(context);
	}
	
	/**
	 * Returns all rows sorted by torder ascending. For example, torder values 3, 1, 2 come back as
	 * 1, 2, 3. An empty table yields an empty list.
	 */
	public List<SType> getAll(){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_STYPE, null, null, null, null, null, "torder");
		List<SType> ls = new ArrayList<SType>();
		while (cursor.moveToNext ()) {
			SType type = new SType();
			type.setId(cursor.getInt(cursor.getColumnIndex("id")));
			type.setName(cursor.getString(cursor.getColumnIndex("name")));
			type.setTorder(cursor.getInt(cursor.getColumnIndex("torder")));
			type.setSync(cursor.getString(cursor.getColumnIndex("sync")));
			ls.add(type);
		}
		cursor.close();
		db.close();
		return ls;
	}
	/**
	 * Returns a non-null SType in all cases. A missing id gives a newly constructed object with no
	 * fields read from the table.
	 */
	public SType getItemById(int id){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_STYPE, null, "id=?", new String[]{"" + id}, null, null, null);
		SType type = new SType();
		while (cursor.moveToNext ()) {
			type.setId(cursor.getInt(cursor.getColumnIndex("id")));
			type.setName(cursor.getString(cursor.getColumnIndex("name")));
			type.setTorder(cursor.getInt(cursor.getColumnIndex("torder")));
			type.setSync(cursor.getString(cursor.getColumnIndex("sync")));
		}
		cursor.close();
		db.close();
		return type;
	}
	/**
	 * Inserts the caller's id together with name, torder and sync, and ignores the value returned
	 * by insert.
	 */
	public void insert(SType type){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", type.getId());
		values.put("name", type.getName());
		values.put("torder", type.getTorder());
		values.put("sync", type.getSync());
		db.insert(Constant.DB_STYPE, null, values);
		db.close();
	}
	/**
	 * Replaces all four columns of the row matched by id. An unknown id changes nothing.
	 */
	public void update(SType type){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", type.getId());
		values.put("name", type.getName());
		values.put("torder", type.getTorder());
		values.put("sync", type.getSync());
		String whereClause ="id=?";
		String[] whereArgs = new String[]{ "" + type.getId()};
		db.update(Constant.DB_STYPE, values, whereClause, whereArgs);
		db.close();
	}
}
