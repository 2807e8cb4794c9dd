/*
 * Wraps a native en-route POI search request referenced by a long handle, where 0 means no native
 * object. The no-argument constructor creates the native object, and the other constructor adopts
 * a handle supplied by the caller. Each Java accessor checks the handle first; when it is 0 it
 * only logs in debug builds and returns a default. release frees the native object and clears the
 * handle, and finalize calls release, so whatever handle the instance holds is freed by the time
 * it is collected at the latest.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

class EnroutePoiSearchRequest {
    private final static String TAG = "[EnroutePoiSearchRequest]";
    /**
     * 0 means no native object. release resets it to 0 so that a later release or finalize does
     * not free the same handle twice.
     */
    protected long mHandle = 0;

    protected EnroutePoiSearchRequest() {
        mHandle = nativeCreate();
    }

    /**
     * Takes over the given handle, which is then freed through this object's release or finalize.
     */
    public EnroutePoiSearchRequest(long handle) {
        if ( MineNaviConfig.DEBUG ) {
            Logger.d(TAG, this + "[init] EnroutePoiSearchRequest constructor");
        }
        mHandle = handle;
    }

    protected long getHandle() {
        return mHandle;
    }

    /**
     * With a 0 handle the keyword is dropped, and only debug builds log it.
     */
    protected void setKeyword(String keyword) {
        if ( mHandle != 0 ) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setKeyword] keyword = " + keyword);
            }
            nativeSetKeyword(mHandle, keyword);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setKeyword] handle = NULL");
            }
        }
    }

    /**
     * A 0 handle yields null.
     */
    protected String getKeyword() {
        if ( mHandle != 0 ) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getKeyword]");
            }
            return nativeGetKeyword(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getKeyword] handle = NULL");
            }
        }
        return null;
    }

    protected void setMaxPoiCount(int maxPoiCount) {
        if ( mHandle != 0 ) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setMaxPoiCount] maxPoiCount = " + maxPoiCount);
            }
            nativeSetMaxPoiCount(mHandle, maxPoiCount);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setMaxPoiCount] handle = NULL");
            }
        }
    }

    /**
     * A 0 handle yields 0, which a caller cannot tell apart from a native count of 0.
     */
    protected int getMaxPoiCount() {
        int maxCount = 0;
        if ( mHandle != 0 ) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getMaxPoiCount]");
            }
            maxCount = nativeGetMaxPoiCount(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getMaxPoiCount] handle = NULL");
            }
        }
        return maxCount;
    }

    /**
     * Calling this again after the first time only logs a warning in debug builds, because the
     * handle is already 0.
     */
    protected void release() {
        if ( mHandle != 0 ) {
            if ( MineNaviConfig.DEBUG ) {
                Logger.d(TAG, "[release] handle is " + mHandle);
            }
            nativeRelease(mHandle);

            mHandle = 0;
        } else {
            if ( MineNaviConfig.DEBUG ) {
                Logger.w(TAG, "[release] invalid handle!");
            }
        }
    }

    /**
     * Runs release when the object is collected; after an explicit release it finds a 0 handle and
     * frees nothing.
     */
    @Override
    protected void finalize() throws Throwable {
        release();

        super.finalize();
    }

    // native方法
    private static native long nativeCreate();
    private static native void nativeRelease(long handle);
    private static native void nativeSetKeyword(long handle, String keyword);
    private static native String nativeGetKeyword(long handle);
    private static native void nativeSetMaxPoiCount(long handle, int maxPoiCount);
    private static native int nativeGetMaxPoiCount(long handle);
    /**
     * These natives take the raw handle directly and have no Java-side check for 0, unlike the
     * accessors above.
     */
    protected static native void nativeSetSearchRadius(long handle , int searchRadius);
    protected static native int nativeGetSearchRadius(long handle );
    protected static native void nativeSetEnrouteSearchDistance(long handle , int enrouteSearchDistance);
    protected static native int nativeGetEnrouteSearchDistance(long handle );
    protected static native void nativeSetEnrouteSearchWidth(long handle , int enrouteSearchWidth);
    protected static native int nativeGetEnrouteSearchWidth(long handle );
    protected static native void nativeSetStartDistance(long handle , int startDistance);
    protected static native int nativeGetStartDistance(long handle );
    protected static native void nativeSetRouteLinks(long handle , long[] routeLinks);
    protected static native void nativeSetRouteLinksWithRouteBase(long handle , long routeBase);
    protected static native void nativeSetRoute(long handle , long routePlanResult);
    protected static native void nativeSetCarPosition(long handle , int linkId , int offset);
    protected static native void nativeEnableEnrouteSearchCompensation(long handle , boolean enable);
    protected static native boolean nativeEnrouteSearchCompensationEnabled(long handle );

}
