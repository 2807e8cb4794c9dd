/*
 * Deletes depth-first: children first, then the given path itself. A null path returns false.
 */
package com.vallavia.swearth.utils;

import java.io.File;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * 删除文件或目录（含其中全部内容）
     */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file, so files skip the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Only this delete decides the result; a child that could not be removed leaves the
        // directory non-empty, so this returns false.
        return file.delete();
    }
}
