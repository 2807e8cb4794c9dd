/*
 * Both public methods walk the same folders: the internal cache always, and the external cache
 * only while external storage is mounted. Sizes are summed recursively in bytes and then formatted
 * by getFormatSize. Clearing deletes the contents depth-first.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal cache and, when mounted, external cache).
 */
public class CacheClearUtils {

    /**
     * Total size of both cache folders as text, e.g. "0K", "512.00KB", "1.50MB".
     */
    public static String getFolderTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // Without this check the external cache is neither counted nor cleared, for example when
        // the card is removed.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside both cache folders; the folders themselves stay.
     */
    public static void clearFolderAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        // A null folder, or a listFiles result of null (not a directory, or an I/O error), counts
        // as 0 bytes.
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Only file lengths are added; a directory adds the sum of its contents, not a
                // size of its own.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Children go first because File.delete fails on a non-empty directory; each
                    // failed delete is ignored and the loop continues.
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }

    private static String getFormatSize(double size) {
        // Example: 1572864 bytes gives 1536 KB, then 1.5 MB, which is below 1 GB, so the result is
        // "1.50MB". Anything under 1024 bytes, including 0, returns "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Rounded half-up to two decimals; toPlainString keeps the text out of exponent form.
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
