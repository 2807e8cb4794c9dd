// Stands in for XPopup's com.lxj.xpopup.core.AttachPopupView (library not served by any registry).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/** A popup just below the view given to the builder's atView (centred when there is none). */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected int gravity() {
        return popupInfo.atView == null ? Gravity.CENTER : Gravity.TOP | Gravity.START;
    }

    @Override
    protected void place(WindowManager.LayoutParams lp) {
        View anchor = popupInfo.atView;
        if (anchor != null) {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            lp.x = loc[0];
            lp.y = loc[1] + anchor.getHeight();
        }
    }
}
