package ebook.tea.sichuan.chengdu.com.ebook.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ebook.tea.sichuan.chengdu.com.ebook.entity.Book;

import java.util.ArrayList;
import java.util.List;

public class BookDao extends Helper {
    public BookDao(Context context) {
        super(context);
    }

    //获取列表数据
    public List<Book> getBooksByType(int tp) {
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cursor = db.query(Constant.DB_BOOK, null, null, null, null, null, "id");
        List<Book> entities = new ArrayList<>();
        while (cursor.moveToNext()) {
            Book entity = new Book();
            entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            entity.setName(cursor.getString(cursor.getColumnIndex("name")));
            entity.setTpid(cursor.getInt(cursor.getColumnIndex("tpid")));
            entity.setBlevel(cursor.getInt(cursor.getColumnIndex("blevel")));
            entity.setBorder(cursor.getInt(cursor.getColumnIndex("border")));
            entity.setSync(cursor.getString(cursor.getColumnIndex("sync")));
            entities.add(entity);
        }
        cursor.close();
        db.close();
        return entities;
    }

    //获取详细信息
    public Book getItemById(int id) {
        SQLiteDatabase db = super.getReadableDatabase();
        Cursor cursor = db.query(Constant.DB_BOOK, null, "id=?", new String[]{id + ""}, null, null, null);
        Book entity = new Book();
        while (cursor.moveToNext()) {
            entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
            entity.setName(cursor.getString(cursor.getColumnIndex("name")));
            entity.setTpid(cursor.getInt(cursor.getColumnIndex("tpid")));
            entity.setBlevel(cursor.getInt(cursor.getColumnIndex("blevel")));
            entity.setBorder(cursor.getInt(cursor.getColumnIndex("border")));
            entity.setSync(cursor.getString(cursor.getColumnIndex("sync")));
        }
        cursor.close();
        db.close();
        return entity;
    }

    //添加
    public void insert(Book entity) {
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("name", entity.getName());
        values.put("tpid", entity.getTpid());
        values.put("blevel", entity.getBlevel());
        values.put("border", entity.getBorder());
        values.put("sync", entity.getSync());
        // The table has no primary key, so inserting a Book whose id already exists adds a second
        // row instead of failing.
        db.insert(Constant.DB_BOOK, null, values);
        db.close();
    }

    //更新
    public void update(Book entity) {
        SQLiteDatabase db = super.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("name", entity.getName());
        values.put("tpid", entity.getTpid());
        values.put("blevel", entity.getBlevel());
        values.put("border", entity.getBorder());
        values.put("sync", entity.getSync());
        String[] args = {entity.getId() + ""};
        db.update(Constant.DB_BOOK, values, "id=?", args);
        db.close();
    }

    //删除
    public void delete(Book entity) {
        SQLiteDatabase db = super.getWritableDatabase();
        // Removes every row carrying this id, which can be more than one because ids are not
        // unique in the schema.
        String[] args = {entity.getId() + ""};
        db.delete(Constant.DB_BOOK, "id=?", args);
        db.close();
    }
}
