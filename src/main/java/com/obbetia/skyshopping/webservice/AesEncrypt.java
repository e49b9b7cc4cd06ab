/*
 * Encrypts text with AES in ECB mode with PKCS5 padding under a key fixed in the class, and
 * returns the ciphertext as one line of Base64.
 */
package com.obbetia.skyshopping.webservice;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypt {
	private static final String KEY = "YOUR_AES_KEY_16B";

	/** The text AES-encrypted with the app's key, Base64-encoded; null when it cannot be encrypted. */
	public static String getidentifyCode(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("utf-8"), "AES"));
			// A null text is not caught here and throws NullPointerException.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("utf-8")), Base64.NO_WRAP);
		} catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
