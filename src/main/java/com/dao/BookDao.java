/*
 * Maps Book objects to and from the book table, using Helper's SQLite database. Every call opens
 * its own handle and closes it before returning. Lookups, updates and deletes find a row by its
 * id, while the full listing is ordered by oid.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.Book;

import java.util.ArrayList;
import java.util.List;

/*
 * 书籍类
 */
public class BookDao extends Helper {

	public BookDao(Context context) {
		super(context);
	}

	/**
	 * 获取全部书籍，按oid排序（参数未参与查询）
	 *
	 * @param tpid
	 * @return
	 */
	public List<Book> getBooksByType(int tpid) {
		SQLiteDatabase db = super.getReadableDatabase();
		// With no selection, every book row comes back sorted by oid. An empty table gives an
		// empty list, never null.
		Cursor c = db.query(Constant.DB_BOOK, null, null, null, null, null,
				"oid");
		List<Book> list = new ArrayList<Book>();
		while (c.moveToNext()) {
			Book o = new Book();
			o.setId(c.getInt(c.getColumnIndex("id")));
			o.setName(c.getString(c.getColumnIndex("name")));
			o.setTpid(c.getInt(c.getColumnIndex("tpid")));
			o.setBlevel(c.getInt(c.getColumnIndex("blevel")));
			o.setLanid(c.getInt(c.getColumnIndex("lanid")));
			o.setOid(c.getInt(c.getColumnIndex("oid")));
			o.setBorder(c.getInt(c.getColumnIndex("border")));
			o.setSync(c.getString(c.getColumnIndex("sync")));
			list.add(o);
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * 通过书籍id获取Book
	 *
	 * @param id
	 * @return
	 */
	public Book getItemById(int id) {
		SQLiteDatabase db = super.getReadableDatabase();
		Cursor c = db.query(Constant.DB_BOOK, null, "id=?",
				new String[]{id + ""}, null, null, null);
		// Unlike AboutDao and AdvDao, a blank Book is created up front, so a missing id yields an
		// object with default fields instead of null. Callers cannot use a null check to detect
		// absence.
		Book o = new Book();
		while (c.moveToNext()) {
			o.setId(c.getInt(c.getColumnIndex("id")));
			o.setName(c.getString(c.getColumnIndex("name")));
			o.setTpid(c.getInt(c.getColumnIndex("tpid")));
			o.setBlevel(c.getInt(c.getColumnIndex("blevel")));
			o.setLanid(c.getInt(c.getColumnIndex("lanid")));
			o.setOid(c.getInt(c.getColumnIndex("oid")));
			o.setBorder(c.getInt(c.getColumnIndex("border")));
			o.setSync(c.getString(c.getColumnIndex("sync")));
		}
		c.close();
		db.close();
		return o;
	}

	/**
	 * 插入书籍
	 *
	 * @param book
	 */
	public void insert(Book book) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// All eight columns come from the book, including its id, which later updates and deletes
		// match on.
		cv.put("id", book.getId());
		cv.put("name", book.getName());
		cv.put("tpid", book.getTpid());
		cv.put("blevel", book.getBlevel());
		cv.put("lanid", book.getLanid());
		cv.put("oid", book.getOid());
		cv.put("border", book.getBorder());
		cv.put("sync", book.getSync());
		db.insert(Constant.DB_BOOK, null, cv);
		db.close();
	}

	/**
	 * 更新书籍
	 *
	 * @param book
	 */
	public void update(Book book) {
		SQLiteDatabase db = super.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("id", book.getId());
		cv.put("name", book.getName());
		cv.put("tpid", book.getTpid());
		cv.put("blevel", book.getBlevel());
		cv.put("lanid", book.getLanid());
		cv.put("oid", book.getOid());
		cv.put("border", book.getBorder());
		cv.put("sync", book.getSync());
		// Rewrites every column on the row whose id equals the book's id. If no row matches,
		// nothing changes.
		db.update(Constant.DB_BOOK, cv, "id=?",
				new String[]{book.getId() + ""});
		db.close();
	}

	/**
	 * 通过id删除Book
	 *
	 * @param book
	 */
	public void delete(Book book) {
		SQLiteDatabase db = super.getWritableDatabase();
		// Only the book's id is used. Its other fields do not affect which row is removed.
		db.delete(Constant.DB_BOOK, "id=?", new String[]{book.getId() + ""});
		db.close();
	}

}
