/*
 * Static helpers that show a short Toast, and turn a millisecond count wrapped in parentheses into
 * a local "yyyy-MM-dd HH:mm:ss" string.
 */
package com.common;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/**
	 * 显示短时提示
	 *
	 * @param context
	 * @param msg
	 */
	public static void show(Context context, String msg) {
		Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取时间：取括号内的毫秒值（去掉末尾5位）并格式化
	 *
	 * @param name
	 */
	public static String getDate(String name) {

		String str = name.substring(name.indexOf("(") + 1, name.indexOf(")"));
		// Drops the last five characters. Missing parentheses, fewer than five characters or
		// non-digits make this throw.
		str = str.substring(0, str.length() - 5);
		Date date = new Date(Long.parseLong(str));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		str = sdf.format(date);
		return str;
	}

}
