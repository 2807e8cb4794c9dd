/*
 * Wraps java.io.File and Android storage calls for checking, creating, deleting, copying and
 * sizing files and folders, choosing an app cache directory, and reading asset files as text or as
 * INI-style key/value maps. Many methods report failure through a boolean, null or zero instead of
 * throwing, and log or print the caught exception. The methods share no state and can be called in
 * any order.
 */
package com.talrirex.minenavi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class FileUtil {

    /**
     * 判断内存卡是否挂载
     */
    public static boolean isSDCardState() {
        String sdState = android.os.Environment.getExternalStorageState();
        // Only a read-write mount counts here; a read-only mount returns false, unlike
        // isExternalStorageReadable.
        return sdState.equals(android.os.Environment.MEDIA_MOUNTED);//"mounted"
    }

    /**
     * 判断文件是否已经存在
     * @param absoluteFilePath 绝对路径
     * @return  true 存在，false 不存在
     */
    public static boolean isFileExist(String absoluteFilePath){
        File file = new File(absoluteFilePath);
        return file.exists();
    }

    /**
     * 创建文件夹
     * @param path 文件绝对路径
     * @return boolean文件夹创建结果
     */
    public static boolean createFolder(String path) {
        // mkdir creates only the last level, so it returns false when a parent is missing or the
        // folder already exists.
        return new File(path).mkdir();
    }

    /**
     * 创建文件
     * @param path 文件路径
     * @param fileName 文件名
     * @return boolean文件创建结果
     */
    public static boolean createFile(String path, String fileName) {
        File file = new File(path + File.separator + fileName);
        // An existing file is left untouched and reported as false, as is an IOException from
        // createNewFile.
        if (file.exists()) {
            return false;
        } else {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 删除文件
     * @param path 文件路径
     * @param fileName 文件名
     * @return boolean文件删除结果
     */
    public static boolean deleteFile(String path, String fileName) {
        File file = new File(path + File.separator + fileName);
        return file.exists()?file.delete():false;
    }

    /**
     * 删除文件夹
     * @param folder 文件夹
     * @return boolean文件夹删除结果
     */
    public static boolean deleteDirection(File folder) {
        if (folder != null && folder.exists() && !folder.isFile()) {
            // Children are removed first because a directory must be empty before File.delete
            // succeeds; the single delete results are not checked, so true only means the folder
            // existed and was not a file.
            for (File file : folder.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteDirection(file);
                }
            }
            folder.delete();
            return true;
        }
        return false;
    }

    /**
     * 向文件写入内容
     * @param content 写入内容
     * @param fileName 写入的文件名
     * @param append true追加方式写文件
     */
    public static void writeFile(String content, String fileName, boolean append)
    {
        try
        {
            File file = new File(fileName);
            File dir = file.getParentFile();
            // Missing parent folders are created so the stream can open; append false truncates an
            // existing file, and content is written in the platform default charset.
            if (!dir.exists()){
                dir.mkdirs();
            }

            if (!file.exists()){
                file.createNewFile();
            }

            FileOutputStream fos = null;

            fos = new FileOutputStream(fileName, append);
            fos.write(content.getBytes());

            fos.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 复制单个文件
     * @param oldFile 源文件
     * @param toPath 复制后路径
     * @return boolean复制成功与否
     */
    public static boolean copyFile(String oldFile, String toPath) {
        File checkFile = new File(oldFile);
        // Each refusal below is logged and returned as false before anything is created.
        if (!checkFile.exists()) {
            Log.i("FileUtil is copyFile："
                    , "源文件不存在");
            return false;
        }
        // The target keeps the source name, taken from its last separator onward, so toPath must
        // not end in one: /a/b.txt copied into /c gives /c/b.txt.
        String newFile = toPath
                + oldFile.substring(oldFile.lastIndexOf(File.separator));
        if (newFile.equals(oldFile)) {
            Log.i("FileUtil is copyFile："
                    , "源文件路径和目标文件路径重复");
            return false;
        }
        File file = new File(newFile);
        // An existing file of the same name is not overwritten.
        if (file.exists() && file.isFile()) {
            Log.i("FileUtil is copyFile："
                    , "该路径下已经有一个同名文件");
            return false;
        }
        // Creates the target folders, then copies in 1024-byte chunks until read returns -1.
        new File(toPath).mkdirs();
        try {
            FileInputStream inputStream = new FileInputStream(oldFile);
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int n = 0;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
            inputStream.close();
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 文件重命名
     * @param oldName 原文件绝对路径名
     * @param newName 新文件绝对路径名
     * @return boolean文件名修改结果
     */
    public static boolean renameTo(String oldName, String newName) {
        if (oldName.equals(newName)) {
            Log.i("FileUtil is renameTo："
                    , "文件重命名失败：新旧文件名绝对路径相同");
            return false;
        }
        // File.renameTo reports failure, such as a missing source, as false rather than an
        // exception.
        return new File(oldName).renameTo(new File(newName));
    }

    /**
     * 获取文件大小
     * @param filePath 文件绝对路径名
     * @return long文件大小
     */
    public static long getFileSize(String filePath) {
        // File.length gives 0 for a missing file.
        return new File(filePath).length();
    }

    /**
     * 获取文件夹大小
     * @param path 文件夹路径
     * @return double文件夹大小
     */
    public static double getDirSize(File path) {
        // Returns megabytes: each file adds its byte length divided by 1024 twice, so a
        // 3145728-byte file adds 3.0, and directories add the sum of their contents recursively; a
        // missing path gives 0.
        double result = 0f;
        if (!path.exists()) {
            return result;
        }
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            for (File file : files) {
                result += getDirSize(file);
            }
            return result;
        }
        return path.length()/1024.0/1024.0;
    }

    /**
     * 获取文件列表
     * @param dirPath 文件路径名
     * @return File[]文件夹列表
     */
    public static File[] getFileList(String dirPath) {
        File dir = new File(dirPath);
        // Null comes back both for a path that is not a directory and when listing fails.
        if(dir.isDirectory()){
            File[] files = dir.listFiles();
            if (files != null) {
                return files;
            }
        }
        return null;
    }

    /**
     * 获取文件夹下文件个数
     * @param dirPath 文件夹路径名
     * @return int文件夹下文件个数
     */
    public static int getFileCount(String dirPath) {
        File dir = new File(dirPath);
        // The count includes subfolders as well as files.
        return dir.listFiles().length;
    }

    /**
     * 获取SDCard的总大小
     * @param path SDCard路径
     * @return long(MB)获取SDCard的总大小
     */
    public long getSDCardTotal(String path) {

        // Instance method, unlike its siblings; an empty or null path gives 0, and the byte total
        // is truncated to whole MB, e.g. 1000000 blocks of 4096 bytes give 3906.
        long sdCardSpace = 0;
        if (path != null && !path.equals("")) {
            StatFs statFs = new StatFs(path);
            // 获取数据块的总数量
            long availableBlocks = statFs.getBlockCount();
            // 获取单个数据块的大小（byte）
            long blockSize = statFs.getBlockSize();
            // 计算出总存储容量
            sdCardSpace = availableBlocks * blockSize / 1024 /1024;
        }
        return sdCardSpace;
    }

    /**
     * 获取SDCard的剩余大小
     * @param path SDCard路径
     * @return long(MB)获取SDCard的剩余大小
     */
    public static long getSDCardFree(String path) {
        long sdCardSpace = 0;
        // Counts only blocks available to the app, which can be fewer than the free blocks on the
        // volume; the MB figure is truncated like the total.
        if (path != null && !path.equals("")) {
            StatFs statFs = new StatFs(path);
            // 获取可供程序使用的数据块的数量
            long storageBlocks = statFs.getAvailableBlocks();
            // 获取单个数据块的大小（byte）
            long blockSize = statFs.getBlockSize();
            // 计算出剩余的存储容量.空闲可用容量
            sdCardSpace = storageBlocks * blockSize / 1024 /1024;
        }
        return sdCardSpace;
    }

    /**
     * 获取缓存路径，外部存储不可用时使用内部存储.
     */
    public static String getCachePath(Context context) {
        boolean external = true;
        try {
            // Reads a boolean from the app's manifest meta-data, defaulting to true; if any
            // exception is thrown the assignment is skipped and external stays true.
            external = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getBoolean("com.vallavia.minenavi", true);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MineNavi FileSource", "Failed to read the package metadata: ");
        }catch (Exception e){
            Log.e("MineNavi FileSource", "Failed to read the storage key: ");
        }
        String cachePath = null;
        if (external && isExternalStorageReadable()) {
            try {
                // getExternalFilesDir can return null, so the caught NullPointerException leaves
                // cachePath null and the internal files directory below is used.
                cachePath = context.getExternalFilesDir(null).getAbsolutePath();
            } catch (NullPointerException e) {
                Log.e("MineNavi FileSource", "Failed to obtain the external storage path: ");
            }
        }
        if (cachePath == null) {
            cachePath = context.getFilesDir().getAbsolutePath();
        }
        return cachePath;
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Accepts read-only mounts too, since only reading is required.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } else {
            Log.d("MineNavi FileSource", "已请求外部存储, 但它不可读。对于 API 级别 18 \"\n" +
                    "+ \"确保您已请求 READ_EXTERNAL_STORAGE 或 WRITE_EXTERNAL_STORAGE\"\n" +
                    "+ \"应用程序清单中的权限 (默认为内部存储)。");
            return false;
        }
    }

    /**
     * 从assets中获取文件内容
     * @param context 上下文
     * @param fileName 文件名(带后缀名), 具体路径在assets目录下
     * @param encoding 设置编码格式
     * @return 文件内容
     */
    public static String loadFileFromAsset(Context context, String fileName, String encoding) {
        String resultString = null;
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            // Reads the whole asset in one call sized by available(); any exception, including an
            // unknown encoding name, yields null.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
            resultString = new String(buffer, encoding);
        } catch (Exception e) {
            return resultString;
        }
        return resultString;
    }

    /**
     * 从assets中获取文件内容
     * @param context 上下文
     * @param fileName 文件名(带后缀名), 具体路径在assets目录下
     * @return 文件内容
     */
    public static HashMap<String, String> loadFileFromAsset(Context context, String fileName) {
        HashMap<String, String> keyAndValue = new HashMap<String, String>();
        StringBuilder sb = new StringBuilder();
        AssetManager am = null;
        am = context.getAssets();
        try {
            // Decodes with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    am.open(fileName)));
            String line = null;
            // Starts with no group, so keys before the first [section] are stored bare.
            String group = "";
            String sSingle = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if ("".equals(line))//空行处理
                    continue;

                if (line.startsWith("[") && line.endsWith("]")) {//组名称
                    group = line.substring(1, line.length() - 1);
                    sb.append(group + "\r\n");
                } else if (line.startsWith(";")) {
                    // Lines starting with ; are comments and never reach the map.
                    sSingle = "#" + line.substring(1);
                    sb.append(sSingle + "\r\n");
                } else {
                    // Splits at the first =, so values may contain =; key and value are not
                    // trimmed apart, and the map key is group and key joined with no separator:
                    // [map] then zoom=12 stores mapzoom to 12. A later duplicate replaces the
                    // earlier value.
                    int i = line.indexOf("=");
                    if (i != -1) {
                        String key = line.substring(0, i);
                        sSingle = group + key;
                        String value = line.substring(i + 1);
                        keyAndValue.put(sSingle, value);
                        sb.append(sSingle + "=" + value + "\r\n");
                    }
                }
            }
        } catch (IOException e) {
            // On a read error the pairs read so far are still returned.
            e.printStackTrace();
            sb.delete(0, sb.length());
        }
        return keyAndValue;
    }
}
