/*
 * Browses traffic regulation restrictions per city through a native handle. refresh asks the
 * native side to reload the city list, and the outcome reaches the single user listener through a
 * proxy. getCityList returns the loaded items. getCityRegulationByIndex wraps a per-city native
 * handle in a CityRegulationBrowser that this object keeps in a pool. Pooled browsers are released
 * on every refresh and on release, so callers must not use them after either call.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

public class RegulationRestrictionBrowser {
    private static final String TAG = "[RegulationRestrictionBrowser]";

    private long mHandle = 0;

    private RegulationCityListFilter mInternalFilter;
    /**
     * The user's filter can be swapped without another native call, because native code only ever
     * holds mInternalFilter.
     */
    private RegulationCityListFilter mCityListFilter = null;
    private ArrayList<CityRegulationBrowser> mCityRegulationBrowserPool = new ArrayList<>();

    // This class user's listener
    private Listener mListener = null;

    // This class' listener -- proxy
    private Listener mListenerProxy = new Listener() {
        @Override
        public void onRefreshed() {
            // mListener is read at event time, so setListener works before or after allocation,
            // and with no listener set the event is simply dropped.
            if (mListener != null) {
                mListener.onRefreshed();
            }
        }

        @Override
        public void onRefreshFailed() {
            if (mListener != null) {
                mListener.onRefreshFailed();
            }
        }
    };

    public RegulationRestrictionBrowser() {
        if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[RegulationRestrictionBrowser]");
        mHandle = nativeAlloc(mListenerProxy);
    }

    public RegulationRestrictionBrowser(String baseUrl) {
        if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[RegulationRestrictionBrowser] url is " + baseUrl);
        mHandle = nativeAllocWithUrl(baseUrl, mListenerProxy);
    }

    public void setFilter(RegulationCityListFilter filter) {
        if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[setFilter]");
        // Native code receives the internal filter only on the first call; later calls only
        // replace mCityListFilter, which that filter delegates to. With no user filter, or after
        // setFilter(null), every attribute is accepted.
        if (mInternalFilter == null) {
            mInternalFilter = new RegulationCityListFilter() {
                @Override
                public boolean onAttributeMatched(int regulationAttribute) {
                    if (mCityListFilter != null) {
                        return mCityListFilter.onAttributeMatched(regulationAttribute);
                    }
                    return true;
                }
            };
            nativeSetFilter(mHandle, mInternalFilter);
        }
        this.mCityListFilter = filter;
    }

    public void setListener(Listener listener) {
        if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[setListener]");
        this.mListener = listener;
    }

    private void clearCityRegulationPool() {
        for (CityRegulationBrowser pool : mCityRegulationBrowserPool) {
            pool.release();
        }
        mCityRegulationBrowserPool.clear();
    }

    public void refresh() {
        if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[refresh]");
        // Browsers handed out earlier are released and removed from the pool before the reload, so
        // callers must drop any they still hold.
        clearCityRegulationPool();
        nativeRefreshCityList(mHandle);
    }

    public RegulationCityItem[] getCityList() {
        if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[getCityList]");
        return nativeGetCityList(mHandle);
    }

    public CityRegulationBrowser getCityRegulationByIndex(int index) {
        if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[getCityList]");
        // There is no index check here. Each call creates and pools a new wrapper, so asking for
        // the same index twice yields two browsers, and both are released together later.
        long cityRegulationBrowserHandle = nativeGetCityRegulationByIndex(mHandle, index);
        CityRegulationBrowser browser = new CityRegulationBrowser(cityRegulationBrowserHandle);
        mCityRegulationBrowserPool.add(browser);
        return browser;
    }

    public void release() {
        if (MineNaviConfig.DEBUG) Logger.i(4, TAG, "[release]");
        // After the first release the handle is zero and the pool is empty, so a second call only
        // logs.
        if (mHandle != 0) {
            clearCityRegulationPool();
            nativeCleanup(mHandle);
            mHandle = 0;
        }
    }

    public class RegulationRestrictionAttribute {
        public static final int none = 0;
        public static final int smallPassengerCar = 1;
    }

    public interface RegulationCityListFilter {
        boolean onAttributeMatched(int regulationAttribute);
    }

    public interface Listener {
        void onRefreshed();
        void onRefreshFailed();
    }

    private static native long nativeAlloc(Listener listener);
    private static native long nativeAllocWithUrl(String baseUrl, Listener listener);
    private static native void nativeSetFilter(long handle,
                                               RegulationCityListFilter filter);
    private static native void nativeRefreshCityList(long handle);
    private static native RegulationCityItem[] nativeGetCityList(long handle);
    private static native long nativeGetCityRegulationByIndex(long handle, int index);
    private static native void nativeCleanup(long handle);

}
