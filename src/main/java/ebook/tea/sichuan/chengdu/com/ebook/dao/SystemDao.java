/*
 * Supplies a database helper whose init method does nothing and holds no state.
 */
package ebook.tea.sichuan.chengdu.com.ebook.dao;

import android.content.Context;

/**
 * 系统SQL相关操作
 * */
public class SystemDao extends Helper {


    public SystemDao(Context context) {
        super(context);
    }

    public void init(){
    }
}
