/*
 * Signs text by appending the key and hashing the bytes with MD5Util, and verifies a sign by
 * recomputing it the same way and comparing. The charset chooses how the text becomes bytes; a
 * null or empty charset uses the platform default.
 */
package com.obbetia.skyshopping.webservice;

import java.io.UnsupportedEncodingException;

public class MD5 {

	public static String sign(String text, String key, String input_charset) {
		text = text + key;
		return MD5Util.getMD5String(getContentBytes(text, input_charset));
	}

	public static boolean verify(String text, String sign, String key,
			String input_charset) {
		text = text + key;
		String mysign = MD5Util.getMD5String(getContentBytes(text,
				input_charset));

		// The comparison is exact, case-sensitive string equality against the recomputed value.
		if (mysign.equals(sign)) {
			return true;
		} else {
			return false;
		}

	}

	private static byte[] getContentBytes(String content, String charset) {
		if (charset == null || "".equals(charset)) {
			return content.getBytes();
		}
		try {
			return content.getBytes(charset);

		} catch (UnsupportedEncodingException e) {
			// An unknown charset name is rethrown unchecked, so sign and verify throw instead of
			// returning.
			throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:"
					+ charset);
		}
	}
}
