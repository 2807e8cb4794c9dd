/*
 * Wraps a native search-result object, held as a long handle, and forwards every query to a static
 * native method that takes that handle first. Each method checks the handle before the native
 * call. When it is zero, the method returns null, 0 or false, or does nothing, and logs an error
 * only in debug builds. release() zeroes the handle before freeing the native object, so any later
 * call takes the zero branch. The two topic-filter methods return new request wrappers built from
 * native handles.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.BaseItem;
import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.RegionPoiItem;

import java.util.List;

class PoiSearchResult {
    private  static final String TAG = "[PoiSearchResult]";
    /**
     * Zero means there is no native object to use; every method here tests this field before
     * calling native code.
     */
    private long mHandle = 0;
    /**
     * The handle is stored unchecked, so a zero passed here yields an object whose methods all
     * return their default values.
     */
    protected PoiSearchResult(long handle) {
        mHandle = handle;
    }

    /**
     * Returns the native result unchanged, and null when the handle is zero, so callers must
     * handle null in both cases.
     */
    protected RegionPoiItem getCurrentRegionPoiItem() {
        if (mHandle != 0) {
            RegionPoiItem regionPoiItem = nativeGetCurrentRegion(mHandle);
            if(MineNaviConfig.DEBUG) {
                 Logger.d(8, TAG, "[getCurrentRegionPoiItem] get current regionPoiItem ");
            }
            return regionPoiItem;
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCurrentRegionPoiItem] mHandle is null");
            }
            return null;
        }
    }

    protected BasePoiItem getPoiItemByIndex(int index) {
        if (mHandle != 0) {
            // item type 1: items in the current page
            BasePoiItem baseRegionPoiItem= (BasePoiItem)nativeGetItemByIndex(mHandle, 1, index);
            if(MineNaviConfig.DEBUG) {
                 Logger.d(8, TAG, "[getPoiItemByIndex] index = " + index);
            }
            return  baseRegionPoiItem;
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPoiItemByIndex] mmHandle is null");
            }
            return null;
        }
    }

    /**
     * Unlike getPoiItemByIndex, the caller chooses the item type and gets the uncast BaseItem,
     * which covers items other than POIs.
     */
    protected BaseItem getItemByIndex(int itemType, int index) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getItemByIndex] itemType = " + itemType + "，index = " + index);
            }
            return nativeGetItemByIndex(mHandle, itemType, index);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getItemByIndex] mmHandle is null");
            }
            return null;
        }
    }

    protected int getCurrentPoiNum() {
        if (mHandle != 0) {
            // Uses item type 1, the same type getPoiItemByIndex reads, so both methods work on the
            // current page; getItemNum(1) gives the same count.
            int result = nativeGetItemNum(mHandle, 1);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getCurrentPoiNum] poi num in current page is " + result);
            }
            return result;
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCurrentPoiNum] mHandle is null");
            }
            return 0;
        }
    }

    protected int getItemNum(int itemType) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getItemNum] itemType = " + itemType);
            }
            return nativeGetItemNum(mHandle, itemType);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getItemNum] mHandle is null");
            }
            return 0;
        }
    }

    /**
     * Returns false both when the native side reports no change and when the handle is zero, so a
     * false result does not prove a valid handle.
     */
    protected boolean isCurrentDistrictChanged() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[isCurrentDistrictChanged]");
            }
            return nativeIsCurrentDistrictChanged(mHandle);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isCurrentDistrictChanged] mHandle is null");
            }
            return false;
        }
    }

    protected int getTotalPoiNumber() {
        if (mHandle != 0) {
            int totalPoiNumber = nativeGetTotalPoiNumber(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getTotalPoiNumber] the total poi num is " + totalPoiNumber);
            }
            return totalPoiNumber;
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getTotalPoiNumber] Handle is null");
            }
            return 0;
        }
    }

    protected int getBestMatchCount() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getBestMatchCount] ");
            }
            return nativeGetBestMatchCount(mHandle);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getBestMatchCount] Handle is null");
            }
            return 0;
        }
    }

    /**
     * Returns the native array as is; null comes back when the handle is zero.
     */
    protected CityGroupItem[] getCityGroupItems(){
        if(mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getCityGroupItems]");
            }
            return nativeCityGroupItems(mHandle);
        }
        else
        {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCityGroupItems] Handle is null");
            }
            return null;
        }
    }

    /**
     * The list is read only when the handle is non-zero, so a null list throws
     * NullPointerException only in that case.
     */
    protected void addUserClickedPoi(List<BasePoiItem> poiList) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[addUserClickedPoi]");
            }
            // Native code receives the handles of the items, not the Java objects, in list order;
            // for example, three items become a three-element array, and an empty list sends an
            // empty array.
            long[] pt = new long[poiList.size()];
            for (int i =0; i< poiList.size(); i++) {
                pt[i] = poiList.get(i).getHandle();
            }
            nativeAddUserClickedPoi(mHandle, pt);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[addUserClickedPoi] Handle is null");
            }
        }
    }

    @Override
    protected void finalize() {
        // This only clears the field and does not call nativeRelease, so release() must be called
        // to free the native object; any Throwable from the superclass finalizer is printed and
        // not rethrown.
        invalidateHandle();
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer codes fall into three ranges: 0 to 5, then 100 and 200, then 1000 to 1009.
     */
    protected static class PoiSearchErrorCode {
        protected static final int none = 0;
        protected static final int genericError = 1;
        protected static final int illegalRequestData = 2;
        protected static final int missingArgument = 3;
        protected static final int rangeError = 4;
        protected static final int illegalArgument = 5;
        protected static final int poiDetailFailed = 200;
        protected static final int routeDiffusionFailed = 100;
        protected static final int noSupport = 1000;
        protected static final int notInMainThread = 1001;
        protected static final int isQuerying = 1002;
        protected static final int invalidAK = 1003;
        protected static final int invalidSearchUrl = 1004;
        protected static final int invalidFilter = 1005;
        protected static final int httpError = 1006;
        protected static final int noData = 1007;
        protected static final int noResult = 1008;
        protected static final int invalidResult = 1009;
    }

    /**
     * search is 0 and suggestion is 1; getPoiServiceType also returns 0 when the handle is zero,
     * which matches search.
     */
    protected static class PoiServiceType {
        protected static int search = 0;
        protected static int suggestion = 1;
    }

    /**
     * The value is passed to native code unvalidated; with a zero handle the call is silently
     * skipped, apart from the debug log.
     */
    protected void setPoiServiceType(int poiServiceType) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setPoiServiceType] PoiServiceType = " + poiServiceType);
            }
            nativeSetPoiServiceType(mHandle, poiServiceType);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPoiServiceType] Handle is null");
            }
        }
    }

    protected int getPoiServiceType() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getPoiServiceType]");
            }
            return nativeGetPoiServiceType(mHandle);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPoiServiceType] Handle is null");
            }
            return 0;
        }
    }

    /**
     * The key is passed through as given, and null is returned when the handle is zero.
     */
    protected String getValueWithKey(String key){
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getValueWithKey] key = " + key);
            }
            return nativeGetValueWithKey(mHandle, key);
        }
        else
        {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getValueWithKey] Handle is null");
            }
            return null;
        }
    }

    /**
     * Unlike the other getters, the success path logs nothing in debug builds.
     */
    protected TopicFilterItem[] getTopicFilters(){
        if(mHandle != 0) {
            return nativeGetTopicFilters(mHandle);
        }
        else
        {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getTopicFilters] Handle is null");
            }
            return null;
        }
    }

    /**
     * Combines this result's handle with the given request's handle to produce a new native
     * request. A zero return becomes null, and so does a zero handle here. A null poiSearchRequest
     * throws NullPointerException only when the handle is non-zero, because getHandle() is called
     * only in that branch.
     */
    protected PoiSearchRequest createRequestForTopicFilter(PoiSearchRequest poiSearchRequest,String topicFilter){

        PoiSearchRequest request = null;
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[createRequestForTopicFilter] = ");
            }
            long newRequest = nativeCreateRequestForTopicFilter(mHandle, poiSearchRequest.getHandle(), topicFilter);
            if (newRequest != 0) {
                request = new PoiSearchRequest(newRequest);
            }
        }
        else
        {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[createRequestForTopicFilter] Handle is null");
            }
        }
        return request;
    }
    /**
     * Same flow as createRequestForTopicFilter, but for EnroutePoiSearchRequest, and this method
     * is public. A zero native handle yields null, so callers must check the result before use.
     */
    public EnroutePoiSearchRequest createEnrouteRequestForTopicFilter(EnroutePoiSearchRequest poiSearchRequest,String topicFilter) {
        EnroutePoiSearchRequest request = null;
        if(mHandle != 0){
            if(MineNaviConfig.DEBUG) {
                Logger.d(8,TAG,"[createEnrouteRequestForTopicFilter] = "+topicFilter);
            }
            long newRequest = nativeCreateEnrouteRequestForTopicFilter(mHandle,poiSearchRequest.getHandle(),topicFilter);
            if(newRequest != 0){
                request = new EnroutePoiSearchRequest(newRequest);
            }
        }else{
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG,"[createEnrouteRequestForTopicFilter] Handle is null");
            }
        }
        return request;
    }

    /**
     * Returns false for a zero handle as well as for a native false, and does not log on the
     * success path.
     */
    protected boolean isNearby() {
        if (mHandle != 0) {
            return nativeIsNearby(mHandle);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isNearby] Handle is null");
            }
            return false;
        }
    }


    /**
     * The handle is copied and the field zeroed before nativeRelease. A second release() then only
     * logs an error instead of freeing the same native object twice. Every getter called afterward
     * returns its default.
     */
    public void release() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[release]");
            }
            long handle = mHandle;
            mHandle = 0;
            nativeRelease(handle);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[release] Handle is null");
            }
        }
    }

    //get handle
    protected long getHandle() {
        // Returns zero after release() or invalidateHandle(), which lets callers test whether the
        // native object is still in use.
        return mHandle;
    }

    //invalidate handle
    protected void invalidateHandle() {mHandle = 0;}



    /**
     * The natives are static and take the handle explicitly, so each call depends only on the
     * value passed, never on this Java object's state.
     */
    private static native RegionPoiItem nativeGetCurrentRegion(long mHandle);
    private static native BaseItem nativeGetItemByIndex(long mHandle, int itemType, int index);
    private static native int nativeGetItemNum(long mHandle, int itemType);
    private static native boolean nativeIsCurrentDistrictChanged(long mHandle);
    private static native int nativeGetTotalPoiNumber(long mHandle);
    private static native int nativeGetBestMatchCount(long mHandle);
    private static native CityGroupItem[] nativeCityGroupItems(long mHandle);
    /**
     * pt holds the native handles collected from the BasePoiItem list in addUserClickedPoi.
     */
    private static native void nativeAddUserClickedPoi(long mHandle, long[] pt);
    private static native void nativeSetPoiServiceType(long mHandle, int poiServiceType);
    private static native int nativeGetPoiServiceType(long mHandle);
    private static native String nativeGetValueWithKey(long mHandle, String key);
    private static native TopicFilterItem[] nativeGetTopicFilters(long mHandle);
    /**
     * Returns a new native request handle, or zero when none was created; the wrapper methods map
     * zero to null.
     */
    private static native long nativeCreateRequestForTopicFilter(long mHandle,long poiSearchRequest,String topicFilter);

    private static native long nativeCreateEnrouteRequestForTopicFilter(long mHandle,long poiSearchRequest,String topicFilter);

    private static native boolean nativeIsNearby(long mHandle);
    /**
     * Called only from release(), after the field has already been cleared.
     */
    private static native void nativeRelease(long mHandle);

}
