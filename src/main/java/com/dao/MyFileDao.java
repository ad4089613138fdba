/*
 * Queries, inserts, updates and deletes MyFile rows in the table named by Constant.DB_MYFILE,
 * mapping columns by name to MyFile fields. Each method opens a database handle through the
 * inherited Helper, runs one statement and closes it before returning. Lookups are either per user
 * (optionally narrowed by exact name) or by id, and writes always target rows by id.
 */
package com.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.MyFile;

import java.util.ArrayList;
import java.util.List;

public class MyFileDao extends Helper{
	public MyFileDao(Context context) {
		super(context);
	}
	
	/**查询集合信息*/
	public List<MyFile> getItemByUid(int uid) {
		SQLiteDatabase sqdb = super.getReadableDatabase();
		// The uid is bound as a string argument; SQLite's integer column affinity lets it match
		// stored integers, and results come back sorted by id.
		Cursor cursor = sqdb.query(Constant.DB_MYFILE, null, "uid=?",new String[]{""+uid}, null, null, "id");
		List<MyFile> myfiles = new ArrayList<MyFile>();
		while(cursor.moveToNext()) {
			MyFile myfile = new MyFile();
			myfile.setId(cursor.getInt(cursor.getColumnIndex("id")));
			myfile.setMyname(cursor.getString(cursor.getColumnIndex("myname")));
			myfile.setMyinfo(cursor.getString(cursor.getColumnIndex("myinfo")));
			// Both list queries skip oid and onum, so those fields keep whatever default MyFile
			// gives them; only getItemById fills them.
			myfile.setIsshare(cursor.getInt(cursor.getColumnIndex("isshare")));
			myfile.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
			myfile.setStype(cursor.getInt(cursor.getColumnIndex("stype")));
			myfile.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			myfile.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
			myfiles.add(myfile);
		}
		cursor.close();
		sqdb.close();
		return myfiles;
	}
	
	/**查询集合信息*/
	public List<MyFile> getItemByUid(int uid,String myname) {
		SQLiteDatabase sqdb = super.getReadableDatabase();
		// The name match is exact and case-sensitive under SQLite's default collation; a null name
		// here would make the bind fail.
		Cursor cursor = sqdb.query(Constant.DB_MYFILE, null, "uid=? and myname=?",new String[]{""+uid,myname}, null, null, "id");
		List<MyFile> myfiles = new ArrayList<MyFile>();
		while(cursor.moveToNext()) {
			MyFile myfile = new MyFile();
			myfile.setId(cursor.getInt(cursor.getColumnIndex("id")));
			myfile.setMyname(cursor.getString(cursor.getColumnIndex("myname")));
			myfile.setMyinfo(cursor.getString(cursor.getColumnIndex("myinfo")));
			myfile.setIsshare(cursor.getInt(cursor.getColumnIndex("isshare")));
			myfile.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
			myfile.setStype(cursor.getInt(cursor.getColumnIndex("stype")));
			myfile.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			myfile.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
			myfiles.add(myfile);
		}
		cursor.close();
		sqdb.close();
		return myfiles;
	}
	
	/**根据id查询*/
	public MyFile getItemById(int id) {
		SQLiteDatabase sqdb = super.getReadableDatabase();
		Cursor cursor = sqdb.query(Constant.DB_MYFILE, null, "id=?", new String[]{""+id}, null, null, "id");
		// Unlike CongratulationDao, a missing id returns null, so callers must check for it.
		MyFile myfile = null;
		while(cursor.moveToNext()) {
			// A new object per row means that when the id is duplicated, the last row read is the
			// one returned.
			myfile = new MyFile();
			myfile.setId(cursor.getInt(cursor.getColumnIndex("id")));
			myfile.setMyname(cursor.getString(cursor.getColumnIndex("myname")));
			myfile.setMyinfo(cursor.getString(cursor.getColumnIndex("myinfo")));
			myfile.setIsshare(cursor.getInt(cursor.getColumnIndex("isshare")));
			myfile.setOid(cursor.getInt(cursor.getColumnIndex("oid")));
			myfile.setOnum(cursor.getInt(cursor.getColumnIndex("onum")));
			myfile.setSid(cursor.getInt(cursor.getColumnIndex("sid")));
			myfile.setStype(cursor.getInt(cursor.getColumnIndex("stype")));
			myfile.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			myfile.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
		}
		cursor.close();
		sqdb.close();
		return myfile;
	}
	
	public void insert(MyFile myfile) {
		SQLiteDatabase sqdb = super.getWritableDatabase();
		ContentValues value = new ContentValues();
		// The caller supplies the id and nothing checks for an existing row, so repeated inserts
		// create duplicates that update and delete then treat together.
		value.put("id", myfile.getId());
		value.put("myname", myfile.getMyname());
		value.put("myinfo", myfile.getMyinfo());
		value.put("isshare", myfile.getIsshare());
		value.put("oid", myfile.getOid());
		value.put("onum", myfile.getOnum());
		value.put("sid", myfile.getSid());
		value.put("stype", myfile.getStype());
		value.put("uid", myfile.getUid());
		value.put("ctime", myfile.getCtime());
		sqdb.insert(Constant.DB_MYFILE, null, value);
		sqdb.close();
	}
	
	public void update(MyFile myfile) {
		SQLiteDatabase sqdb = super.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("id", myfile.getId());
		value.put("myname", myfile.getMyname());
		value.put("myinfo", myfile.getMyinfo());
		value.put("isshare", myfile.getIsshare());
		value.put("oid", myfile.getOid());
		value.put("onum", myfile.getOnum());
		value.put("sid", myfile.getSid());
		value.put("stype", myfile.getStype());
		value.put("uid", myfile.getUid());
		value.put("ctime", myfile.getCtime());
		String []whereValue = new String[]{myfile.getId()+""};
		// All rows with this id are overwritten with the same values, including the id itself.
		sqdb.update(Constant.DB_MYFILE, value, "id=?", whereValue);
		sqdb.close();
	}
	
	public void delete(int id) {
		SQLiteDatabase sqdb = super.getWritableDatabase();
		String []whereValue = new String[]{id+""};
		// Removes every row with this id; an unknown id deletes nothing and raises no error.
		sqdb.delete(Constant.DB_MYFILE, "id=?", whereValue);
		sqdb.close();
	}
}
