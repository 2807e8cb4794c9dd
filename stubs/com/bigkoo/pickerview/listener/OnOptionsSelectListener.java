// Stands in for Android-PickerView's listener.OnOptionsSelectListener (library not served by any
// registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called on confirm with the chosen index of each wheel (0 for wheels not shown). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
