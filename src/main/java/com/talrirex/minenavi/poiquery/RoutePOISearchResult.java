/*
 * Pairs the en-route POIs with the query. getRoutePois returns the stored list itself, not a copy,
 * so caller changes affect this result.
 */
package com.talrirex.minenavi.poiquery;

import java.util.ArrayList;

/**
 * 沿途 POI 检索结果
 */
public class RoutePOISearchResult {
    protected ArrayList<RoutePOIItem> routePois;
    protected RoutePOISearchQuery query;

    public RoutePOISearchResult(ArrayList<RoutePOIItem> routePois, RoutePOISearchQuery query) {
        this.routePois = routePois;
        this.query = query;
    }

    public ArrayList<RoutePOIItem> getRoutePois() {
        return routePois;
    }
}
