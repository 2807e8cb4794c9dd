/*
 * Browses the detail items of a RouteBase through a native object. loadMore asks for more items,
 * and the outcome arrives later through the inner listener, which fans it out to the registered
 * listeners. getLoadedDetailItemNumber and getDetailItemAtIndex then read what has loaded. Every
 * native call runs under NativeEnv.SyncObject. Once release sets mHandle to 0, loadMore does
 * nothing and the readers return -1 or null.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;

/**
 * 高精线路详情浏览：loadMore 之后底层异步回调加载结果，再按序号读取已加载的详情条目
 */
public class HadRouteDetailBrowser {
    private long mHandle;
    private ArrayList<HadRouteDetailBrowserLoadedListener> mListeners = new ArrayList<>();

    private HadRouteDetailBrowserLoadedListener mInnerListener = new HadRouteDetailBrowserLoadedListener() {
        @Override
        public void onHadRouteDetailBrowserLoaded(int state, int errorCode, boolean bMore) {
            for (HadRouteDetailBrowserLoadedListener l : mListeners) {
                l.onHadRouteDetailBrowserLoaded(state, errorCode, bMore);
            }
        }
    };

    /**
     * routeBase must be non-null, because its native pointer is read through getRouteBase while
     * the lock is held.
     */
    public HadRouteDetailBrowser(RouteBase routeBase) {
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeCreate(routeBase.getRouteBase(), mInnerListener);
        }
    }

    public void loadMore(int itemNumber) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeLoadMore(mHandle, itemNumber);
            }
        }
    }

    /**
     * 已释放时返回 -1
     */
    public int getLoadedDetailItemNumber() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                return nativeGetLoadedDetailItemNumber(mHandle);
            }
        }
        return -1;
    }

    /**
     * Returns null once released. Otherwise the item comes straight from the native side, so an
     * index is only meaningful against the count from getLoadedDetailItemNumber.
     */
    public RouteDetailItem getDetailItemAtIndex(int index) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                return nativeGetDetailItemAtIndex(mHandle, index);
            }
        }
        return null;
    }

    public void addRouteDetailBrowserLoadedListener(HadRouteDetailBrowserLoadedListener listener) {
        mListeners.add(listener);
    }

    public void removeRouteDetailBrowserLoadedListener(HadRouteDetailBrowserLoadedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Destroys the native object under the lock and then zeroes mHandle, so a second release does
     * nothing. Registered listeners are kept.
     */
    public void release() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeDestroy(mHandle);
            }
            mHandle = 0;
        }
    }

    private static native long nativeCreate(long routeBase, HadRouteDetailBrowserLoadedListener listener);

    private static native void nativeLoadMore(long handle, int itemNumber);

    private static native int nativeGetLoadedDetailItemNumber(long handle);

    private static native RouteDetailItem nativeGetDetailItemAtIndex(long handle, int index);

    private static native void nativeDestroy(long handle);

    public interface HadRouteDetailBrowserLoadedListener {
        void onHadRouteDetailBrowserLoaded(int state, int errorCode, boolean bMore);
    }
}
