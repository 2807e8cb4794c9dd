/*
 * Lazily created singleton: init stores the WindowManager and a snapshot of the density, and the
 * size getters re-read the default display's pixel size from that WindowManager on each call.
 */
package com.talrirex.minenavi.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕尺寸与密度，使用前须调用 init
 */
public class ScreenUtil {
    private WindowManager mWindowManager;

    /**
     * 屏幕密度（每英寸点数），init 时取得
     */
    public int dpi;

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which creates the
     * one instance lazily and thread-safely without locking.
     */
    public static ScreenUtil getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final ScreenUtil instance = new ScreenUtil();
    }

    /**
     * Must be called before the screen-size methods, which use mWindowManager; the window is not
     * needed for the sizes.
     */
    public void init(Context context, Window window) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // dpi is read once here and not refreshed, unlike the width and height, which are re-read
        // on every call.
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 获取屏幕宽度；每次重新读取，旋转后即为新值
     */
    public int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
