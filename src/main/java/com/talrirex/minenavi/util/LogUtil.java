/*
 * Copies the device log into a text file. outputLog starts logcat with timestamped output, appends
 * every line it prints to Log.txt inside the given folder, and after the stream ends runs logcat
 * -c to clear the log buffer. Exceptions are logged under the outputlog tag or printed, and not
 * rethrown.
 */
package com.talrirex.minenavi.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogUtil {
    private static final String TAG = "outputlog";
    public static void outputLog(String path){
        Process mLogcatProc = null;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        List<String> commandLine = null;
        String logFile = null;
        try {
            commandLine = new ArrayList<String>();
            commandLine.add("logcat");//使用logcat命令
            commandLine.add("-v");// 打印时间
            commandLine.add("time");
            ArrayList<String> cleanLine = new ArrayList<String>();
            cleanLine.add("logcat");
            cleanLine.add("-c");

            // Without -d logcat keeps following new entries, so the read loop below blocks the
            // calling thread until the stream ends or fails.
            mLogcatProc = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));// 捕获日志
            try {
                try {
                    File destFile = new File(path);
                    if (!destFile.exists()) {
                        // A folder that cannot be created is only printed; the later FileWriter
                        // would then throw an IOException caught below.
                        destFile.mkdirs();
                    }
                } catch (Exception e) {// 捕获文件操作异常
                    e.printStackTrace();
                }
                logFile = path + "/Log.txt";
                reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));// 获取日志流
                File f = new File(logFile);// 日志文件
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // One writer is opened on the first line and closed in finally.
                    if (writer == null) {
                        // Appends, so earlier runs' output stays in the file.
                        writer = new BufferedWriter(new FileWriter(f, true));//写文件
                    }
                    writer.write(line);
                    writer.write("\r\n");
                    // Flushing each line keeps the file current while logcat is still running.
                    writer.flush();
                }
            } catch (IOException e) {
                Log.d(TAG, "Read or write logcat process failed. message: " + e.getMessage());
            } finally {
                // Runs even after a read or write error, so both streams are closed before the
                // clear command.
                if (null != writer) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        Log.d(TAG, "Write logcat process failed. message: " + e.getMessage());
                    }
                }
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.d(TAG, "Read logcat process failed. message: " + e.getMessage());
                    }
                }
            }
            // 清除日志缓冲区
            Runtime.getRuntime().exec(cleanLine.toArray(new String[cleanLine.size()]));
        }catch (Exception e){
            // Any failure to start either logcat process ends here.
            e.printStackTrace();
            Log.d(TAG, "Open logcat process failed. message: " + e.getMessage());
        }
    }
}
