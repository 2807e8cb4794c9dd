/*
 * Extracts one named entry from a zip archive into a target directory. The public method walks the
 * entries in order and skips directories and any entry whose full name differs from the requested
 * one. On the first match it passes the stream to the private overload, which copies that entry in
 * 8 KB chunks to targetPath joined with the entry's last name segment. If nothing matches, no file
 * is written and the call still returns normally.
 */
package com.talrirex.minenavi.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtil {

    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * fileName must equal the stored entry path exactly, directories included. For example,
     * "maps/a.dat" is written as targetPath/a.dat.
     */
    public static void extractFile(String zipFilepath, String fileName, String targetPath) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFilepath));
        ZipEntry entry = in.getNextEntry();
        while (entry != null) {

            // 跳过文件夹和名称不匹配的条目
            if (entry.isDirectory() || !fileName.equals(entry.getName())) {
                in.closeEntry();
                entry = in.getNextEntry();
                continue;
            }
            // 文件
            String fullPath = entry.getName();
            int index = fullPath.lastIndexOf(File.separator);
            if (index > -1) {
                fullPath = fullPath.substring(index + 1, fullPath.length());
            }
            extractFile(in, targetPath + File.separator + fullPath);
            // Stopping after the first match means any later entries with the same name are
            // ignored.
            break;
        }
        in.close();
    }

    private static void extractFile(ZipInputStream in, String outFilePath) throws IOException {
        // FileOutputStream truncates any existing file at outFilePath before the entry is copied.
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outFilePath));
        byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            // ZipInputStream returns -1 at the end of the current entry, so only the matched
            // entry's bytes are copied.
            int nBytes = in.read(buffer);
            if (nBytes == -1) {
                break;
            }
            out.write(buffer, 0, nBytes);
        }
        out.close();
    }

}
