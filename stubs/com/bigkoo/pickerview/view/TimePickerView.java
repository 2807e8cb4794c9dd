// Stands in for Android-PickerView's view.TimePickerView (library not served by any registry).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Wheels for the date fields switched on in type (year, month, day, hour, minute, second),
 * starting at today and kept inside the range, if one was set.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current = Calendar.getInstance();
    private final List<NumberPicker> pickers = new ArrayList<>();
    private final List<Integer> fields = new ArrayList<>();

    public TimePickerView(Context context, Style style, OnTimeSelectListener listener,
            OnTimeSelectChangeListener changeListener, boolean[] type, Calendar start, Calendar end) {
        super(context, style);
        this.listener = listener;
        this.changeListener = changeListener;
        this.start = start;
        this.end = end;
        clamp();
        for (int i = 0; i < FIELDS.length; i++) {
            // A null type shows all six wheels here, whereas the library's default shows only
            // year, month and day.
            if (type == null || (i < type.length && type[i])) {
                fields.add(FIELDS[i]);
                NumberPicker p = addWheel(new String[0]);
                pickers.add(p);
                final int field = FIELDS[i];
                p.setOnValueChangedListener((picker, oldVal, newVal) -> {
                    current.set(field, newVal + (field == Calendar.YEAR ? yearBase() : 0)
                            + (field == Calendar.DAY_OF_MONTH ? 1 : 0));
                    clamp();
                    refresh();
                    if (this.changeListener != null) this.changeListener.onTimeSelectChanged(current.getTime());
                });
            }
        }
        refresh();
    }

    private int yearBase() {
        // With no start date, the years run from 100 before to 100 after the current year, whereas
        // the library's default range is fixed at 1900 to 2100.
        return start != null ? start.get(Calendar.YEAR) : current.get(Calendar.YEAR) - 100;
    }

    private void clamp() {
        if (start != null && current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (end != null && current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
    }

    /** Fills each wheel with the values its field can take and shows the current one. */
    private void refresh() {
        for (int i = 0; i < pickers.size(); i++) {
            int field = fields.get(i);
            int min = field == Calendar.YEAR ? yearBase() : current.getActualMinimum(field);
            int max = field == Calendar.YEAR ? (end != null ? end.get(Calendar.YEAR) : current.get(Calendar.YEAR) + 100)
                    : current.getActualMaximum(field);
            String[] texts = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                texts[v - min] = String.valueOf(field == Calendar.MONTH ? v + 1 : v);
            }
            NumberPicker p = pickers.get(i);
            setValues(p, texts);
            p.setValue(current.get(field) - min);
        }
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), confirmButton);
        }
    }
}
