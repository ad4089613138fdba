/*
 * Reads and writes the Constant.DB_STYPE table as SType objects holding id, name, torder and sync,
 * through the database helper it extends. Each method opens and closes its own database handle, so
 * calls are independent.
 */
package ebook.tea.sichuan.chengdu.com.ebook.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ebook.tea.sichuan.chengdu.com.ebook.entity.SType;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统Type相关数据库表操作
 * */
public class TypeDao extends Helper{


    public TypeDao(Context context) {
        super(context);
    }

    /**
     * 获取所有
     * */
    public List<SType> getAll(){
        SQLiteDatabase db = super.getReadableDatabase();
        // Sorted by the torder column in ascending order, so stored torders 3, 1, 2 come back as
        // 1, 2, 3. An empty table yields an empty list.
        Cursor cursor = db.query(Constant.DB_STYPE,null,null,null,null,null,"torder");
        List<SType> list = new ArrayList<>();
        SType item;
        while (cursor.moveToNext()){
            item = new SType();
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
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
    public SType getItemById(int id){
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cursor = db.query(Constant.DB_STYPE,null,"id=?",new String[]{id+""},null,null,null);
        // Created before the loop, so a missing id gives back an unfilled SType rather than null.
        // If several rows matched, the last one read wins.
        SType item = new SType();
        while (cursor.moveToNext()){
            item.setId(cursor.getInt(cursor.getColumnIndex("id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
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
    public void insert(SType sType){
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The caller's id is stored as given instead of being assigned by the database.
        values.put("id",sType.getId());
        values.put("name",sType.getName());
        values.put("torder",sType.getTorder());
        values.put("sync",sType.getSync());
        db.insert(Constant.DB_STYPE,null,values);
        db.close();
    }

    /**
     * 修改
     * */
    public void update(SType sType){
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id",sType.getId());
        values.put("name",sType.getName());
        values.put("torder",sType.getTorder());
        values.put("sync",sType.getSync());
        // Only the row matching sType's id is rewritten, and an unknown id changes nothing. The id
        // value itself stays the same.
        db.update(Constant.DB_STYPE,values,"id=?",new String[]{sType.getId()+""});
        db.close();
    }
}
