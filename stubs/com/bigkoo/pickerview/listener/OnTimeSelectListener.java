// Stands in for Android-PickerView's listener.OnTimeSelectListener (library not served by any
// registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called on confirm with the chosen date. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
