/*
 * Provides a vertical pair of map zoom buttons that step the map to whole zoom levels and animate
 * each step around the screen position of the map's world center. A click goes to setZoom, which
 * reads the level from the map, rounds it to the next whole level, clamps it to the cached range,
 * updates which button is enabled and passes the target to a MapZoomController. updateZoomLevel
 * may be called from any thread: off the main thread it posts to a handler that holds this view
 * weakly, and updateZoom then re-derives the enabled state on the handler's thread. The background
 * setters store normal, pressed and disabled images per button and mark the layout dirty; onLayout
 * keeps each button at zero size until its normal image is loaded. If the range has not yet been
 * cached, setMapView must be called before updateZoom runs.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ZoomButton;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.ResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 地图显示缩放控件
 */
public class ZoomView extends LinearLayout {

    private static final String TAG = "[ZoomView]";  //日志打印TAG
    private Context mContext = null;
    private Handler mHandler = null;   //主线程handler
    private MapView mMapView = null;
    /**
     * X is used as the minimum and Y as the maximum level. It is read from the map on first use
     * and is never refreshed after that.
     */
    private Vector2DF mZoomLevelRange = null; // 缩放级数范围

    /**
     * Set by every background setter and cleared in onLayout once a normal image exists, so
     * onLayout keeps resizing the buttons on each pass until an image is loaded.
     */
    private boolean mNeedLayout = true;  // 控件是否需要重新布局

    protected ZoomButton zoomOutButton = null;  //缩小按钮
    protected ZoomButton zoomInButton = null;   //放大按钮

    private Drawable mZoomInNormalImg = null;   //放大的正常状态背景图
    private Drawable mZoomInDisableImg = null;  //放大的禁用状态背景图
    private Drawable mZoomInClickedImg = null;  //放大的点击状态背景图
    private Drawable mZoomOutNormalImg = null;  //缩小的正常状态背景图
    private Drawable mZoomOutDisableImg = null; //缩小的禁用状态背景图
    private Drawable mZoomOutClickedImg = null; //缩小的点击状态背景图

    /**
     * Written on the caller's thread in updateZoomLevel and read by updateZoom on the handler's
     * thread.
     */
    private float mZoomLevel = 0.0f; // 当前缩放级别

    // MapZoomController, use it to zoom view.
    private MapZoomController mMapZoomController = null;

