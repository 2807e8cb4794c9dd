/*
 * Callback that delivers a list of SiweiEathItem results together with an error code.
 */
package com.talrirex.minenavi.map;

import java.util.List;

public interface OnSiweiEathQueryListener {
   void onSiweiEathQueryed(List<SiweiEathItem> items, int errorcode);
}
