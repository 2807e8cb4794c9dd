/*
 * Reversibly scrambles text for storage. encrypt URL-encodes the text, writes a three-byte header,
 * then writes the characters in reverse order, each XORed with one key byte. decrypt checks for
 * the header, undoes the reversal and XOR, and URL-decodes the result. Input without the header is
 * URL-decoded unchanged.
 */
package com.vallavia.swearth.engine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 文件内容加密和解密
 */
public class FileEncryption {
    private static final byte encryptA = (byte) (0x24 & 0xFF);
    private static final byte encryptB = (byte) (0x21 & 0xFF);
    private static final byte encryptC = (byte) (0x40 & 0xFF);
    private static final byte encryptTool = (byte) (0x54 & 0xFF);

    public static String encrypt(String text) {
        text = URLEncoder.encode(text);
        ByteArrayOutputStream baStream = null;
        try {
            baStream = new ByteArrayOutputStream();
            baStream.write(encryptA);
            baStream.write(encryptB);
            baStream.write(encryptC);

            // URLEncoder output is ASCII, so one byte per character matches the encoded length.
            byte[] byteArray = new byte[text.length()];
            char[] encryptCharArray = text.toCharArray();
            int index = 0;
            for (int i = 0; i < text.length(); i++) {
                // Stores characters back to front, e.g. "ab" becomes the header, then 'b'^key,
                // then 'a'^key.
                index = (text.length() - 1) - i;
                byteArray[index] = (byte) (encryptCharArray[i] ^ 0x54);
            }
            baStream.write(byteArray, 0, byteArray.length);
            baStream.flush();

        } catch (Exception e) {
        } finally {
            ByteArrayOutputStream out = null;
            if (baStream != null) {
                out = baStream;
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so its contents can still be read here.
        return baStream.toString();
    }

    public static String decrypt(byte[] bytes) {
        String str = null;
        try {
            byte[] byteD;
            // Input shorter than three bytes throws inside the try, and null is returned.
            if (bytes[0] == encryptA && bytes[1] == encryptB && bytes[2] == encryptC) {

                byteD = new byte[bytes.length - 3];
                // Mirrors the encrypt order, e.g. for a length of 5, bytes[4] goes to byteD[0] and
                // bytes[3] goes to byteD[1].
                for (int i = bytes.length - 1; i >= 3; i--) {
                    byteD [bytes.length - i - 1] = (byte) ((bytes[i]) ^ encryptTool);
                }
            } else {
                // no encryption header matches; copy the bytes as they are.
                byteD = new byte[bytes.length];
                for (int i = 0; i < bytes.length; i++) {
                    byteD[i] = bytes[i];
                }
            }

            str = URLDecoder.decode(new String(byteD));
        } catch (Exception e) {
        } finally {
        }
        return str;
    }
}
