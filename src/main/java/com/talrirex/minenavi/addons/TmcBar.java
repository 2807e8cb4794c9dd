/*
 * Draws a traffic-condition strip whose layout depends on the view's shape. setTmcSections turns
 * cumulative percentage breakpoints and state codes into TmcBarSegment rectangles. A wide view
 * paints them side by side; a tall view stacks them upward from the bottom inside a white capsule
 * with rounded ends. In the tall layout, onDraw first scales the car icon to the view width,
 * because segment positions reserve half the icon height at each end. It then caches the capsule
 * and segments in a bitmap, greys the part below the car, and draws the car at the height set by
 * updateRatio.
 */
package com.talrirex.minenavi.addons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talrirex.minenavi.R;
import com.talrirex.minenavi.navi.TmcSections;

import java.util.ArrayList;

public class TmcBar extends RelativeLayout {
    TmcSections mTmcSections;
    ArrayList<TmcBarSegment> mTmcBarSegments = new ArrayList<>();
    private Bitmap mCarIcon = null;
    private Paint mDrawContentPaint;
    private Paint mPublicPaint;
    /**
     * Horizontal inset of the tall layout's segments; init replaces this default with the left
     * padding.
     */
    private int mDrawPadding = 3; // 左右间距

    private float mBigCircleRadius = 0;  // 大圆半径
    private float mSmallCircleRadius = 0;  // 小圆半径
    private Path mClipPath = null;
    /**
     * Corner radius for the capsule ends; 0 or any value above the view width falls back to half
     * the width.
     */
    private float mTopBottomArcAngle;
    /**
     * Progress from 0 to 1: 0 puts the car at the bottom of the tall bar, 1 at the top.
     */
    private float mRatio = 0;
    private Bitmap mSavedTmcMap = null;
    /**
     * Set whenever the tall layout's segments change so that onDraw rebuilds mSavedTmcMap, and
     * cleared after that rebuild.
     */
    private boolean mIsTmcUpdated = true;
    /**
     * Size that the clip path and radii were last built for; -1 makes the first comparison with
     * the real size fail, so reMeasure runs.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private int mCarIconHeight = 0;
    private int mCarIconWidth = 0;
    private float mHalfCarIconHeight = 0;
    /**
     * False until onDraw has scaled mCarIcon once; the icon height feeds every tall-layout segment
     * position.
     */
    private boolean mIsCarIconWidthInit;

    public TmcBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TmcBar(Context context) {
        this(context,null);
    }

    public TmcBar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void init() {
        // The padding is read once, in the constructor, so padding changed later does not reach
        // mDrawPadding.
        mDrawPadding = getPaddingLeft();
        mCarIcon = BitmapFactory.decodeResource(getResources(),R.drawable.minenavi_small_car_icon);
        initPaint();
    }

    private void initPaint() {
        mPublicPaint = new Paint();
        mDrawContentPaint = new Paint();
    }


