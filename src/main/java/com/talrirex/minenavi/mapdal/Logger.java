package com.talrirex.minenavi.mapdal;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

/**
 * 日志打印类
 */
public final class Logger {

	/**
	 * Indicates log level
	 */
	public final class Level {
		/** Info level */
		public static final int INFO = 0x01;
		/** Debug level */
		public static final int DEBUG = 0x02;
		/** Warn level */
		public static final int WARN = 0x04;
		/** Error level */
		public static final int ERROR = 0x08;
		/** All level */
		public static final int VERBOSE = INFO | DEBUG | WARN | ERROR;
	}

	/**
	 * Indicates log output mode
	 */
	public final class Mode {
		/** Console */
		public static final int Console = 0x01;
		/** File */
		public static final int File = 0x02;
		/** More Info */
		public static final int MoreInfo = 0x04;
		/** Call Stack */
		public static final int CallStack = 0x08;
	}

	/**
	 * Indicates module's log package
	 */
	public final class Package {
		/** Mapdal */
		public static final int Mapdal = 0x01;
		/** Map */
		public static final int Map = 0x02;
		/** Navi */
		public static final int Navi = 0x04;
		/** Poiquery */
		public static final int Poiquery = 0x08;
		/** Bus */
		public static final int Bus = 0x10;
		/** Other */
		public static final int Other = 0x20;
		/** All */
		public static final int All = Mapdal | Map | Navi | Poiquery | Bus | Other;
	}

	private static final String DEBUG_TAG = "[D]";
	private static final String INFO_TAG = "[I]";
	private static final String WARN_TAG = "[W]";
	private static final String ERROR_TAG = "[E]";
	private static final int DEFAULT_BUFFER_SIZE = 4 * 1024;

	private static int mLevel = Level.VERBOSE;
	private static int mMode = Mode.Console;
	/**
	 * By default only Package.Other passes, which is what the pkg-less overloads use.
	 */
	private static int mPackage = Package.Other;
	private static HashSet<String> mFilterTags = new HashSet<String>();

	private static File mLogFile;
	private static StringBuffer mMessageBuffer;
	private static FileOutputStream mOutputStream;

	/**
	 * A message passes only if every bit of its level and package is enabled, and either no tag
	 * filter is set or its tag is listed. Example: a WARN message of package Other passes with
	 * mLevel VERBOSE and mPackage Other.
	 */
	private static boolean needOutput(int level, int pkg, String tag) {
		return ((mLevel & level) == level) && ((mPackage & pkg) == pkg)
			&& (mFilterTags.size() == 0 || mFilterTags.contains(tag));
	}

	private static boolean needConsole() {
		return (mMode & Mode.Console) == Mode.Console;
	}

	private static boolean needFile() {
		return (mMode & Mode.File) == Mode.File;
	}

	private static boolean needMore() {
		return (mMode & Mode.MoreInfo) == Mode.MoreInfo;
	}

	private static boolean needCallStack() {
		return (mMode & Mode.CallStack) == Mode.CallStack;
	}

