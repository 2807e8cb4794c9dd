/*
 * Pairs the query with its addresses. getRegeocodeAddressList returns the stored list itself, so
 * caller changes show up in this result.
 */
package com.talrirex.minenavi.poiquery;

import java.util.List;

/**
 * 逆地理编码结果
 */
public class RegeocodeResult {
    protected RegeocodeQuery query;
    protected List<RegeocodeAddress> regeocodeAddressList;

    public RegeocodeResult(RegeocodeQuery query, List<RegeocodeAddress> regeocodeAddressList) {
        this.query = query;
        this.regeocodeAddressList = regeocodeAddressList;
    }

    public List<RegeocodeAddress> getRegeocodeAddressList() {
        return regeocodeAddressList;
    }
}
