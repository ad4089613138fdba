package com.dao;

import android.content.Context;

public class SystemDao extends Helper {

	private static final String DBNAME = "systems.db";
	
	public SystemDao(Context context) {
		super(context, DBNAME, null, 63);
	}

	/**
	 * Blocks the calling thread for about 1.2 seconds. Any interruption is swallowed.
	 */
	public void init(){
		try {
			Thread.sleep(1200);
		} catch (Exception e) {
		}
	}
}
