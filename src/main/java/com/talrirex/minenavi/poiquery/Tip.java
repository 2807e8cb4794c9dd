/*
 * Holds one input tip with its identity, address, region, type, point and any roads, set within
 * the package.
 */
package com.talrirex.minenavi.poiquery;

import java.util.List;

/**
 * 输入提示的一条结果
 */
public class Tip {
    protected String poiID;
    protected String name;
    protected String address;
    protected String province;
    protected String city;
    protected String type;
    protected String typeCode;
    protected LatLonPoint point;
    protected List<Road> roads;
}
