// Stands in for XPopup's com.lxj.xpopup.core.HorizontalAttachPopupView (library not served by any
// registry).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/** A popup level with the atView view, just to its right. */
public class HorizontalAttachPopupView extends AttachPopupView {

    public HorizontalAttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void place(WindowManager.LayoutParams lp) {
        View anchor = popupInfo.atView;
        if (anchor != null) {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            lp.x = loc[0] + anchor.getWidth();
            lp.y = loc[1];
        }
    }
}
