/*
 * Provides static logging for the location code. log forwards every message to logListener and,
 * only in debug mode, also to logcat and to a daily file. logTagged prints and writes to the file
 * only in debug mode. A separate debug-only flow counter adds up byte counts between the start and
 * end calls and writes the total to its own file. All file output appends GBK-encoded lines under
 * logDir, and I/O errors are swallowed.
 */
package com.elvenia.android.location;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 日志输出模块 日志输出模块
 */
public final class LocationLog {

    /**
     * Called for every log message whether or not debug mode is on.
     */
    public static LocationClient.LogListener logListener;
	/**
	 * debug模式 debug模式
	 */
	public static boolean debug = false;

	/**
	 * 默认存储路径 默认存储路径
	 */
	public static String logDir = "/mnt/sdcard/geodemo/MapLogs/";

	/**
	 * Both formatters are used only inside the class-synchronized write methods, so their calls
	 * never overlap.
	 */
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss S");
	/**
	 * 输出Log 输出Log
	 * 
	 * @param tag
	 *            前缀
	 * @param log
	 *            日志内容
	 */
	public static void logTagged(String tag, final String log) {
		if (debug) {
			String line = tag + " " + log;
			System.out.println(line);
			writeLog(line);
		}
	}
	
	public static void log(final String log) {
        if(logListener != null){
            logListener.onLog(log);
        }
		if (debug) {
			Log.e("LOC", log);
			writeLog(log);
		}
	}

	/**
	 * Appends one timestamped line to a per-day file named from dayFormat plus "_cell.txt",
	 * creating the directory first if needed.
	 */
	private static synchronized void writeLog(final String data) {

		FileOutputStream fileOutputStream = null;
		long current = System.currentTimeMillis();
		try {

			File dir = new File(logDir);
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdirs();
			}
			File file = new File(dir.getAbsolutePath() + File.separator
					+ dayFormat.format(current) + "_cell.txt");
			fileOutputStream = new FileOutputStream(file, true);

			fileOutputStream.write((timeFormat.format(current) + " " + data
					+ "\n").getBytes("GBK"));
		} catch (Exception e) {

		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 信息性消息
	 * 
	 * @param msg
	 */
	public static final void logInfo(String msg) {
		if (debug) {
			Log.i("LocSDK", msg);
		}
	}

	/************** debug模式流量统计 ******************/
	private static boolean flowRecording = false;

	private static long flowBytes = 0;

	private static String flowFileName = null;

	public static void startFlowCount() {
		// A start call while already recording does not reset the count, so the total runs from
		// the first start.
		if (debug) {
			if (!flowRecording) {
				flowRecording = true;
				flowBytes = 0;
			}
		}
	}

	public static void addFlow(long k) {
		if (debug) {
			if (flowRecording) {
				// Bytes are counted only between startFlowCount and endFlowCount, and only while
				// debug is on.
				flowBytes += k;
			}
		}
	}

	public static void endFlowCount() {
		if (debug) {
			if (flowRecording) {
				// A new file named with the current milliseconds is used for each finished count.
				// Recording then stops until the next start.
				flowFileName = System.currentTimeMillis() + "_flow.txt";
				writeFile(flowFileName, "本次定位耗费流量为:"
						+ flowBytes + "字节");
				flowRecording = false;
			}
		}
	}

	private static synchronized void writeFile(String fileName, String msg) {

		FileOutputStream fos = null;
		long now = System.currentTimeMillis();
		try {
			File dir = new File(logDir);
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdirs();
			}
			File file = new File(dir.getAbsolutePath() + File.separator
					+ fileName);
			fos = new FileOutputStream(file, true);
			fos.write((timeFormat.format(now) + " " + msg + "\n")
					.getBytes("GBK"));
		} catch (Exception e) {

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
