// Stands in for XPopup's com.lxj.xpopup.core.CenterPopupView (library not served by any registry).
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup in the middle of the screen. */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
