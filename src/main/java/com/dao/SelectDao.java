/*
 * Reads and writes rows of the table named by Constant.DB_SELECT as SelectTitle entities, each
 * with a question text, four options a to d, an answer, an analysis and a time. It can count rows
 * per tid, fetch a row by id, or fetch the row at a 1-based position for stepping through the
 * table. Every method opens and closes its own database handle through the inherited helper.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.SelectTitle;

public class SelectDao extends Helper {
	
	public SelectDao(Context context) {
		super(context);
	}
	/**
	 * Counts the rows whose tid equals the argument. Because tid is an int, concatenating it into
	 * the SQL adds only digits.
	 */
	public int getNum(int tid){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from " + Constant.DB_SELECT + " where tid = " + tid, null);
		// count(*) always returns exactly one row, even for an empty table, so moveToFirst
		// succeeds and index 0 holds the count, which is 0 when nothing matches.
		cursor.moveToFirst();
	    int count = cursor.getInt(0);
	    cursor.close();
	    db.close();
	    return count;
	}
	/**
	 * Unlike getItemByNum, this always returns an object. With no matching row it is a freshly
	 * constructed SelectTitle with nothing copied from the database.
	 */
	public SelectTitle getItemById(int id){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_SELECT, null, "id=?", new String[]{"" + id}, null, null, "id");
		SelectTitle SelectTitle = new SelectTitle();
		while (cursor.moveToNext ()) {
			SelectTitle.setId(cursor.getInt(cursor.getColumnIndex("id")));
			SelectTitle.setTid(cursor.getInt(cursor.getColumnIndex("tid")));
			SelectTitle.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			SelectTitle.setA(cursor.getString(cursor.getColumnIndex("a")));
			SelectTitle.setB(cursor.getString(cursor.getColumnIndex("b")));
			SelectTitle.setC(cursor.getString(cursor.getColumnIndex("c")));
			SelectTitle.setD(cursor.getString(cursor.getColumnIndex("d")));
			SelectTitle.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			SelectTitle.setAnalyse(cursor.getString(cursor.getColumnIndex("analyse")));
			SelectTitle.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
		}
		cursor.close();
		db.close();
		return SelectTitle;
	}
	
	/**
	 * Returns the row at 1-based position num, or null when the position is past the last row.
	 * Because no ORDER BY is given, the position follows the order in which SQLite returns the
	 * table's rows.
	 */
	public SelectTitle getItemByNum(int num){
		SQLiteDatabase db = super.getReadableDatabase();
		// The offset is num minus one. For num 3 this builds "limit 2,1", which skips two rows and
		// returns the third, and num 1 gives "limit 0,1".
		String sql = "select * from " + Constant.DB_SELECT + " limit " + (num-1) +",1";
		Cursor cursor = db.rawQuery(sql, null);
		SelectTitle SelectTitle = null;
		while (cursor.moveToNext ()) {
			SelectTitle = new SelectTitle();
			SelectTitle.setId(cursor.getInt(cursor.getColumnIndex("id")));
			SelectTitle.setTid(cursor.getInt(cursor.getColumnIndex("tid")));
			SelectTitle.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			SelectTitle.setA(cursor.getString(cursor.getColumnIndex("a")));
			SelectTitle.setB(cursor.getString(cursor.getColumnIndex("b")));
			SelectTitle.setC(cursor.getString(cursor.getColumnIndex("c")));
			SelectTitle.setD(cursor.getString(cursor.getColumnIndex("d")));
			SelectTitle.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			SelectTitle.setAnalyse(cursor.getString(cursor.getColumnIndex("analyse")));
			SelectTitle.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
		}
		cursor.close();
		db.close();
		return SelectTitle;
	}
	/**
	 * Stores all ten columns, including the caller's id. The value returned by insert is not used.
	 */
	public void insert(SelectTitle s){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", s.getId());
		values.put("tid", s.getTid());
		values.put("info", s.getInfo());
		values.put("a", s.getA());
		values.put("b", s.getB());
		values.put("c", s.getC());
		values.put("d", s.getD());
		values.put("answer", s.getAnswer());
		values.put("analyse", s.getAnalyse());
		values.put("ctime", s.getCtime());
		db.insert(Constant.DB_SELECT, null, values);
		db.close();
	}
	/**
	 * Overwrites every column of the row whose id equals s.getId(). When no row has that id,
	 * nothing changes.
	 */
	public void update(SelectTitle s){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", s.getId());
		values.put("tid", s.getTid());
		values.put("info", s.getInfo());
		values.put("a", s.getA());
		values.put("b", s.getB());
		values.put("c", s.getC());
		values.put("d", s.getD());
		values.put("answer", s.getAnswer());
		values.put("analyse", s.getAnalyse());
		values.put("ctime", s.getCtime());
		String whereClause ="id=?";
		String[] whereArgs = new String[]{ "" + s.getId()};
		db.update(Constant.DB_SELECT, values, whereClause, whereArgs);
		db.close();
	}
}
