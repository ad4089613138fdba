package ebook.tea.sichuan.chengdu.com.ebook.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Helper extends SQLiteOpenHelper {
    public Helper(Context context) {
        // Every subclass instance opens the same file named by Constant.DB_NAME at
        // Constant.VERSION, so all DAOs share one database.
        super(context, Constant.DB_NAME, null, Constant.VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Dropping first lets the CREATE statements run even if a table of the same name is
        // already present.
        dropTable(sqLiteDatabase);
        createTable(sqLiteDatabase);
    }

    private void createTable(SQLiteDatabase sqLiteDatabase) {
        // Square brackets quote identifiers in SQLite, and lengths such as (200) are not enforced.
        // The declared types give int columns integer affinity, varchar and text columns text
        // affinity, and datetime columns numeric affinity. No table declares a primary key or
        // unique constraint, so duplicate ids are stored.
        String table = "CREATE TABLE [abouts](" +
                "[id] [int]," +
                "[tid] [int]," +
                "\t[pic] [varchar](200)," +
                "[info] [text]," +
                "[sync] [datetime])";
        sqLiteDatabase.execSQL(table);
        table = "CREATE TABLE [books](" +
                "[id] [int]," +
                "[name] [varchar](200)," +
                "[tpid] [int]," +
                "[blevel] [int]," +
                "[border] [int]," +
                "[sync] [datetime])";
        sqLiteDatabase.execSQL(table);
        table = "CREATE TABLE [chapters](" +
                "[id] [int]," +
                "[ccontent] [text]," +
                "[pnum] [int]," +
                "[ttid] [int]," +
                "[corder] [int]," +
                "[sync] [datetime])";
        sqLiteDatabase.execSQL(table);
        table = "CREATE TABLE [congratulations](" +
                "[id] [int]," +
                "[name] [varchar](50)," +
                "[card] [varchar](50)," +
                "[pname] [varchar](200)," +
                "[ctime] [varchar](50)," +
                "[sync] [datetime])";
        sqLiteDatabase.execSQL(table);
        table = "CREATE TABLE [stypes](" +
                "[id] [int]," +
                "[name] [varchar](50)," +
                "[torder] [int]," +
                "[sync] [datetime])";
        sqLiteDatabase.execSQL(table);
        table = "CREATE TABLE [titles](" +
                "[id] [int]," +
                "[name] [varchar](200)," +
                "[bid] [int]," +
                "[torder] [int]," +
                "[sync] [datetime])";
        sqLiteDatabase.execSQL(table);
        table = "CREATE TABLE [users](" +
                "[id] [int]," +
                "[name] [varchar](200)," +
                "[tel] [varchar](50)," +
                "[qq] [varchar](50)," +
                "[email] [varchar](200)," +
                "[pwd] [varchar](200)," +
                "[ulevel] [int]," +
                "[vip] [int]," +
                "[ctime] [datetime])";
        sqLiteDatabase.execSQL(table);
        table = "CREATE TABLE [sysconfigs](" +
                "[id] [int]," +
                "[version] [int]," +
                "[webpath] [varchar](300)," +
                "[info] [varchar](500)," +
                "[sync] [datetime])";
        sqLiteDatabase.execSQL(table);
    }

    /**
     * Uses if exists so each drop succeeds whether or not the table is present, as on a brand-new
     * file.
     */
    private void dropTable(SQLiteDatabase sqLiteDatabase) {
        String table = "drop table if exists abouts";
        sqLiteDatabase.execSQL(table);
        table = "drop table if exists books";
        sqLiteDatabase.execSQL(table);
        table = "drop table if exists chapters";
        sqLiteDatabase.execSQL(table);
        table = "drop table if exists congratulations";
        sqLiteDatabase.execSQL(table);
        table = "drop table if exists stypes";
        sqLiteDatabase.execSQL(table);
        table = "drop table if exists titles";
        sqLiteDatabase.execSQL(table);
        table = "drop table if exists users";
        sqLiteDatabase.execSQL(table);
        table = "drop table if exists sysconfigs";
        sqLiteDatabase.execSQL(table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // When the stored and requested versions differ, every table is dropped and recreated
        // empty, so all local rows are lost.
        if (newVersion != oldVersion) {
            dropTable(sqLiteDatabase);
            createTable(sqLiteDatabase);
        }
    }
}
