/*
 * Fetches POI details through a native fetcher created in the constructor and reports progress as
 * Event codes. The native side receives both this object and mInnerPoiDetailFetcherListener, and
 * that inner listener passes every event on, in registration order, to the listeners added through
 * addPoiDetailFetcherListener. updateResult keeps a PoiSearchResult wrapper for the most recent
 * result handle, and getSearchResult returns it. Each setter, getter and query does nothing, or
 * returns -1 or null, once destroy has cleared mHandle.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.Iterator;

class PoiDetailFetcher {
    private final static String TAG = "[PoiDetailFetcher]";

    protected interface PoiDetailFetcherListener {
        void onPoiDetailFetcher(int event, Object o);
    }

    protected class Event {
        protected final static int queryStarted = 1;
        protected final static int queryCancelled = 2;
        protected final static int queryFailed = 3;
        protected final static int querySucceeded = 4;
    }

    protected PoiDetailFetcher() {
        // Field initializers run before this constructor body, so mInnerPoiDetailFetcherListener
        // is already non-null when it is handed to native code.
        mHandle = nativeCreate(this, mInnerPoiDetailFetcherListener);
		// 将SDKInitializer中的数据偏好同步到本查询模块
		if (SDKInitializer.getDataPreference() == 0) {
			setDataPreference(0);
		} else if(SDKInitializer.getDataPreference() == 1) {
			setDataPreference(1);
		}
    }

    private void updateResult(long searchResultHandle) {
        // A new wrapper is made only when the handle changes. Repeated updates with the same
        // handle keep the same PoiSearchResult object, and before any update getSearchResult
        // returns null.
        if(searchResultHandle != mPoiSearchResultHandle) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(TAG, "");
            }
            mPoiSearchResult = new PoiSearchResult(searchResultHandle);
            mPoiSearchResultHandle = searchResultHandle;
        }
    }
    public PoiSearchResult getSearchResult() {
        return mPoiSearchResult;
    }

    public void setDataPreference(int dataPreference) {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setDataPreference] dataPreference = " + dataPreference);
            }
            nativeSetDataPreference(mHandle, dataPreference);
        }
    }
    protected int getDataPreference() {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getDataPreference]");
            }

            return nativeGetDataPreference(mHandle);
        }
        // -1 signals that there is no native fetcher; it is not a preference value.
        return -1;
    }

    protected void setUrl(String url) {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setUrl] url = " + url);
            }
            nativeSetUrl(mHandle, url);
        }
    }

    protected String getUrl() {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getUrl]");
            }
            return nativeGetUrl(mHandle);
        } else {
            return null;
        }
    }

    protected void query(PoiDetailRequest poiDetailRequest) {
        if(mHandle != 0) {
            // poiDetailRequest is dereferenced only when a handle exists, and its native handle
            // must be valid for the call.
            nativeQuery(mHandle, poiDetailRequest.getHandle());
        }
    }

    protected void queryByCompoundId(int compoundId) {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[queryByCompoundId] compoundId = " + compoundId);
            }
            nativeQueryByCompoundId(mHandle, compoundId);
        }
    }

    protected void queryByMapbarIdAndAdminCode(int mpId, int adminCode) {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[queryByCompoundId] mapbarId = " + mpId + "，adminCode = " + adminCode);
            }
            nativeQueryByMapbarIdAndAdminCode(mHandle, mpId, adminCode);
        }
    }

    protected void addPoiDetailFetcherListener(PoiDetailFetcherListener poiDetailFetcherListener) {
        if(poiDetailFetcherListener != null) {
            // ArrayList accepts duplicates, so a listener added twice receives each event twice.
            // Each removePoiDetailFetcherListener call drops only one occurrence.
            mExternalPoiDetailFetcherListeners.add(poiDetailFetcherListener);
        }
    }

    protected void removePoiDetailFetcherListener(PoiDetailFetcherListener poiDetailFetcherListener) {
        if(poiDetailFetcherListener != null) {
            mExternalPoiDetailFetcherListeners.remove(poiDetailFetcherListener);
        }
    }

    protected void destroy() {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[destroy]");
            }
            nativeDestroy(mHandle);
            // Zeroing the handle after freeing it makes any later destroy, including the one from
            // finalize, and every other method a no-op.
            mHandle = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // The superclass finalize runs first, and destroy then frees the native fetcher if the
        // caller never did.
        super.finalize();
        destroy();
    }

    private static native long nativeCreate(PoiDetailFetcher poiDetailFetcher, PoiDetailFetcherListener poiDetailFetcherListener);

    private static native void nativeDestroy(long handle);

    private static native void nativeSetDataPreference(long handle, int data_preference);

    private static native int nativeGetDataPreference(long handle);

    private static native void nativeSetUrl(long handle, String url);

    private static native String nativeGetUrl(long handle);

    private static native void nativeQuery(long handle, long request_handle);

    private static native void nativeQueryByCompoundId(long handle, int compound_id);

    private static native void nativeQueryByMapbarIdAndAdminCode(long handle, int mapbar_id, int admin_code);

    private long mHandle = 0;
    private PoiSearchResult mPoiSearchResult = null;
    private long mPoiSearchResultHandle = 0;

    /**
     * Plain ArrayList without synchronization: listeners should be added and removed on the same
     * thread that delivers events.
     */
    private ArrayList<PoiDetailFetcherListener> mExternalPoiDetailFetcherListeners = new ArrayList<PoiDetailFetcherListener>();
    private PoiDetailFetcherListener mInnerPoiDetailFetcherListener = new PoiDetailFetcherListener() {
        @Override
        public void onPoiDetailFetcher(int event, Object o) {
            // 抛出事件至外部
            for(Iterator<PoiDetailFetcherListener> iterator = mExternalPoiDetailFetcherListeners.iterator(); iterator.hasNext();) {
                PoiDetailFetcherListener l = iterator.next();
                l.onPoiDetailFetcher(event, o);
            }
        }
    };
}
