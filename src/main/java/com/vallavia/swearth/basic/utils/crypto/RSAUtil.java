/*
 * Turns a private key given as PEM text or bare Base64 into an RSA PrivateKey and decrypts a byte
 * array with it under RSA/ECB/PKCS1Padding in a single doFinal call.
 */
package com.vallavia.swearth.basic.utils.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    private static final String ALGORITHM_RSA = "RSA";
    private static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 去掉 PEM 头尾行和换行后，按 PKCS#8 私钥解密数据
     */
    public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
        // The header pattern also strips "RSA PRIVATE KEY" lines, yet the decoded bytes always go
        // to a PKCS#8 spec, so the Base64 body must be PKCS#8 DER whichever header wraps it; the
        // second replace removes line breaks left inside the body.
        byte[] encodedKey = Base64.decode(privateKey.replaceAll("(-+BEGIN (RSA )?PRIVATE KEY-+\\r?\\n|-+END (RSA )?PRIVATE KEY-+\\r?\\n?)", "").replaceAll("\\n",""), Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
        PrivateKey pk = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, pk);
        // One doFinal covers one RSA block, so data should be a single ciphertext of modulus
        // length, such as 256 bytes for a 2048-bit key.
        return cipher.doFinal(data);
    }
}
