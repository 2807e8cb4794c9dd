/*
 * Online variant of the en-route POI search request, which configures a native request object
 * through the inherited mHandle. Every setter forwards to native code only when mHandle is
 * non-zero; otherwise it just logs in debug builds and the value is lost. The nested Builder
 * creates one request up front, applies each setter to it in the order called, and hands back that
 * same object from build().
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.navi.RouteBase;

class OnlineEnroutePoiSearchRequest extends EnroutePoiSearchRequest {
    private final static String TAG = "[OnlineEnroutePoiSearchRequest]";

    protected void setStartDistance(int startDistance) {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setStartDistance] startDistance = " + startDistance);
            }
            nativeSetStartDistance(mHandle, startDistance);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setStartDistance] handle = NULL");
            }
        }
    }
    protected int getStartDistance() {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getStartDistance]");
            }
            return nativeGetStartDistance(mHandle);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[getStartDistance] handle = NULL");
            }

            // With no native handle the getter reports 0, which cannot be told apart from a real
            // start distance of 0.
            return 0;
        }
    }
    public void setRouteLinks(long[] routeLinks) {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRouteLinks]");
            }
            // The array reference is passed unchanged to native code, with no null or length check
            // here.
            nativeSetRouteLinks(mHandle, routeLinks);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRouteLinks] handle = NULL");
            }
        }
    }
    protected void setRouteLinksWithRouteBase(RouteBase routeBase) {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRouteLinksWithRouteBase]");
            }
            // routeBase is dereferenced only when a handle exists, so a null routeBase throws only
            // in that case.
            nativeSetRouteLinksWithRouteBase(mHandle, routeBase.getRouteBase());
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRouteLinksWithRouteBase] handle = NULL");
            }
        }
    }
    protected static class Builder {
        /**
         * The request is created when the Builder is constructed, not in build(). Every builder
         * call therefore mutates the same instance.
         */
        private OnlineEnroutePoiSearchRequest mOnlineEnroutePoiSearchRequest = null;

        protected Builder() {
            mOnlineEnroutePoiSearchRequest = new OnlineEnroutePoiSearchRequest();
        }
        protected Builder setStartDistance(int startDistance) {
            mOnlineEnroutePoiSearchRequest.setStartDistance(startDistance);
            return this;
        }
        protected Builder setRouteLinksWithRouteBase(RouteBase routeBase) {
            mOnlineEnroutePoiSearchRequest.setRouteLinksWithRouteBase(routeBase);
            return this;
        }
        protected Builder setKeyword(String keyword) {
            mOnlineEnroutePoiSearchRequest.setKeyword(keyword);
            return this;
        }
        protected Builder setMaxPoiCount(int maxPoiCount) {
            mOnlineEnroutePoiSearchRequest.setMaxPoiCount(maxPoiCount);
            return this;
        }
        /**
         * Calling build() twice returns the same object, and later builder calls still change a
         * request that has already been built.
         */
        protected OnlineEnroutePoiSearchRequest build() {
            return mOnlineEnroutePoiSearchRequest;
        }
    }
}
