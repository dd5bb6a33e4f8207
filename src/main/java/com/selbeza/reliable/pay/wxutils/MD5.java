package com.selbeza.reliable.pay.wxutils;

import java.security.MessageDigest;

/**
 * MD5 of a byte array as 32 lowercase hex digits (password hashes, the request SID header).
 */
public final class MD5 {

	private MD5() {
	}

	public static String getMessageDigest(byte[] buffer) {
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			char[] str = new char[md.length * 2];
			int k = 0;
			for (byte b : md) {
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
