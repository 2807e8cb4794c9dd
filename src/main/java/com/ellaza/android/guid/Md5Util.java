/*
 * Wraps MessageDigest MD5 and turns every checked failure into an unchecked IllegalStateException.
 */
package com.ellaza.android.guid;

import java.security.MessageDigest;

/**
 * <p>说明: MD5摘要</p>
 */
public class Md5Util {
	/**
	 * @return UTF-8 字节的 MD5，32 位小写十六进制
	 */
	public static String md5(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// b & 0xff maps the signed byte to 0..255, so -1 prints as "ff"; %02x pads 10 to
				// "0a", keeping the text at two characters per byte.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null source also ends up here, because its NullPointerException is caught and
			// wrapped.
			throw new IllegalStateException(e);
		}
	}
}
