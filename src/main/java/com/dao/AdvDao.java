/*
 * Loads and stores AdvEntity rows (id, info, ctime) in the advertisement table, using Helper's
 * database. A handle is opened and closed inside each call.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.AdvEntity;

/*
 * 广告类
 */
public class AdvDao extends Helper {

	public AdvDao(Context context) {
		super(context);
	}

	/**
	 * 通过id获取广告
	 *
	 * @param id
	 * @return
	 */
	public AdvEntity getItemById(int id) {
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor c = db.query(Constant.DB_ADV, null, "id=?",
				new String[]{id + ""}, null, null, "id");
		AdvEntity o = null;
		// Each pass builds a fresh object, so the last matching row is returned. If nothing
		// matches, the result stays null.
		while (c.moveToNext()) {
			o = new AdvEntity();
			o.setId(c.getInt(c.getColumnIndex("id")));
			o.setInfo(c.getString(c.getColumnIndex("info")));
			o.setCtime(c.getString(c.getColumnIndex("ctime")));
		}
		c.close();
		db.close();
		return o;
	}

	/**
	 * 插入广告
	 *
	 * @param o
	 */
	public void insert(AdvEntity o) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The id comes from the entity rather than being generated, so it is the key that update
		// and getItemById match on.
		cv.put("id", o.getId());
		cv.put("info", o.getInfo());
		cv.put("ctime", o.getCtime());
		db.insert(Constant.DB_ADV, null, cv);
		db.close();
	}

	/**
	 * 更新广告
	 *
	 * @param o
	 */
	public void update(AdvEntity o) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", o.getId());
		cv.put("info", o.getInfo());
		cv.put("ctime", o.getCtime());
		// Only the row with the entity's id is rewritten. An unknown id leaves the table
		// unchanged.
		db.update(Constant.DB_ADV, cv, "id=?", new String[]{o.getId() + ""});
		db.close();
	}

}
