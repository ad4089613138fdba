/*
 * Maps Chapter objects (id, ccontent, pnum, ttid, corder, sync) to and from the chapter table,
 * using Helper's database. Chapters are grouped by ttid and ordered within a group by corder.
 * Single rows are found by id, and each call opens and closes its own handle.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.Chapter;

import java.util.ArrayList;
import java.util.List;

/*
 * 章节类
 */
public class ChapterDao extends Helper {

	public ChapterDao(Context context) {
		super(context);
	}

	/**
	 * 通过ttid获取章节列表，按corder排序
	 *
	 * @param ttid
	 * @return
	 */
	public List<Chapter> getChaptersByTtId(int ttid) {
		SQLiteDatabase db = super.getReadableDatabase();
		// Results are ordered by corder and are empty when nothing matches.
		Cursor c = db.query(Constant.DB_CHAPTER, null, "ttid=?",
				new String[]{ttid + ""}, null, null, "corder");
		List<Chapter> list = new ArrayList<Chapter>();
		while (c.moveToNext()) {
			// A new Chapter is built for each row, so list entries are independent objects in
			// corder order.
			Chapter o = new Chapter();
			o.setId(c.getInt(c.getColumnIndex("id")));
			o.setCcontent(c.getString(c.getColumnIndex("ccontent")));
			o.setPnum(c.getInt(c.getColumnIndex("pnum")));
			o.setTtid(c.getInt(c.getColumnIndex("ttid")));
			o.setCorder(c.getInt(c.getColumnIndex("corder")));
			o.setSync(c.getString(c.getColumnIndex("sync")));
			list.add(o);
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * 根据id获取Chapter
	 *
	 * @param id
	 * @return
	 */
	public Chapter getItemById(int id) {
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor c = db.query(Constant.DB_CHAPTER, null, "id=?",
				new String[]{id + ""}, null, null, null);
		// A blank Chapter is returned when no row has this id, so absence shows up as default
		// field values rather than null. If several rows matched, the last one read would win.
		Chapter o = new Chapter();
		while (c.moveToNext()) {
			o.setId(c.getInt(c.getColumnIndex("id")));
			o.setCcontent(c.getString(c.getColumnIndex("ccontent")));
			o.setPnum(c.getInt(c.getColumnIndex("pnum")));
			o.setTtid(c.getInt(c.getColumnIndex("ttid")));
			o.setCorder(c.getInt(c.getColumnIndex("corder")));
			o.setSync(c.getString(c.getColumnIndex("sync")));
		}
		c.close();
		db.close();
		return o;
	}

	/**
	 * 插入Chapter
	 *
	 * @param o
	 */
	public void insert(Chapter o) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The id is taken from the chapter rather than generated, so the caller fixes the key used
		// by getItemById and update.
		cv.put("id", o.getId());
		cv.put("ccontent", o.getCcontent());
		cv.put("pnum", o.getPnum());
		cv.put("ttid", o.getTtid());
		cv.put("corder", o.getCorder());
		cv.put("sync", o.getSync());
		db.insert(Constant.DB_CHAPTER, null, cv);
		db.close();
	}

	/**
	 * 更新Chapter
	 *
	 * @param t
	 */
	public void update(Chapter t) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", t.getId());
		cv.put("ccontent", t.getCcontent());
		cv.put("pnum", t.getPnum());
		cv.put("ttid", t.getTtid());
		cv.put("corder", t.getCorder());
		cv.put("sync", t.getSync());
		// Overwrites all six columns on the row whose id matches. An unknown id updates nothing.
		db.update(Constant.DB_CHAPTER, cv, "id=?",
				new String[]{t.getId() + ""});
		db.close();
	}
}
