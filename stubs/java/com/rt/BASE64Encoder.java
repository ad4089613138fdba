// Stand-in for the outside library class com.rt.BASE64Encoder (not served by any registry):
// Base64 text of bytes, used by com.dao.LocalUtils for the app's DES text encoding.
package com.rt;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
