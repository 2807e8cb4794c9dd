/*
 * Draws a capsule-shaped track and, over it from the left, a second capsule whose width is the
 * progress share of the view width.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vallavia.swearth.R;

/**
 * 横向进度条，进度为 0-100。
 */
public class HorizontalProgressBar extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress;

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.progress_bg));
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.accent_blue));
    }

    public void setCurrentProgress(float progress) {
        // Values outside 0..100 clamp; for example, 120 draws a full bar.
        mProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, mBgPaint);
        // Example: width 300 and progress 40 give a 120 px bar; corner radius h/2 rounds both
        // ends.
        canvas.drawRoundRect(0, 0, getWidth() * mProgress / 100f, h, h / 2, h / 2, mProgressPaint);
    }
}
