package com.drateno.common.logger;

import java.security.MessageDigest;

public class SignUtil {

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes of text, e.g. "" gives d41d8cd98f00b204e9800998ecf8427e.
	 * Returns "" if the digest cannot be computed.
	 */
	public static String sign(String text) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (int i = 0; i < digest.length; i++) {
				int b = digest[i] & 0xff;
				if (b < 0x10) {
					hex.append('0');
				}
				hex.append(Integer.toHexString(b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
