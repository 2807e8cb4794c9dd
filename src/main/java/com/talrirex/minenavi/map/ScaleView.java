/*
 * Draws a map scale bar with a metric label and, optionally, an imperial label and bracket.
 * updateScale turns a fractional zoom value into an index into paired label and distance tables.
 * It converts that distance to a pixel length from the map's traditional scale and the screen
 * density, then posts a redraw. onDraw places the bar in the corner set by setDrawPos, paints the
 * text, then draws either a nine-patch or a hand-drawn bar. setMapView must be called first, and
 * the view's Context must be an Activity. The tables are chosen by whether the navigation data
 * generation is 3: those tables have 20 entries, the others 18.
 */
package com.talrirex.minenavi.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.talrirex.minenavi.mapdal.ResourceManager;
import com.talrirex.minenavi.mapdal.WorldManager;

public class ScaleView extends View {

    /**
     * Set by setMapView; while it is null, updateScale returns at once, so no label is ever set
     * and onDraw draws nothing.
     */
    private MapView mMapView = null;
    private Paint mPaint = null;
    private NinePatch mNinePatch = null;
    private Context mContext = null;
    /**
     * Corner index matching the Pos constants; values outside 0..3 give a bar with no area at the
     * top-left.
     */
    private int mDrawPos = 0;
    /**
     * Pixel length of the metric bar; starts at 2 and is replaced only when updateScale computes a
     * length under 400.
     */
    private int mScaleWidth = 2;
    private int mScaleHeight = 12;
    /**
     * Pixel length of the imperial bracket, derived from mScaleWidth in updateScale.
     */
    private int mScaleWidthInch = 2;
    private int mTextColor = Color.BLACK;
    /**
     * Null until the first updateScale; onDraw skips all drawing while it is null.
     */
    private String mText = null;
    private String mTextInch = null;
    private int mTextSize = 22;
    private int mScaleSpace = 3;                      //间隔
    private int mScaleLineWidth = 5;                  //刻度线宽
    private int mScaleBorderColor = Color.BLACK;
    private int mScaleColor = Color.BLACK;
    /**
     * Compared with the Align constants: 0 centers, Align.left aligns left, and every other value
     * falls through to right alignment.
     */
    private int mTextAlign = 0;
    private boolean mIsInchEnable = false;
    /**
     * Fetched lazily from mMapView on the first updateScale and reused afterwards.
     */
    private MineMap mMineMap = null;
    private Vector2DF mZoomLevelRange = null;
    private Rect mClipRect = new Rect();

    private Rect mScaleRect = new Rect();
    private Rect mScaleLineRect = new Rect();

    private PointF mPoint1 = new PointF();
    private PointF mPoint2 = new PointF();
    private PointF mPoint3 = new PointF();
    private PointF mPoint4 = new PointF();

    /**
     * Label and distance tables are read at the same index; the tables without the _N suffix are
     * used unless the data generation is 3.
     */
    private static final String[] SCALE_DESCS = new String[]{
            "500km", "250km", "100km", "50km", "25km", "10km",
            "5km", "2.5km", "1km", "500m", "250m", "100m", "50m", "25m", "10m", "5m",
            "1m", "0.5m"
    };
    private static final String[] SCALE_DESCS_INCH = new String[]{
            "250mi", "125mi", "50mi", "25mi", "12.5mi", "5mi",
            "2.5mi", "1mi", "0.5mi", "1000ft", "500ft", "200ft", "100ft",
            "50ft", "20ft", "10ft", "2ft", "1ft"
    };
    /**
     * Distances returned by getScale; updateScale multiplies them by 100 so the formula works in
     * centimeters.
     */
    private static final int[] SCALE_VALUE = new int[]{
            1000000, 500000, 200000, 100000, 50000, 20000, 10000, 5000,
            2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2
    };
    private static final String[] SCALE_DESCS_N = new String[]{
            "1000km", "500km", "200km", "100km", "50km", "25km", "20km", "10km",
            "5km", "2km", "1km", "500m", "200m", "100m", "50m", "20m", "10m",
            "5m", "2m", "1m"
    };
    /**
     * Imperial labels paired by index with SCALE_DESCS_N, for the bar that updateScale converts
     * to miles or feet: 1000 km times Miles2TwoKm is 500 mi, and 500 m times TwoFt2Meter is
     * 1000 ft.
     */
    private static final String[] SCALE_DESCS_INCH_N = new String[]{
            "500mi", "250mi", "100mi", "50mi", "25mi", "12.5mi", "10mi", "5mi",
            "2.5mi", "1mi", "2000ft", "1000ft", "400ft", "200ft", "100ft", "40ft", "20ft",
            "10ft", "4ft", "2ft"
    };
    private static final int[] SCALE_VALUE_N = new int[]{
            1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000,
            2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2, 1
    };

