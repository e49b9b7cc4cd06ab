/*
 * Turns a byte array into its MD5 digest written in hex.
 */
package com.obbetia.skyshopping.webservice;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/** The MD5 digest of the bytes as 32 lowercase hex digits. */
	public static String getMD5String(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// Masking yields 0 to 255, so each byte prints as exactly two digits, e.g. -1 as
				// ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
