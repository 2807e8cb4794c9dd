/*
 * Wraps one native route-exploration object, created together with the lazily built singleton, and
 * forwards each query or command to native code along with its handle. When the handle is 0, the
 * methods log in debug builds and return a fallback: null, an empty array, false, or true for the
 * auto-accept query. Native events enter through mInnerListener, which wraps raw route handles in
 * RouteBase objects and relays them, together with refresh status events, to the listeners in
 * mOutListeners. cleanup destroys the native object and zeroes the handle. The singleton is never
 * rebuilt, so every later call takes the fallback path.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

/**
 * 路线探索，即在原有路线上探索绕行、避开拥堵等更优路线
 */
public class RouteExplorer {

    /**
     * Log tag is an instance field, so the anonymous inner listener reaches it through the
     * enclosing instance.
     */
    private final String TAG = "RouteExplorer";
    /**
     * 定义RouteExplorer类事件
     */
    private static class RouteExplorerEvent {
        /**
         * 默认值
         */
        static public final int none = 0;

        /**
         * 增加道路
         */
        static public final int routeAdded = 1;

        /**
         * 移除道路
         */
        static public final int routeRemoved = 2;

        /**
         * 路线切换
         */
        static public final int routeSwitched = 3;

        /**
         * 路线刷新开始
         */
        static public final int refreshStarted = 5;

        /**
         * 路线刷新结束
         */
        static public final int refreshEnded = 6;

        /**
         * Uses _id directly as the position in a fixed seven-entry table and returns that entry,
         * so any id below 0 or above 6 throws ArrayIndexOutOfBoundsException. Its only caller is
         * the debug logging in onRouteChanged.
         */
        static public String toString(int _id) {
            String[] s = new String[]
                    {
                            "none",
                            "routeAdded",
                            "routeRemoved",
                            "routeSwitched",
                            "refreshStarted",
                            "empty",
                            "refreshEnded"
                    };

            return s[_id];
        }
    }

    /**
     * Callback shape for Java-side consumers, who receive route changes as RouteBase wrappers
     * rather than the raw handles that RouteExplorerInnerListener gets.
     */
    private interface RouteExplorerListener {
        /**
         * 路线改变回调
         * @param event 路线改变事件类型
         * @param routes 更改的路线
         */
        void onRouteChanged(int event, RouteBase[] routes);

        /**
         * 路线更改状态回调
         * @param event 路线刷新事件类型
         * @param arg 候选事件携带的信息
         */
        void onRefreshStatusChanged(int event, Object arg);
    }

    /**
     * Callback type handed to nativeCreate; route changes arrive as an array of raw native route
     * handles, which the Java side wraps.
     */
    private interface RouteExplorerInnerListener {

        void onRouteChanged(int event, long[] handles);

        void onRefreshStatusChanged(int event, Object arg);
    }

    /**
     * 路线探测初始化监听器对象
     */
    private RouteExplorerInnerListener mInnerListener = new RouteExplorerInnerListener() {
        // Builds a fresh RouteBase array for each registered listener, so listeners never share
        // one array. For routeAdded and routeRemoved only handles[0] is wrapped, so the array must
        // hold at least one element. routeSwitched wraps every handle in order. Any other event id
        // reaches listeners with a null routes array. With DEBUG on, the id first passes through
        // RouteExplorerEvent.toString, which throws for ids outside 0..6.
        @Override
        public void onRouteChanged(int event, long[] handles) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[onRouteChanged] event is " + RouteExplorerEvent.toString(event));
            for (RouteExplorerListener listener : mOutListeners) {
                RouteBase[] routes = null;
                switch (event) {
                    case RouteExplorerEvent.routeAdded:
                    case RouteExplorerEvent.routeRemoved: {
                        routes = new RouteBase[1];
                        routes[0] = new RouteBase(handles[0]);
                        break;
                    }
                    case RouteExplorerEvent.routeSwitched: {
                        routes = new RouteBase[handles.length];
                        for (int i = 0; i < handles.length; i++) {
                            routes[i] = new RouteBase(handles[i]);
                        }
                        break;
                    }
                }

                listener.onRouteChanged(event, routes);
            }
        }

