/*
 * Static settings shared across the offline package: file names and suffixes, URL parameter names,
 * the root JSON URL, the app storage path, and a registry of running download tasks keyed by data
 * id.
 */
package com.talrirex.minemap.offline;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

class Constant {
    public static final String LOCAL_DATA_JSON_NAME = "jsondata.txt"; //本地json文件名
    public static final String SERVER_DATA_JSON_ROOT_URL_JSON_UT_PARAM = "_json_ut";
    public static final String SERVER_DATA_JSON_ROOT_URL_OTHER_UT_PARAM = "_other_ut";
    public static String SERVER_DATA_JSON_ROOT_URL = "http://203.0.113.10:18080/download/datastore.json"; //根url《地图》
    /**
     * Async builds every download path by appending to this, so it must be set before a download
     * starts.
     */
    public static String APPPATH = null;
    public static final String DOWNLOAD_TMP_FILE_FUFFIX = ".mb";
    public static final String DOWNLOAD_TMP_PATH_NAME = "/tmp";
    public static final String OLD_FILE_FUFFIX = ".old";
    public static Map<String, Async> mapTask = new HashMap<>();
    public static String osVersion = Build.VERSION.RELEASE;

    public Constant() {
    }


}
