// Stands in for Android-PickerView's listener.OnTimeSelectChangeListener (library not served by
// any registry).
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Called each time the wheels move to another date. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
