/*
 * Holds one page of POI results along with its bound, query, page count and suggestions, all set
 * within the package.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 检索结果：当前页的 POI、总页数、检索条件，以及无结果时的建议城市和建议关键字
 */
public class PoiResult {
    protected PoiSearch.SearchBound bound;
    protected PoiSearch.Query query;
    protected int pageCount;
    protected List<PoiItem> pois;
    protected List<SuggestionCity> suggestionCitys;
    protected List<String> suggestionKeywords;

    /**
     * 当前页的 POI；未检索到时为 null。返回的是副本。
     */
    public ArrayList<PoiItem> getPois() {
        // The copy is shallow: the PoiItem objects themselves are shared with this result.
        return pois == null ? null : new ArrayList<PoiItem>(pois);
    }
}
