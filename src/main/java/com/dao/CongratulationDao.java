/*
 * Reads, inserts and updates congratulation records in the local SQLite table whose name comes
 * from Constant.DB_CONGRATULATION, mapping each row's columns to and from Congratulation objects.
 * Every method opens its own database handle through the inherited Helper and closes it before
 * returning, so no connection or cursor is held between calls.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.Congratulation;

import java.util.ArrayList;
import java.util.List;

public class CongratulationDao extends Helper{
	public CongratulationDao(Context context) {
		super(context);
	}
	
	/**查询集合信息*/
	public List<Congratulation> getTypes() {
		SQLiteDatabase sqdb = super.getReadableDatabase();
		// Null columns select every column, and ordering by id makes the returned list come back
		// in ascending id order rather than insertion order.
		Cursor cursor = sqdb.query(Constant.DB_CONGRATULATION, null, null, null, null, null, "id");
		List<Congratulation> congs = new ArrayList<Congratulation>();
		while(cursor.moveToNext()) {
			Congratulation cong = new Congratulation();
			cong.setId(cursor.getInt(cursor.getColumnIndex("id")));
			cong.setName(cursor.getString(cursor.getColumnIndex("name")));
			cong.setCard(cursor.getString(cursor.getColumnIndex("card")));
			cong.setPname(cursor.getString(cursor.getColumnIndex("pname")));
			cong.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
			cong.setSync(cursor.getString(cursor.getColumnIndex("sync")));
			congs.add(cong);
		}
		cursor.close();
		sqdb.close();
		return congs;
	}
	
	/**根据id查询*/
	public Congratulation getItemById(int id) {
		SQLiteDatabase sqdb = super.getReadableDatabase();
		Cursor cursor = sqdb.query(Constant.DB_CONGRATULATION, null, "id=?", new String[]{""+id}, null, null, null);
		// The object is created before the loop, so a missing id still returns an empty
		// Congratulation rather than null, and if several rows share the id the last one read
		// overwrites the earlier ones.
		Congratulation cong = new Congratulation();
		while(cursor.moveToNext()) {
			cong.setId(cursor.getInt(cursor.getColumnIndex("id")));
			cong.setName(cursor.getString(cursor.getColumnIndex("name")));
			cong.setCard(cursor.getString(cursor.getColumnIndex("card")));
			cong.setPname(cursor.getString(cursor.getColumnIndex("pname")));
			cong.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
			cong.setSync(cursor.getString(cursor.getColumnIndex("sync")));
		}
		cursor.close();
		sqdb.close();
		return cong;
	}
	
	public void insert(Congratulation cong) {
		SQLiteDatabase sqdb = super.getWritableDatabase();
		ContentValues value = new ContentValues();
		// The id is supplied by the caller, and the table declares no key, so inserting the same
		// id twice stores two rows.
		value.put("id", cong.getId());
		value.put("name", cong.getName());
		value.put("card", cong.getCard());
		value.put("pname", cong.getPname());
		value.put("ctime", cong.getCtime());
		value.put("sync", cong.getSync());
		sqdb.insert(Constant.DB_CONGRATULATION, null, value);
		sqdb.close();
	}
	
	public void update(Congratulation cong) {
		SQLiteDatabase sqdb = super.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("id", cong.getId());
		value.put("name", cong.getName());
		value.put("card", cong.getCard());
		value.put("pname", cong.getPname());
		value.put("ctime", cong.getCtime());
		value.put("sync", cong.getSync());
		String []whereValue = new String[]{cong.getId()+""};
		// Every row whose id matches is overwritten, including duplicates, and zero matches
		// changes nothing without any error.
		sqdb.update(Constant.DB_CONGRATULATION, value, "id=?", whereValue);
		sqdb.close();
	}
}
