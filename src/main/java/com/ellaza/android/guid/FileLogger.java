/*
 * Formats each log call with the process, thread and calling frame, then sends it to logcat and/or
 * an hourly append-only file under logDir, as chosen by setLevel or setEnabled. log builds the
 * text on the caller's thread and hands file output to a single worker thread through an unbounded
 * queue. Writes therefore keep submit order, and the shared PrintWriter and lastElapsedOffset are
 * touched only by that worker. The worker opens the file lazily and closes it whenever the queue
 * has drained or a write fails, so the next task reopens it and picks the current hour's file.
 */
package com.ellaza.android.guid;

import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 文件log记录器 (Logger) <br/> 通过 <code>FileLogger.setEnabled(boolean)</code> 或
 * <code>FileLogger.setLevel(int)</code> 控制log开关 <br/> 输出到
 * <code>android.util.Log.e(tag,msg,tr)</code> 及日志文件
 */
public final class FileLogger {

	/**
	 * Master switch, checked first in log: when false, nothing reaches logcat or the file,
	 * whatever the other two flags say.
	 */
	private static boolean enabled = false;

	private static boolean writeToFile = false;
	private static boolean logcatEnabled = false;

	// 日志目录
	private static String logDirSuffix = "/guid/log";
	/**
	 * Resolved once at class load from the primary external storage root; it is public and read at
	 * each file open, so a change applies to the next file the worker opens.
	 */
	public static String logDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ logDirSuffix;

	/**
	 * Sleep figure from the last plain-text write. Each line prints elapsedRealtime minus
	 * uptimeMillis, which grows only while the device sleeps, minus this value. Example: 5000 at
	 * the previous write and 7000 now prints 2000.
	 */
	private static long lastElapsedOffset = 0;

	private static boolean debugFlag = false;

	// 文件名格式,每个小时使用一个log文件
	private static SimpleDateFormat fileNameFormat = new SimpleDateFormat(
			"yyyyMMddHH");

	/**
	 * Unbounded, so submit never blocks or rejects; the worker also reads its size to tell whether
	 * more writes are pending.
	 */
	private static BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
	/**
	 * One core and one maximum thread over this queue gives a single worker, so tasks run one at a
	 * time in submit order.
	 */
	private static ExecutorService executor = new ThreadPoolExecutor(1, 1, 0L,
			TimeUnit.MILLISECONDS, taskQueue);

	/**
	 * 
	 * 是否可记录Log
	 * 
	 * @return
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * 以级别区分
	 * 
	 * @param level
	 */
	public static void setLevel(int level) {
		// Any unlisted value, including 0 or a negative, turns all output off.
		switch (level) {
		case 901:// DEBUG_AND_SAVE;
			enabled = true;
			writeToFile = true;
			logcatEnabled = true;
			break;
		case 902:// DEBUG;
			enabled = true;
			writeToFile = false;
			logcatEnabled = true;
			break;
		case 903:// SAVE;
			enabled = true;
			writeToFile = true;
			logcatEnabled = false;
			break;
		default:
			enabled = false;
			writeToFile = false;
			logcatEnabled = false;
			break;
		}
	}

	/**
	 * 设置是否记录Log
	 * 
	 * @param b
	 */
	public static void setEnabled(boolean b) {
		try {
			// Leaves logcatEnabled as it was, so after setEnabled(true) logcat output appears only
			// if an earlier setLevel turned it on.
			enabled = b;
			writeToFile = b;
		} catch (Exception e) {
		}
	}

	/**
	 * 日志输出分类
	 */
	public enum LinePrefix {

		FIRST(true, true),

		SUBSEQUENT(true, true),;

		private boolean prefixed = true;

		private boolean splitPackage = true;

		private LinePrefix(boolean prefixed, boolean splitPackage) {
		}

		/**
		 * 是否加前缀，如"at " <br/> @return 加前缀返回 <code>true</code>
		 */
		public final boolean isPrefixed() {
			return prefixed;
		}

		/**
		 * 包名是否分段，如 a.b.FooBar => FooBar <br/> @return 分段返回 <code>true</code>
		 */
		public final boolean isSplitPackage() {
			return splitPackage;
		}

	}

	private static void log(int level, String tag, String msg, Throwable tr,
			boolean custom) {
		if (!enabled) {
			return;
		}
		Thread current = Thread.currentThread();
		StackTraceElement[] traces = current.getStackTrace();
		StringBuilder sb = new StringBuilder();
		// Header is uid - pid - tid|javaThreadId|, for example "10123 - 4567 - 4570|1|".
		sb.append(android.os.Process.myUid()).append(" - ")
				.append(android.os.Process.myPid()).append(" - ")
				.append(android.os.Process.myTid()).append("|");
		sb.append(String.valueOf(current.getId())).append("|");
		LinePrefix pos = LinePrefix.FIRST;
		StringBuilder builder = new StringBuilder();
		// The fixed index picks a frame by call depth. log is reached only through error, so this
		// frame is taken as error's caller; adding another wrapper between the caller and log
		// would shift it.
		StackTraceElement trace = traces[4];
		String className = trace.getClassName();
		int lineNumber = trace.getLineNumber();
		String m = trace.getMethodName();
		String fileName = trace.getFileName();
		if (pos.isPrefixed()) {
			builder.append("\tat ");
		}
		if (pos.isSplitPackage()) {
			// Keeps only the simple class name: "a.b.FooBar" splits into three parts and the last,
			// "FooBar", is used, giving text such as "\tat FooBar.run(FooBar.java:42)".
			String[] split = className.split("\\.");
			builder.append(split[split.length - 1]);
		} else {
			builder.append(className);
		}
		builder.append(".").append(m).append("(").append(fileName).append(":")
				.append(lineNumber).append(")");
		sb.append(builder);
		sb.append("|");
		sb.append(msg);
		msg = sb.toString();

		if (logcatEnabled) {
			// Logcat always gets Log.e; level only labels the line in the file.
			if (null != tr)
				Log.e(tag, msg, tr);
			else
				Log.e(tag, msg);
		}

		if (writeToFile) {
			// Only the formatted text and throwable are queued; the time columns are read when the
			// worker runs, so they can lag the call while the queue is backed up.
			executor.submit(new LogWriteTask(level, tag, msg, tr));
		}
	}

