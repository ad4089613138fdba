/*
 * Helper bound to the configured database name and version; init pauses the calling thread 1.2
 * seconds.
 */
package com.dao;

import android.content.Context;

public class SystemDao extends Helper {

	public SystemDao(Context context) {
		super(context, Constant.DB_NAME, null, Constant.VERSION);
	}

	public void init(){
		try {
			Thread.sleep(1200);
		} catch (Exception e) {
		}
	}
}
