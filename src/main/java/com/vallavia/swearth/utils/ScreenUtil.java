/*
 * A process-wide singleton for screen-related queries: status bar height, screen size, notch size
 * on some manufacturers' devices, and system or per-window brightness. init must run before the
 * methods that use the stored context, window or WindowManager, namely getStatusBarHeight,
 * getScreenWidth, getScreenHeight and cleanup. Brightness helpers read and write Settings.System
 * values through a given context. A ContentObserver field only sets a flag when notified, and
 * cleanup unregisters it.
 */
package com.vallavia.swearth.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 判断是否异形屏,使用类需进行初始化操作,请调用init方法
 */
public class ScreenUtil {

    /**
     * Compared case-insensitively with Build.MANUFACTURER by the isXxxPhone checks.
     */
    private final static String PHONE_FLAG_XIAO_MI = "xiaomi";
    private final static String PHONE_FLAG_HUA_WEI = "HUAWEI";
    private final static String PHONE_FLAG_OPPO = "oppo";
    private final static String PHONE_FLAG_VIVO = "vivo";
    private DisplayMetrics mDisplayMetrics;
    private WindowManager mWindowManager;
    private Context mContext;

    public static final int NAVIGATION_BAR_ON_RIGHT = 1;

    public static final int NAVIGATION_BAR_ON_LiFT = 3;

    private boolean isUserChangeSystemBrightness = false;

    private int mCurrentSystemBrightness = 100;


    /**
     * Stores the context and window used later; calling other instance methods before this leaves
     * those fields null.
     */
    public void init(Context context, Window window) {
        this.mContext = context;
        mWindow = window;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static ScreenUtil getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * Built on the first getInstance call; its mBrightnessObserver field creates a Handler,
         * which needs a Looper on that thread, so the first call belongs on a Looper thread such
         * as the main thread.
         */
        public static final ScreenUtil instance = new ScreenUtil();
    }

    //刘海屏的宽度
    private int mNotchWidth = 0;

    //刘海屏的高度
    private int mNotchHeight = 0;

    private int mNavigationBarHeight;

    private int mHorizontalMaxWidth;

    private View statusView;


