package com.quatevik.android.sdk;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 64-bit block cipher (DES, one block at a time) keyed by a long. Blocks travel as longs; toLong
 * and toBytes convert them big-endian to and from 8 bytes.
 */
final class BlockCipher {
    private final Cipher cipher;

    BlockCipher(long key) {
        byte[] keyBytes = new byte[8];
        // DES uses 56 of the 64 key bits. The low bit of each byte is parity, so keys differing
        // only there encrypt alike.
        toBytes(key, keyBytes);
        try {
            // With NoPadding, input must be exactly 8 bytes, which is one DES block.
            cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    long encrypt(long block) {
        byte[] bytes = new byte[8];
        toBytes(block, bytes);
        try {
            return toLong(cipher.doFinal(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long toLong(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // & 255 stops sign extension. The byte 0xFF adds 255, not -1.
            value = (value << 8) | (bytes[i] & 255);
        }
        return value;
    }

    static void toBytes(long value, byte[] out) {
        for (int i = 7; i >= 0; i--) {
            // Big-endian: out[7] gets the lowest byte, so 0x0102 ends as ..., 0x01, 0x02.
            out[i] = (byte) value;
            value >>>= 8;
        }
    }
}
