/*
 * Draws a grey track with a blue segment and two white circular thumbs whose diameter is the view
 * height, and maps values in minValue..maxValue to x positions inset by one thumb radius at each
 * end. A touch-down picks the nearer thumb and moves it straight to the touched value, moves keep
 * dragging it, and any other action ends the drag. low never passes high. Each applied touch and
 * each reset redraws the bar and reports low and high to the listener, if one is set.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallavia.swearth.R;

/**
 * 双滑块范围选择条：两个滑块在 minValue 到 maxValue 之间选一个范围，拖动时回调当前范围
 */
public class DoubleSlideSeekBar extends View {

    private final float minValue;
    private final float maxValue;
    private float low;
    private float high;
    /** 正在拖动的滑块：0 无，1 左，2 右 */
    private int dragging;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onRangeListener listener;

    public interface onRangeListener {
        void onRange(float min, float max);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleSlideSeekBar);
        // Read once here; if the attributes are unset, the range is 0..100.
        minValue = a.getFloat(R.styleable.DoubleSlideSeekBar_minValue, 0);
        maxValue = a.getFloat(R.styleable.DoubleSlideSeekBar_maxValue, 100);
        a.recycle();
        low = minValue;
        high = maxValue;
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnRangeListener(onRangeListener listener) {
        this.listener = listener;
    }

    /**
     * 滑块回到两端，并回调完整范围
     */
    public void resetSlider() {
        low = minValue;
        high = maxValue;
        invalidate();
        notifyRange();
    }

    private float radius() {
        return getHeight() / 2f;
    }

    private float toX(float value) {
        // Example: height 20, width 200 and range 0..100 give radius 10 and a 180 px track, so
        // value 50 maps to 10 + 0.5 × 180 = 100.
        return radius() + (value - minValue) / (maxValue - minValue) * (getWidth() - 2 * radius());
    }

    private float toValue(float x) {
        float value = minValue + (x - radius()) / (getWidth() - 2 * radius()) * (maxValue - minValue);
        // Touches beyond either end clamp, so x = 0 in that example gives 0, not a negative value.
        return Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        linePaint.setColor(Color.GRAY);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, linePaint);
        linePaint.setColor(Color.BLUE);
        canvas.drawLine(toX(low), y, toX(high), y, linePaint);
        canvas.drawCircle(toX(low), y, radius(), thumbPaint);
        canvas.drawCircle(toX(high), y, radius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 按下处离哪个滑块近就拖动哪个
                // 两滑块重合时按下处在右侧拖右滑块，在最大值处拖左滑块
                float dLow = Math.abs(value - low);
                float dHigh = Math.abs(value - high);
                dragging = dLow < dHigh || (dLow == dHigh && (value < high || high == maxValue)) ? 1 : 2;
                // Stops parents such as a scroll container from taking over the gesture once a
                // thumb is chosen.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Up, cancel and any other action end the drag without moving a thumb or calling the
            // listener.
            default:
                dragging = 0;
                return true;
        }
        // Reached for both down and move, so the chosen thumb jumps to the touch point; the min
        // and max let the thumbs meet but not cross.
        if (dragging == 1) {
            low = Math.min(value, high);
        } else if (dragging == 2) {
            high = Math.max(value, low);
        }
        invalidate();
        notifyRange();
        return true;
    }

    private void notifyRange() {
        if (listener != null) {
            listener.onRange(low, high);
        }
    }
}
