/*
 * Holds process-wide mutable state (network flag, logout flag, the logged-in user, service base
 * paths) alongside the database file name, schema version and the table-name strings the DAOs use.
 * Fields are plain statics, so any class may read or reassign them at any time.
 */
package com.dao;

import com.entity.User;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Constant {
	//初始化值
		//初始化接口是否连接
		public static boolean NETSTATUS = false;
		//登陆是否为退出
		public static boolean CANCEL=false;
		//更新时电话或者提示
		public static String CANCEL_D;
		//初始化访问地址
		public static String OLD_WEB="http://www.service.example/";
		
		public static String LOCATE_WEB="http://gc.ditu.aliyun.com/regeocoding";
		/**
		 * Built once from OLD_WEB when the class loads, so reassigning OLD_WEB later does not
		 * change WEB.
		 */
		public static String WEB=OLD_WEB+"webservice/";
		
		
		//初始登陆者信息
		public static User LOGINUSER;
		//初始化日期
		public static String getDate() {
			// Formats as year-month-day with zero-padded month and day fields, using the device's
			// current time and default time zone.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			return sdf.format(new Date());
		}
	
	public static final String DB_NAME="systems.db";
	/**
	 * Passed to the open helper as the schema version; changing it makes Helper drop and recreate
	 * every table, losing local data.
	 */
	public static final int VERSION=63;
	public static int TODAY;

	public static String ACC="acc";
	public static String ADV="adv";
	public static String RD="rd";
	
	public static String USER="user";
	public static String LOGIN="login";
	public static String STYPE="stype";
	public static String CHAPTER="chapter";
	public static String TITLE="stitle";
	public static String BOOK="book";
	public static String WORK="work";
	public static String SYSCONFIG="sysconfig";
	public static String MYFILE="myfile";
	public static String ABOUT="about";
	public static String SELECTTITLE="selecttitle";
	public static String QUESTION="question";
	public static String QANSWER="qanswer";
	public static String CONGRATULATION="congratulation";
	
	
	/**
	 * These values must match the table names hard-coded in Helper's CREATE TABLE statements, or
	 * the DAO queries will hit a missing table.
	 */
	public static String DB_USER="users";
	public static String DB_STYPE="stypes";
	public static String DB_CHAPTER="chapters";
	public static String DB_TITLE="titles";
	public static String DB_BOOK="books";
	public static String DB_WORK="works";
	public static String DB_SYSCONFIG="sysconfigs";
	public static String DB_MYFILE="myfiles";
	public static String DB_ABOUT="abouts";
	public static String DB_ADV="advs";
	public static String DB_SELECT="selecttitles";
	public static String DB_QUESTION="questions";
	public static String DB_QANSWER="qanswers";
	public static String DB_CONGRATULATION="congratulations";
}
