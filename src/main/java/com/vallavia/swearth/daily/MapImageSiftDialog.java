package com.vallavia.swearth.daily;

import android.content.Context;

import com.vallavia.swearth.bean.SiftResultBean;

/**
 * The image filter dialog of the results page: dialog.MapImageSiftDialog with the callback named
 * onSiftSelect.
 */
public class MapImageSiftDialog extends com.vallavia.swearth.dialog.MapImageSiftDialog {

    public MapImageSiftDialog(Context context, int style) {
        super(context, style);
    }

    public void setListener(ISiftDialogListener listener) {
        // Adapts this listener to the parent's listener type. A null listener throws
        // NullPointerException here, when the method reference is made.
        super.setListener(listener::onSiftSelect);
    }

    public interface ISiftDialogListener {
        void onSiftSelect(SiftResultBean data);
    }
}