    public ZoomView(Context context) {
        super(context);
        init(context);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 初始化一些资源
    private void init(Context context) {
        mContext = context;
        zoomInButton = new ZoomButton(mContext);
        zoomOutButton = new ZoomButton(mContext);
        // A ZoomButton repeats its click while held, so a long press fires setZoom about every 100
        // ms and steps one whole level each time.
        zoomInButton.setZoomSpeed(100);    //设置长按加速时间
        zoomOutButton.setZoomSpeed(100);

        this.zoomInButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        this.zoomOutButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // Vertical order puts zoom-in above zoom-out, because zoom-in is added first.
        this.setOrientation(LinearLayout.VERTICAL); // 缺省设置为垂直方向
        this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.RIGHT);
        this.addView(zoomInButton);
        this.addView(zoomOutButton);

        // 设置放大单击监听
        this.zoomInButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                ZoomView.this.setZoom(true);
            }
        });

        // 设置缩小单击监听
        this.zoomOutButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                ZoomView.this.setZoom(false);
            }
        });

        // 放大按钮触屏监听
        this.zoomInButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mZoomInClickedImg != null) {
                            zoomInButton.setImageDrawable(mZoomInClickedImg);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mZoomInClickedImg != null) {
                            zoomInButton.setImageDrawable(mZoomInNormalImg);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // 缩小按钮触屏监听
        zoomOutButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        zoomOutButton.setImageDrawable(mZoomOutClickedImg);
                        break;
                    case MotionEvent.ACTION_UP:
                        zoomOutButton.setImageDrawable(mZoomOutNormalImg);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The no-argument Handler constructor binds to the Looper of the thread that builds this
        // view, which is where posted updates will run.
        mHandler = new ZoomViewHandler(this);
    }

    private void setZoom(boolean goIn) {
        // Without a map view the click does nothing, and neither the buttons nor the range change.
        if (null == mMapView) {
            return;
        }

        MineMap map = mMapView.getMap();
        float zoomLevel = map.getZoomLevel();

        if (null == mZoomLevelRange) {
            mZoomLevelRange = map.getZoomLevelRange();
        }

        if (null == mMapZoomController) {
            mMapZoomController = new MapZoomController(map);
        }

        float targetLevel = 0.0f;
        if (goIn) { // 放大
            // Adding 0.2 before ceil skips levels that are almost whole: 3.7 gives ceil(3.9)=4,
            // 3.85 gives ceil(4.05)=5, and 4.0 gives 5. With a maximum of 18, a level of 17.9
            // gives 19, which is clamped to 18 and disables zoom-in.
            targetLevel = (float) Math.ceil(zoomLevel + 0.2f);
            if (targetLevel >= mZoomLevelRange.getY()) {
                targetLevel = mZoomLevelRange.getY();
                setZoomInBackgroundImg(ZoomView.Type.disabled);
            }
            // Any step in moves away from the minimum, so a zoom-out button disabled there is
            // re-enabled.
            if (!zoomOutButton.isEnabled()) {
                setZoomOutBackgroundImg(ZoomView.Type.normal);
            }
        } else {    //缩小
            // Mirror of the zoom-in rounding: 4.0 gives floor(3.8)=3, 4.1 gives 3, and 4.3 gives
            // floor(4.1)=4, clamped at X.
            targetLevel = (float) Math.floor(zoomLevel - 0.2f);
            if (targetLevel <= mZoomLevelRange.getX()) {
                targetLevel = mZoomLevelRange.getX();
                setZoomOutBackgroundImg(ZoomView.Type.disabled);
            }
            if (!zoomInButton.isEnabled()) {
                setZoomInBackgroundImg(ZoomView.Type.normal);
            }
        }

        mMapZoomController.setAnimationDuration(0.3f);
        // The controller is re-seeded with the level just read from the map, so the animation
        // starts from the map's actual level and not from the controller's last target.
        mMapZoomController.setZoomLevel(zoomLevel);
        PointF centerPoint = map.world2screenNds(map.getWorldCenterNds());
        // Adding 0.5 and truncating rounds non-negative coordinates to the nearest pixel, so 240.6
        // becomes 241.
        mMapZoomController.zoomToTargetLevelAtPoint(targetLevel, new Point((int) (centerPoint.x + 0.5f), (int) (centerPoint.y + 0.5f)));
    }

    /**
     * 设置MapView
     */
    public void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * 获取放大按钮
     */
    public ZoomButton getZoomInButton() {
        return zoomInButton;
    }

    /**
     * 设置放大按钮资源
     */
    public void setZoomInButton(ZoomButton zoomInButton) {
        // replaceButton must run before the field is reassigned, because it looks up the old
        // button's position in this layout.
        replaceButton(this.zoomInButton, zoomInButton, true);
        this.zoomInButton = zoomInButton;
    }

    /**
     * 获取缩小按钮
     */
    public ZoomButton getZoomOutButton() {
        return zoomOutButton;
    }

    /**
     * 设置缩小按钮资源
     */
    public void setZoomOutButton(ZoomButton zoomOutButton) {
        replaceButton(this.zoomOutButton, zoomOutButton, false);
        this.zoomOutButton = zoomOutButton;
    }

    /**
     * The new button takes the old one's place and layout params in this layout, and zooms in or
     * out when clicked.
     */
    private void replaceButton(ZoomButton oldButton, ZoomButton newButton, final boolean goIn) {
        // The old button must still be a child of this layout, so that its index is valid for
        // removal and reinsertion.
        int index = indexOfChild(oldButton);
        removeViewAt(index);
        addView(newButton, index, oldButton.getLayoutParams());
        // Only a click listener is attached here. The zoom speed and image-swapping touch listener
        // from init are not carried over to the new button.
        newButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                ZoomView.this.setZoom(goIn);
            }
        });
    }

    /**
     * 设置放大按钮的背景图
     *
     * @param imgResArray   背景图资源
     * @param typeArray     放大背景图的类型
     */
    public void setZoomInBackground(int[] imgResArray, int[] typeArray) {

        // Exactly three index-aligned entries are required. Null arrays, unequal lengths or any
        // other count leave every image unchanged, with a log only in debug builds.
        if (imgResArray == null || typeArray == null || imgResArray.length != typeArray.length || typeArray.length != 3) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setZoomInBackground] -> set background resources failed");
            }
            return;
        }

        // typeArray[i] names the state for imgResArray[i], for example types {2,0,1} for normal,
        // pressed and disabled. Unknown type values are skipped, and a repeated type overwrites
        // the earlier image.
        for (int i = 0; i < typeArray.length; i++) {
            int type = typeArray[i];

            switch (type) {

                case Type.normal:
                    mZoomInNormalImg = ResourceManager.getDrawable(imgResArray[i]);
                    // The normal image is shown right away, even if the button is currently
                    // disabled.
                    zoomInButton.setImageDrawable(mZoomInNormalImg);
                    break;

                case Type.pressed:
                    mZoomInClickedImg = ResourceManager.getDrawable(imgResArray[i]);
                    break;

                case Type.disabled:
                    mZoomInDisableImg = ResourceManager.getDrawable(imgResArray[i]);
                    break;

                default:
                    break;
            }

        }

        // Forces onLayout to size the buttons again even when the bounds have not changed.
        mNeedLayout = true;
        requestLayout();
    }

    /**
     * 设置缩小按钮的背景图
     *
     * @param imgResArray   背景图资源
     * @param typeArray     背景图类型
     */
    public void setZoomOutBackground(int[] imgResArray, int[] typeArray) {

        if (imgResArray == null || typeArray == null || imgResArray.length != typeArray.length || imgResArray.length != 3) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setZoomOutBackground] -> set background resources failed");
            }
            return;
        }

        for (int i = 0; i < typeArray.length; i++) {
            int type = typeArray[i];

            switch (type) {

                case Type.normal:
                    mZoomOutNormalImg = ResourceManager.getDrawable(imgResArray[i]);
                    zoomOutButton.setImageDrawable(mZoomOutNormalImg);
                    break;

                case Type.pressed:
                    mZoomOutClickedImg = ResourceManager.getDrawable(imgResArray[i]);
                    break;

                case Type.disabled:
                    mZoomOutDisableImg = ResourceManager.getDrawable(imgResArray[i]);
                    break;

                default:
                    break;
            }
        }

        mNeedLayout = true;
        requestLayout();
    }

    /**
     * 设置缩小按钮背景图
     *
     * @param imageFileNameArray    资源名称数组
     * @param typeArray             背景图类型数组
     */
    public void setZoomOutBackground(String[] imageFileNameArray, int[] typeArray) {

        if (imageFileNameArray == null || typeArray == null || imageFileNameArray.length != typeArray.length || imageFileNameArray.length != 3) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setZoomOutBackground] -> set background failed");
            }
            return;
        }

        for (int i = 0; i < imageFileNameArray.length; i++) {

            try {
                // Each name is an asset path. If an IOException occurs, only that entry is skipped
                // and the remaining files are still loaded.
                InputStream is = mContext.getAssets().open(imageFileNameArray[i]);

                int type = typeArray[i];

                switch (type) {

                    case Type.normal:
                        mZoomOutNormalImg = Drawable.createFromStream(is, imageFileNameArray[i]);
                        zoomOutButton.setImageDrawable(mZoomOutNormalImg);
                        break;

                    case Type.pressed:
                        mZoomOutClickedImg = Drawable.createFromStream(is, imageFileNameArray[i]);
                        break;

                    case Type.disabled:
                        mZoomOutDisableImg = Drawable.createFromStream(is, imageFileNameArray[i]);
                        break;

                    default:
                        break;
                }

            } catch (IOException e) {
                if (MineNaviConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        mNeedLayout = true;
        requestLayout();
    }

    /**
     * 设置放大按钮的背景图
     *
     * @param imageFileNameArray   设置放大按钮的背景图的资源名称
     * @param typeArray             设置放大按钮的背景图的类型数组
     */
    public void setZoomInBackground(String[] imageFileNameArray, int[] typeArray) {

        if (imageFileNameArray == null || typeArray == null || imageFileNameArray.length != typeArray.length || imageFileNameArray.length != 3) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setZoomInBackground] -> set background failed");
            }
            return;
        }

        for (int i = 0; i < imageFileNameArray.length; i++) {

            try {
                // Same flow as the zoom-out asset loader, but filling the zoom-in images.
                InputStream is = mContext.getAssets().open(imageFileNameArray[i]);

                int type = typeArray[i];

                switch (type) {

                    case Type.normal:
                        mZoomInNormalImg = Drawable.createFromStream(is, imageFileNameArray[i]);
                        zoomInButton.setImageDrawable(mZoomInNormalImg);
                        break;

                    case Type.pressed:
                        mZoomInClickedImg = Drawable.createFromStream(is, imageFileNameArray[i]);
                        break;

                    case Type.disabled:
                        mZoomInDisableImg = Drawable.createFromStream(is, imageFileNameArray[i]);
                        break;

                    default:
                        break;
                }

            } catch (IOException e) {
                if (MineNaviConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        mNeedLayout = true;
        requestLayout();
    }

    /**
     * 更新缩放级别
     */
    public void updateZoomLevel(float level) {
        this.mZoomLevel = level;

        // Button state may only be changed on the main thread, so calls from other threads are
        // forwarded through the handler.
        if (Thread.currentThread().getId() != NativeEnv.getMainThreadId()) {
            // The message code is ignored; any message triggers updateZoom.
            mHandler.sendEmptyMessage(0);
        } else {
            updateZoom();
        }
    }

    /**
     * At or above the maximum only zoom-in is disabled, and at or below the minimum only zoom-out
     * is disabled. Only between them are both re-enabled, so the other button's state is left as
     * it was at either end.
     */
    private void updateZoom() {
        if (null == mZoomLevelRange) {
            // If no range is cached yet, the map view is dereferenced here.
            mZoomLevelRange = mMapView.getMap().getZoomLevelRange();
        }

        if (mZoomLevel >= mZoomLevelRange.getY()) { // 地图放到最大级别，不能再放大
            setZoomInBackgroundImg(Type.disabled);
        } else if (mZoomLevel <= mZoomLevelRange.getX()) {
            setZoomOutBackgroundImg(Type.disabled);
        } else {
            if (!zoomInButton.isEnabled()) {
                setZoomInBackgroundImg(Type.normal);
            }
            if (!zoomOutButton.isEnabled()) {
                setZoomOutBackgroundImg(Type.normal);
            }
        }
    }

    /**
     * The pressed type changes the image only when the button is enabled and a pressed image
     * exists, so a disabled button keeps its disabled look.
     */
    private void setZoomInBackgroundImg(int type) {

        switch (type) {

            case Type.normal:
                zoomInButton.setEnabled(true);
                if (mZoomInNormalImg != null) {
                    zoomInButton.setImageDrawable(mZoomInNormalImg);
                }
                break;

            case Type.pressed:
                if (null != mZoomInClickedImg && zoomInButton.isEnabled()) {
                    zoomInButton.setImageDrawable(mZoomInClickedImg);
                }
                break;

            case Type.disabled:
                // A disabled ZoomButton stops taking clicks and long-press repeats, which keeps
                // setZoom from stepping past the limit.
                zoomInButton.setEnabled(false);
                if (mZoomInDisableImg != null) {
                    zoomInButton.setImageDrawable(mZoomInDisableImg);
                }
                break;

            default:
                break;
        }
    }

    private void setZoomOutBackgroundImg(int type) {

        switch (type) {

            case Type.normal:
                zoomOutButton.setEnabled(true);
                if (mZoomOutNormalImg != null) {
                    zoomOutButton.setImageDrawable(mZoomOutNormalImg);
                }
                break;

            case Type.pressed:
                if (null != mZoomOutClickedImg && zoomOutButton.isEnabled()) {
                    zoomOutButton.setImageDrawable(mZoomOutClickedImg);
                }
                break;

            case Type.disabled:
                zoomOutButton.setEnabled(false);
                if (mZoomOutDisableImg != null) {
                    zoomOutButton.setImageDrawable(mZoomOutDisableImg);
                }
                break;

            default:
                break;
        }
    }

    // 设置是否可见
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Children are set explicitly so that both buttons follow the container's visibility.
        this.zoomInButton.setVisibility(visibility);
        this.zoomOutButton.setVisibility(visibility);
    }

    // 设置是否可用
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // This overrides the range-based state: enabling at the maximum lets zoom-in work again
        // until the next updateZoom or setZoom.
        this.zoomInButton.setEnabled(enabled);
        this.zoomOutButton.setEnabled(enabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || mNeedLayout) {

            // Sizes are in dp converted to pixels with densityDpi/160: at 480 dpi, 44 dp is 132
            // px, 10 dp is 30 px and 15 dp is 45 px.
            float density = getResources().getDisplayMetrics().densityDpi;
            int safeSize = (int) ((density * 44.0f) / 160.0f);

            // 缩小按钮布局
            LinearLayout.LayoutParams outLp = (LinearLayout.LayoutParams) zoomOutButton.getLayoutParams();
            // Zero size keeps the button invisible until its normal image is loaded.
            outLp.width = outLp.height = 0;
            if (mZoomOutNormalImg != null) {
                outLp.width = outLp.height = safeSize;
                // The flag clears when either normal image is present, so later passes skip
                // resizing unless the bounds change.
                mNeedLayout = false;
            }
            zoomOutButton.setLayoutParams(outLp);

            // 放大按钮布局
            LinearLayout.LayoutParams inLp = (LinearLayout.LayoutParams) zoomInButton.getLayoutParams();
            inLp.width = inLp.height = 0;
            if (mZoomInNormalImg != null) {
                inLp.width = inLp.height = safeSize;
                mNeedLayout = false;
                // In horizontal orientation a right margin separates zoom-in from zoom-out. In
                // vertical orientation only the bottom gap is needed.
                if (this.getOrientation() == LinearLayout.HORIZONTAL) {
                    int rightMargin = (int) ((density * 10.0f) / 160.0f);
                    int bottomMargin = (int) ((density * 15.0f) / 160.0f);
                    inLp.setMargins(0, 0, rightMargin, bottomMargin);
                } else {
                    int bottomMargin = (int) ((density * 15.0f) / 160.0f);
                    inLp.setMargins(0, 0, 0, bottomMargin);
                }
            }
            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "ZoomInView, width = " + inLp.width + ", height = " + inLp.height);
            }
            zoomInButton.setLayoutParams(inLp);
        }
    }

    /**
     * Holds the view weakly so that queued messages do not keep the view alive.
     */
    static class ZoomViewHandler extends Handler {
        private WeakReference<ZoomView> mZoomView;

        public ZoomViewHandler(ZoomView view) {
            mZoomView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs updateZoom on the handler's Looper thread.
            mZoomView.get().updateZoom();
        }
    }

    /**
     * Constants used in typeArray and the image switches: pressed is 0, disabled is 1 and normal
     * is 2.
     */
    public final class Type {
        // 按下背景图类型
        public static final int pressed = 0;
        // 禁用背景图类型
        public static final int disabled = pressed + 1;
        // 正常背景图类型
        public static final int normal = disabled + 1;
    }
}