	public static void error(String tag, String message) {
		log(5, tag, message, null, false);
	}

	public static void error(String tag, String message, Throwable tr) {
		log(5, tag, message, tr, false);
	}

	/**
	 * SimpleDateFormat is not thread-safe, but this one and fileNameFormat are used only inside
	 * LogWriteTask.run on the single worker.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"MM-dd HH:mm:ss.SSS");

	private static final class LogWriteTask implements Runnable {
		private int level;
		private String tag;
		private String message;
		private Throwable throwable;

		private LogWriteTask(int level, String tag, String message,
				Throwable throwable) {
			super();
			this.level = level;
			this.tag = tag;
			this.message = message;
			this.throwable = throwable;
		}

		/**
		 * Static because each task is a new object; all tasks share it, and the single worker
		 * keeps access serial.
		 */
		private static PrintWriter writer;

		@Override
		public final void run() {

			boolean decode = debugFlag;
			boolean flag = false;
			try {
				if (writer == null) {
					File logDirFile = new File(logDir);
					if (!logDirFile.exists()) {
						logDirFile.mkdirs();
					}
					// The name is fixed when the writer opens, as guid_yyyyMMddHH.log, so a writer
					// kept open across an hour boundary keeps appending to the earlier hour's file
					// until it closes.
					String fileName = "guid_"
							+ fileNameFormat.format(System
									.currentTimeMillis())
							+ ".log";
					File file = new File(logDirFile.getAbsolutePath()
							+ File.separator + fileName);
					if (!file.exists()) {
						file.createNewFile();
					}
					FileOutputStream fos = new FileOutputStream(file, true);
					writer = new PrintWriter(fos);
				}
				if (decode) {
					StringBuilder builder = new StringBuilder();
					builder.append("|");

					String levelDescription = "";
					if (level == 1) {
						levelDescription = "VERBOSE";
					} else if (level == 2) {
						levelDescription = "DEBUG";
					} else if (level == 3) {
						levelDescription = "INFO";
					} else if (level == 4) {
						levelDescription = "WARN";
					} else if (level == 5) {
						levelDescription = "ERROR";
					} else {
						levelDescription = "DEFAULT";
					}
					builder.append(levelDescription);

					builder.append("|");
					builder.append(timeFormat.format(new Date()));
					builder.append("|");
					builder.append(SystemClock.elapsedRealtime()
							- SystemClock.uptimeMillis() - lastElapsedOffset);
					builder.append("|");
					builder.append(tag);
					builder.append("|");
					builder.append(message);
					builder.append("\n");
					String msg = builder.toString();

					StringBuilder tbuilder = new StringBuilder();
					tbuilder.append(msg);
					if (throwable != null) {
						tbuilder.append(Log.getStackTraceString(throwable));
						tbuilder.append("\n");
					}
					String debug = "61";

					// 加密后写入
					writer.print(new String(XorCipher.xorBytes(
							tbuilder.toString().getBytes(), debug),
							"ISO-8859-1"));

				} else {

					// Plain line layout is |LEVEL|MM-dd HH:mm:ss.SSS|sleepDelta|tag|message, then
					// the stack trace if any; levels 1 to 5 map to VERBOSE through ERROR, anything
					// else prints DEFAULT, and error() passes 5.
					writer.print("|");
					if (level == 1) {
						writer.print("VERBOSE");
					} else if (level == 2) {
						writer.print("DEBUG");
					} else if (level == 3) {
						writer.print("INFO");
					} else if (level == 4) {
						writer.print("WARN");
					} else if (level == 5) {
						writer.print("ERROR");
					} else {
						writer.print("DEFAULT");
					}
					writer.print("|");
					writer.print(timeFormat.format(new Date()));
					writer.print("|");
					writer.print(SystemClock.elapsedRealtime()
							- SystemClock.uptimeMillis() - lastElapsedOffset);
					// Stored after printing, so the next line shows only the sleep since this one.
					lastElapsedOffset = SystemClock.elapsedRealtime()
							- SystemClock.uptimeMillis();
					writer.print("|");
					writer.print(tag);
					writer.print("|");
					writer.print(message);
					if (throwable != null) {
						throwable.printStackTrace(writer);
					}
				}

				// Each task ends its entry with a line break and flushes, so the file holds the
				// full entry even if the process dies before close.
				writer.println();
				writer.flush();
				flag = false;
			} catch (Exception ex) {
				// Any failure, from mkdirs to print, is swallowed; the flag forces the writer
				// closed so the next task tries a fresh open.
				flag = true;
			}
			// Closing once the queue is empty releases the file between bursts; while tasks are
			// still queued the writer stays open and is reused.
			if (taskQueue.size() <= 0 || flag) {
				if (writer != null) {
					writer.close();
					writer = null;
				}
			}
		}
	}

}