    public void setTmcSections(TmcSections tmcSections) {
        int w = getWidth();
        int h = getHeight();
        // Width and height at call time pick the layout: strictly wider than tall is horizontal,
        // and anything else, including a square or an unlaid 0x0 view, takes the vertical path.
        if (h < w) {
            // 横向显示
            this.mTmcSections = tmcSections;
            int[] sections = tmcSections.pixels;
            int[] cp = new int[sections.length];
            for (int i = 0; i < sections.length; i++) {
                // pixels holds cumulative percentages of the length; e.g. breakpoints {30,100} on
                // a 200 px wide view give right edges 60 and 200, so the segments span 0–60 and
                // 60–200.
                cp[i] = sections[i] * w / 100;
            }
            int[] states = mTmcSections.states;
            mTmcBarSegments.clear();
            for (int i = 0; i < mTmcSections.length; i++) {
                TmcBarSegment seg = new TmcBarSegment();
                seg.colorStates = states[i];
                int left = (i > 0 ? cp[i - 1] : 0);
                int right = cp[i];
                seg.rect = new RectF(left, 0, right, h);
                mTmcBarSegments.add(seg);
            }
        } else {
            // The cache is marked stale first, so the next onDraw repaints it.
            mIsTmcUpdated = true;
            if(getWidth() != mWidth || getHeight() != mHeight){
                // 重测
                reMeasure();
            }
            // With no breakpoints, a single state-0 section is substituted, which getPaint fills
            // with its default color over the whole bar.
            if(tmcSections.pixels.length==0){
                tmcSections = new TmcSections(new int[]{mHeight},new int[]{0});
            }
            this.mTmcSections = tmcSections;
            int size = mTmcSections.pixels.length;
            int cp[] = new int[size];
            for (int i = 0; i < mTmcSections.length; i++) {
                cp[i] = mTmcSections.pixels[i] * getHeight() / 100;
            }
            float ratios[] = new float[size];
            // Breakpoints are normalised against the last one, so the final segment ends at ratio
            // 1 even when the percentages stop short of 100.
            float total = cp[size - 1];
            for (int i = 0; i < size; i++) {
                ratios[i] = 1f * cp[i] / total;
            }
            int[] states = mTmcSections.states;
            mTmcBarSegments.clear();
            float h1 = h - mCarIconHeight;//真实有效的段长
            for (int i = 0; i < mTmcSections.length; i++) {
                TmcBarSegment seg = new TmcBarSegment();
                seg.colorStates = states[i];
                float fromPos = i == 0 ? 0 : ratios[i - 1] * h1;
                float lenPos = i == 0 ? ratios[0] : ratios[i] - ratios[i - 1];
                int left = mDrawPadding;
                // Segments grow upward from mHalfCarIconHeight above the bottom across h1 pixels.
                // Example: breakpoints {50,100}, h 200, icon height 20 give ratios {0.5,1} and h1
                // 180, so segment 0 spans y 100–190 and segment 1 spans 10–100, leaving half an
                // icon free at each end for the car.
                float top = h - lenPos * h1 - mHalfCarIconHeight - fromPos;
                int right = w - mDrawPadding;
                float bottom = h - mHalfCarIconHeight - fromPos;
                seg.rect = new RectF(left, top, right, bottom);
                mTmcBarSegments.add(seg);
            }
        }
        invalidate();
    }

    /**
     * 将白色底板和路况色带绘制到缓存位图
     **/
    private void drawTmcMap2Bitmap(Canvas canvas) {
        // 绘制上下空出来的两个圆角部分
        mPublicPaint.reset();
        mPublicPaint.setColor(Color.WHITE);
        float cx = mWidth * 0.5f;
        float angle = mTopBottomArcAngle;
        if (angle == 0 || angle > mWidth) {
            angle = cx;
        }
        // Two full-width rounded rectangles centred on the top and bottom circle centres, plus the
        // middle rectangle between those centres, together make up the white capsule.
        float cy1 = mHalfCarIconHeight + mSmallCircleRadius;//小圆心y坐标
        float bigC1 = cx - mBigCircleRadius;
        float bigC2 = cy1 - mBigCircleRadius;
        float bigC3 = cx + mBigCircleRadius;
        float bigC4 = cy1 + mBigCircleRadius;
        RectF rect1 = new RectF(bigC1, bigC2, bigC3, bigC4);
        canvas.drawRoundRect(rect1, angle, angle, mPublicPaint);
        float cy2 = mHeight - (mHalfCarIconHeight + mSmallCircleRadius);//小圆心y坐标
        float smallC2 = cx - mBigCircleRadius;
        float smallC3 = cy2 - mSmallCircleRadius;
        float smallC4 = cx + mBigCircleRadius;
        float smallC5 = cy2 + mSmallCircleRadius + mDrawPadding;
        RectF rect2 = new RectF(smallC2, smallC3, smallC4, smallC5);
        canvas.drawRoundRect(rect2, angle, angle, mPublicPaint);


        // 画中间有两个直角的部分,上下的直角部分与圆角部分会重复但不影响效果
        RectF rect3 = new RectF(0, mHalfCarIconHeight + mSmallCircleRadius, mWidth, mHeight - (mHalfCarIconHeight + mSmallCircleRadius));
        canvas.drawRect(rect3, mPublicPaint);

        // Segments have square corners; clipping out mClipPath trims them to the inner rounded
        // ends, so a white rim mDrawPadding wide remains around them.
        canvas.save();
        // 画色带前先把圆角部分裁切掉
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        for (int i = 0; i < mTmcBarSegments.size(); i++) {
            TmcBarSegment tbs = mTmcBarSegments.get(i);
            canvas.drawRect(tbs.rect, getPaint(tbs.colorStates));
        }
        canvas.restore();
    }

