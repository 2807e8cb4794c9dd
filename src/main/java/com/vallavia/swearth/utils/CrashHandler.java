/*
 * Singleton that init installs as the default uncaught exception handler for the process. On a
 * crash it writes the thread name and stack trace to a file in the app's internal files/crash
 * folder. It then passes the crash on to the handler that was installed before it, so the normal
 * crash handling still runs.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入应用目录下的 crash 文件，再交给系统默认处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept, so this static singleton holds no Activity in memory.
        mContext = context.getApplicationContext();
        // Called again on a later initCustoms, the handler must not chain to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written before forwarding, because the earlier default handler may end the
        // process.
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        File dir = new File(mContext.getFilesDir(), "crash");
        // If the folder cannot be created, the crash is not saved but is still forwarded.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // A new formatter is built for each crash because SimpleDateFormat is not thread-safe and
        // crashes can come from any thread.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // try-with-resources closes the writer even when printing fails; any error is only logged,
        // so forwarding still happens.
        try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")))) {
            pw.println("thread: " + thread.getName());
            ex.printStackTrace(pw);
        } catch (Exception e) {
            Log.e(TAG, "save crash info failed", e);
        }
    }
}
