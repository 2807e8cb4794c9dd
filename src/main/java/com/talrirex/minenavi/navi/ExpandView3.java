/*
 * Exposes a native expand-view engine through static methods that forward to native calls. Each
 * call runs under NativeEnv.SyncObject and checks a shared reference count, so calls made before
 * init or after the last cleanup are skipped and return defaults of false, 0 or null. init must
 * come first: the first init starts the native side, installs a callback that forwards refresh
 * events on the calling thread and posts other events to the main thread, and copies the SDK data
 * preference across. Listeners added with addEventHandler receive those events until cleanup drops
 * the last reference, which clears them and shuts the native side down.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;
import java.util.Iterator;

public class ExpandView3 {

    private static final String TAG = "[ExpandView3]";
    /**
     * Number of init calls not yet matched by cleanup. It is read and changed only while
     * NativeEnv.SyncObject is held, and every forwarding method treats a value above zero as
     * initialized.
     */
    private static int mReferenceCount = 0;

    /**
     * Type codes passed as the type argument of setUrlBase and getUrlBase.
     */
    public static class UrlType {
        /**
         * 实景图请求路径配置
         */
        public static final int realview = 0;

        /**
         * 路网图请求路径配置
         */
        public static final int roadnet = 1;
    }

    /**
     * Increments the reference count, and only the step from 0 to 1 sets up the native side.
     * Several owners can therefore share one native instance, provided each init is paired with
     * one cleanup.
     */
    public static void init() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[init]");
        }

        synchronized (NativeEnv.SyncObject) {
            if (++mReferenceCount == 1) {
                nativeInit();

                // refresh 事件直接分发, 其他事件转到主线程分发
                nativeSetEventHandler(new ExpandView3.EventHandler() {
                    @Override
                    public void onExpandViewEvent(int what) {
                        if (what == Event.refresh) {
                            // The list is copied under the lock, so adding or removing a
                            // handler during this loop does not affect the iteration.
                            Iterator<EventHandler> iter;
                            synchronized (NativeEnv.SyncObject) {
                                iter = new ArrayList<>(mEventHandlers).iterator();
                            }
                            while (iter.hasNext()) {
                                EventHandler handler = iter.next();
                                handler.onExpandViewEvent(what);
                            }
                        } else {
                            // Message.what carries the show or hide code, and mHandler replays it
                            // to the listeners on the main looper thread.
                            mHandler.sendEmptyMessage(what);
                        }
                    }
                });

                // 按 SDKInitializer 的数据偏好进行设置
                if (SDKInitializer.getDataPreference() == 0) {
                    ExpandView3.setDataPreference(0);
                } else if(SDKInitializer.getDataPreference() == 1) {
                    ExpandView3.setDataPreference(1);
                }

            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[init] -> has inited!");
                }
            }
        }
    }

    /**
     * Decrements the reference count, and teardown happens only when it reaches exactly zero. For
     * example, after two init calls the first cleanup leaves the count at 1 and only logs, while
     * the second clears the listeners and calls nativeCleanup.
     */
    public static void cleanup() {
        synchronized (NativeEnv.SyncObject) {
            if (--mReferenceCount == 0) {
                // Listeners are dropped before the native teardown, so after a later init every
                // caller must register its handler again.
                mEventHandlers.clear();
                nativeCleanup();
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[cleanup] -> UNINITAILIZED!");
                }
            }
        }

        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[cleanup]");
        }
    }

    /**
     * Forwards to the native side only while initialized; otherwise it does nothing beyond a debug
     * log.
     */
    public static void open() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[open]");
        }

        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                nativeOpen();
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[open] -> UNINITAILIZED!");
                }
            }
        }
    }

    /**
     * Same guard as open: before init the native call is skipped.
     */
    public static void closeOnce() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[closeOnce]");
        }

        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                nativeCloseOnce();
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[closeOnce] -> UNINITAILIZED!");
                }
            }
        }
    }

    /**
     * type is a UrlType code. The value is handed to the native side only while initialized and is
     * otherwise discarded.
     */
    public static void setUrlBase(int type, String url) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[setUrlBase] -> type = " + type + ", url = " + url);
        }

        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                nativeSetUrlBase(type, url);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[setUrlBase] -> UNINITAILIZED!");
                }
            }
        }
    }

    /**
     * Returns null when not initialized, so callers cannot tell that case from a null returned by
     * the native side.
     */
    public static String getUrlBase(int type) {
        String baseUrl = null;
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                baseUrl = nativeGetUrlBase(type);
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[getUrlBase] -> type = " + type + ", url = " + baseUrl);
                }
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[getUrlBase] -> UNINITAILIZED!");
                }
            }
        }
        return baseUrl;
    }

    public static void setDataPreference(int preference) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[setDataPreference] -> preference = " + preference);
        }

        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                nativeSetDataPreference(preference);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[setDataPreference] -> UNINITAILIZED!");
                }
            }
        }
    }

    public static int getDataPreference() {
        // This default is also a valid preference, so a result of 0 before init looks the same as
        // a real preference of 0.
        int preference = 0;

        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                preference = nativeGetDataPreference();

                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[getDataPreference] -> preference = " + preference);
                }
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[getDataPreference] -> UNINITAILIZED!");
                }
            }
        }

        return preference;
    }

    /**
     * Returns false both when the native side rejects the name and when not initialized.
     */
    public static boolean selectClass(String name) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[selectClass] -> className = " + name);
                }
                return nativeSelectClass(name);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[selectClass] -> UNINITAILIZED!");
                }
                return false;
            }
        }
    }

    /**
     * Follows the same guard and false default as selectClass, but forwards to the V4 native
     * entry.
     */
    public static boolean selectClassV4(String name) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[selectClassV4] -> className = " + name);
                }
                return nativeSelectClassV4(name);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[selectClassV4] -> UNINITAILIZED!");
                }
                return false;
            }
        }
    }

    /**
     * The flag goes straight to the native side while initialized and is ignored otherwise.
     */
    public static void enableV4(boolean enable) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[enableV4] enable = " + enable);
                }
                nativeEnableV4(enable);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[enableV4] -> UNINITAILIZED!");
                }
            }
        }
    }

    /**
     * 使能实景|路网图显示
     *
     * @param expandViewType：ExpandViewType 中的类型
     *
     * @param enable: true 使能,  false 关闭
     */
    public static void enableRealViewForEvType(int expandViewType, boolean enable) {
        // expandViewType is expected to be one of the ExpandViewType codes. Before init the
        // setting is lost rather than stored for later.
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[enableRealViewForEvType] -> expandViewType = "
                            + expandViewType + " enable = " + enable);
                }
                nativeEnableRealViewForEvType(expandViewType, enable);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[enableRealViewForEvType] -> UNINITAILIZED!");
                }
            }
        }
    }

    /**
     * 实景|路网图是否显示
     *
     * @param expandViewType：ExpandViewType 中的类型
     *
     * @return enable: true | false
     */
    public static boolean isRealViewEnabledForEvType(int expandViewType) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[isRealViewEnabledForEvType] -> expandViewType = "
                            + expandViewType);
                }
                // Before init this reports false, the same as a type that is disabled.
                return nativeIsRealViewEnabledForEvType(expandViewType);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[isRealViewEnabledForEvType] -> UNINITAILIZED!");
                }
                return false;
            }
        }
    }

    /**
     * The native query runs inside the lock. The result is false when not initialized.
     */
    protected static boolean shouldDisplay() {
        synchronized (NativeEnv.SyncObject) {
            boolean display = false;
            if (mReferenceCount > 0) {
                display = nativeShouldDisplay();

                if (MineNaviConfig.DEBUG) {
                    Logger.i(4, TAG, "[shouldDisplay] -> display = " + display);
                }
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[shouldDisplay] -> UNINITAILIZED!");
                }
            }
            return display;
        }
    }

    /**
     * Renders into the given rectangle, and skips the render silently, with no error log, when not
     * initialized. The timer starts before the lock is taken, so the measured time includes any
     * wait for NativeEnv.SyncObject.
     */
    protected static void render(Rect rect) {
        long start = System.currentTimeMillis();

        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                int left = rect.left;
                int top = rect.top;
                // Width and height are absolute differences, so reversed edges still give positive
                // sizes. Rect(10, 20, 110, 220) sends left 10, top 20, width 100, height 200, and
                // Rect(110, 20, 10, 220) sends left 110 with width 100.
                int width = Math.abs(rect.right - rect.left);
                int height = Math.abs(rect.bottom - rect.top);

                nativeRender(left, top, width, height);
            }
        }

        if (MineNaviConfig.DEBUG) {
            long costtime = System.currentTimeMillis() - start;
            // Only renders slower than 50 ms are logged, and only in debug builds.
            if (costtime > 50) {
                Logger.i(TAG, "[render] costtime " + costtime);
            }
        }
    }

    /**
     * Unlike render, this takes no lock, does not check the reference count, and passes the right
     * and bottom edges as given rather than converting them to width and height.
     */
    protected static void setViewport(Rect rect) {
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;

        nativeSetViewport(left, top, right, bottom);
    }

    /**
     * Before init the handler is dropped, not queued. Because ArrayList allows duplicates, a
     * handler added twice receives each event twice.
     */
    protected static void addEventHandler(EventHandler handler) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                mEventHandlers.add(handler);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[addEventHandler] -> UNINITAILIZED!");
                }
            }
        }
    }

    protected static void removeEventHandler(EventHandler handler) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                // ArrayList.remove(Object) removes only the first matching entry, so a handler
                // added twice stays registered once.
                mEventHandlers.remove(handler);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[removeEventHandler] -> UNINITAILIZED!");
                }
            }
        }
    }

    /**
     * The texture path and method pass to the native side unchanged while initialized and are
     * ignored before init.
     */
    protected static void setMaskDrawerTexturePathAndMethod(
            String path, int method) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[setMaskDrawerTexturePathAndMethod] texturePath = "
                            + path + ", method = " + method);
                }
                nativeSetMaskDrawerTexturePathAndMethod(path, method);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[setMaskDrawerTexturePathAndMethod] -> UNINITAILIZED!");
                }
            }
        }
    }

    /**
     * Returns the native answer while initialized and false otherwise.
     */
    private static boolean shouldDisplayOpenButton() {
        synchronized (NativeEnv.SyncObject) {
            boolean display = false;
            if (mReferenceCount > 0) {
                display = nativeShouldDisplayOpenButton();

                if (MineNaviConfig.DEBUG) {
                    Logger.i(4, TAG, "[shouldDisplayOpenButton] -> display = "
                            + display);
                }
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[shouldDisplayOpenButton] -> UNINITAILIZED!");
                }
            }
            return display;
        }
    }

    /**
     * Returns the native load result, or false before init without touching the native side.
     */
    private static boolean loadStyleSheet(String path) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[loadStyleSheet] -> styleSheet = " + path);
                }
                return nativeLoadStyleSheet(path);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[loadStyleSheet] -> UNINITAILIZED!");
                }
                return false;
            }
        }
    }

    /**
     * V4 counterpart of loadStyleSheet, with the same guard and false default.
     */
    private static boolean loadStyleSheetV4(String path) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[LoadStyleSheetV4] -> styleSheet = " + path);
                }
                return nativeLoadStyleSheetV4(path);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[LoadStyleSheetV4] -> UNINITAILIZED!");
                }
                return false;
            }
        }
    }

    /**
     * The switch is forwarded only while initialized.
     */
    private static void enable(boolean enable) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[enable] -> enable = " + enable);
                }
                nativeEnable(enable);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[enable] -> UNINITAILIZED!");
                }
            }
        }
    }

    /**
     * Reports false before init, the same as a disabled engine.
     */
    private static boolean isEnabled() {
        synchronized (NativeEnv.SyncObject) {
            boolean enabled = false;
            if (mReferenceCount > 0) {
                enabled = nativeIsEnabled();
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[isEnabled] -> enable = " + enabled);
                }
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[isEnabled] -> UNINITAILIZED!");
                }
            }
            return enabled;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static ArrayList<EventHandler> mEventHandlers
            = new ArrayList<>();

    /**
     * Receives one of the Event codes. The native side gets an instance through
     * nativeSetEventHandler, and listeners implement the same interface. Refresh arrives on
     * whatever thread the native side uses, while show and hide arrive on the main thread through
     * mHandler.
     */
    public interface EventHandler {
        void onExpandViewEvent(int what);
    }

    /**
     * These codes are passed unchanged as the expandViewType argument of enableRealViewForEvType
     * and isRealViewEnabledForEvType.
     */
    public static class ExpandViewType {

        /**
         * 未知类型
         */
        public static final int unknown = 0;
        /**
         * 版图模式，不现在实景、路网图
         */
        public static final int signboard = 1;

        /**
         * 指定类型，当前显示路网图，实景图，直行图，此时三种图点击不可打开，但是此时外部调用enableRealViewForEvType()可以把某些类型的图禁用
         * （例如在辅路时，禁用直行图），但是之前禁用的路网图/实景图重新可用时，会直接可用，不需要再次点击
         */
        public static final int pattern = 2;

        /**
         * 普通道路，直行图，正常隐藏，放大实景图可见
         */
        public static final int normalRoadReal = 3;

        /**
         * 高速路段，实景图，放大可见，路网图，正常可见，即使放大，也不隐藏
         */
        public static final int real = 4;

        /**
         * 最大值
         */
        public static final int max = Integer.MAX_VALUE;

    }

    /**
     * The callback installed in init sends refresh directly to listeners, and it posts every other
     * code, including show and hide, as a message to mHandler.
     */
    public static class Event {

        public static final int show = 1;
        public static final int refresh = 2;
        public static final int hide = 3;

    }

    /**
     * Created during class initialization and bound to the main looper, so handleMessage runs on
     * the main thread whichever thread called sendEmptyMessage.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Walks the registered handlers in the order they were added and passes each one the
            // event code.
            Iterator<EventHandler> iter = mEventHandlers.iterator();
            while (iter.hasNext()) {
                EventHandler handler = iter.next();
                handler.onExpandViewEvent(msg.what);
            }
        }
    };

    private native static boolean nativeIsEnabled();

    private native static void nativeEnable(boolean enable);

    private native static void nativeSetDataPreference(int dataPreference);

    private native static int nativeGetDataPreference();

    /**
     * init calls this only on the step from 0 to 1, so the native side receives one callback per
     * initialized period.
     */
    private native static void nativeSetEventHandler(EventHandler handler);

    private native static void nativeInit();

    private native static void nativeCleanup();

    private native static void nativeOpen();

    private native static void nativeCloseOnce();

    /**
     * Takes the rectangle as origin plus size, as computed in render.
     */
    private native static void nativeRender(int left, int top, int width, int height);

    /**
     * Takes the rectangle as four edges, as passed by setViewport.
     */
    private native static void nativeSetViewport(int left, int top, int right, int bottom);

    private native static boolean nativeShouldDisplay();

    private native static boolean nativeSelectClass(String name);

    private native static boolean nativeSelectClassV4(String name);

    private native static void nativeEnableV4(boolean enable);

    private native static void nativeEnableRealViewForEvType(int expandViewType, boolean enable);

    private native static boolean nativeIsRealViewEnabledForEvType(int expandViewType);

    private native static boolean nativeShouldDisplayOpenButton();

    private native static boolean nativeLoadStyleSheet(String path);

    private native static boolean nativeLoadStyleSheetV4(String path);

    /**
     * @param type:ExpandView3.UrlType.realview 实景图, ExpandView3.UrlType. roadnet 路网图
     * @param urlBase: 请求路径
     */
    private native static void nativeSetUrlBase(int type, String urlBase);

    /**
     * @param type:ExpandView3.UrlType.realview 实景图, ExpandView3.UrlType. roadnet 路网图
     */

    private native static String nativeGetUrlBase(int type);

    private native static void nativeSetMaskDrawerTexturePathAndMethod(
            String path, int method);
}
