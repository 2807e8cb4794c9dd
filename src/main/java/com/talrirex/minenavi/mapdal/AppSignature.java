/*
 * Derives a fingerprint of the running app. getSignature reads the package's first signing
 * certificate, and getCertificateSHA1 parses it as X.509 and hashes its encoding with SHA-1.
 * getAmMd5 joins that hex string to the package name with a semicolon and hashes the result with
 * MD5. byte2HexFormatted renders both digests as uppercase hex, and each step returns null when
 * its lookup or algorithm fails.
 */
package com.talrirex.minenavi.mapdal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

class AppSignature {

    private static final String TAG = "[AppSignature]";
    
    /**
     * Holds no state; the constructor ignores its context, and all the work is done by the static
     * methods.
     */
    public AppSignature(Context context) {
        
    }
    
    public static String getAmMd5(Context context) {
        String str = getCertificateSHA1(context) + ";" + context.getPackageName();
        byte[] bt = str.getBytes();
        
        String md5Result = null;
        
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(bt);
            byte[] md5Bytes = mdTemp.digest();
            
            md5Result = byte2HexFormatted(md5Bytes);
        } catch(NoSuchAlgorithmException e) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[getAmMd5] failed!");
            e.printStackTrace();
        }
        
        return md5Result;
    }
    
    private static byte[] getSignature(Context context) {
        String appName = context.getPackageName();
        
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appName, PackageManager.GET_SIGNATURES);
            // Only the first entry of the signatures array is used.
            return packageInfo.signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[getSignature] failed!");
            e.printStackTrace();
        }
        
        return null;
    }
    
    private static String getCertificateSHA1(Context context) {
        String ret = null;
        
        byte[] cert = getSignature(context);
        if (cert != null) {
            InputStream input = new ByteArrayInputStream(cert);
            
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                X509Certificate c = (X509Certificate)cf.generateCertificate(input);
                MessageDigest md = MessageDigest.getInstance("SHA1");
                // The SHA-1 is taken over the whole DER-encoded certificate, not only its public
                // key.
                byte[] publicKey = md.digest(c.getEncoded());
                ret = byte2HexFormatted(publicKey);
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getCertificateSHA1] signature is null");
        }
        
        return ret;
    }
    
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // toHexString sign-extends negative bytes, so (byte)0x80 gives "ffffff80" and only the
            // last two characters "80" are kept, while 0x0A gives "a" and is padded to "0A".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
        }
        return str.toString();
    }
}
