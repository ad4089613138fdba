/*
 * Reads and writes rows of the Constant.DB_SYSCONFIG table through the database helper it extends,
 * mapping the id, version, webpath, info and sync columns to and from Sysconfig objects. Every
 * method opens its own database handle and closes it before returning, so no setup call is needed
 * and no connection is held between calls.
 */
package ebook.tea.sichuan.chengdu.com.ebook.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ebook.tea.sichuan.chengdu.com.ebook.entity.Sysconfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统Sysconfig相关数据库表操作
 * */
public class SysconfigDao extends Helper {

    public SysconfigDao(Context context) {
        super(context);
    }

    /**
     * 获取所有
     * */
    public List<Sysconfig> getAll(){
        SQLiteDatabase db = super.getReadableDatabase();
        // Passing null for the columns, selection and order reads every column of every row, in
        // whatever order SQLite returns them. An empty table gives an empty list, not null.
        Cursor cursor = db.query(Constant.DB_SYSCONFIG,null,null,null,null,null,null);
        List<Sysconfig> list = new ArrayList<>();
        Sysconfig item;
        while (cursor.moveToNext()){
            item = new Sysconfig();
            // Columns are looked up by name on every row, so the table must have all five of these
            // columns for the read to work.
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
            item.setWebpath(cursor.getString(cursor.getColumnIndex("webpath")));
            item.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            item.setSync(cursor.getString(cursor.getColumnIndex("sync")));
            list.add(item);
        }
        // Both the cursor and the handle can be closed here because the list holds values already
        // copied out of the cursor.
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 根据id获取
     * */
    public Sysconfig getItemById(int id){
        SQLiteDatabase db = super.getReadableDatabase();
        // The id goes in as a bound selection argument, so for example 3 becomes "3" for the
        // "id=?" clause.
        Cursor cursor = db.query(Constant.DB_SYSCONFIG,null,"id=?",new String[]{id+""},null,null,null);
        // The object is created before the loop, so a missing id returns a fresh, unfilled
        // Sysconfig rather than null. If more than one row matched, the last row read would fill
        // it.
        Sysconfig item = new Sysconfig();
        while (cursor.moveToNext()){
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
            item.setWebpath(cursor.getString(cursor.getColumnIndex("webpath")));
            item.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            item.setSync(cursor.getString(cursor.getColumnIndex("sync")));
        }
        cursor.close();
        db.close();
        return item;
    }

    /**
     * 插入
     * */
    public void insert(Sysconfig sysconfig){
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        // All five fields are written, id included, so the new row keeps the caller's id instead
        // of one chosen by the database.
        values.put("id",sysconfig.getId());
        values.put("version",sysconfig.getVersion());
        values.put("webpath",sysconfig.getWebpath());
        values.put("info",sysconfig.getInfo());
        values.put("sync",sysconfig.getSync());
        // The row id that insert returns, which is -1 on failure, is not used, so the caller
        // cannot tell whether the row was added.
        db.insert(Constant.DB_SYSCONFIG, null, values);
        db.close();
    }

    /**
     * 修改
     * */
    public void update(Sysconfig sysconfig){
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id",sysconfig.getId());
        values.put("version",sysconfig.getVersion());
        values.put("webpath",sysconfig.getWebpath());
        values.put("info",sysconfig.getInfo());
        values.put("sync",sysconfig.getSync());
        // Only the row whose id equals sysconfig's id is changed; if none matches, nothing is
        // written and no row is added. Writing id back with the same value leaves the key as it
        // was.
        db.update(Constant.DB_SYSCONFIG,values,"id=?",new String[]{sysconfig.getId()+""});
        db.close();
    }
}
