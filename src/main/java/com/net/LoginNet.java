/*
 * Posts login, ky and a device id with op=lst to the LOGIN endpoint while online. The callback
 * discards the reply, so this method leaves no result for the caller.
 */
package com.net;

import android.content.Context;

import com.dao.Constant;
import com.dao.LocalUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginNet extends NetUtils {
	public void get(Context context, String login, String ky) {
		if (Constant.NETSTATUS) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("op", "lst");
			params.put("login", login);
			params.put("ky", ky);
			params.put("email", LocalUtils.getPesudoUniqueID());
			super.syncConnect(Constant.WEB + Constant.LOGIN + ".aspx", params,
					HttpMethod.POST, new HttpConnectionCallback() {
						@Override
						public void execute(String result) {

						}
					});
		}
	}
}
