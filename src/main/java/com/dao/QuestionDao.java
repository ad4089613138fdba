/*
 * Maps rows of the table named by Constant.DB_QUESTION to Question entities and writes entities
 * back as rows. Rows can be listed by cid or by uid, with the highest id first, or fetched singly
 * by id. Each call opens a fresh readable or writable handle through the inherited helper and
 * closes it before returning. The class therefore keeps no state between calls.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionDao extends Helper {

	
	public QuestionDao(Context context) {
		super(context);
	}
	
	/**
	 * Returns all rows whose cid matches, sorted by id descending. The cid is bound as text
	 * through the "cid=?" placeholder. With no match, the loop never runs and an empty list comes
	 * back.
	 */
	public List<Question> getItemByCid(int cid){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_QUESTION, null, "cid=?", new String[]{cid+""}, null, null, "id desc");
		List<Question> ls = new ArrayList<Question>();
		while (cursor.moveToNext ()) {
			Question question = new Question();
			// Each field is read by looking up its column name, so the mapping does not depend on
			// the column order in the table.
			question.setId(cursor.getInt(cursor.getColumnIndex("id")));
			question.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
			question.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
			question.setCname(cursor.getString(cursor.getColumnIndex("cname")));
			question.setQtype(cursor.getInt(cursor.getColumnIndex("qtype")));
			question.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			question.setUname(cursor.getString(cursor.getColumnIndex("uname")));
			question.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			question.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
			ls.add(question);
		}
		// Closing the cursor and then the database releases both before the list, which holds only
		// plain values, is returned.
		cursor.close();
		db.close();
		return ls;
	}
	/**
	 * Identical to getItemByCid except for the filter column. For example, uid 5 with matching ids
	 * 2 and 8 returns the row with id 8 first.
	 */
	public List<Question> getItemByUid(int uid){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_QUESTION, null, "uid=?", new String[]{uid+""}, null, null, "id desc");
		List<Question> ls = new ArrayList<Question>();
		while (cursor.moveToNext ()) {
			Question question = new Question();
			question.setId(cursor.getInt(cursor.getColumnIndex("id")));
			question.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
			question.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
			question.setCname(cursor.getString(cursor.getColumnIndex("cname")));
			question.setQtype(cursor.getInt(cursor.getColumnIndex("qtype")));
			question.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			question.setUname(cursor.getString(cursor.getColumnIndex("uname")));
			question.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			question.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
			ls.add(question);
		}
		cursor.close();
		db.close();
		return ls;
	}
	/**
	 * Returns null when the id is absent, because the entity is only created inside the loop. The
	 * "id desc" ordering has no visible effect on a single id.
	 */
	public Question getItemById(int id){
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor cursor = db.query (Constant.DB_QUESTION, null, "id=?", new String[]{id+""}, null, null, "id desc");
		Question question = null;
		while (cursor.moveToNext ()) {
			question = new Question();
			question.setId(cursor.getInt(cursor.getColumnIndex("id")));
			question.setCid(cursor.getInt(cursor.getColumnIndex("cid")));
			question.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
			question.setCname(cursor.getString(cursor.getColumnIndex("cname")));
			question.setQtype(cursor.getInt(cursor.getColumnIndex("qtype")));
			question.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			question.setUname(cursor.getString(cursor.getColumnIndex("uname")));
			question.setInfo(cursor.getString(cursor.getColumnIndex("info")));
			question.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
		}
		cursor.close();
		db.close();
		return question;
	}
	/**
	 * Builds ContentValues with all nine columns, including id and the denormalised cname and
	 * uname strings, so those strings are stored as given and not looked up here. The result of
	 * insert is not read.
	 */
	public void insert(Question question){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", question.getId());
		values.put("cid", question.getCid());
		values.put("fid", question.getFid());
		values.put("cname", question.getCname());
		values.put("qtype", question.getQtype());
		values.put("uid", question.getUid());
		values.put("uname", question.getUname());
		values.put("info", question.getInfo());
		values.put("ctime", question.getCtime());
		db.insert(Constant.DB_QUESTION, null, values);
		db.close();
	}
	/**
	 * Replaces all columns of the row matched by the entity's id. Since id is also written, the
	 * key stays the same. An id with no row leaves the table unchanged.
	 */
	public void update(Question question){
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", question.getId());
		values.put("cid", question.getCid());
		values.put("fid", question.getFid());
		values.put("cname", question.getCname());
		values.put("qtype", question.getQtype());
		values.put("uid", question.getUid());
		values.put("uname", question.getUname());
		values.put("info", question.getInfo());
		values.put("ctime", question.getCtime());
		String whereClause ="id=?";
		// The id is turned into a string because whereArgs are bound as text.
		String[] whereArgs = new String[]{ "" + question.getId()};
		db.update(Constant.DB_QUESTION, values, whereClause, whereArgs);
		db.close();
	}
}
