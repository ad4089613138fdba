/*
 * Reads and writes About rows (id, tid, pic, info, sync) in the about table, using the database
 * that Helper supplies. Each method opens its own readable or writable handle and closes it before
 * returning, so calls share no open state.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.About;

/*
 * 信息类
 */
public class AboutDao extends Helper {

	public AboutDao(Context context) {
		super(context);
	}

	/**
	 * 通过typeid获取信息
	 *
	 * @param tid
	 * @return
	 */
	public About getItemByTid(int tid) {
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor c = db.query(Constant.DB_ABOUT, null, "tid=?", new String[]{tid
				+ ""}, null, null, "id");
		About about = null;
		// Rows arrive ordered by id and each pass replaces about. When several rows share the tid,
		// the one with the largest id wins. If none match, the result is null.
		while (c.moveToNext()) {
			about = new About();
			about.setId(c.getInt(c.getColumnIndex("id")));
			about.setTid(c.getInt(c.getColumnIndex("tid")));
			about.setPic(c.getString(c.getColumnIndex("pic")));
			about.setInfo(c.getString(c.getColumnIndex("info")));
			about.setSync(c.getString(c.getColumnIndex("sync")));
		}
		c.close();
		db.close();
		return about;
	}

	/**
	 * 通过id获取信息
	 *
	 * @param id
	 * @return
	 */
	public About getItemById(int id) {
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor c = db.query(Constant.DB_ABOUT, null, "id=?",
				new String[]{id + ""}, null, null, "id");
		About about = null;
		// With no match the loop never runs and null is returned, so callers must check for it.
		while (c.moveToNext()) {
			about = new About();
			about.setId(c.getInt(c.getColumnIndex("id")));
			about.setTid(c.getInt(c.getColumnIndex("tid")));
			about.setPic(c.getString(c.getColumnIndex("pic")));
			about.setInfo(c.getString(c.getColumnIndex("info")));
			about.setSync(c.getString(c.getColumnIndex("sync")));
		}
		c.close();
		db.close();
		return about;
	}

	/**
	 * 插入信息
	 *
	 * @param about
	 */
	public void insert(About about) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The caller's id is written as given rather than generated, so the key later matched by
		// update and getItemById comes from the entity.
		cv.put("id", about.getId());
		cv.put("tid", about.getTid());
		cv.put("pic", about.getPic());
		cv.put("info", about.getInfo());
		cv.put("sync", about.getSync());
		db.insert(Constant.DB_ABOUT, null, cv);
		db.close();
	}

	/**
	 * 更新信息
	 *
	 * @param about
	 */
	public void update(About about) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", about.getId());
		cv.put("tid", about.getTid());
		cv.put("pic", about.getPic());
		cv.put("info", about.getInfo());
		cv.put("sync", about.getSync());
		// Rewrites all five columns on the row whose id matches. If no row has that id, nothing
		// changes.
		db.update(Constant.DB_ABOUT, cv, "id=?", new String[]{about.getId()
				+ ""});
		db.close();
	}

}
