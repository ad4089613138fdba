package ebook.tea.sichuan.chengdu.com.ebook.dao;

import ebook.tea.sichuan.chengdu.com.ebook.entity.User;

public class Constant {
    public static boolean NETSTATUS = false;
    //系统基本
    public static final String DB_NAME = "systems.db";
    /**
     * Changing this number makes Helper's onUpgrade drop and recreate every table, discarding
     * stored rows.
     */
    public static final int VERSION = 1;
    //网络路径基本信息
    public static String WEB = "http://203.0.113.10/";

    /**
     * Null until some caller assigns it.
     */
    public static User LOGINUSER = null;
    //用户基本信息
    public static String DB_USER = "users";
    public static String USER = "user";
    public static String ACC = "acc";
    public static String LOGIN = "login";
    public static String RD = "rd";

    //数配置管理
    public static String DB_SYSCONFIG = "sysconfigs";
    public static String SYSCONFIG = "sysconfig";

    //祝福基本
    public static String DB_CONGRATULATION = "congratulations";
    public static String CONGRATULATION = "congratulation";
    //连接取消
    public static boolean CANCEL = false;

    //祝福详细内容基本
    public static String DB_ABOUT = "abouts";
    public static String ABOUT = "about";

    //标题基本
    public static String DB_TITLE = "titles";
    public static String TITLE = "stitle";

    //标题类型基本
    public static String DB_STYPE = "stypes";
    public static String STYPE = "stype";

    //章节基本
    public static String DB_CHAPTER = "chapters";
    public static String CHAPTER = "chapter";

    //书名管理基本
    public static String DB_BOOK = "books";
    public static String BOOK = "book";
}
