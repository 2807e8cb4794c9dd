/*
 * Copies text and asset files to local storage. Text files are written through FileEncryption and
 * read back through it. Asset copying starts at copyDir, which walks the asset tree using paths
 * that end in a separator. A path containing the split marker goes to copyBigFile, which joins
 * numbered chunks into one file. Other leaf assets whose path contains "tts" go to copyFile. Both
 * copy methods delete an existing destination file before writing it again.
 */
package com.vallavia.swearth.engine;

import android.content.Context;

import com.vallavia.swearth.utils.FileUtil;
import com.vallavia.swearth.utils.SDFileConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFile {

    /**
     * Any asset path containing this substring is treated as a chunked directory and is routed to
     * copyBigFile rather than listed further.
     */
    public static String strContentSplit = "split";

    /**
     * Encrypts the content, creates any missing parent directories and the file, then overwrites
     * the file with the encrypted text's bytes in the platform default charset. Returns true only
     * after the write and flush succeed, and false when an IOException is printed.
     */
    public static boolean writeStringToFile(File file, String content) {
        OutputStream output = null;
        String textEncry = null;
        boolean result = false;
        try {
            textEncry = FileEncryption.encrypt(content);

            try {
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }

                output = new FileOutputStream(file);

                output.write(textEncry.getBytes());
                output.flush();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            // Runs on both paths; output is still null here when opening the stream failed.
            Closer.close(output);
        }
        return result;
    }

    /**
     * Reads the whole file and decrypts it. A missing file is first created empty, so decrypt gets
     * zero bytes and the result is null. Any exception also yields null.
     */
    public static String readFile(File file) {
        String data = null;
        FileInputStream fiStream = null;
        try {
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            fiStream = new FileInputStream(file);
            // The buffer is sized by available() and filled by a single read call, so the data is
            // whatever that one call returns.
            byte[] byteArray = new byte[fiStream.available()];
            fiStream.read(byteArray);
            data = FileEncryption.decrypt(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Closer.close(fiStream);
        }
        return data;
    }

    /**
     * 递归复制文件夹
     *
     * @param ct
     * @param strInName assets文件夹下的文件或者目录
     * @param strOutPath 需要将文件复制到的路径
     */
    private static void copyDir(Context ct, String strInName, String strOutPath) {
        // Paths carry a trailing separator. A path containing the marker is a chunked file and is
        // not listed as a directory.
        if (strInName.contains(strContentSplit)) {
            copyBigFile(ct, strInName, strOutPath);
        } else {
            try {
                //获取assets目录下的所有文件及目录名
                String fileNames[] = null;
                if (strInName.equals("")) { //如果是传过来的是根目录。
                    fileNames = ct.getAssets().list(strInName);
                } else {
                    // Drops the trailing separator before listing, e.g. "tts/voice/" is listed as
                    // "tts/voice".
                    fileNames = ct.getAssets().list(strInName.substring(0, strInName.length() - 1));
                }
                // AssetManager lists a plain file as an empty array, so an empty result means a
                // leaf. Only leaves whose path contains "tts" are copied; the rest are skipped.
                if (fileNames.length != 0) {
                    for (int i = 0; i < fileNames.length; i ++) {
                        // Appends a separator to each child so the next level can strip it again
                        // before listing.
                        copyDir(ct, strInName + fileNames[i] + File.separator, strOutPath);
                    }
                } else {
                    if (strInName.contains("tts")) {
                        copyFile(ct, strInName, strOutPath);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds one output file from the chunk entries of an asset directory, written in index
     * order. Parent directories are created, and any existing output is replaced.
     */
    private static void copyBigFile(Context ct, String strInFilePath, String strOutFilePath) {
        try {
            // The text after the first ";", minus its trailing separator, becomes the output file
            // name. The directory part comes from every SLASH-separated segment of the input path
            // except the last.
            String[] filePath = strInFilePath.split(";");
            String[] outFilePath = strInFilePath.split(SDFileConfig.SLASH);
            StringBuffer filePathBuffer = new StringBuffer("");
            for (int i = 0; i < outFilePath.length - 1; i ++) {
                filePathBuffer.append(outFilePath[i] + File.separator);
            }

            File newFile = new File(strOutFilePath + File.separator + filePathBuffer.toString() + filePath[1].substring(0, filePath[1].length() - 1));
            String fileNames[] = null;
            fileNames = ct.getAssets().list(strInFilePath.substring(0, strInFilePath.length() - 1));
            int len = fileNames.length;
            String[] fileNamesTemp = new String[len];
            // Each chunk name must hold ";" followed by a 1-based index from 1 to the chunk count.
            // For example, entries "d;2" and "d;1" are placed as ["d;1","d;2"].
            for (int i = 0; i < fileNames.length; i ++) {
                String[] tempName = fileNames[i].split(";");
                fileNamesTemp[Integer.parseInt(tempName[1]) - 1] = fileNames[i];
            }
            // Deleting first ensures the output holds only the chunks from this copy.
            if (newFile.exists()) {
                FileUtil.delete(newFile.getPath());
            }
            if (!newFile.exists()) { // 文件不存在
                File ff = new File(strOutFilePath + File.separator + filePathBuffer.toString());
                ff.mkdirs();
                boolean isCreate = newFile.createNewFile();
                // 通过得到的输入/输出流对文件进行读/写操作
                if (isCreate) {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(newFile);
                        for (int i = 0; i < len; i ++) {
                            InputStream is = null;
                            try {
                                is = ct.getAssets()
                                        .open(strInFilePath + fileNamesTemp[i]);
                                // Each chunk is read with one read of available() bytes and
                                // written using the count that read returns.
                                byte[] buf = new byte[is.available()];
                                fos.write(buf, 0, is.read(buf));
                            } finally {
                                Closer.close(is);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        Closer.close(fos);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one asset, after stripping its trailing separator, to the same relative path under
     * strOutFilePath. It replaces any existing file and creates the parent directories.
     */
    private static void copyFile(Context ct, String strInFilePath, String strOutFilePath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        File file = null;
        try {
            //获取assets中的文件
            inStream = ct.getAssets().open(strInFilePath.substring(0, strInFilePath.length() - 1));
            file = new File(strOutFilePath + File.separator + strInFilePath.substring(0, strInFilePath.length() - 1));
            if (file.exists()) {
                FileUtil.delete(file.getPath());
            }
            if (!file.exists()) { // 文件不存在
                String[] outFilePath = strInFilePath.split(SDFileConfig.SLASH);
                StringBuffer filePathBuffer = new StringBuffer("");
                for (int i = 0; i < outFilePath.length - 1; i ++) {
                    filePathBuffer.append(outFilePath[i] + File.separator);
                }
                File ff = new File(strOutFilePath + File.separator + filePathBuffer.toString());
                if (!ff.exists()) {
                    ff.mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }
                boolean isCreate = file.createNewFile();
                if (isCreate) {
                    fs = new FileOutputStream(file);
                    int byteread = 0;
                    // The buffer is one byte larger than available(). The loop reads until -1, so
                    // an asset larger than the buffer is still copied in several passes.
                    byte[] buffer = new byte[inStream.available() + 1];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                    fs.flush();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Closer.close(fs);
            Closer.close(inStream);
        }

    }
}
