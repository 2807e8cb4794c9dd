// Stands in for Android-PickerView's view.BasePickerView (library not served by any registry).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A bottom dialog: a title bar (cancel, title, confirm) over a row of wheels. Confirm closes it
 * and calls onConfirm with the confirm button.
 */
public abstract class BasePickerView {

    /**
     * Colours and texts the builders set. The platform wheel draws the unselected rows, the row
     * spacing and the number of rows itself, so textColorOut, lineSpacingMultiplier and
     * itemVisibleCount are kept but not drawn.
     */
    public static class Style {
        public int bgColor = 0xFFFFFFFF;
        public int titleBgColor = 0xFFF5F5F5;
        public int titleColor = 0xFF000000;
        public int cancelColor = 0xFF057DFF;
        public int submitColor = 0xFF057DFF;
        public int dividerColor = 0xFFD5D5D5;
        public int textColorCenter = 0xFF2A2A2A;
        public int textColorOut = 0xFFA8A8A8;
        public int contentTextSize = 18;
        public String titleText = "";
        public float lineSpacingMultiplier = 1.6f;
        public int itemVisibleCount = 5;
    }

    protected final Context context;
    protected final Style style;
    protected final LinearLayout wheels;
    private final Dialog dialog;

    protected BasePickerView(Context context, Style style) {
        this.context = context;
        this.style = style;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(style.bgColor);
        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(style.titleBgColor);
        int pad = (int) (12 * dp);
        TextView cancel = button("取消", style.cancelColor, pad);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView submit = button("确定", style.submitColor, pad);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm(v);
        });
        TextView title = button(style.titleText, style.titleColor, pad);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        bar.addView(cancel, lp);
        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, lp);
        lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        bar.addView(submit, lp);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        // dividerColor is drawn only as one line under the title bar, whereas the library uses it
        // for the divider lines around the selected row of each wheel.
        View divider = new View(context);
        divider.setBackgroundColor(style.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(-1, Math.max(1, (int) dp)));
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels, new LinearLayout.LayoutParams(-1, -2));
        dialog.setContentView(root);
    }

    private TextView button(String text, int color, int pad) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(color);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /** Adds a wheel showing the given texts. */
    protected NumberPicker addWheel(String[] texts) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker only lets an app set text colour and size from API 29, so on older devices
        // textColorCenter and contentTextSize have no effect here, whereas the library's own wheel
        // draws them on every version; the size is multiplied by scaledDensity because this setter
        // takes pixels.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(style.textColorCenter);
            picker.setTextSize(style.contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        setValues(picker, texts);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, -2, 1f));
        return picker;
    }

    protected static void setValues(NumberPicker picker, String[] texts) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, texts.length - 1));
        picker.setDisplayedValues(texts.length == 0 ? new String[]{""} : texts);
        picker.setWrapSelectorWheel(false);
    }

    protected abstract void onConfirm(View confirmButton);

    public void show() {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
