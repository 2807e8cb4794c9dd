/*
 * Draws a ring made of a full background circle plus a progress arc whose sweep is a percentage of
 * 360 degrees, optionally painted with a vertical linear gradient. The constructor reads stroke
 * widths, colours, gradient ends and the initial progress from XML attributes. onMeasure then fits
 * a square inside the padding and applies the gradient, and onDraw paints both arcs into that
 * square. setProgress can jump to a value or animate from 0 to it, and the listener is told when
 * an animation finishes at 100. The colour setters take colour resource ids, not colour values.
 */
package com.vallavia.swearth.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;

import com.vallavia.swearth.R;
import com.vallavia.swearth.utils.ILog;

public class CircularProgressView extends View {
    private Paint mBackPaint;// 底圆画笔
    private Paint mProgPaint;// 进度画笔
    private RectF mRectF;// 确定圆弧的形状和大小的坐标值
    /**
     * Only the latest animator is kept, so stopProgress cancels the most recent animation.
     */
    private ValueAnimator animator;// 动画
    private int mProgress;// 进度值
    private int[] mColorArray;// 进度条颜色数组
    private IProgressCompleteListener listener;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获得自定义属性数组
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        // 底圆画笔
        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.STROKE); // 设置空心
        mBackPaint.setStrokeCap(Paint.Cap.ROUND); // 设置圆角画笔
        mBackPaint.setAntiAlias(true); // 设置抗锯齿
        mBackPaint.setDither(true);// 设置防抖动
        mBackPaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircularProgressView_backWidth, 5));
        mBackPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_backColor, Color.LTGRAY));
        // 进度画笔
        mProgPaint = new Paint();
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setDither(true);
        mProgPaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircularProgressView_progWidth, 10));
        mProgPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_progColor, Color.BLUE));

        int startColor = typedArray.getColor(R.styleable.CircularProgressView_progColorStart, -1);
        int endColor = typedArray.getColor(R.styleable.CircularProgressView_progColorEnd, -1);
        // The gradient is used only when both ends are given in XML; otherwise progColor alone
        // paints the arc.
        if (startColor == -1 || endColor == -1) {
            mColorArray = null;
        } else {
            mColorArray = new int[]{startColor, endColor};
        }

        // 其它属性
        mProgress = typedArray.getInteger(R.styleable.CircularProgressView_progress, 0);
        // 回收
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽/高的小值，去除笔画后的圆的大小
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int min = width > height ? height : width;
        // 笔画 width
        float strokeWidth = mBackPaint.getStrokeWidth() > mProgPaint.getStrokeWidth() ? mBackPaint.getStrokeWidth()
                : mProgPaint.getStrokeWidth();
        // 视图限制圆的大小，去除 padding 及 笔画 后剩下的大小
        int radius = (int) (min - strokeWidth);
        // 左上角 坐标
        int left = getPaddingLeft() + (width - radius) / 2;
        int top = getPaddingTop() + (height - radius) / 2;
        // 确定视图圆的大小
        mRectF = new RectF(left, top, left + radius, top + radius);

        // 设置进度条画笔，线性渐变颜色，如果有2个以上渐变色，则使用渐变
        if (mColorArray != null && mColorArray.length > 1) {
            // The gradient runs down the y axis from 0 to the measured width, and MIRROR reflects
            // it beyond that range.
            Shader CD = new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR);
            mProgPaint.setShader(CD);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 重新绘制底圆
        canvas.drawArc(mRectF, 0, 360, false, mBackPaint);
        // 重新绘制进度
        canvas.drawArc(mRectF, 275, mProgress * 360 / 100, false, mProgPaint);
    }

    /**
     * 得到进度值
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置进度值
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    /**
     * 设置进度值、动画时间：毫秒
     */
    public void setProgress(int progress, long duration) {
        if (duration <= 0) {
            setProgress(progress);
        } else {
            // The animation always starts from 0, not from the current value, and the
            // OvershootInterpolator carries the value past the target before it settles back on
            // it.
            animator = ValueAnimator.ofInt(0, progress);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    mProgress = (Integer) valueAnimator.getAnimatedValue();
                    ILog.e(mProgress);
                    invalidate();
                }
            });
            // The listener fires only when the animation ends uncancelled with the value at exactly
            // 100. A target other than 100 never fires it.
            animator.addListener(new AnimatorListenerAdapter() {
                // A new adapter is created for each animation, so this flag belongs to one
                // animator only. ValueAnimator calls onAnimationCancel before onAnimationEnd,
                // which lets the flag stop the listener.
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled && mProgress == 100 && listener != null) {
                        listener.onComplete();
                    }
                }
            });

            // 设置动画的缓冲器 (当值达到终值后,再回弹<一段动画>一下)
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(duration);
            animator.start();
        }
    }

    public void stopProgress() {
        if (animator != null) {
            // After a cancel, mProgress keeps the last animated value and the view shows that
            // value.
            animator.cancel();
        }
    }

    /**
     * 底色--宽
     */
    public void setBackWidth(int backWidth) {
        // The width is in pixels; mRectF is only rebuilt in onMeasure, so the arc bounds stay as
        // last measured.
        mBackPaint.setStrokeWidth(backWidth);
        invalidate();
    }

    /**
     * 底色
     */
    public void setBackColor(int backColor) {
        // backColor is a colour resource id, resolved through ContextCompat.
        mBackPaint.setColor(ContextCompat.getColor(getContext(), backColor));
        invalidate();
    }

    /**
     * 进度--宽
     */
    public void setProgWidth(int progWidth) {
        mProgPaint.setStrokeWidth(progWidth);
        invalidate();
    }

    /**
     * 进度颜色（纯色，取消渐变）
     */
    public void setProgColor(int progColor) {
        mProgPaint.setColor(ContextCompat.getColor(getContext(), progColor));
        // A shader on a Paint takes priority over its colour, so the gradient must be cleared for
        // the solid colour to show.
        mProgPaint.setShader(null);
        invalidate();
    }

    /**
     * 渐变颜色
     */
    public void setProgColor(int startColor, int endColor) {
        mColorArray = new int[]{ContextCompat.getColor(getContext(), startColor),
                ContextCompat.getColor(getContext(), endColor)};
        // Before the first measure getMeasuredWidth is 0; the later onMeasure rebuilds the shader
        // from mColorArray with the real width.
        Shader CD = new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR);
        mProgPaint.setShader(CD);
        invalidate();
    }

    /**
     * 多个颜色渐变，数量不能少于2
     */
    public void setProgColor(int[] colors) {
        // Fewer than two colours are ignored and leave the current paint unchanged.
        if (colors == null || colors.length < 2) {
            return;
        }
        mColorArray = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            mColorArray[i] = ContextCompat.getColor(getContext(), colors[i]);
        }
        Shader CD = new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR);
        mProgPaint.setShader(CD);
        invalidate();
    }

    public void setListener(IProgressCompleteListener listener) {
        this.listener = listener;
    }

    public interface IProgressCompleteListener {
        void onComplete();
    }
}
