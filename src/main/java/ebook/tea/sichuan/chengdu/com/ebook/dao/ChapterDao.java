package ebook.tea.sichuan.chengdu.com.ebook.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ebook.tea.sichuan.chengdu.com.ebook.entity.Chapter;

import java.util.ArrayList;
import java.util.List;

public class ChapterDao extends Helper {
    public ChapterDao(Context context) {
        super(context);
    }

    //获取列表
    public List<Chapter> getChaptersByTtId(int ttid) {
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cursor = db.query(Constant.DB_CHAPTER, null, "ttid=?", new String[]{ttid + ""}, null, null, "corder");
        List<Chapter> entities = new ArrayList<>();
        while (cursor.moveToNext()) {
            Chapter entity = new Chapter();
            entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            entity.setCcontent(cursor.getString(cursor.getColumnIndex("ccontent")));
            entity.setPnum(cursor.getInt(cursor.getColumnIndex("pnum")));
            entity.setTtid(cursor.getInt(cursor.getColumnIndex("ttid")));
            entity.setCorder(cursor.getInt(cursor.getColumnIndex("corder")));
            entity.setSync(cursor.getString(cursor.getColumnIndex("sync")));
            entities.add(entity);
        }
        cursor.close();
        db.close();
        return entities;
    }

    //详细
    public Chapter getItemById(int id) {
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cursor = db.query(Constant.DB_CHAPTER, null, "id=?", new String[]{id + ""}, null, null, null);
        Chapter entity = new Chapter();
        while (cursor.moveToNext()) {
            entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            entity.setCcontent(cursor.getString(cursor.getColumnIndex("ccontent")));
            entity.setPnum(cursor.getInt(cursor.getColumnIndex("pnum")));
            entity.setTtid(cursor.getInt(cursor.getColumnIndex("ttid")));
            entity.setCorder(cursor.getInt(cursor.getColumnIndex("corder")));
            entity.setSync(cursor.getString(cursor.getColumnIndex("sync")));
        }
        cursor.close();
        db.close();
        return entity;
    }

    //添加
    public void insert(Chapter entity) {
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("ccontent", entity.getCcontent());
        values.put("pnum", entity.getPnum());
        values.put("ttid", entity.getTtid());
        values.put("corder", entity.getCorder());
        values.put("sync", entity.getSync());
        // The chapters table has no unique constraint, so reinserting an existing id creates a
        // duplicate row that getChaptersByTtId will also list.
        db.insert(Constant.DB_CHAPTER, null, values);
        db.close();
    }

    //更新
    public void update(Chapter entity) {
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("ccontent", entity.getCcontent());
        values.put("pnum", entity.getPnum());
        values.put("ttid", entity.getTtid());
        values.put("corder", entity.getCorder());
        values.put("sync", entity.getSync());
        // The int id is turned into a string because selection arguments are bound as strings.
        // Rows with that id are overwritten, and none are added if it is absent.
        String[] args = {entity.getId() + ""};
        db.update(Constant.DB_CHAPTER, values, "id=?", args);
        db.close();
    }
}
