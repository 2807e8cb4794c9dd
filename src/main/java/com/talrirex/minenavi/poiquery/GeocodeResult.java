/*
 * Stores the query and the address list as the given references, with no copy or null check.
 */
package com.talrirex.minenavi.poiquery;

import java.util.List;

/**
 * 地理编码结果
 */
public class GeocodeResult {
    protected GeocodeQuery query;
    protected List<GeocodeAddress> geocodeAddressList;

    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> geocodeAddressList) {
        this.query = query;
        this.geocodeAddressList = geocodeAddressList;
    }
}
