/*
 * Calling xorBytes twice with the same key restores the input, because each byte is XORed with the
 * same key byte both times.
 */
package com.ellaza.android.guid;

/**
 * <p>说明: 日志文件用的异或加密，逐字节与 key 循环异或</p>
 */
public class XorCipher {
	public static byte[] xorBytes(byte[] data, String key) {
		byte[] k = key.getBytes();
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ k[i % k.length]);
		}
		return out;
	}
}
