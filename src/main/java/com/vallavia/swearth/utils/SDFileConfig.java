/*
 * Builds file-system paths for the app from two mutable static roots and creates the directories
 * they name as a side effect. APP_FILES_PATH must be assigned by a caller before the app-directory
 * getters can produce usable paths. SDKCARD_PATH is filled lazily from the external storage root
 * the first time an SD-based getter finds it invalid, and it is cached for later calls. The class
 * also saves bitmaps as JPEG, copies asset trees recursively to disk, and checks whether a map
 * folder holds a fixed set of files.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件配置类
 *
 *
 */
public class SDFileConfig {

    /**
     * Starts empty and is overwritten with the external storage root by the first SD-based getter
     * that sees it invalid, so later getters reuse that value.
     */
    public static String SDKCARD_PATH = "";
    public static String SLASH = "/";
    /**
     * Expected to be set externally; getAppPath returns null while it is null or "".
     */
    public static String APP_FILES_PATH = "";
    /**
     * 本地地图存放目录
     */
    public static final String MAP_DIR = "map";
    /**
     * 向导目录文件
     */
    public static final String GUIDE_DIR = "guide";
    /**
     * 存放宣传页广告文件
     */
    public static final String ADV_DIR = "adv";
    public static String ANDROID_JSON = "zhuanghe_bus_android";
    public static final String JSON_HEADER = "{'minenavi_android':{}}";
    public static String APK_VERSION_CODE_NAME = "versioncode";

    public static final String CONFIG = "config";
    public static final String VERSION_CODE = "verCode";
    public static final String USER_SETTING = "user_setting";
    public static final String CAR_PARK = "carpark";

    /**
     * 应用本地目录
     */
    private static final String MineNavi_DIR = "zhuanghe_bus";

    /**
     * True only in the MEDIA_MOUNTED state; a read-only mount counts as readable but not as
     * writable.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 获取app路径
     */
    public static String getAppPath() {
        if (null == APP_FILES_PATH || APP_FILES_PATH.equals("")) {
            return null;
        }
        // For example, with APP_FILES_PATH "/data/files" this returns "/data/files/zhuanghe_bus",
        // with no trailing slash.
        return (APP_FILES_PATH + SLASH + MineNavi_DIR);
    }

    public static String getMineMapSDKPath() {
        // The branches differ only in first caching the external storage root into SDKCARD_PATH;
        // the SD-based getters below repeat this pattern.
        if (ValueUtil.isStringValid(SDKCARD_PATH)) {
            return SDKCARD_PATH + SLASH + "minemap";
        } else {
            SDKCARD_PATH = Environment.getExternalStorageDirectory().toString();
            return SDKCARD_PATH + SLASH + "minemap";
        }
    }

    public static String getAndroidTypefacePath() {
        if (ValueUtil.isStringValid(SDKCARD_PATH)) {
            return SDKCARD_PATH + SLASH + "Android/data/com.vallavia.swearth";
        } else {
            SDKCARD_PATH = Environment.getExternalStorageDirectory().toString();
            return SDKCARD_PATH + SLASH + "Android/data/com.vallavia.swearth";
        }
    }

    public static String getTempImagePath() {
        if (ValueUtil.isStringValid(SDKCARD_PATH)) {
            return SDKCARD_PATH + SLASH + "Android/data/com.vallavia.swearth" + "/temp";
        } else {
            SDKCARD_PATH = Environment.getExternalStorageDirectory().toString();
            return SDKCARD_PATH + SLASH + "Android/data/com.vallavia.swearth" + "/temp";
        }
    }

    /**
     * 获取app路径
     */
    public static String getAppSDKPath() {
        if (ValueUtil.isStringValid(SDKCARD_PATH)) {
            return SDKCARD_PATH + SLASH + MineNavi_DIR;
        } else {
            SDKCARD_PATH = Environment.getExternalStorageDirectory().toString();
            return SDKCARD_PATH + SLASH + MineNavi_DIR;
        }
    }

    /**
     * 获取用户路径文件夹 路径
     */
    public static String getUserImageDirectory() {
        String userDir = null;
        if (null != APP_FILES_PATH) {
            // Returns a path ending in a slash so callers can append a file name directly; the
            // directory chain is created with mkdirs if absent.
            userDir = (APP_FILES_PATH + SLASH + MineNavi_DIR + SLASH + "user" + SLASH);
        }
        File f = new File(APP_FILES_PATH + SLASH + MineNavi_DIR + SLASH + "user" + SLASH);
        if (!f.exists()) {
            f.mkdirs();
        }
        return userDir;
    }

