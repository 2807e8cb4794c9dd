/*
 * Holds one reverse-geocoded address: administrative names and codes, the location, the nearest
 * street number, and lists of nearby roads, intersections, POIs and AOIs. All are set within the
 * package, with no accessors here.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.PoiItem;

import java.util.List;

/**
 * 逆地理编码得到的一个地址
 */
public class RegeocodeAddress {
    protected String formatAddress;
    protected String country;
    protected String countryCode;
    protected String province;
    protected String city;
    protected String cityCode;
    protected String district;
    protected String town;
    protected String village;
    protected String adCode;
    protected LatLonPoint location;
    protected StreetNumber streetNumber;
    protected List<RegeocodeRoad> roads;
    protected List<RegeocodeRoadInter> roadInters;
    protected List<PoiItem> pois;
    protected List<AoiItem> aois;
}
