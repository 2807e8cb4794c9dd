// Stands in for XPopup's com.lxj.xpopup.core.BasePopupView (library not served by any registry).
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

/**
 * A popup shown in its own dialog window. On the first show the subclass's getImplLayoutId() is
 * inflated into it and onCreate() runs; then onShow(). dismiss() closes the window and onDismiss()
 * runs. Subclasses place the window through gravity() and place().
 */
public abstract class BasePopupView extends FrameLayout {

    public XPopup.PopupInfo popupInfo = new XPopup.PopupInfo();
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected int gravity() {
        return Gravity.CENTER;
    }

    /** Sets the window position; attached popups override it. */
    protected void place(WindowManager.LayoutParams lp) {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog.setContentView(this);
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
        dialog.setOnKeyListener((d, keyCode, event) ->
                event.getAction() == KeyEvent.ACTION_UP && onKeyUp(keyCode, event));
        dialog.setOnDismissListener(d -> onDismiss());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!popupInfo.hasShadowBg) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = gravity();
            lp.width = gravity() == Gravity.BOTTOM ? WindowManager.LayoutParams.MATCH_PARENT
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            place(lp);
            window.setAttributes(lp);
        }
        dialog.show();
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
