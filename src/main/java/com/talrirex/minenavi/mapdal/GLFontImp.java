/*
 * Draws single glyphs with an Android Paint into a reusable square ARGB bitmap and reports their
 * sizes through nativeSet* calls that each take a long pointer. init stores the context and an
 * optional font file for all instances. putSize must run before getGlyphData, getRect or
 * getFontMetrics, because it creates the paint, canvas and bitmap they use and caches the metrics.
 */
package com.talrirex.minenavi.mapdal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

final class GLFontImp {
    private static String mFontFilePath;
    private static Context mContext;
    private int mSize = 0;
    private Bitmap mBitmap = null;
    private Canvas mCanvas = null;
    private Paint mPaint = null;

    private int mAscent = 0;
    private int mBitDepth = 0;
    private int mLineHeight = 0;
    private int mEllipsisWidth = 0;

    public static void init(Context context, String fontFilePath) {
        mContext = context;
        mFontFilePath = fontFilePath;
    }

    public GLFontImp() {
    }

    /**
     * A leading slash means an absolute file path, anything else an asset path; any exception,
     * including a null context, falls back to Typeface.DEFAULT.
     */
    private static Typeface createFont(String fontFilePath) {
        try {
            if (fontFilePath.startsWith("/")) {
                return Typeface.createFromFile(fontFilePath);
            } else {
                return Typeface.createFromAsset(mContext.getAssets(), fontFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Typeface.DEFAULT;
    }

    private void putSize(int size, String uiName) {

        mSize = size;
        // Rounds up to a multiple of 4, e.g. size 18 gives (21 >> 2) << 2 = 20.
        int imgSize = (size + 3) >> 2 << 2;
        mBitmap = Bitmap.createBitmap(imgSize, imgSize, Bitmap.Config.ARGB_8888);

        mCanvas = new Canvas();
        mPaint = new Paint();

        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);

        mCanvas.setBitmap(mBitmap);

        mPaint.setTextSize(size);

        // A font file set through init takes priority over the uiName choice.
        if(mFontFilePath != null){
            mPaint.setTypeface(createFont(mFontFilePath));
        }else{
            if (uiName.equalsIgnoreCase("clearview")) {
                mPaint.setTypeface(
                        createFont("navicore/res/data/MapbarMiniFont.ttf.png"));
            } else {
                mPaint.setTypeface(Typeface.DEFAULT);
            }
        }

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();

        // Android ascent is negative above the baseline, so negating it gives a positive pixel
        // count; the casts truncate, e.g. ascent -14.6 and descent 3.8 give mAscent 14 and
        // mLineHeight 18.
        mAscent = -(int) (fontMetrics.ascent);
        mBitDepth = 8;
        mLineHeight = (int) (-fontMetrics.ascent + fontMetrics.descent);
        mEllipsisWidth = (int) mPaint.measureText(".");
    }

    private Bitmap getBitmap() {
        return mBitmap;
    }

    private void getGlyphData(long glyph, String utf8_str) {
        int advance = (int) mPaint.measureText(utf8_str);

        // fully transparent white
        mBitmap.eraseColor(0x00FFFFFF);

        Rect rect = new Rect();
        // Bounds cover only the first character, while the advance measures the whole string.
        mPaint.getTextBounds(utf8_str, 0, 1, rect);

        // A glyph with no ink, such as a space, reports zero height, so it is given the full text
        // size.
        if (rect.height() == 0)
            rect.bottom = rect.top + mSize;

        // Offsetting by -left and -top moves the glyph's bounding box to the bitmap's origin.
        mCanvas.drawText(utf8_str, -rect.left, -rect.top, mPaint);

        // -rect.top is positive for ink above the baseline, e.g. a top of -12 sends 12.
        nativeSetGlyphData(glyph, rect.width(), rect.height(), advance, 0,
                rect.left, -rect.top);
    }

    private void getRect(long metrics, String utf8_str) {
        nativeSetFontRect(metrics, 0, 0, (int) mPaint.measureText(utf8_str),
                mLineHeight);
    }

    private void getFontMetrics(long font_metrics) {
        nativeSetFontMetrics(font_metrics, mAscent, mLineHeight, mBitDepth,
                mEllipsisWidth);
    }

    private native static void nativeSetGlyphData(long glyph, int width, int height, int advance, int left, int top,int baseline);

    private native static void nativeSetFontMetrics(long fontmetrics, int ascent,
                                                    int lineHeight, int bitDepth, int ellipsisWidth);

    private native static void nativeSetFontRect(long rect, int x, int y, int width,
                                                 int height);
}