    /**
     * Returns null below API 28 or while the decor view has no root insets yet, which happens
     * before it is attached to a window.
     */
    private DisplayCutout getDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    return rootWindowInsets.getDisplayCutout();
                }
            }
        }
        return null;
    }

    /**
     * 获取当前系统状态栏高度
     *
     * @return 当前系统状态栏高度
     */
    public int getStatusBarHeight() {
        // Three sources are tried in order, each only while the height is still 0: a reflected
        // internal dimen field, the public "status_bar_height" resource, then the top of the
        // visible window frame.
        int StatusBarHeight = 0;
        //第一种获取方式
        try {
            Class<?> class_lcokFastFingerprintId = Class.forName("com.android.internal.R$dimen");
            Object fieldObject = class_lcokFastFingerprintId.newInstance();
            Field field = class_lcokFastFingerprintId.getField("status_bar_height");
            int sbar = Integer.parseInt(field.get(fieldObject).toString());
            StatusBarHeight = mContext.getResources().getDimensionPixelSize(sbar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //第二种获取方式
        if (StatusBarHeight == 0) {
            int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                StatusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
            }
        }

        //通过窗口可见区域获取
        if (StatusBarHeight == 0) {
            Rect rectangle = new Rect();
            Window window = mWindow;
            // Needs mWindow from init; the frame top reflects the status bar only once the window
            // is laid out.
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            StatusBarHeight = rectangle.top;
        }
        return StatusBarHeight;
    }

    private Window mWindow;


    /**
     * 获取小米屏幕刘海的宽度和高度
     *
     * @param context
     * @return
     */
    private int[] getXiaoMiNotchSize(Context context) {
        // Each dimension stays 0 when its resource is absent; otherwise padding is added, e.g. a
        // width of 200 px becomes 210 and a height of 80 px becomes 110.
        int NotchSize[] = {0, 0};
        int w = 0;
        int h = 0;
        int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
        if (resourceId > 0) {
            w = context.getResources().getDimensionPixelSize(resourceId);
            w += 10;
            NotchSize[0] = w;
        }
        resourceId = context.getResources().getIdentifier("notch_height", "dimen",

                "android");
        if (resourceId > 0) {
            h = context.getResources().getDimensionPixelSize(resourceId);
            h += 30;
            NotchSize[1] = h;
        }
        return NotchSize;
    }

    /**
     * 获取华为屏幕刘海的宽度, 以及边的高度,需要通过反射来获取
     *
     * @param context
     * @return
     */
    private int[] getHuaWeiNotchSize(Context context) {
        int NotchSize[] = {0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The looked-up method is invoked with the class object as receiver, and the returned
            // array is passed through as is.
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } catch (Throwable e) {
            // 其他错误同样返回默认值
        }
        // Reached after any failure, returning {0, 0}.
        return NotchSize;
    }

    /**
     * 判断手机是否为小米品牌
     */
    public boolean isXiaoMiPhone() {
        return Build.MANUFACTURER.equalsIgnoreCase(PHONE_FLAG_XIAO_MI);
    }

    /**
     * 判断手机是否为华为品牌
     */
    public boolean isHUAWEIPhone() {
        return Build.MANUFACTURER.equalsIgnoreCase(PHONE_FLAG_HUA_WEI);
    }

    /**
     * 判断手机是否为OPPO品牌
     */
    public boolean isOPPOPhone() {
        return Build.MANUFACTURER.equalsIgnoreCase(PHONE_FLAG_OPPO);
    }

    /**
     * 判断手机是否为vivo品牌
     */
    public boolean isVivoPhone() {
        return Build.MANUFACTURER.equalsIgnoreCase(PHONE_FLAG_VIVO);
    }



    public int getSystemBrightness(Context mContext) {
        int systemBrightness = 0;
        try {
            // Values are read as the platform's integer brightness setting; any failure, such as a
            // missing setting, leaves 0.
            systemBrightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * 设置当前系统亮度
     *
     * @param context
     * @param value
     */
    public void setSystemScreenBrightness(Context context, int value) {
        try {
            // Writing system settings requires the platform's settings-write permission; a
            // rejection is caught and printed here.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // GetBrightnessMode 获取屏幕模式（手动 or 自动）
    public boolean isAutoBrightness(Context mContext) {
        boolean isAutoBrightness = false;
        try {
            // A missing setting is treated as manual mode, so the result is false.
            int mode = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                isAutoBrightness = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isAutoBrightness;

    }


    public void changeAppBrightness(Context mContext, float brightness) {
        // The context must be an Activity or the cast throws; only this window's brightness
        // changes, not the system setting.
        Window mWindow = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        // -1 is the window value for following the system brightness; other values are the 0–1
        // override range.
        if (brightness == -1) {
            params.screenBrightness = -1;
        } else {
            params.screenBrightness = brightness;
        }
        mWindow.setAttributes(params);
    }

    /**
     * 清除自动亮度模式
     */
    public void stopAutoBrightness(Context mContext) {
        // These mode writes have no try/catch, so a permission rejection propagates to the caller.
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public void startAutoBrightness(Context mContext) {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }


    private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // The flag is only set here; nothing in this class reads it or resets it.
            isUserChangeSystemBrightness = true;
        }
    };

    public void cleanup() {
        ContentResolver resolver = mContext.getContentResolver();
        resolver.unregisterContentObserver(mBrightnessObserver);
    }

    public Window getWindow() {
        return mWindow;
    }


    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public int getScreenWidth() {
        // Fills a fresh DisplayMetrics on each call, so the width follows the current rotation;
        // init must have set mWindowManager first.
        mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        return mDisplayMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public int getScreenHeight() {
        mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        return mDisplayMetrics.heightPixels;
    }

}
