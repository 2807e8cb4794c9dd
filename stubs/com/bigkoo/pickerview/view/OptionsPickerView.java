// Stands in for Android-PickerView's view.OptionsPickerView (library not served by any registry).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * One or two linked wheels: the first lists the items, the second the sub-items of the first
 * wheel's choice. An item shows as its toString().
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final int[] initial;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(Context context, Style style, OnOptionsSelectListener listener, int[] initial) {
        super(context, style);
        this.listener = listener;
        this.initial = initial;
    }

    public void setPicker(List<T> items) {
        setPicker(items, null);
    }

    public void setPicker(List<T> items, List<List<T>> subItems) {
        wheels.removeAllViews();
        wheel1 = addWheel(texts(items));
        wheel1.setValue(Math.min(initial[0], wheel1.getMaxValue()));
        wheel2 = null;
        if (subItems != null) {
            wheel2 = addWheel(texts(subItems.get(wheel1.getValue())));
            wheel2.setValue(Math.min(initial[1], wheel2.getMaxValue()));
            wheel1.setOnValueChangedListener((p, oldVal, newVal) -> {
                setValues(wheel2, texts(subItems.get(newVal)));
                wheel2.setValue(0);
            });
        }
    }

    private static String[] texts(List<?> items) {
        String[] out = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(items.get(i));
        }
        return out;
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (listener != null && wheel1 != null) {
            // The third index is always 0 because this stub builds at most two wheels, whereas the
            // library's setPicker also takes a third list and reports that wheel's choice.
            listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), 0, confirmButton);
        }
    }
}