    /**
     * 获取tts路径
     */
    public static String getTTsDirectory() {
        // Relies on getAppSDKPath to fill SDKCARD_PATH; mkdir creates only the last level, so the
        // parent app directory has to exist already for the folder to appear.
        String c_pathString = getAppSDKPath() + SLASH + "tts" + SLASH;

        File sDir = new File(c_pathString);
        if (!sDir.exists()) {
            sDir.mkdir();
        }
        return c_pathString;
    }

    /**
     * 获取分享Icon路径
     */
    public static String getShareIconPath() {
        String c_pathString;
        if (ValueUtil.isStringValid(SDKCARD_PATH)) {
            c_pathString = SDKCARD_PATH + SLASH + MineNavi_DIR + SLASH + "image" + SLASH;
        } else {
            SDKCARD_PATH = Environment.getExternalStorageDirectory().toString();
            c_pathString = SDKCARD_PATH + SLASH + MineNavi_DIR + SLASH + "image" + SLASH;
        }

        File sDir = new File(c_pathString);
        // As in getTTsDirectory, mkdir creates only the final "image" folder.
        if (!sDir.exists()) {
            sDir.mkdir();
        }
        return c_pathString;
    }

    /**
     * 获取图片路径
     */
    public static String getSimpleTMCLoadImagePath(String ImageName) {
        // The directory already ends in a slash, so the name is appended as is, e.g. "a.png" gives
        // ".../SimpleTMCLoad/a.png".
        return getSimpleTMCLoadImageDirectory() + ImageName;
    }

    /**
     * 获取图片路径
     */
    public static String getActivityPngImagePath(int index) {
        // Appends the bare index with no extension, e.g. index 3 yields ".../ActivityPng/3".
        return getActivityPngImageDirectory() + index;
    }


    /**
     * 获取SimpleTMCLoad图片文件夹 路径
     */
    public static String getSimpleTMCLoadImageDirectory() {
        String userDir = null;
        if (null != APP_FILES_PATH) {
            userDir = (APP_FILES_PATH + SLASH + MineNavi_DIR + SLASH + "SimpleTMCLoad" + SLASH);
        }
        File f = new File(APP_FILES_PATH + SLASH + MineNavi_DIR + SLASH + "SimpleTMCLoad" + SLASH);
        if (!f.exists()) {
            f.mkdirs();
        }
        return userDir;
    }


    /**
     * 获取图片路径文件夹 路径
     */
    public static String getActivityPngImageDirectory() {
        String c_pathString;

        if (ValueUtil.isStringValid(SDKCARD_PATH)) {
            c_pathString = SDKCARD_PATH + SLASH + MineNavi_DIR + SLASH + "ActivityPng" + SLASH;
        } else {
            SDKCARD_PATH = Environment.getExternalStorageDirectory().toString();
            c_pathString = SDKCARD_PATH + SLASH + MineNavi_DIR + SLASH + "ActivityPng" + SLASH;
        }

        File sDir = new File(c_pathString);
        if (!sDir.exists()) {
            // Unlike the tts and image getters, this uses mkdirs, so missing parent directories
            // are created too.
            sDir.mkdirs();
        }
        return c_pathString;


    }

    /**
     * 获取用户照片路径
     */
    public static String getUserImagePath() {
        // Creates the user folder but not the photo file itself; the returned path names
        // "user_photo.jpg" inside it.
        String userPhotoPhtah = null;
        if (null != APP_FILES_PATH) {
            userPhotoPhtah = (APP_FILES_PATH + SLASH + MineNavi_DIR + SLASH + "user" + SLASH + "user_photo.jpg");
        }
        File f = new File(APP_FILES_PATH + SLASH + MineNavi_DIR + SLASH + "user" + SLASH);
        if (!f.exists()) {
            f.mkdirs();//创建所有不存在的文件夹目录
        }
        return userPhotoPhtah;
    }

