// Stands in for XPopup's com.lxj.xpopup.XPopup (library not served by any registry).
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

/** Entry point: a Builder collects the options and hands them to a popup. */
public class XPopup {

    /** The options of one popup. */
    public static class PopupInfo {
        public boolean dismissOnTouchOutside = true;
        public boolean dismissOnBackPressed = true;
        public boolean enableDrag = true;
        public boolean hasShadowBg = true;
        public View atView;
    }

    public static class Builder {
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
        }

        public Builder dismissOnTouchOutside(boolean value) {
            info.dismissOnTouchOutside = value;
            return this;
        }

        public Builder dismissOnBackPressed(boolean value) {
            info.dismissOnBackPressed = value;
            return this;
        }

        /** Drag-to-close of bottom popups; this stand-in never drags, so the value is kept only. */
        public Builder enableDrag(boolean value) {
            info.enableDrag = value;
            return this;
        }

        public Builder hasShadowBg(boolean value) {
            info.hasShadowBg = value;
            return this;
        }

        /** The view an attached popup is placed beside. */
        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo = info;
            return popup;
        }
    }
}
