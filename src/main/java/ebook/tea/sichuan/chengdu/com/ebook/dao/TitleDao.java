/*
 * Maps rows of the Constant.DB_TITLE table to Title objects and back through the inherited
 * database helper, covering the name, bid, torder and sync columns as well as id. Each call opens
 * and closes its own handle, and each read returns new objects.
 */
package ebook.tea.sichuan.chengdu.com.ebook.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ebook.tea.sichuan.chengdu.com.ebook.entity.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统Title相关数据库表操作
 * */
public class TitleDao extends Helper {

    public TitleDao(Context context) {
        super(context);
    }

    /**
     * 获取所有
     * */
    public List<Title> getAll(){
        SQLiteDatabase db = super.getReadableDatabase();
        // Rows are ordered by the id column, so the list comes back in ascending id order, not by
        // torder. An empty table gives an empty list.
        Cursor cursor = db.query(Constant.DB_TITLE,null,null,null,null,null,"id");
        List<Title> list = new ArrayList<>();
        Title item;
        while (cursor.moveToNext()){
            item = new Title();
            // Every column is looked up by name on each row, so all five columns must exist in the
            // table.
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setBid(cursor.getInt(cursor.getColumnIndex("bid")));
            item.setTorder(cursor.getInt(cursor.getColumnIndex("torder")));
            item.setSync(cursor.getString(cursor.getColumnIndex("sync")));
            list.add(item);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 根据id获取
     * */
    public Title getItemById(int id){
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cursor = db.query(Constant.DB_TITLE,null,"id=?",new String[]{id+""},null,null,null);
        // The object is created before the loop, so an id with no row returns an unfilled Title
        // instead of null; callers must check its id to tell the two cases apart.
        Title item = new Title();
        while (cursor.moveToNext()){
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            item.setBid(cursor.getInt(cursor.getColumnIndex("bid")));
            item.setTorder(cursor.getInt(cursor.getColumnIndex("torder")));
            item.setSync(cursor.getString(cursor.getColumnIndex("sync")));
        }
        cursor.close();
        db.close();
        return item;
    }

    /**
     * 插入
     * */
    public void insert(Title title){
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id",title.getId());
        values.put("name",title.getName());
        values.put("bid",title.getBid());
        values.put("torder",title.getTorder());
        values.put("sync",title.getSync());
        // The id is passed explicitly, so rows stay keyed by the caller's ids; for example, a
        // Title with id 7 is stored as row 7.
        db.insert(Constant.DB_TITLE,null,values);
        db.close();
    }

    /**
     * 修改
     * */
    public void update(Title title){
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id",title.getId());
        values.put("name",title.getName());
        values.put("bid",title.getBid());
        values.put("torder",title.getTorder());
        values.put("sync",title.getSync());
        // The where clause matches on the Title's own id, so this call cannot change a row's id.
        // An unknown id updates zero rows and adds nothing.
        db.update(Constant.DB_TITLE,values,"id=?",new String[]{title.getId()+""});
        db.close();
    }
}