    /**
     * 获取app用户 偏好配置文件
     */
    public static File getUserSettingFile() {
        File userSettingFile = null;
        try {
            // Resolves to <app path>/config, and the settings file inside it is named
            // "user_setting".
            String userSettingFolderString = getAppPath() + SLASH + CONFIG;
            File userSettingFolder = new File(userSettingFolderString);
            if (!userSettingFolder.exists()) {
                userSettingFolder.mkdirs();
            }
            userSettingFile = new File(userSettingFolder, USER_SETTING);
            if (!userSettingFile.exists()) {
                userSettingFile.createNewFile();
            }
        } catch (Exception e) {
            // Creation failures are only printed, so the returned File may not exist on disk;
            // callers should check before reading it.
            e.printStackTrace();
        }

        return userSettingFile;
    }

    /**
     * 保存图片
     *
     * @param c_File 文件
     * @param bitmap 图片
     * @return
     * @throws IOException
     */
    public static boolean saveShareBitmap(String c_File, Bitmap bitmap) throws IOException {
        // Quality is fixed at 20. The method returns false when writing fails. On
        // failure the bitmap is recycled, so the caller must not reuse it.
        try {
            File f = new File(c_File);
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            if (bitmap != null)
                bitmap.recycle();
            return false;
        }
        return true;
    }


    /**
     * 保存图片
     *
     * @param c_File 文件
     * @param bitmap 图片
     * @return
     * @throws IOException
     */
    public static boolean saveShareBitmap(String c_File, Bitmap bitmap, int value) throws IOException {
        // Same flow as the two-argument overload, but the caller chooses the JPEG quality, which
        // the platform accepts in the range 0–100.
        try {
            File f = new File(c_File);
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f));
            bitmap.compress(Bitmap.CompressFormat.JPEG, value, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            if (bitmap != null)
                bitmap.recycle();
            return false;
        }
        return true;
    }


    /**
     * Recursive asset copy. A non-empty listing is treated as a directory; an empty listing is
     * treated as a file, so an empty asset folder ends up as a failed file open. Returns false
     * when listing fails, mkdirs fails or a child copy fails.
     */
    public static boolean copyFiles(Context context, String assetDir, String dir) {
        String[] files;
        try {
            // 获得Assets一共有几多文件
            files = context.getAssets().list(assetDir);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // A regular file already sitting at the target path is deleted first, so mkdirs can create
        // a directory there.
        if (files.length > 0) {
            File file = new File(dir);
            if (file.isFile()) {
                file.delete();
            }

            if (!file.exists())
                if (!file.mkdirs()) {
                    return false;
                }
            for (String fileName : files) {
                String c_AssetDir = "";
                // An empty assetDir means the asset root, so children are addressed by bare name
                // rather than with a leading separator.
                if (assetDir.equals("")) {
                    c_AssetDir = fileName;
                } else {
                    c_AssetDir = assetDir + File.separator + fileName;
                }
                String c_dir = dir + File.separator;
                if (!copyFiles(context, c_AssetDir, c_dir + fileName)) {
                    return false;
                }
            }
        } else {
            // Leaf case: any existing target is replaced, and the asset stream is copied in
            // 1024-byte chunks until read returns a non-positive count.
            try {
                File file = new File(dir);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                InputStream is = context.getAssets().open(assetDir);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 检测地图数据是否存在
     */
    public static boolean haseMapDate(String MapPath) {
        // Returns true only when the folder exists and its listing matches all five fixed names;
        // each name can appear only once in a directory, so a count of 5 means every file is
        // present.
        boolean isMap = false;
        int isHasSum = 0;
        try {
            File mMapFolderFile = new File(MapPath);
            if (mMapFolderFile.exists()) {
                File[] mList = mMapFolderFile.listFiles();
                // listFiles returns null when MapPath is not a directory; the resulting exception
                // is caught and the method reports false.
                for (File file : mList) {
                    String c_Name = file.getName();
                    switch (c_Name) {
                        case "1chongqing.dat":
                            isHasSum += 1;
                            break;
                        case "1chongqing.db":
                            isHasSum += 1;
                            break;
                        case "base.dat":
                            isHasSum += 1;
                            break;
                        case "base.db":
                            isHasSum += 1;
                            break;
                        case "cmr.db":
                            isHasSum += 1;
                            break;
                    }

                }
                if (isHasSum == 5) {
                    isMap = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isMap = false;
        }
        return isMap;
    }


}
