/*
 * Signs and verifies request parameters. Both public methods flatten the map through
 * createLinkString into one canonical string and pass it, with the key and utf-8, to MD5, so
 * signer and verifier see identical input.
 */
package com.obbetia.skyshopping.webservice;

import java.util.Map;
import java.util.TreeMap;

public class SignCore {

	/** The request's non-empty parameters less "sign" and "sign_code", sorted by key, as k=v&... */
	private static String createLinkString(Map<String, String> params) {
		StringBuilder link = new StringBuilder();
		// Example: {b=2, a=1, sign=x, c=""} becomes a=1&b=2, sorted by key; a null key makes the
		// TreeMap throw NullPointerException.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() == null || e.getValue().isEmpty() || e.getKey().equals("sign")
					|| e.getKey().equals("sign_code")) {
				continue;
			}
			if (link.length() > 0) {
				link.append('&');
			}
			link.append(e.getKey()).append('=').append(e.getValue());
		}
		return link.toString();
	}

	public static String buildRequestMysign(Map<String, String> params, String key) {
		return MD5.sign(createLinkString(params), key, "utf-8");
	}

	public static boolean getSignVeryfy(Map<String, String> params, String sign, String key) {
		return MD5.verify(createLinkString(params), sign, key, "utf-8");
	}
}
