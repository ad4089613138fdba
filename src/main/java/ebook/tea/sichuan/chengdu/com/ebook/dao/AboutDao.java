package ebook.tea.sichuan.chengdu.com.ebook.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ebook.tea.sichuan.chengdu.com.ebook.entity.About;

public class AboutDao extends Helper {

    public AboutDao(Context context) {
        super(context);
    }

    //获取详细信息
    public About getItemByTid(int tid) {
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cursor = db.query(Constant.DB_ABOUT, null, "tid=?", new String[]{tid + ""}, null, null, "id");
        About entity = null;
        while (cursor.moveToNext()) {
            entity = new About();
            entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            entity.setTid(cursor.getInt(cursor.getColumnIndex("tid")));
            entity.setPic(cursor.getString(cursor.getColumnIndex("pic")));
            entity.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            entity.setSync(cursor.getString(cursor.getColumnIndex("sync")));
        }
        cursor.close();
        db.close();
        return entity;
    }

    //获取详细信息
    public About getItemById(int id) {
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cursor = db.query(Constant.DB_ABOUT, null, "id=?", new String[]{id + ""}, null, null, "id");
        About entity = null;
        while (cursor.moveToNext()) {
            entity = new About();
            entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            entity.setTid(cursor.getInt(cursor.getColumnIndex("tid")));
            entity.setPic(cursor.getString(cursor.getColumnIndex("pic")));
            entity.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            entity.setSync(cursor.getString(cursor.getColumnIndex("sync")));
        }
        cursor.close();
        db.close();
        return entity;
    }

    //添加
    public void insert(About entity) {
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("tid", entity.getTid());
        values.put("pic", entity.getPic());
        values.put("info", entity.getInfo());
        values.put("sync", entity.getSync());
        db.insert(Constant.DB_ABOUT, null, values);
        db.close();
    }

    //更新
    public void update(About entity) {
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("tid", entity.getTid());
        values.put("pic", entity.getPic());
        values.put("info", entity.getInfo());
        values.put("sync", entity.getSync());
        // Only rows whose id equals the entity's id are rewritten; if none exists the call changes
        // nothing and no row is added.
        String[] args = {entity.getId() + ""};
        db.update(Constant.DB_ABOUT, values, "id=?", args);
        db.close();
    }
}
