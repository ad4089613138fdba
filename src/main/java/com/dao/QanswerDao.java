/*
 * Reads and writes rows of the table named by Constant.DB_QANSWER, copying each row column by
 * column into a Qanswer entity and back. Every method opens its own database handle from the
 * inherited helper and closes it before returning, so no connection or cursor outlives a call and
 * the methods can be called in any order. The two list readers return rows with the highest id
 * first. The single-row reader returns null when nothing matches.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.Qanswer;

import java.util.ArrayList;
import java.util.List;

public class QanswerDao extends Helper {

	
	public QanswerDao(Context context) {
		super(context);
	}
	
	/**
	 * Selects every column of the rows whose qid equals the argument. The int is turned into a
	 * string because selection arguments are bound as text. Rows are sorted by id descending, so
	 * stored ids 7, 3, 9 come back as 9, 7, 3. An unmatched qid gives an empty list, not null.
	 */
	public List<Qanswer> getItemByQid(int qid){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_QANSWER, null, "qid=?", new String[]{qid+""}, null, null, "id desc");
		List<Qanswer> ls = new ArrayList<Qanswer>();
		while (cursor.moveToNext ()) {
			Qanswer qanswer = new Qanswer();
			qanswer.setId(cursor.getInt(cursor.getColumnIndex("id")));
			qanswer.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
			qanswer.setQinfo(cursor.getString(cursor.getColumnIndex("qinfo")));
			qanswer.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			qanswer.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
			qanswer.setUname(cursor.getString(cursor.getColumnIndex("uname")));
			qanswer.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			qanswer.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
			ls.add(qanswer);
		}
		// The cursor is closed before the database handle that produced it, and the list is built
		// fully before either is closed.
		cursor.close();
		db.close();
		return ls;
	}
	/**
	 * Same column mapping and newest-first order as getItemByQid, but filtered on the uid column.
	 */
	public List<Qanswer> getItemByUid(int uid){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_QANSWER, null, "uid=?", new String[]{uid+""}, null, null, "id desc");
		List<Qanswer> ls = new ArrayList<Qanswer>();
		while (cursor.moveToNext ()) {
			Qanswer qanswer = new Qanswer();
			qanswer.setId(cursor.getInt(cursor.getColumnIndex("id")));
			qanswer.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
			qanswer.setQinfo(cursor.getString(cursor.getColumnIndex("qinfo")));
			qanswer.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			qanswer.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
			qanswer.setUname(cursor.getString(cursor.getColumnIndex("uname")));
			qanswer.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			qanswer.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
			ls.add(qanswer);
		}
		cursor.close();
		db.close();
		return ls;
	}
	/**
	 * Starts from null and only creates an entity when a row is read, so a missing id returns
	 * null. If several rows matched, each pass would replace the previous entity and only the last
	 * would be returned.
	 */
	public Qanswer getItemById(int id){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_QANSWER, null, "id=?", new String[]{id+""}, null, null, "id");
		Qanswer qanswer = null;
		while (cursor.moveToNext ()) {
			qanswer = new Qanswer();
			qanswer.setId(cursor.getInt(cursor.getColumnIndex("id")));
			qanswer.setQid(cursor.getInt(cursor.getColumnIndex("qid")));
			qanswer.setQinfo(cursor.getString(cursor.getColumnIndex("qinfo")));
			qanswer.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			qanswer.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
			qanswer.setUname(cursor.getString(cursor.getColumnIndex("uname")));
			qanswer.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			qanswer.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
		}
		cursor.close();
		db.close();
		return qanswer;
	}
	/**
	 * Writes the entity's own id along with the other columns, so the caller supplies the key. The
	 * value returned by SQLiteDatabase.insert is not used, and this method returns nothing either
	 * way.
	 */
	public void insert(Qanswer qanswer){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", qanswer.getId());
		values.put("qid", qanswer.getQid());
		values.put("qinfo", qanswer.getQinfo());
		values.put("uid", qanswer.getUid());
		values.put("fid", qanswer.getFid());
		values.put("uname", qanswer.getUname());
		values.put("info", qanswer.getInfo());
		values.put("ctime", qanswer.getCtime());
		db.insert(Constant.DB_QANSWER, null, values);
		db.close();
	}
	/**
	 * Overwrites every column, id included, of the row whose id equals the entity's id. When no
	 * row has that id, nothing changes and no row is created.
	 */
	public void update(Qanswer qanswer){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", qanswer.getId());
		values.put("qid", qanswer.getQid());
		values.put("qinfo", qanswer.getQinfo());
		values.put("uid", qanswer.getUid());
		values.put("fid", qanswer.getFid());
		values.put("uname", qanswer.getUname());
		values.put("info", qanswer.getInfo());
		values.put("ctime", qanswer.getCtime());
		String whereClause ="id=?";
		String[] whereArgs = new String[]{ "" + qanswer.getId()};
		db.update(Constant.DB_QANSWER, values, whereClause, whereArgs);
		db.close();
	}
}