    /*1英里对应的公里数 大概是1.61km*/
    private final static float Miles2TwoKm = 0.805f;

    /*1ft对应的米 大概是0.3048m*/
    private final static float TwoFt2Meter = 0.6096f;

    /*1in对应的厘米 大概是2.54cm*/
    private final static float In2Cm = 2.54f;

    public ScaleView(Context context) {
        super(context);
        // Ensures onDraw is called for this view.
        setWillNotDraw(false);
        init(context);
        mContext = context;
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        init(context);
        mContext = context;
    }

    public static class Pos {
        public static final int leftTop = 0;

        public static final int leftBottom = 1;

        public static final int rightTop = 2;

        public static final int rightBottom = 3;
    }

    /**
     * Package-private, so callers outside the package pass the raw values 0, 1 or 2 to
     * setTextAlign.
     */
    public static class Align {
        static final int center = 0;

        static final int right = 1;

        static final int left = 2;
    }

    /**
     * 初始化画笔
     *
     * @param context
     */
    private void init(Context context) {

        mPaint = new Paint();
    }

    public void setMapView(MapView mv) {

        mMapView = mv;
    }

    /**
     * 设置比例尺的边框颜色
     *
     * @param color 边框的颜色
     */
    public void setScaleBorderColor(int color) {

        mScaleBorderColor = color;
    }

    /**
     * 设置比例尺的颜色
     *
     * @param color 比例尺的颜色
     */
    public void setScaleColor(int color) {

        mScaleColor = color;
    }

    /**
     * 设置对其方向
     *
     * @param align 对其方向
     */
    public void setTextAlign(int align) {
        mTextAlign = align;
    }

    /**
     * 设置是否启用英制比例尺
     *
     * @param enable 是否启用
     */
    public void enableInchScale(boolean enable) {

        mIsInchEnable = enable;
    }

    /**
     * 设置文本大小
     *
     * @param size 文本大小
     */
    public void setScaleTextSize(int size) {

        mTextSize = size;
    }

    /**
     * 设置线宽大小
     *
     * @param width
     */
    public void setScaleLineWidth(int width) {

        mScaleLineWidth = width;
    }

    /**
     * 设置比例尺的资源文件
     *
     * @param resourceId 资源文件
     */
    public void setScaleResource(int resourceId) {
        // Once a nine-patch is set, onDraw paints this image in place of the drawn bar and the
        // imperial bracket.
        Bitmap bitmap = BitmapFactory.decodeResource(ResourceManager.getResources(), resourceId);
        mNinePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        this.invalidate();
    }

    /***
     * 更新比例尺的长度和文本。长度根据地图比例尺尺等效替换过来，单位分别转换为1米等效像素之后
     *
     * @param value 计算出来的值
     */
    public void updateScale(float value) {
        if (mMapView == null) {
            return;
        }
        // Clamps value to 0..table length - 1, so the ceiling taken below is always a valid index;
        // 25 becomes 17 with the 18-entry tables.
        if (value < 0) {
            value = 0;
        }
        int tableLength = WorldManager.getInstance().getNaviDataGeneration() != 3
                ? SCALE_DESCS.length : SCALE_DESCS_N.length;
        if (value > tableLength - 1) {
            value = tableLength - 1;
        }
        if (mMineMap == null) {
            mMineMap = mMapView.getMap();
        }
        // Rounds up: 5.3 picks entry 6, while zoomLevel below truncates to 5, so the two can
        // differ by one.
        int index = (int) Math.ceil(value);
        //更新比例尺长度的描述 根据计算的数值更新 scale 比例尺
        mText = getScaleDesc(index);
        mTextInch = getScaleDescInch(index);
        int scale = getScale(index);
        //获取屏幕的分辨率
        Display mDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getMetrics(metrics);
        //真正的比例尺
        //   屏幕分辨率 / 比例尺 / 1英寸的毫米 * 当前的毫米 * 修正值  (1米)
        float multiple = mMineMap.getTraditionalMapScale();
        // Meters times 100 give ground centimeters, dividing by the map scale gives screen
        // centimeters, and densityDpi / 2.54 is pixels per centimeter. Example: scale 1000,
        // multiple 50000, densityDpi 254 gives 1000 / 50000 * 100 * 100 = 200 pixels.
        float width = (float) scale / multiple * 100 * (metrics.densityDpi / In2Cm);

        // 过长时保留上一次的长度
        if (width < 400) {
            mScaleWidth = (int) width;
        }
        int zoomLevel = (int) value;
        //修正 适合于英寸的比例尺
        if (zoomLevel < 8) {
            mScaleWidthInch = (int) (mScaleWidth * Miles2TwoKm);
        } else {
            if (zoomLevel == 8) {
                mScaleWidthInch = (int) ((mScaleWidth * Miles2TwoKm) * 0.8);
            } else {
                mScaleWidthInch = (int) (mScaleWidth * TwoFt2Meter);
            }


        }

        // postInvalidate lets this method run off the UI thread, unlike updateScaleTextColor,
        // which calls invalidate.
        postInvalidate();
    }