    /**
     * Caches the view size and builds mClipPath: the top and bottom end bands, each reaching a
     * small-circle centre, minus inner rounded shapes of radius mSmallCircleRadius, leaving only
     * the corners outside the inner curve. The bands depend on mHalfCarIconHeight, so this must
     * run again after the icon is scaled.
     */
    private void reMeasure() {
        mWidth = getWidth();
        mHeight = getHeight();
        mBigCircleRadius = mWidth * 0.5f;       // 大圆半径
        mSmallCircleRadius = mBigCircleRadius - mDrawPadding;  // 小圆半径
        float cx = mWidth * 0.5f;
        float angle = mTopBottomArcAngle;
        if (angle == 0 || angle > mWidth) {
            angle = cx;
        }
        mClipPath = new Path();
        Path rectPath = new Path();
        RectF rectTop = new RectF(0,0,mWidth,mHalfCarIconHeight + mSmallCircleRadius);
        RectF rectBottom = new RectF(0,mHeight - (mHalfCarIconHeight+mSmallCircleRadius),mWidth,mHeight);
        mClipPath.addRect(rectTop, Path.Direction.CW);
        mClipPath.addRect(rectBottom,Path.Direction.CW);

        float cy1 = mHalfCarIconHeight + mSmallCircleRadius;//小圆心y坐标
        float smallC1 = cx - mSmallCircleRadius;
        float smallC2 = cy1 - mSmallCircleRadius;
        float smallC3 = cx + mSmallCircleRadius;
        float smallC4 = cy1 + mSmallCircleRadius;
        RectF rect1 = new RectF(smallC1, smallC2, smallC3, smallC4);
        float cy2 = mHeight - (mHalfCarIconHeight + mSmallCircleRadius);//小圆心y坐标
        float smallC5 = cx - mSmallCircleRadius;
        float smallC6 = cy2 - mSmallCircleRadius;
        float smallC7 = cx + mSmallCircleRadius;
        float smallC8 = cy2 + mSmallCircleRadius;

        RectF rectSmall2 = new RectF(smallC5, smallC6, smallC7, smallC8);
        rectPath.addRoundRect(rect1,angle,angle,Path.Direction.CW);
        rectPath.addRoundRect(rectSmall2,angle,angle,Path.Direction.CW);

        // Path.op requires KITKAT; below it, the two full bands remain in the clip path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mClipPath.op(rectPath,Path.Op.DIFFERENCE);
        }
    }

    public void updateRatio(float ratio) {
        // The redraw is skipped when the new ratio matches the current one in its first three
        // decimals (truncated), e.g. 0.4561 after 0.4569; a ratio of 0 always redraws.
        if ((int) (1000 * mRatio)== (int) (1000 * ratio) && ratio != 0) return;
        mRatio = ratio;
        // 更新灰色部分区域
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setTmcSections has built segments, which also ensures
        // mTmcSections is set before the vertical path reuses it.
        if(mTmcBarSegments.size() == 0) return;
        int w = getWidth();
        int h = getHeight();
        if (h < w) {
            for (int i = 0; i < mTmcBarSegments.size(); i++) {
                TmcBarSegment tbs = mTmcBarSegments.get(i);
                canvas.drawRect(tbs.rect, getPaint(tbs.colorStates));
            }
        } else {
            if(mTmcBarSegments.size() == 0) return;
            if(!mIsCarIconWidthInit){
                int width = mCarIcon.getWidth();
                int height = mCarIcon.getHeight();
                // w * 10 / width is integer division, so the scale is the width ratio truncated to
                // tenths; e.g. a 60 px view and a 40 px icon give 600/40 = 15, scale 1.5, icon
                // width 60.
                float scaleWidth = (float) (Math.round(w * 10 / width)) / 10;
                float scaleHeight = scaleWidth;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                mCarIcon = Bitmap.createBitmap(mCarIcon, 0, 0, width, height, matrix, true);
                mCarIconHeight = mCarIcon.getHeight();
                mCarIconWidth = mCarIcon.getWidth();
                mHalfCarIconHeight = mCarIconHeight * 0.5f;
                // Radii, clip path and segments were computed with the unscaled icon height, so
                // they are rebuilt; setTmcSections also marks the cache stale.
                reMeasure();
                mIsCarIconWidthInit = true;
                setTmcSections(mTmcSections);
            }
            // A size change after layout also rebuilds the geometry before the cache is repainted.
            if(getWidth() != mWidth || getHeight() != mHeight){
                reMeasure();
                setTmcSections(mTmcSections);
            }
            if (mIsTmcUpdated) {
                // The capsule and segments are repainted into the cache only when it is marked
                // stale; a ratio change reuses it and redraws just the grey overlay and the car.
                mSavedTmcMap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas1 = new Canvas(mSavedTmcMap);
                drawTmcMap2Bitmap(canvas1);
                mIsTmcUpdated = false;
            }
            mPublicPaint.reset();
            Rect rect1 = new Rect(0, 0, mWidth, mHeight);
            canvas.drawBitmap(mSavedTmcMap, rect1, rect1, mPublicPaint);
            drawGray(canvas);
            Rect rect0 = new Rect(0, 0, mCarIconWidth, mCarIconHeight);
            float carYPosition = mHeight - mCarIconHeight;
            // The car centre travels over mHeight minus one icon height; e.g. mHeight 200, icon 20
            // and ratio 0.5 give cy = 200 - 10 - 90 = 100.
            float cy = mHeight - mHalfCarIconHeight - mRatio * carYPosition;//小车中心y坐标
            canvas.drawBitmap(mCarIcon, rect0, getLocRect(cy), mPublicPaint);
        }
    }

    // 绘制小车位置以下的灰色部分
    private void drawGray(Canvas canvas) {
        canvas.save();
        mPublicPaint.reset();
        mPublicPaint.setColor(Color.GRAY);
        float carYPosition = mHeight -  mCarIconHeight;
        // The top follows the car centre and the bottom is the lowest segment edge, so the grey
        // covers the stretch from the start up to the car; with ratio 0 it has zero height.
        float top = mHeight - mHalfCarIconHeight - mRatio * carYPosition;
        float bottom = mHeight - mHalfCarIconHeight - 0 * carYPosition;
        float right = mWidth - mDrawPadding;
        // 灰色矩形部分
        RectF graySeg = new RectF(mDrawPadding, top, right, bottom);
        // The same clip as the segments gives the grey the rounded inner end.
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        canvas.drawRect(graySeg, mPublicPaint);
        canvas.restore();
    }

    // 小车图标的绘制区域，cy为小车中心y坐标
    private RectF getLocRect(float cy) {
        // The icon is centred horizontally, and its height is centred on cy.
        float left = 0 + (mWidth - mCarIconWidth)/2f;
        float right = mWidth - (mWidth - mCarIconWidth)/ 2f;
        return new RectF(left,cy- mCarIconHeight /2f,right,cy+ mCarIconHeight /2f);
    }

    public Paint getPaint(int state) {
        // Returns the one shared Paint, reset and recoloured on each call, so a caller must draw
        // with it before calling again.
        mDrawContentPaint.reset();
        switch (state) {
            case 1:
                mDrawContentPaint.setColor(Color.parseColor("#5CE517"));//  畅通
                break;
            case 2:
                mDrawContentPaint.setColor(Color.parseColor("#FFD400"));//  缓行
                break;
            case 3:
                mDrawContentPaint.setColor(Color.parseColor("#FF4C4C"));//  拥堵
                break;
            case 4:
                mDrawContentPaint.setColor(Color.parseColor("#701200"));//  严重拥堵
                break;
            // Any state other than 1 to 4, including the 0 used for an empty section list, falls
            // here.
            default:
                mDrawContentPaint.setColor(Color.parseColor("#006FFF"));//  无路况
                break;
        }
        return mDrawContentPaint;
    }

}
