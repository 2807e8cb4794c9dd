/*
 * Builds up a native POI search request. Each setter logs its value when MineNaviConfig.DEBUG is
 * on and forwards it through a static native method keyed by mHandle. The handle comes either from
 * nativeCreate in the no-argument constructor or from an existing native object passed in. release
 * frees it once, and finalize also runs release. Builder wraps a fresh request and forwards each
 * call straight to the matching setter, so settings reach the native side in call order.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/**
 * Wraps a native POI search request addressed by mHandle; 0 means no native object, and every
 * setter is then a no-op.
 */
class PoiSearchRequest {
    private final static String TAG = "[PoiSearchRequest]";
    protected long mHandle = 0;

    /**
     * If nativeCreate returns 0 the request stays inert: setters only log, and release does
     * nothing.
     */
    protected PoiSearchRequest() {
        mHandle = nativeCreate();
    }

    /**
     * Adopts an existing native handle; release and finalize free it.
     */
    protected PoiSearchRequest(long handle) {
        // The handle is taken as given with no check, so passing 0 produces an inert request.
        mHandle = handle;
    }

    /**
     * Reads 0 both when no native object exists and after release, so callers can test it before
     * passing the handle on.
     */
    protected long getHandle() {
        return mHandle;
    }

    protected void setKeyword(String keyword) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setKeyword] keyword = " + keyword);
            }
            nativeSetKeyword(mHandle, keyword);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(8, TAG, "[setKeyword] handle = NULL");
        }
    }

    /**
     * No range check happens here; any int, negative values included, goes to the native side.
     * setPageSize and setRange below behave the same way.
     */
    protected void setCurrentPage(int currentPage) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setCurrentPage] currentPage = " + currentPage);
            }
            nativeSetCurrentPage(mHandle, currentPage);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(8, TAG, "[setCurrentPage] handle = NULL");
        }
    }

    protected void setPageSize(int pageSize) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setPageSize] pageSize = " + pageSize);
            }
            nativeSetPageSize(mHandle, pageSize);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(8, TAG, "[setPageSize] handle = NULL");
        }
    }

    /**
     * Only x and y are forwarded, so center must be non-null whenever a handle exists. The Point
     * object itself is not kept.
     */
    protected void setCenter(Point center) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setCenter] center = " + center);
            }
            nativeSetCenter(mHandle, center.x, center.y);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(8, TAG, "[setCenter] handle = NULL");
        }
    }

    /**
     * city is forwarded as given, null included, whenever a handle exists. setAdminCode is a
     * separate call, and nothing here orders or combines the two.
     */
    protected void setCity(String city) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setCity] city = " + city);
            }
            nativeSetCity(mHandle, city);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(8, TAG, "[setCity] handle = NULL");
        }
    }

    protected void setAdminCode(int adminCode) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setAdminCode] adminCode = " + adminCode);
            }
            nativeSetAdminCode(mHandle, adminCode);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(8, TAG, "[setAdminCode] handle = NULL");
        }
    }

    protected void setRange(int range) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRange] range = " + range);
            }
            nativeSetRange(mHandle, range);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(8, TAG, "[setRange] handle = NULL");
        }
    }

    protected void setEnforceSortingByDistance(boolean enforce) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setEnforceSortingByDistance] enforce = " + enforce);
            }
            nativeSetEnforceSortingByDistance(mHandle, enforce);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(8, TAG, "[setEnforceSortingByDistance] handle = NULL");
        }
    }

    /**
     * Clearing mHandle after the native release makes a second call, including the one from
     * finalize, a no-op.
     */
    protected void release() {
        if (mHandle != 0) {
            nativeRelease(mHandle);
            mHandle = 0;
        }
    }

    /**
     * Acts as a fallback for requests never released explicitly. The garbage collector decides
     * when finalize runs, so calling release directly frees the native object promptly.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * build returns the same instance the setters changed.
     */
    protected static class Builder {
        private PoiSearchRequest mPoiSearchRequest = null;

        /**
         * The request, and with it the native object, exists from the moment the Builder is made,
         * even if build is never called.
         */
        protected Builder() {
            mPoiSearchRequest = new PoiSearchRequest();
        }

        protected Builder setKeyword(String keyword) {
            mPoiSearchRequest.setKeyword(keyword);
            return this;
        }

        protected Builder setCurrentPage(int currentPage) {
            mPoiSearchRequest.setCurrentPage(currentPage);
            return this;
        }

        protected Builder setPageSize(int pageSize) {
            mPoiSearchRequest.setPageSize(pageSize);
            return this;
        }

        protected Builder setCenter(Point center) {
            mPoiSearchRequest.setCenter(center);
            return this;
        }

        protected Builder setCity(String city) {
            mPoiSearchRequest.setCity(city);
            return this;
        }

        protected Builder setAdminCode(int adminCode) {
            mPoiSearchRequest.setAdminCode(adminCode);
            return this;
        }

        protected Builder setRange(int range) {
            mPoiSearchRequest.setRange(range);
            return this;
        }

        protected Builder setEnforceSortingByDistance(boolean enforce) {
            mPoiSearchRequest.setEnforceSortingByDistance(enforce);
            return this;
        }

        protected PoiSearchRequest build() {
            return mPoiSearchRequest;
        }
    }

    // native方法
    private static native long nativeCreate();

    /**
     * Called only from release, which has already checked that the handle is non-zero.
     */
    private static native void nativeRelease(long handle);

    private static native void nativeSetKeyword(long handle, String keyword);

    private static native void nativeSetCurrentPage(long handle, int currentPage);

    private static native void nativeSetPageSize(long handle, int pageSize);

    private static native void nativeSetCenter(long handle, int x, int y);

    private static native void nativeSetCity(long handle, String city);

    private static native void nativeSetAdminCode(long handle, int adminCode);

    private static native void nativeSetRange(long handle, int range);

    private static native void nativeSetEnforceSortingByDistance(long handle, boolean enforce);
}
