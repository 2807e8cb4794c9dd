/*
 * Adds route, search width and car position to the generic en-route request. Each value is passed
 * to the native object named by the inherited mHandle and logged only when MineNaviConfig.DEBUG is
 * on. Builder applies each setter at the moment it is called. The native side therefore receives
 * values in the order the builder methods run, not at build time.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.navi.RouteBase;

/**
 * Offline en-route POI search request: the route, the search width around it and the car
 * position. Every setter is a no-op when mHandle is 0.
 */
class OfflineEnroutePoiSearchRequest extends EnroutePoiSearchRequest {
    private final static String TAG = "[OfflineEnroutePoiSearchRequest]";

    /**
     * When a handle exists, routeBase must be non-null, since its native pointer is read for the
     * call. With no handle it is never touched.
     */
    protected void setRoute(RouteBase routeBase) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setRoute]");
            }
            nativeSetRoute(mHandle, routeBase.getRouteBase());
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(8, TAG, "[setRoute] handle = NULL");
        }
    }

    protected void setEnrouteSearchWidth(int enrouteSearchWidth) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setEnrouteSearchWidth] enrouteSearchWidth = " + enrouteSearchWidth);
            }
            nativeSetEnrouteSearchWidth(mHandle, enrouteSearchWidth);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(8, TAG, "[setEnrouteSearchWidth] handle = NULL");
        }
    }

    /**
     * @param position 车的位置，世界坐标
     */
    protected void setCarPosition(Point position) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(8, TAG, "[setCarPosition] position = " + position);
            }
            // Only the x and y of the Point are forwarded, so position must be non-null whenever a
            // handle exists.
            nativeSetCarPoint(mHandle, position.x, position.y);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(8, TAG, "[setCarPosition] handle = NULL");
        }
    }

    /**
     * build returns the same instance the setters changed.
     */
    protected static class Builder {
        private OfflineEnroutePoiSearchRequest mRequest = null;

        protected Builder() {
            // Creating the request here means every builder call below reaches the native object
            // at once. A request is therefore fully configured before build is ever called.
            mRequest = new OfflineEnroutePoiSearchRequest();
        }

        protected Builder setKeyword(String keyword) {
            mRequest.setKeyword(keyword);
            return this;
        }

        protected Builder setRoute(RouteBase routeBase) {
            mRequest.setRoute(routeBase);
            return this;
        }

        protected Builder setEnrouteSearchWidth(int enrouteSearchWidth) {
            mRequest.setEnrouteSearchWidth(enrouteSearchWidth);
            return this;
        }

        protected Builder setCarPosition(Point position) {
            mRequest.setCarPosition(position);
            return this;
        }

        protected Builder setMaxPoiCount(int maxPoiCount) {
            mRequest.setMaxPoiCount(maxPoiCount);
            return this;
        }

        protected OfflineEnroutePoiSearchRequest build() {
            return mRequest;
        }
    }

    private static native void nativeSetCarPoint(long handle, int x, int y);
}
