package ebook.tea.sichuan.chengdu.com.ebook.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ebook.tea.sichuan.chengdu.com.ebook.entity.Congratulation;

import java.util.ArrayList;
import java.util.List;

public class CongratulationDao extends Helper {

    public CongratulationDao(Context context) {
        super(context);
    }

    //获取列表数据
    public List<Congratulation> getTypes() {
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cursor = db.query(Constant.DB_CONGRATULATION, null, null, null, null, null, "id");
        List<Congratulation> entities = new ArrayList<>();
        while (cursor.moveToNext()) {
            Congratulation entity = new Congratulation();
            entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            entity.setName(cursor.getString(cursor.getColumnIndex("name")));
            entity.setCard(cursor.getString(cursor.getColumnIndex("card")));
            entity.setPname(cursor.getString(cursor.getColumnIndex("pname")));
            // ctime is read as a string, matching its varchar column.
            entity.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
            entity.setSync(cursor.getString(cursor.getColumnIndex("sync")));
            entities.add(entity);
        }
        cursor.close();
        db.close();
        return entities;
    }

    //获取详细信息
    public Congratulation getItemById(int id) {
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cursor = db.query(Constant.DB_CONGRATULATION, null, "id=?", new String[]{id + ""}, null, null, null);
        Congratulation entity = new Congratulation();
        while (cursor.moveToNext()) {
            entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            entity.setName(cursor.getString(cursor.getColumnIndex("name")));
            entity.setCard(cursor.getString(cursor.getColumnIndex("card")));
            entity.setPname(cursor.getString(cursor.getColumnIndex("pname")));
            entity.setCtime(cursor.getString(cursor.getColumnIndex("ctime")));
            entity.setSync(cursor.getString(cursor.getColumnIndex("sync")));
        }
        cursor.close();
        db.close();
        return entity;
    }

    //添加
    public void insert(Congratulation entity) {
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("name", entity.getName());
        values.put("card", entity.getCard());
        values.put("pname", entity.getPname());
        values.put("ctime", entity.getCtime());
        values.put("sync", entity.getSync());
        // A duplicate id is accepted as a new row, since the table declares no key.
        db.insert(Constant.DB_CONGRATULATION, null, values);
        db.close();
    }

    //更新
    public void update(Congratulation entity) {
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("name", entity.getName());
        values.put("card", entity.getCard());
        values.put("pname", entity.getPname());
        values.put("ctime", entity.getCtime());
        values.put("sync", entity.getSync());
        // Matching is by id alone, so every row sharing that id receives the same values; if none
        // match, nothing is written.
        String[] args = {entity.getId() + ""};
        db.update(Constant.DB_CONGRATULATION, values, "id=?", args);
        db.close();
    }
}
