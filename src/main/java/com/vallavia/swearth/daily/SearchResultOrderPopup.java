package com.vallavia.swearth.daily;

import android.content.Context;

/**
 * The sort popup of the results page: widget.SearchResultOrderPopup (1 time ascending, 2 time
 * descending, 3 coverage ascending, 4 coverage descending).
 */
public class SearchResultOrderPopup extends com.vallavia.swearth.widget.SearchResultOrderPopup {

    /**
     * Adds nothing to the parent; it only gives the daily package its own class name.
     */
    public SearchResultOrderPopup(Context context) {
        super(context);
    }
}
