package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.util.Tools;

/**
 * This is PointsOverlay, a class that derived from Overlay.
 */
class PointsOverlay extends Overlay {
    private static final String TAG = "[PointsOverlay]";

    protected int tag = 0;
    
    protected int textSizeLevel;
    protected boolean checkCollision;
    protected int textColor;
    protected int textOutlineColor;
    protected float minZoom;
    protected float maxZoom;
    
    protected LatLng[] latLngs;
    protected int[] iconIds;
    protected String[] texts;

    /**
     * Constructor
     * @param textSizeLevel Text size.
     * @param checkCollision Text and icon of this overlay will be hided if it is collided with other overlays.
     * @param textColor Text color.
     * @param textOutlineColor Text outline color.
     */
    public PointsOverlay(int textSizeLevel, boolean checkCollision, int textColor, int textOutlineColor) {
        // Without explicit limits the zoom range passed is -32768 to 32767, which in effect
        // imposes no limit; the minZoom and maxZoom fields stay 0 in this case, so the getters do
        // not report the range that was passed.
        super(nativeCreate(textSizeLevel, checkCollision, textColor, textOutlineColor, -32768.0f, 32767.0f));
        this.textSizeLevel = textSizeLevel;
        this.checkCollision = checkCollision;
        this.textColor = textColor;
        this.textOutlineColor = textOutlineColor;
        
        mCreated = true;
    }

    /**
     * Constructor
     * @param textSizeLevel Text size.
     * @param checkCollision Text and icon of this overlay will be hided if it is collided with other overlays.
     * @param textColor Text color.
     * @param textOutlineColor Text outline color.
     * @param minZoom The mininum zoom level that overlays can be displayed.
     * @param maxZoom The maximum zoom level that overlays can be displayed.
     */
    public PointsOverlay(int textSizeLevel, boolean checkCollision,
                         int textColor, int textOutlineColor,
                         float minZoom, float maxZoom) {
        super(nativeCreate(textSizeLevel, checkCollision, textColor, textOutlineColor, minZoom, maxZoom));
        this.textSizeLevel = textSizeLevel;
        this.checkCollision = checkCollision;
        this.textColor = textColor;
        this.textOutlineColor = textOutlineColor;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;

        mCreated = true;
    }

    /**
     * Set a point with draw parameters.
     * @param geoPoint Point to add.
     * @param drawableId An Android Drawable resource id for bitmap.
     * @param text Text label.
     */
    public void setPoint(Point geoPoint, int drawableId, String text) {
        // Cache the point
        latLngs = new LatLng[1];
        latLngs[0] = Tools.pointToLatLng(geoPoint);

        // Cache the text
        texts = new String[1];
        texts[0] = text;

        // Cache the image Id
        iconIds = new int[1];
        iconIds[0] = drawableId;

        if (mHandle != 0) {
            synchronized(NativeEnv.SyncObject) {
                // Call the native object
                nativeSetPoint(mHandle, geoPoint.x, geoPoint.y, drawableId, text);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[SetPoint] Native object is NULL");
        }
    }

    /**
     * Set points with draw parameters.
     * @param geoPoints Points to set.
     * @param texts Text labels.
     * @param drawableIds An Android Drawable resource ids for bitmap.
     */
    public void setPoints(Point[] geoPoints, String[] texts, int[] drawableIds) {
        // All three arrays must have the same length, otherwise nothing changes, including the
        // cache; a null array throws instead.
        if (geoPoints.length != texts.length || geoPoints.length != drawableIds.length) {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setPoints] three arrays should be equal");
            return;
        }
        
        // Cache the points
        latLngs = new LatLng[geoPoints.length];
        for (int i=0; i<geoPoints.length; ++i) {
            latLngs[i] = Tools.pointToLatLng(geoPoints[i]);
        }
        
        // Cache the texts
        this.texts = texts;

        // Cache the image Ids
        this.iconIds = drawableIds;

        // Points are split into parallel x and y arrays; index i of xs, ys, drawableIds and texts
        // all describe the same point.
        int[] xs = new int[geoPoints.length];
        int[] ys = new int[geoPoints.length];
        for (int i = 0; i < geoPoints.length; ++i) {
            xs[i] = geoPoints[i].x;
            ys[i] = geoPoints[i].y;
        }
        
        if (mHandle != 0) {
            synchronized(NativeEnv.SyncObject) {
                // Call the native object
                nativeSetPoints(mHandle, xs, ys, drawableIds, texts);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[addPoints] Native object is NULL");
        }
    }

    /**
     * Only the native points are cleared; latLngs, texts and iconIds keep their last values.
     */
    public void clearPoints() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeClearPoints(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[clearPoints] Native object is NULL");
        }
    }

    @Override
    public void setTag(int tag) {
        // Call the parent first
        super.setTag(tag);
        
        this.tag = tag;
    }

    @Override
    public int getTag() {
        return this.tag;
    }
    
    /**
     * @return Text size.
     */
    public int getTextSizeLevel() {
        return textSizeLevel;
    }

    /**
     * @return Whether check the collision.
     */
    public boolean isCheckCollision() {
        return checkCollision;
    }

    /**
     * @return Text color.
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * @return Text outline color,
     */
    public int getTextOutlineColor() {
        return textOutlineColor;
    }

    /**
     * @return Minimum zoom level.
     */
    public float getMinZoom() {
        return minZoom;
    }

    /**
     * @return Maximum zoom level.
     */
    public float getMaxZoom() {
        return maxZoom;
    }

    /**
     * @return LatLng array.
     */
    public LatLng[] getLatLngs() {
        return latLngs;
    }

    /**
     * @return Texts array.
     */
    public String[] getTexts() {
        return texts;
    }

    /**
     * @return Android Drawble resource id array.
     */
    public int[] getIconIds() {
        return iconIds;
    }

    /**
     * Call this method to set the delegate for the overlay.
     * @param delegate Delegate for the overlay.
     */
    protected void setDelegate(MineMap.PointsOverlayDelegate delegate) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetDelegate(mHandle, delegate);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[clearPoints] Native object is NULL");
        }
    }

    private native static long nativeCreate(int textSizeLevel, boolean checkCollision,
                                            int textSizeColor, int textSizeOutlineColor,
                                            float minZoom, float maxZoom);
    private native static void nativeSetDelegate(long selfHandle, MineMap.PointsOverlayDelegate delegate);
    private native static void nativeClearPoints(long selfHandle);
    private native static void nativeSetPoint(long selfHandle,
                                              int x, int y, int drawableId, String text);
    private native static void nativeSetPoints(long selfHandle,
                                            int[] xs, int[] ys, int[] drawableIds, String[] texts);
}
