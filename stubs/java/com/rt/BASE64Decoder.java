// Stand-in for the outside library class com.rt.BASE64Decoder (not served by any registry):
// the bytes of Base64 text (line breaks allowed), used by com.dao.LocalUtils.
package com.rt;

import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
