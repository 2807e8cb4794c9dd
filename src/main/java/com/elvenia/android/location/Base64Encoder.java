/*
 * Encodes a byte array as Base64 text in one pass, wrapping the output with a newline after every
 * 76 encoded characters. Each full 3-byte group becomes four characters looked up in
 * BASE64_ALPHABET, and a 1- or 2-byte tail is encoded and then padded out to four bytes.
 */
package com.elvenia.android.location;

import java.io.UnsupportedEncodingException;

public final class Base64Encoder {

    /**
     * Base64字节数组，A-Za-z0-9+/对应0-63
     */
    private static final byte BASE64_ALPHABET[] = {65, 66, 67, 68, 69,
            70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
            83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101,
            102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113,
            114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50,
            51, 52, 53, 54, 55, 56, 57, 43, 47};

    /**
     * 将字节数组编码为Base64字符串，每76个字符插入一个换行
     *
     * @param dataByte 待编码数据
     * @param charset  结果字符串使用的字符集
     * @return 编码结果
     * @throws UnsupportedEncodingException
     */
    protected static String encode(byte dataByte[], String charset) throws UnsupportedEncodingException {
        // Estimates the encoded length from the input length, for example 10 bytes give 40/3 = 13.
        // The buffer adds one slot per expected newline plus 3 spare slots for the padded tail.
        int size = (dataByte.length << 2) / 3;
        byte returnByte[] = new byte[size + (size / 76 + 3)];
        int j = 0;
        int offset = 0;
        // Marks where the full 3-byte groups end, for example 10 becomes 9. The switch below
        // encodes the 0 to 2 bytes left after this point.
        int part = (dataByte.length / 3) * 3;
        for (int i = 0; i < part; i += 3) {
            returnByte[j++] = BASE64_ALPHABET[(dataByte[i] & 0xff) >> 2];
            returnByte[j++] = BASE64_ALPHABET[((dataByte[i] & 3) << 4) | ((dataByte[i + 1] & 0xff) >> 4)];
            returnByte[j++] = BASE64_ALPHABET[((dataByte[i + 1] & 0xf) << 2) | ((dataByte[i + 2] & 0xff) >> 6)];
            returnByte[j++] = BASE64_ALPHABET[dataByte[i + 2] & 0x3f];
            // 每76个字符，插入换行
            if ((j - offset) % 76 == 0 && j != 0) {
                returnByte[j] = 10;
                j++;
                offset++;
            }
        }

        switch (dataByte.length % 3) {
        case 1:
            returnByte[j++] = BASE64_ALPHABET[(dataByte[part] & 0xff) >> 2];
            returnByte[j++] = BASE64_ALPHABET[(dataByte[part] & 3) << 4];
            returnByte[j++] = 61;
            returnByte[j++] = 61;
            break;

        case 2:
            returnByte[j++] = BASE64_ALPHABET[(dataByte[part] & 0xff) >> 2];
            returnByte[j++] = BASE64_ALPHABET[((dataByte[part] & 3) << 4) | ((dataByte[part + 1] & 0xff) >> 4)];
            returnByte[j++] = BASE64_ALPHABET[(dataByte[part + 1] & 0xf) << 2];
            returnByte[j++] = 61;
            break;
        }
        // Only the first j bytes are filled, and the rest of the buffer is ignored. An unknown
        // charset name makes this call throw UnsupportedEncodingException.
        return new String(returnByte, 0, j, charset);
    }
}