        @Override
        public void onRefreshStatusChanged(int event, Object arg) {
            // Passes event and arg through unchanged; arg is whatever object the native side
            // attached, with no type check.
            for (RouteExplorerListener listener : mOutListeners) {
                listener.onRefreshStatusChanged(event, arg);
            }
        }
    };

    /**
     * The holder class creates the instance and its native object on the first call, and JVM class
     * initialisation makes the constructor run only once, even when several threads make that
     * first call together.
     */
    public static RouteExplorer getInstance() {
        return RouteExplorer.Singleton.instance;
    }

    private RouteExplorer() {
        // Field initialisers run before this body, so mInnerListener and mOutListeners already
        // exist when the listener is handed to native code. The returned handle replaces the
        // initial 0.
        mHandle = nativeCreate(mInnerListener);
    }

    /**
     * Handle of the native object; 0 means it was not created or was already destroyed, and every
     * method tests it before calling native code.
     */
    public long mHandle = 0;

    /**
     * Listeners are notified in registration order. This is a plain ArrayList, so a listener that
     * adds or removes listeners from inside a callback alters the list the dispatching for-each is
     * walking and can cause a ConcurrentModificationException.
     */
    private ArrayList<RouteExplorerListener> mOutListeners = new ArrayList<RouteExplorerListener>();

    /**
     * 根据路线获取路线状态
     * @param route 路线
     * @return 路线状态
     */
    public RouteStatus getStatusByRoute(RouteBase route) {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[getStatusByRoute]");
            // route must be non-null here, because its native handle is read for the call.
            return nativeGetStatusByRoute(mHandle, route.getRouteBase());
        }
        if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getStatusByRoute] RouteExplorer Handle = NULL");
        return null;
    }

    /**
     * 获取当前路线集合
     * @return 路线数组
     */
    public RouteBase[] getRoutes() {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[getRoutes]");
            // Each native handle becomes one RouteBase, so the result has the same length and
            // order as the handle array. Without a handle, an empty array is returned instead of
            // null.
            long[] 			routeHandles = nativeGetRoutes(mHandle);
            RouteBase[]	routes = new RouteBase[routeHandles.length];
            for (int i = 0; i < routeHandles.length; i++) {
                routes[i] = new RouteBase(routeHandles[i]);
            }
            return routes;
        }
        if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getRoutes] RouteExplorer Handle = NULL");
        return new RouteBase[0];
    }

    /**
     * 移除当前路线集合中所有探测到的路线
     */
    public void removeRoutes() {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG,"[removeRoutes]");
            nativeRemoveRoutes(mHandle);
        } else
        if (MineNaviConfig.DEBUG) Logger.w(TAG, "[removeRoutes] RouteExplorer Handle = NULL");
    }

    /**
     * 释放资源
     */
    public void cleanup() {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[release]");
            // The field is zeroed before nativeDestroy, so any later call, including a second
            // cleanup, sees 0 and takes the logging branch instead of using a destroyed handle.
            long temp = mHandle;
            mHandle = 0;
            nativeDestroy(temp);
        }else{
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[release] RouteExplorer Handle = NULL");
        }
    }

    /**
     * 设置路线自动探索开关
     * @param enable 路线自动探索开关
     */
    private void enable(boolean enable) {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[enable] enable = " + enable);
            nativeEnable(mHandle, enable);
        }else{
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[enable] RouteExplorer Handle = NULL");
        }
    }

    /**
     * 获取当前是否处于路线自动探索状态
     * @return 当前是否处于路线自动探索状态
     */
    private boolean isEnable() {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[isEnable]");
            return nativeIsEnable(mHandle);
        }
        if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isEnable] RouteExplorer Handle = NULL");
        //句柄为空时视为关闭
        return false;
    }

    /**
     * 获取功能服务-路线探索探索到的道路集合
     * @return 功能服务-路线探索探索到的道路集合
     */
    private RouteCollection getRouteCollection() {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[getRouteCollection]");
            // The native result is typed Object and cast here; any other type throws
            // ClassCastException.
            return (RouteCollection)nativeGetRouteCollection(mHandle);
        }else{
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getRouteCollection] handle NULL");
            return null;
        }
    }

    /**
     * 添加路线探索Listener
     * @param listener 要添加的Listener
     */
    private void addListener(RouteExplorerListener listener) {
        // Duplicates are kept, so a listener added twice receives each event twice, and each
        // removeListener call drops only one occurrence.
        mOutListeners.add(listener);
    }

    /**
     * 移除路线探索Listener
     * @param listener 要移除的Listener
     */
    private void removeListener(RouteExplorerListener listener) {
        mOutListeners.remove(listener);
    }

    /**
     * 设置是否启用自动刷新
     * @param enabled 自动刷新是否打开
     */
    private void enableAutoRefresh(boolean enabled) {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[enableAutoRefresh] enable = " + enabled);
            nativeEnableAutoRefresh(mHandle, enabled);
        }else{
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[enableAutoRefresh] RouteExplorer Handle = NULL");
        }
    }

    /**
     * 获取是否启用自动刷新
     * @return 状态
     */
    private boolean isAutoRefreshEnable() {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[isAutoRefreshEnable]");
            return nativeIsAutoRefreshEnable(mHandle);
        }
        if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isAutoRefreshEnable] RouteExplorer Handle = NULL");
        return false; //句柄为空时视为关闭
    }

    /**
     * 开始刷新路线，不论是否开启自动刷新都可以手工刷新
     */
    private void startRefresh() {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[startRefresh]");
            nativeStartRefresh(mHandle);
        }else{
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[startRefresh] RouteExplorer Handle = NULL");
        }
    }

    /**
     * 取消路线刷新
     */
    private void cancelRefresh() {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[cancelRefresh]");
            nativeCancelRefresh(mHandle);
        }else{
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[cancelRefresh] RouteExplorer Handle = NULL");
        }
    }

    /**
     * 是否允许自动采纳探索到的路线
     * @param enabled 是否允许
     */
    private void enableAutoAcceptRoutes(boolean enabled) {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[enableAutoAcceptRoutes] enableAutoAcceptRoutes = " + enabled);
            nativeEnableAutoAcceptRoutes(mHandle, enabled);
        }else{
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[enableAutoAcceptRoutes] RouteExplorer Handle = NULL");
        }
    }

    /**
     * 获取功能服务-是否允许自动采纳路线
     * @return 功能服务-是否允许自动采纳路线
     */
    private boolean isAutoAcceptRoutesEnabled() {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[isAutoAcceptRoutesEnabled]");
            return nativeIsAutoAcceptRoutesEnabled(mHandle);
        }
        if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isAutoAcceptRoutesEnabled] RouteExplorer Handle = NULL");
        // Unlike the other getters, a missing handle reports auto-accept as enabled.
        return true;
    }

    /**
     * 采纳路线合集中的路线
     * @param routeCollection 探索到的有效路线的路线合集
     */
    private void acceptRoutes(RouteCollection routeCollection) {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[acceptRoutes]");
            // routeCollection is read for its handle only when the explorer handle is non-zero, so
            // a null collection throws only in this branch.
            nativeAcceptRoutes(mHandle, routeCollection.getHandle());
        }else{
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[acceptRoutes] RouteExplorer Handle = NULL");
        }
    }

    /**
     * 获取功能服务-路线刷新状态
     * @return 功能服务-路线刷新状态
     */
    private RouteExplorerRefreshStatus getRefreshStatus() {
        if (0 != mHandle) {
            if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[getRefreshStatus]");
            // Returns the status object from native code; the no-handle path returns null, so
            // callers must check before reading its fields.
            return nativeGetRefreshStatus(mHandle);
        }
        if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getRefreshStatus] RouteExplorer Handle = NULL");
        return null;
    }


    static private native long nativeCreate(RouteExplorerInnerListener listener);

    static private native void nativeDestroy(long handle);

    static private native RouteStatus nativeGetStatusByRoute(long handle, long routeBaseHandle);

    static private native long[] nativeGetRoutes(long handle);

    static private native void nativeRemoveRoutes(long handle);

    static private native void nativeEnable(long handle, boolean enable);

    static private native boolean nativeIsEnable(long handle);

    static private native Object nativeGetRouteCollection(long handle);

    static private native void nativeEnableAutoRefresh(long handle, boolean enabled);

    static private native boolean nativeIsAutoRefreshEnable(long handle);

    static private native void nativeStartRefresh(long handle);

    static private native void nativeCancelRefresh(long handle);

    static private native void nativeEnableAutoAcceptRoutes(long handle, boolean enabled);

    static private native boolean nativeIsAutoAcceptRoutesEnabled(long handle);

    static private native void nativeAcceptRoutes(long handle, long routeHandle);

    static private native RouteExplorerRefreshStatus nativeGetRefreshStatus(long handle);

    /**
     * Snapshot of refresh state returned by nativeGetRefreshStatus; its fields are public and
     * mutable.
     */
    private static class RouteExplorerRefreshStatus {
        /**
         * 当前是否有已启动的刷新请求正在等待返回结果
         */
        public boolean isRefreshing;
        /**
         * 距上次刷新开始经过的秒数
         */
        public int secondsSinceLastRefreshStarted;

        public RouteExplorerRefreshStatus(boolean isRefreshing, int secondsSinceLastRefreshStarted){
            this.isRefreshing = isRefreshing;
            this.secondsSinceLastRefreshStarted = secondsSinceLastRefreshStarted;
        }

        @Override
        public String toString(){
            StringBuilder builder = new StringBuilder();
            builder.append("RouteExplorerRefreshStatus{");
            builder.append("isRefreshing=");
            builder.append(isRefreshing);
            builder.append(", secondsSinceLastRefreshStarted=");
            builder.append(secondsSinceLastRefreshStarted);
            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * Holds the single instance; its static initialiser runs the private constructor and therefore
     * nativeCreate.
     */
    private static class Singleton {
        public static final RouteExplorer instance = new RouteExplorer();
    }

}
