/*
 * Protected fields only, set within the package, with no accessors here.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 建议城市：城市名、该城市的结果数和行政区划代码
 */
public class SuggestionCity {
    protected String mCityName;
    protected int mSuggestionNum;
    protected String mAdCode;
}
