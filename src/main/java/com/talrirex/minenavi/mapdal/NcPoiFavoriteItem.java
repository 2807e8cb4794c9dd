/*
 * Builds a user-created favourite POI that is backed by a native object, whose handle is kept in
 * the inherited mHandle. One constructor takes a query result PoiItem and translates it into a
 * temporary BasePoiItem, converting every coordinate with Tools.latLonPointToPoint. The native
 * side then allocates the favourite from that item's handle. A second constructor builds the item
 * from a name, a position and a navigation point. A third lets native code parse a JSON string.
 * The alias accessors act on mHandle and treat a handle of 0 as absent.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;

import com.talrirex.minenavi.poiquery.AoiItem;
import com.talrirex.minenavi.poiquery.LatLonPoint;
import com.talrirex.minenavi.poiquery.Road;
import com.talrirex.minenavi.util.Tools;

import java.util.List;

/**
 * This class represents favorite points of interest
 * which are points of interest created by users.
 */
public class NcPoiFavoriteItem extends BasePoiItem {
    private static final String TAG = "[NcPoiFavoriteItem]";

    /**
     * Wraps an existing native handle.
     */
    private NcPoiFavoriteItem(long handle) {
        super(handle);
    }

    public NcPoiFavoriteItem(PoiItem poiItem) {
        // When naviLocation is null, the display location is also used as the navigation point, so
        // the navigation point is never built from null here.
        BasePoiItem basePoiItem = new BasePoiItem(
                poiItem.title,
                Tools.latLonPointToPoint(poiItem.location),
                Tools.latLonPointToPoint(poiItem.naviLocation == null ? poiItem.location : poiItem.naviLocation));
        basePoiItem.address = poiItem.snippet;
        basePoiItem.phoneNum = poiItem.tel;
        basePoiItem.distance = poiItem.distance;
        basePoiItem.typeName = poiItem.typeDes;
        basePoiItem.province = poiItem.provinceName;
        basePoiItem.city = poiItem.cityName;
        basePoiItem.district = poiItem.district;

        List<AoiItem> aoiItemList = poiItem.aoiItems;
        // Borders are filled only when the AOI list is non-null and non-empty. There is one border
        // per AOI, and its points keep their list order. For example, two AOIs with 4 and 6 points
        // give two borders of 4 and 6 converted points.
        if (aoiItemList != null && aoiItemList.size() > 0) {
            BasePoiItem.PoiItemBorder[] poiItemBorders = new BasePoiItem.PoiItemBorder[aoiItemList.size()];
            for (int i = 0; i < aoiItemList.size(); i++) {
                List<LatLonPoint> pointList = aoiItemList.get(i).getPoints();
                Point[] points = new Point[pointList.size()];
                for (int j = 0; j < pointList.size(); j++) {
                    points[j] = Tools.latLonPointToPoint(pointList.get(j));
                }
                poiItemBorders[i] = new BasePoiItem.PoiItemBorder(points);
            }
            basePoiItem.poiItemBorders = poiItemBorders;
        }

        List<Road> roadList = poiItem.getRoads();
        // Roads follow the same rule as borders: one road line per Road, each point converted in
        // order, and nothing is set when the list is null or empty.
        if (roadList != null && roadList.size() > 0) {
            BasePoiItem.PoiItemRoadLine[] poiItemRoadLines =
                    new BasePoiItem.PoiItemRoadLine[roadList.size()];
            for (int i = 0; i < roadList.size(); i++) {
                List<LatLonPoint> pointList = roadList.get(i).getPoints();
                Point[] points = new Point[pointList.size()];
                for (int j = 0; j < pointList.size(); j++) {
                    points[j] = Tools.latLonPointToPoint(pointList.get(j));
                }
                poiItemRoadLines[i] = new BasePoiItem.PoiItemRoadLine(points);
            }
            basePoiItem.poiItemRoadLines = poiItemRoadLines;
        }

        List<SubPoiItem> subPoiList = poiItem.getSubPois();
        // Each sub-POI becomes a bare BasePoiItem. Only its name, short name, address, type,
        // distance and position are copied, so it has no borders, roads or nested sub-POIs.
        if (subPoiList != null && subPoiList.size() > 0) {
            BasePoiItem[] basePoiSubItems = new BasePoiItem[subPoiList.size()];
            for (int i = 0; i < subPoiList.size(); i++) {
                SubPoiItem subPoiItem = subPoiList.get(i);
                BasePoiItem basePoiSubItem = new BasePoiItem();
                basePoiSubItem.name = subPoiItem.getTitle();
                basePoiSubItem.shortNameAsSubPoi = subPoiItem.getSubName();
                basePoiSubItem.address = subPoiItem.getSnippet();
                basePoiSubItem.typeName = subPoiItem.getSubTypeDes();
                basePoiSubItem.distance = subPoiItem.getDistance();
                basePoiSubItem.position = Tools.latLonPointToPoint(subPoiItem.getLatLonPoint());
                basePoiSubItems[i] = basePoiSubItem;
            }
            basePoiItem.subPoiItems = basePoiSubItems;
        }
        // Only the handle of basePoiItem is passed on, and the Java object itself is not kept. The
        // native call returns the handle that this favourite then uses.
        mHandle = nativeAllocWithPoiItem(this, basePoiItem.getHandle());
    }

    /**
     * The constructor only accepts basic parameters.
     * 
     * To create instances based on complicated information,
     * the {@link #NcPoiFavoriteItem(String)} constructor is recommended.
     * 
     * @param name the name of the POI
     * @param position the position of the POI
     * @param naviPoint the navigation position of the POI
     * @param address the address of the POI
     */
    public NcPoiFavoriteItem(String name, Point position, Point naviPoint, String address) {
        // The address is set only when it is non-null. This happens after mHandle is assigned, so
        // the call acts on the newly allocated favourite rather than on basePoiItem.
        BasePoiItem basePoiItem = new BasePoiItem(-1, -1, name, position, naviPoint);
        mHandle = nativeAllocWithPoiItem(this, basePoiItem.getHandle());
        if (address != null) {
            setAddress(address);
        }
    }

    /**
     * Create a favorite POI with detailed information stored in
     * the JSON object.
     * 
     * @param infoJson POI information as a JSON string
     */
    public NcPoiFavoriteItem(String infoJson) {
        // mHandle is whatever the native parser returns. The alias methods treat a value of 0 as
        // having no native object.
        mHandle = nativeAllocWithJson(this, infoJson);
    }

    public void setAlias(String alias) {
        // With no handle, the alias is silently dropped. The error is logged only in DEBUG builds.
        if (mHandle != 0) {
            nativeSetAlias(mHandle, alias);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setAlias] handle is NULL!");
            }
        }
    }

    public String getAlias() {
        if (mHandle != 0) {
            return nativeGetAlias(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getAlias] handle is NULL!");
            }
            // A missing handle yields null, which callers can tell apart from any alias the native
            // side returns.
            return null;
        }
    }

    @Override
    public String toString() {
        // The superclass text is wrapped, so the alias is not included in the output.
        return "NcPoiFavoriteItem [" + super.toString() + "]";
    }

    private static native long nativeAllocWithJson(NcPoiFavoriteItem self, String infoJson);

    private static native long nativeAllocWithPoiItem(NcPoiFavoriteItem pSelf, long sourcePoiPtr);

    private static native void nativeSetAlias(long pSelf, String alias);

    private static native String nativeGetAlias(long pSelf);
}
