/*
 * Wraps a native regulation browser built from a RouteBase and exposes counts and index-based
 * lookups of cities, notices, restricted ranges and per-city regulation browsers. Each accessor
 * forwards the stored handle to a static native method. Once the handle is zero, an accessor
 * returns 0 or null instead and logs a warning when MineNaviConfig.DEBUG is set. The Java side
 * does not check indices, so callers should keep each index below the matching count. Call release
 * when done; finalize also calls release as a fallback when the object is collected.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.Range;

import java.util.Arrays;

public class EnrouteRegulationBrowser {
    private static final String TAG = "[EnrouteRegulationBrowser]";
    /**
     * Native object pointer. It is zero if nativeCreate returned zero or after release, and every
     * accessor tests it before touching native code.
     */
    private long mHandle = 0;

    public EnrouteRegulationBrowser(RouteBase routeBase) {
        // A null routeBase throws NullPointerException here, before any native object is created.
        mHandle = nativeCreate(routeBase.getRouteBase());
    }

    public int getCityCount() {
        if (mHandle != 0) {
            return nativeGetCityCount(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getCityCount] -> Native Object is NULL!");
            }
            return 0;
        }
    }

    public int getNoticeCount() {
        if (mHandle != 0) {
            return nativeGetNoticeCount(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getNoticeCount] -> Native Object is NULL!");
            }
            return 0;
        }
    }

    public EnrouteRegulationNotice getNoticeAtIndex(int index) {
        if (mHandle != 0) {
            return nativeNoticeAtIndex(mHandle, index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[EnrouteRegulationNotice] -> Native Object is NULL!");
            }
            return null;
        }
    }

    public String getCityNameAtIndex(int index) {
        if (mHandle != 0) {
            return nativeGetCityNameAtIndex(mHandle, index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getCityNameAtIndex] -> Native Object is NULL!");
            }
            return null;
        }
    }

    public int getRestrictedRangeCount() {
        if (mHandle != 0) {
            return nativeGetRestrictedRangeCount(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRestrictedRangeCount] -> Native Object is NULL!");
            }
            return 0;
        }
    }

    public Range getRestrictedRangeAtIndex(int index) {
        if (mHandle != 0) {
            return nativeGetRestrictedRangeAtIndex(mHandle, index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRestrictedRangeAtIndex] -> Native Object is NULL!");
            }
            return null;
        }
    }

    public CityRegulationBrowser getCityRegulationAtIndex(int index) {
        if (mHandle != 0) {
            // Each call wraps the returned long in a new CityRegulationBrowser, so asking twice
            // for the same index gives two distinct Java objects.
            return new CityRegulationBrowser(nativeGetCityRegulationAtIndex(mHandle, index));
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getCityRegulationAtIndex] -> Native Object is NULL!");
            }
            return null;
        }
    }

    public void release() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[release]");
            }
            // The handle is cleared before nativeRelease runs, so a second call, such as the one
            // from finalize, only logs a warning and never passes the same handle to nativeRelease
            // again.
            long temp = mHandle;
            mHandle = 0;
            nativeRelease(temp);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[release] -> Native Object is NULL!");
            }
        }
    }

    /**
     * Same guard as the public accessors: after release it yields 0 rather than a real admin code.
     */
    private int getCityAdminCodeAtIndex(int index) {
        if (mHandle != 0) {
            return nativeGetCityAdminCodeAtIndex(mHandle, index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getCityAdminCodeAtIndex] -> Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * Exceptions thrown by release are printed and swallowed, so finalization still reaches
     * super.finalize in the finally block.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try {
            release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    /**
     * Returned by getNoticeAtIndex. Its toString prints shapes element by element through
     * Arrays.toString, which prints "null" when the array itself is null.
     */
    public static class EnrouteRegulationNotice {
        public boolean hasUnavoidableTerms;
        public String title;
        public String subtitle;
        public RestrictionShape[] shapes;

        public EnrouteRegulationNotice(boolean hasUnavoidableTerms, String title, String subtitle, RestrictionShape[] shapes) {
            this.hasUnavoidableTerms = hasUnavoidableTerms;
            this.title = title;
            this.subtitle = subtitle;
            this.shapes = shapes;
        }

        @Override
        public String toString() {
            return "EnrouteRegulationNotice{" +
                    "hasUnavoidableTerms=" + hasUnavoidableTerms +
                    ", title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", shapes=" + Arrays.toString(shapes) +
                    '}';
        }
    }

    //native
    private static native long nativeCreate(long routeBase);

    private static native int nativeGetCityCount(long handle);

    private static native int nativeGetNoticeCount(long handle);

    private static native EnrouteRegulationNotice nativeNoticeAtIndex(long handle, int index);

    private static native void nativeRelease(long handle);

    private static native String nativeGetCityNameAtIndex(long handle, int index);

    private static native int nativeGetCityAdminCodeAtIndex(long handle, int index);

    private static native int nativeGetRestrictedRangeCount(long handle);

    private static native Range nativeGetRestrictedRangeAtIndex(long handle, int index);

    private static native long nativeGetCityRegulationAtIndex(long handle, int index);

}