    /**
     * 更新比例尺字体颜色
     *
     * @param value
     */
    public void updateScaleTextColor(final int value) {
        mTextColor = value;
        invalidate();
    }

    /***
     * 返回比例尺尺的文本
     *
     * @param index 比例尺尺的下标
     * @return 返回文本
     */
    private String getScaleDesc(int index) {
        if (mZoomLevelRange == null) {
            mZoomLevelRange = mMineMap.getZoomLevelRange();
        }
        // Uses the same generation test as updateScale's clamp, so the clamped index is always in
        // range for the chosen table.
        if (WorldManager.getInstance().getNaviDataGeneration() != 3) {
            return SCALE_DESCS[index];
        } else {
            return SCALE_DESCS_N[index];
        }
    }

    /***
     * 返回公里英里时比例尺尺的文本
     *
     * @param index 比例尺尺的下标
     * @return 返回文本
     */
    private String getScaleDescInch(int index) {
        if (mZoomLevelRange == null) {
            mZoomLevelRange = mMineMap.getZoomLevelRange();
        }
        if (WorldManager.getInstance().getNaviDataGeneration() != 3) {
            return SCALE_DESCS_INCH[index];
        } else {
            return SCALE_DESCS_INCH_N[index];
        }
    }

    /**
     * 设置比例尺绘制的位置(0为左上角，1为左下角，2为右上角，3为右下角)(默认为左上角）
     *
     * @param value
     */
    public void setDrawPos(int value) {

        mDrawPos = value;
    }

    /**
     * 更新背景
     *
     * @param resid
     */
    @Override
    public void setBackgroundResource(int resid) {
        // Sends the standard background call to the nine-patch, so this method never sets the
        // View's own background.
        setScaleResource(resid);
    }

    /***
     * 返回比例尺尺实际的比例值 单位（米）
     *
     * @param index 比例尺的下标
     * @return 返回的比例尺的值
     */
    private int getScale(int index) {
        if (mZoomLevelRange == null) {
            mZoomLevelRange = mMineMap.getZoomLevelRange();
        }
        if (WorldManager.getInstance().getNaviDataGeneration() != 3) {
            return SCALE_VALUE[index];
        } else {
            return SCALE_VALUE_N[index];
        }
    }

