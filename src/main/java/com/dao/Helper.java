/*
 * Opens the app's single SQLite file and owns its whole schema: on first creation and on any
 * version change it drops all fourteen tables and recreates them empty. The DAOs extend this
 * class, so each DAO instance is its own open helper on the same file and inherits this
 * create-or-wipe behaviour. The name and version come from Constant, and there is no step-by-step
 * migration; a version change simply rebuilds the schema from scratch.
 */
package com.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Helper extends SQLiteOpenHelper {

	public Helper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// The factory argument is ignored and null is always passed, so cursors come from SQLite's
		// default factory.
		super(context, name, null, version);
	}

	public Helper(Context context) {
		this(context, Constant.DB_NAME, null, Constant.VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqdb) {
		// Dropping first means onCreate also serves as a reset; on a new file the "if exists"
		// drops simply do nothing.
		dropTable(sqdb);
		createTable(sqdb);
	}

	/**
	 * Columns use bracketed, SQL Server-style type names; SQLite accepts them by type affinity,
	 * and no table declares a primary key or constraint, so duplicate ids are possible everywhere.
	 */
	private void createTable(SQLiteDatabase sqdb) {
		 String create_about = "CREATE TABLE [abouts](" +
                 "[id] [int]," +
                 "[tid] [int]," +
                 "	[pic] [varchar](200)," +
                 "[info] [text]," +
                 "[sync] [datetime]" +
                  ")";
				sqdb.execSQL(create_about);
				String create_book = "CREATE TABLE [books]("+
                 "[id] [int],"+
                 "[name] [varchar](200),"+
                 "[tpid] [int],"+
                 "[blevel] [int],"+
                 "[lanid] [int],"+
                 "[oid] [int],"+
                 "[border] [int],"+
                 "[sync] [datetime]"+
              ")";

				sqdb.execSQL(create_book);
				String create_chapter = "CREATE TABLE [chapters](" +
                 "[id] [int]," +
                 "[ccontent] [text]," +
                 "[pnum] [int]," +
                 "[ttid] [int]," +
                 "[corder] [int]," +
                 "[sync] [datetime]" +
                 ")";

				sqdb.execSQL(create_chapter);
				// Column names here must stay identical to the keys CongratulationDao reads and
				// writes, since the DAO looks columns up by name.
				String create_congratulation = "CREATE TABLE [congratulations]("+
                                              "[id] [int]," +
                                              "[name] [varchar](50),"+
                                              "[card] [varchar](50),"+
                                              "[pname] [varchar](200),"+
                                              "[ctime] [varchar](50),"+
                                              "[sync] [datetime])";
				sqdb.execSQL(create_congratulation);
				String create_stype = "CREATE TABLE [stypes](" +
                 "[id] [int]," +
                 "[name] [varchar](50)," +
                 "[torder] [int]," +
                 "[sync] [datetime]" +
                 ")";

				sqdb.execSQL(create_stype);
				String create_title = "CREATE TABLE [titles](" +
                 "[id] [int]," +
                 "[name] [varchar](200)," +
                 "[bid] [int]," +
                 "[torder] [int]," +
                 "[sync] [datetime]" +
                 ")";

				sqdb.execSQL(create_title);
				// The users table has ctime instead of sync, unlike most tables, so sync-based
				// code cannot assume every table carries that column.
				String create_user = "CREATE TABLE [users]([id] [int],[name] [varchar](200),[tel] [varchar](50),[qq] [varchar](50),[email] [varchar](200),"+
						"[pwd] [varchar](200),[ulevel] [int],[ranid] [int],[proid] [int],[cityid] [int],[istea] [int],[interest] [int],[vip] [int],"+
						"[ctime] [datetime])";
				sqdb.execSQL(create_user);
				
				String create_config = "CREATE TABLE [sysconfigs]([id] [int],[version] [int],[webpath] [varchar](300),[info] [varchar](500),"+
						"[sync] [datetime])";
				sqdb.execSQL(create_config);
				
				String create_work = "CREATE TABLE [works]([id] [int],[cid] [int],[wtitle] [varchar](300),[winfo] [varchar](500),"+
						"[wanswer] [varchar](500),[ctime] [datetime])";
				sqdb.execSQL(create_work);
				
				// The myfiles columns must match the names MyFileDao uses, including oid and onum,
				// which only some of its queries read back.
				String create_myfile = "CREATE TABLE [myfiles]([id] [int],[myname] [varchar](300),[myinfo] [varchar](500),"+
						"[isshare] [int],[oid] [int],[onum] [int],[sid] [int],[stype] [int],[uid] [int],"+
						"[ctime] [datetime])";
				sqdb.execSQL(create_myfile);
				
				String create_adv = "CREATE TABLE [advs]([id] [int],[info] [varchar](500),[ctime] [datetime])";
				sqdb.execSQL(create_adv);
				
				String create_selecttitle = "CREATE TABLE [selecttitles]([id] int,[tid] [int],[info] [varchar](1000),[a] [varchar](500),"+
						"[b] [varchar](500),[c] [varchar](500),[d] [varchar](500),[answer] [varchar](200),[analyse] [varchar](1000),"+
						"[ctime] [datetime])";
				sqdb.execSQL(create_selecttitle);
				
				String create_question = "CREATE TABLE [questions]([id] [int],[cid] [int],[fid] [int],[cname] [varchar](300),"+
						"[qtype] [int],[uid] [int],[uname] [varchar](100),[info] [text],[ctime] [datetime])";
				sqdb.execSQL(create_question);
				
				String create_qanswer = "CREATE TABLE [qanswers]([id] [int],[qid] [int],[qinfo] [varchar](300),[uid] [int],[fid] [int],"+
						"[uname] [varchar](100),[info] [text],[ctime] [datetime])";
				sqdb.execSQL(create_qanswer);
	}

	/**
	 * Must list every table that createTable makes; a table left out here would survive a rebuild,
	 * and the next CREATE TABLE for it would fail because it already exists.
	 */
	private void dropTable(SQLiteDatabase sqdb) {
		sqdb.execSQL("drop table if exists abouts");
		sqdb.execSQL("drop table if exists books");
		sqdb.execSQL("drop table if exists chapters");
		sqdb.execSQL("drop table if exists congratulations");
		sqdb.execSQL("drop table if exists stypes");
		sqdb.execSQL("drop table if exists titles");
		sqdb.execSQL("drop table if exists users");
		sqdb.execSQL("drop table if exists sysconfigs");
		sqdb.execSQL("drop table if exists works");
		sqdb.execSQL("drop table if exists myfiles");
		sqdb.execSQL("drop table if exists advs");
		sqdb.execSQL("drop table if exists selecttitles");
		sqdb.execSQL("drop table if exists questions");
		sqdb.execSQL("drop table if exists qanswers");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqdb, int oldv, int newv) {
		// Any version difference, up or down, discards all stored rows; data kept locally must be
		// refetched afterwards.
		if(newv!=oldv) {//数据库版本发生改变,可在此执行数据库升级策略
			dropTable(sqdb);
			createTable(sqdb);
		}
	}

}
