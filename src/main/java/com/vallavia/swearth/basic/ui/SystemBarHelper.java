/*
 * Static helpers that change an Activity's window flags and system UI visibility bits for the
 * status bar. The calls that set visibility bits OR them into the decor view's current flags
 * instead of replacing them. immersiveStatusBar and setStatusBarDarkMode can therefore be called
 * in either order, and both effects stay.
 */
package com.vallavia.swearth.basic.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：沉浸、着色、深色图标、隐藏。
 */
public class SystemBarHelper {

    protected SystemBarHelper() {
    }

    public static void immersiveStatusBar(Activity activity) {
        immersiveStatusBar(activity, 1f);
    }

    /**
     * 内容延伸到状态栏下，状态栏透明
     */
    public static void immersiveStatusBar(Activity activity, float alpha) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏着色，alpha 为颜色的不透明度（0-1）
     */
    public static void tintStatusBar(Activity activity, int color, float alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // alpha is clamped to 0-1 and scales the colour's own alpha: an opaque colour with alpha
        // 0.5 gives round(127.5) = 128, and an alpha of 1.5 acts as 1.
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        window.setStatusBarColor(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * 状态栏深色图标（浅色背景时用）
     */
    public static void setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void hideSatusBar(boolean hide, Window window) {
        if (hide) {
            // FLAG_FULLSCREEN hides the status bar for this window; clearing it shows the bar
            // again.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
