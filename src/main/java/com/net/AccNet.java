/*
 * Posts an "lst" request to the ACC endpoint with an item string tagged with the user id, plus the
 * login fields and a device id when logged in. The reply is ignored, and nothing is sent while
 * offline.
 */
package com.net;

import android.content.Context;

import com.dao.Constant;
import com.dao.LocalUtils;

import java.util.HashMap;
import java.util.Map;

public class AccNet extends NetUtils {

	public void get(Context context, String item) {
		if (Constant.NETSTATUS) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("op", "lst");
			if (Constant.LOGINUSER != null) {
				// The id is appended directly to item, so item "x" with id 7 sends "xuid=7"; a
				// logged-out user sends "xuid=-1".
				params.put("item", item + "uid=" + Constant.LOGINUSER.getId());
			} else {
				params.put("item", item + "uid=-1");
			}
			if (Constant.LOGINUSER != null) {
				params.put("login", Constant.LOGINUSER.getTel());
				params.put("ky", Constant.LOGINUSER.getPwd());
				params.put("email", LocalUtils.getPesudoUniqueID());
			}
			super.syncConnect(Constant.WEB + Constant.ACC + ".aspx", params,
					HttpMethod.POST, new HttpConnectionCallback() {
						@Override
						public void execute(String result) {

						}
					});
		}
	}
}