    //绘制比例尺
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText == null)
            return;
        // 设置抗锯齿
        mPaint.setAntiAlias(true);
        // 设置文本颜色
        mPaint.setColor(mTextColor);
        // 设置文本大小
        mPaint.setTextSize(mTextSize);

        int w = canvas.getWidth();
        int h = canvas.getHeight();

        canvas.getClipBounds(mClipRect);

        // left top position
        int left = 2, top = 0;
        int right = w - 2, bottom = 0;
        left = right - mScaleWidth;
        // With the defaults (text 22, space 3, bar height 12), the top corners give top 27 and
        // bottom 39, leaving room for the label above the bar.
        switch (mDrawPos) {
            case Pos.leftTop:
                top = (mTextSize + 2) + mScaleSpace;
                bottom = top + mScaleHeight;
                left = 2;
                right = left + mScaleWidth;
                break;
            case Pos.rightTop:
                top = (mTextSize + 2) + mScaleSpace;
                bottom = top + mScaleHeight;
                left = w - 2 - mScaleWidth;
                right = left + mScaleWidth;
                break;
            case Pos.leftBottom:
                top = h - (2 + mScaleHeight);
                bottom = h;
                left = 2;
                right = left + mScaleWidth;
                break;
            case Pos.rightBottom:
                top = h - (mScaleHeight + 2);
                bottom = h - 2;
                left = w - 2 - mScaleWidth;
                right = w - 2;
                break;
            // Unknown positions keep top and bottom at 0 and zero both horizontal edges, so the
            // bar has no area.
            default:
                left = 0;
                right = 0;
                break;
        }

        mScaleRect.set(left, top, right, bottom);

        int textCX = (mScaleRect.left + mScaleRect.right) / 2;
        // The baseline sits mScaleSpace above the bar; with top 27 it is 24.
        int textCY = top - mScaleSpace;

        if (mTextAlign == Align.center) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            // 绘制公里这样的描述
            canvas.drawText(mText, textCX, textCY, mPaint);
            //绘制英里等文字描述
            if (mIsInchEnable) {
                int marginLeft = (mScaleWidthInch - mScaleWidth);
                // Centers the imperial text on the bracket, which runs from the bar's left edge to
                // right plus marginLeft. Its baseline is one bar height plus 18 below the bar's
                // bottom, which is 69 for a default top corner.
                canvas.drawText(mTextInch, (mScaleRect.left + mScaleRect.right + marginLeft) / 2, mScaleRect.bottom * 2 - mScaleRect.top + 18, mPaint);
            }
        } else {
            if (mTextAlign == Align.left) {
                mPaint.setTextAlign(Paint.Align.LEFT);
                // Left and right alignment use a fixed baseline of mTextSize + 8 and a 20-pixel
                // inset from the bar's end, whatever mDrawPos is.
                canvas.drawText(mText, mScaleRect.left + 20, mTextSize + 8, mPaint);
                if (mIsInchEnable) {
                    canvas.drawText(mTextInch, (mScaleRect.left + 20), mScaleRect.bottom * 2 - mScaleRect.top + 18, mPaint);
                }
            } else {
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mText, mScaleRect.right - 20, mTextSize + 8, mPaint);
                if (mIsInchEnable) {
                    int marginLeft = (mScaleWidthInch - mScaleWidth);
                    // Adding marginLeft keeps the same 20-pixel inset, measured from the bracket's
                    // right end instead of the bar's.
                    canvas.drawText(mTextInch, (mScaleRect.right - 20) + marginLeft, mScaleRect.bottom * 2 - mScaleRect.top + 18, mPaint);
                }
            }
        }
        // A nine-patch replaces the drawn bar and the bracket; the imperial text above is still
        // drawn.
        if (mNinePatch != null) {
            mNinePatch.draw(canvas, mScaleRect);
        } else {
            mPaint.setShadowLayer(0, 0, 0, Color.WHITE);
            mPaint.setColor(mScaleBorderColor);
            drawScale(canvas, mScaleRect, mScaleLineWidth);
            if (mIsInchEnable) {
                // The bracket starts at the bar's bottom and spans the imperial length. A
                // 200-pixel bar with a 161-pixel imperial length ends at left + 161. drawScaleDef
                // reads only the left, right and top of this rect.
                mScaleLineRect.set(mScaleRect.left, mScaleRect.bottom, (mScaleRect.right + mScaleWidthInch - mScaleWidth), mScaleRect.bottom * 2 - mScaleRect.top - 5);
                drawScaleDef(canvas, mScaleLineRect, 8, mScaleLineWidth);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 绘制刻度
     *
     * @param canvas
     * @param rect
     * @param borderWidth
     */
    private void drawScale(Canvas canvas, Rect rect, float borderWidth) {
        Rect rectClip = new Rect();
        rectClip.set((int) (rect.left + borderWidth), rect.top,
                (int) (rect.right - borderWidth),
                (int) (rect.bottom - borderWidth));
        // Excluding the inner rectangle, inset by borderWidth on the sides and bottom but not the
        // top, leaves a U-shaped border for drawRect to fill in the border color.
        canvas.clipRect(rectClip, Region.Op.DIFFERENCE);
        canvas.drawRect(rect, mPaint);
        Rect rectNoBorder = new Rect();
        rectNoBorder.set(rectClip.left - 1, rectClip.top, rectClip.right + 1, rectClip.bottom + 1);
        Rect rectNoBorder2 = new Rect();
        rectNoBorder2.set(rect.left + 1, rect.top + 1, rect.right - 1, rect.bottom - 1);
        // This exclusion is one pixel larger than the first and the fill is one pixel smaller, so
        // a 1-pixel outline in the border color surrounds a band in mScaleColor. Neither clip is
        // restored, so both stay in force for the rest of this onDraw pass.
        canvas.clipRect(rectNoBorder, Region.Op.DIFFERENCE);
        mPaint.setColor(mScaleColor);
        canvas.drawRect(rectNoBorder2, mPaint);
    }

    /**
     * 绘制公里图例
     *
     * @param canvas
     * @param rect
     * @param defLen
     * @param borderWidth
     */
    private void drawScaleDef(Canvas canvas, Rect rect, int defLen, float borderWidth) {
        // Two ticks defLen long: one at rect.left, one at rect.right pulled in by half the stroke.
        // Each is lengthened by half the stroke at its lower end.
        mPoint1.set(rect.left, rect.top);
        mPoint2.set(rect.left, rect.top + defLen);
        mPoint3.set(rect.right - borderWidth / 2, rect.top + defLen);
        mPoint4.set(rect.right - borderWidth / 2, rect.top);
        // The stroke width stays set on the shared paint after this call.
        mPaint.setStrokeWidth((int) borderWidth);

        canvas.drawLine(mPoint1.x, mPoint1.y, mPoint2.x, mPoint2.y + borderWidth / 2, mPaint);
        canvas.drawLine(mPoint3.x, mPoint3.y + borderWidth / 2, mPoint4.x, mPoint4.y, mPaint);
    }

}
