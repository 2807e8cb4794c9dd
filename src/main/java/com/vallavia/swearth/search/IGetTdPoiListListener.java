/*
 * Callback pair for a TdPoiData list request: a failure delivers a string, a success delivers the
 * list.
 */
package com.vallavia.swearth.search;

import java.util.ArrayList;

public interface IGetTdPoiListListener {
    void onGetFailed(String str);

    void onGetSuccess(ArrayList<TdPoiData> arrayList);
}