	private static void open(String path) {
		mLogFile = new File(path);
		try {
			mOutputStream = new FileOutputStream(mLogFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static void close() {
		if (!needFile() || mOutputStream == null) {
			return;
		}

		try {
			if (mMessageBuffer != null && mMessageBuffer.length() != 0) {
				mOutputStream.write(mMessageBuffer.toString().getBytes());
				mOutputStream.flush();
			}
			mOutputStream.close();
			mOutputStream = null;
			mLogFile = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void write() {
		// Buffers file output and writes only once 4 KB (4096 chars) has accumulated; close()
		// flushes the rest.
		if (mMessageBuffer.length() < DEFAULT_BUFFER_SIZE) {
			return;
		}

		// Locks on the stream object; close() may set it to null, after which this would fail.
		synchronized (mOutputStream) {
			try {
				mOutputStream.write(mMessageBuffer.toString().getBytes());
				mOutputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		mMessageBuffer.setLength(0);
	}

	private static void getMetaInfo(StringBuilder builder, StackTraceElement e) {
		builder.append("at ").append(e.toString()).append("\n");
	}

	private static void getMoreInfo(StringBuilder builder) {
		// Index 5 skips getStackTrace, getMoreInfo, logX and the public wrapper frames to reach
		// the logging caller.
		StackTraceElement e = Thread.currentThread().getStackTrace()[5];
		getMetaInfo(builder, e);
	}

	private static void getCallStack(StringBuilder builder) {
		StackTraceElement[] e = Thread.currentThread().getStackTrace();
		// Starts at the same frame 5 so the trace begins at the caller.
		for (int i = 5; i < e.length; i++) {
			getMetaInfo(builder, e[i]);
		}
	}

	private static void logI(int pkg, String tag, String msg) {
		if (!needOutput(Level.INFO, pkg, tag)) {
			return;
		}

		StringBuilder stackBuilder = new StringBuilder(100);
		if (needMore()) {
			getMoreInfo(stackBuilder);
		}

		if (needConsole()) {
			stackBuilder.append(msg);
			Log.i(tag, stackBuilder.toString());
		}

		if (needFile() && mOutputStream != null) {
			// With console output on, stackBuilder already ends with msg, so it is not appended
			// again.
			if (needConsole()) {
				mMessageBuffer.append(INFO_TAG).append(tag).append(" ")
						.append(stackBuilder.toString()).append("\n");
			} else {
				mMessageBuffer.append(INFO_TAG).append(tag).append(" ")
						.append(stackBuilder.toString()).append(msg).append("\n");
			}

			write();
		}
	}

	private static void logD(int pkg, String tag, String msg) {
		if (!needOutput(Level.DEBUG, pkg, tag)) {
			return;
		}

		StringBuilder stackBuilder = new StringBuilder();
		if (needMore()) {
			getMoreInfo(stackBuilder);
		}

		if (needConsole()) {
			stackBuilder.append(msg);
			Log.d(tag, stackBuilder.toString());
		}

		if (needFile() && mOutputStream != null) {
			if (needConsole()) {
				mMessageBuffer.append(DEBUG_TAG).append(tag).append(" ")
						.append(stackBuilder.toString()).append("\n");
			} else {
				mMessageBuffer.append(DEBUG_TAG).append(tag).append(" ")
						.append(stackBuilder.toString()).append(msg).append("\n");
			}

			write();
		}
	}

	private static void logW(int pkg, String tag, String msg) {
		if (!needOutput(Level.WARN, pkg, tag)) {
			return;
		}

		StringBuilder stackBuilder = new StringBuilder();
		// CallStack takes precedence over MoreInfo for warnings and errors; info and debug never
		// print a full stack.
		if (needMore() && !needCallStack()) {
			getMoreInfo(stackBuilder);
		} else if (needCallStack()) {
			getCallStack(stackBuilder);
		}

		if (needConsole()) {
			stackBuilder.append(msg);
			Log.w(tag, stackBuilder.toString());
		}

		if (needFile() && mOutputStream != null) {
			if (needConsole()) {
				mMessageBuffer.append(WARN_TAG).append(tag).append(" ")
						.append(stackBuilder.toString()).append("\n");
			} else {
				mMessageBuffer.append(WARN_TAG).append(tag).append(" ")
						.append(stackBuilder.toString()).append(msg).append("\n");
			}

			write();
		}
	}

	private static void logE(int pkg, String tag, String msg) {
		if (!needOutput(Level.ERROR, pkg, tag)) {
			return;
		}

		StringBuilder stackBuilder = new StringBuilder();
		if (needMore() && !needCallStack()) {
			getMoreInfo(stackBuilder);
		} else if (needCallStack()) {
			getCallStack(stackBuilder);
		}

		if (needConsole()) {
			stackBuilder.append(msg);
			Log.e(tag, stackBuilder.toString());
		}

		if (needFile() && mOutputStream != null) {
			if (needConsole()) {
				mMessageBuffer.append(ERROR_TAG).append(tag).append(" ")
						.append(stackBuilder.toString()).append("\n");
			} else {
				mMessageBuffer.append(ERROR_TAG).append(tag).append(" ")
						.append(stackBuilder.toString()).append(msg).append("\n");
			}

			write();
		}
	}

	/**
	 * Sets log mode.
	 *
	 * @param mode the mode
	 */
	public static void setMode(int mode) {
		mMode = mode;
		// Enabling File mode opens a new timestamped log under the root directory once;
		// mMessageBuffer comes from init(), so init() must run first.
		if (needFile() && mOutputStream == null) {
			open(NativeEnv.getRootDirectory() + "/" + System.currentTimeMillis() + ".log");
		}
	}

	/**
	 * Gets log mode;
	 *
	 * @return mode
	 */
	public static int getMode() {
		return mMode;
	}

	/**
	 * Sets log level
	 *
	 * @param level log级别，详见{@link com.talrirex.minenavi.mapdal.Logger.Level}
	 */
	public static void setLevel(int level) {
		mLevel = level;
	}

	/**
	 * Gets log level.
	 *
	 * @return level
	 */
	public static int getLevel() {
		return mLevel;
	}

	/**
	 * Sets log package
	 *
	 * @param pkg  {@link com.talrirex.minenavi.mapdal.Logger.Package#Mapdal},
	 * {@link com.talrirex.minenavi.mapdal.Logger.Package#Map},
	 * {@link com.talrirex.minenavi.mapdal.Logger.Package#Navi},
	 * {@link com.talrirex.minenavi.mapdal.Logger.Package#Poiquery},
	 * {@link com.talrirex.minenavi.mapdal.Logger.Package#Bus},
	 * {@link com.talrirex.minenavi.mapdal.Logger.Package#All}
	 */
	public static void setPackage(int pkg) {
		mPackage = pkg;
	}

	/**
	 * 添加log界面过滤
	 *
	 * @param tags  要过滤的界面
	 */
	public static void addFilterTag(String... tags) {
		// A non-empty filter set restricts output to exactly the listed tags.
		synchronized (mFilterTags) {
			for (String tag : tags) {
				mFilterTags.add(tag);
			}
		}
	}

	/**
	 * 移除log界面过滤
	 *
	 * @param tags  要移除过滤的界面
	 */
	public static void removeFilterTag(String... tags) {
		synchronized (mFilterTags) {
			for (String tag : tags) {
				mFilterTags.remove(tag);
			}
		}
	}

	/**
	 * Gets log package.
	 *
	 * @return package
	 */
	public static int getPackage() {
		return mPackage;
	}

	/**
	 * Must run before file logging, since write() and the log methods use mMessageBuffer.
	 */
	protected static void init() {
		mMessageBuffer = new StringBuffer();
	}

	protected static void cleanup() {
		// Flushes any buffered text below the 4 KB threshold before closing the file.
		close();
	}

	/**
	 * 记录INFO级别的日志
	 *
	 * @param msg log message
	 */
	public static void i(String msg) {
		// All public log calls do nothing unless MineNaviConfig.DEBUG is set, whatever the level
		// settings.
		if (MineNaviConfig.DEBUG)
		logI(Package.Other, "[MineNavi]", msg);
	}

	/**
	 * 记录INFO级别的日志
	 *
	 * @param tag Log界面
	 * @param msg Log信息
	 */
	public static void i(String tag, String msg) {
		if (MineNaviConfig.DEBUG)
		logI(Package.Other, tag, msg);
	}

	/**
	 * Logs INFO message.
	 *
	 * @param pkg package
	 * @param msg log message
	 */
	public static void i(int pkg, String msg) {
		if (MineNaviConfig.DEBUG)
		logI(pkg, "[MineNavi]", msg);
	}

	/**
	 * Logs INFO message.
	 *
	 * @param pkg package
	 * @param tag TAG
	 * @param msg log message
	 */
	public static void i(int pkg, String tag, String msg) {
		if (MineNaviConfig.DEBUG)
		logI(pkg, tag, msg);
	}

	/**
	 * Logs debug message.
	 *
	 * @param msg log message
	 */
	public static void d(String msg) {
		if (MineNaviConfig.DEBUG)
		logD(Package.Other, "[MineNavi]", msg);
	}

	/**
	 * Logs debug message.
	 *
	 * @param tag TAG
	 * @param msg log message
	 */
	public static void d(String tag, String msg) {
		if (MineNaviConfig.DEBUG)
		logD(Package.Other, tag, msg);
	}

	/**
	 * Logs debug message.
	 *
	 * @param pkg package
	 * @param msg log message
	 */
	public static void d(int pkg, String msg) {
		if (MineNaviConfig.DEBUG)
		logD(pkg, "[MineNavi]", msg);
	}

	/**
	 * Logs debug message.
	 *
	 * @param pkg package
	 * @param tag TAG
	 * @param msg log message
	 */
	public static void d(int pkg, String tag, String msg) {
		if (MineNaviConfig.DEBUG)
		logD(pkg, tag, msg);
	}

	/**
	 * Logs warn message.
	 *
	 * @param msg log message
	 */
	public static void w(String msg) {
		if (MineNaviConfig.DEBUG)
		logW(Package.Other, "[MineNavi]", msg);
	}

	/**
	 * Logs warn message.
	 *
	 * @param tag TAG
	 * @param msg log message
	 */
	public static void w(String tag, String msg) {
		if (MineNaviConfig.DEBUG)
		logW(Package.Other, tag, msg);
	}

	/**
	 * Logs warn message.
	 *
	 * @param pkg package
	 * @param msg log message
	 */
	public static void w(int pkg, String msg) {
		if (MineNaviConfig.DEBUG)
		logW(pkg, "[MineNavi]", msg);
	}

	/**
	 * Logs warn message.
	 *
	 * @param pkg package
	 * @param tag TAG
	 * @param msg log message
	 */
	public static void w(int pkg, String tag, String msg) {
		if (MineNaviConfig.DEBUG)
		logW(pkg, tag, msg);
	}

	/**
	 * Logs error message.
	 *
	 * @param msg log message
	 */
	public static void e(String msg) {
		if (MineNaviConfig.DEBUG)
		logE(Package.Other, "[MineNavi]", msg);
	}

	/**
	 * Logs error message.
	 *
	 * @param tag TAG
	 * @param msg log message
	 */
	public static void e(String tag, String msg) {
		if (MineNaviConfig.DEBUG)
		logE(Package.Other, tag, msg);
	}

	/**
	 * Logs error message.
	 *
	 * @param pkg package
	 * @param msg log message
	 */
	public static void e(int pkg, String msg) {
		if (MineNaviConfig.DEBUG)
			logE(pkg, "[MineNavi]", msg);

	}

	/**
	 * Logs error message.
	 *
	 * @param pkg package
	 * @param tag TAG
	 * @param msg log message
	 */
	public static void e(int pkg, String tag, String msg) {
		if (MineNaviConfig.DEBUG)
			logE(pkg, tag, msg);
	}
}
