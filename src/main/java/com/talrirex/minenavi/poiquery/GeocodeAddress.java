/*
 * Plain data holder; its protected fields can only be set from this package or a subclass.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 地理编码得到的一个地址
 */
public class GeocodeAddress {
    protected String formatAddress;
    protected String country;
    protected String province;
    protected String city;
    protected String district;
    protected String building;
    protected String adcode;
    protected LatLonPoint location;
}
