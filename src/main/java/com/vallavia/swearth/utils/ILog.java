/*
 * Writes debug messages to Android's log under one fixed tag and can append them to hourly text
 * files on external storage. Nothing is logged or written unless Config.DEBUG is true, and
 * saveLogFile then returns null.
 */
package com.vallavia.swearth.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ILog {
    public static final String TAG = "zdy";
    private static DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    private static DateFormat formatter = new SimpleDateFormat("yyyyMMdd_HH");
    public static void i(Object obj) {
        if (Config.DEBUG) {
            // A null object is replaced by a fixed non-null notice logged at the same level, so
            // the recursive call ends after one step.
            if (obj == null) {
                i("标签" + TAG + "的打印内容为空！");
                return;
            }
            Log.i(TAG, obj.toString());

        }
    }
    public static void d(Object obj) {
        if (Config.DEBUG) {
            if (obj == null) {
                d("标签" + TAG + "的打印内容为空！");
                return;
            }
            Log.d(TAG, obj.toString());
        }
    }

    public static void e(Object obj) {
        if (Config.DEBUG) {
            if (obj == null) {
                e("标签" + TAG + "的打印内容为空！");
                return;
            }
            Log.e(TAG, obj.toString());
        }
    }

    public static void v(Object obj) {
        if (Config.DEBUG) {
            if (obj == null) {
                v("标签" + TAG + "的打印内容为空！");
                return;
            }
            Log.v(TAG, obj.toString());
        }
    }

    public static void w(Object obj) {
        if (Config.DEBUG) {
            if (obj == null) {
                w("标签" + TAG + "的打印内容为空！");
                return;
            }
            Log.w(TAG, obj.toString());
        }
    }
    /**
     * When obj is null the throwable is dropped and only the notice is logged.
     */
    public static void e(Object obj, Throwable tr) {
        if (Config.DEBUG) {
            if (obj == null) {
                e("标签" + TAG + "的打印内容为空！");
                return;
            }
            Log.e(TAG, obj.toString(), tr);
        }
    }

    public static String saveLogFile(String obj) {
        if(Config.DEBUG) {
            if (ValueUtil.isStringValid(obj)) {
                // Files go in a Log folder under SDFileConfig.getAppSDKPath(), one per hour named
                // from the yyyyMMdd_HH stamp. They are opened in append mode, so entries from the
                // same hour collect in one file.
                String path = SDFileConfig.getAppSDKPath()+ "/Log/";
                StringBuffer sb = new StringBuffer();
                // Each entry is the text followed by " Time:", a yyyyMMddHHmmss stamp and a
                // newline.
                sb.append(obj).append(" Time:" + format.format(new Date()) + "\n");
                try {
                    String filename = "long_"+formatter.format(new Date()) + ".txt";
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File dir = new File(path);
                        if (!dir.exists()){//如果不存在，那就建立这个文件夹
                            dir.mkdirs();
                        }
                        FileOutputStream fos = new FileOutputStream(path + filename, true);
                        fos.write(sb.toString().getBytes());
                        fos.flush();
                        fos.close();
                    }
                    // Returns the file name whenever no exception is thrown, including when
                    // storage is not mounted and nothing was written; any exception gives null.
                    return filename;
                }catch (Exception e){
                    return null;
                }
            }
        }
        return null;
    }
}
