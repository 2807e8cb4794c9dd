/*
 * Shows a compass needle as an ImageView that rotates to 360 minus the device heading and fades
 * itself out when the heading lands exactly on north. updateHeading may be called from any thread.
 * Off the main thread it queues message 0 on a handler; on the main thread it calls
 * startRotationAnimation directly. When a rotation ends at 0 or 360, mRunnable starts a 400 ms
 * alpha fade, and the end of that fade sets the view GONE. Tapping the view animates the bound
 * map's elevation to 90 and then calls the optional custom listener. The overridden setVisibility
 * always applies its change on the main thread.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 罗盘View组件
 */
public class CompassView extends ImageView {
    private static final String TAG = "[CompassView]";

    private MapView mMapView = null;
    private OnClickListener mOnClickListener = null;
    /**
     * Angle the needle was last rotated to, in the rotated space that mNewHeading uses; it is
     * reset to 0 whenever the view becomes visible again.
     */
    private float mOldHeading = 0;
    private float mNewHeading = 0;
    private Context mContext = null;

    private RotateAnimation mAnimation = null;
    private AlphaAnimation mAlphaAnimation = null;
    /**
     * When false, the view neither fades out at north nor turns itself visible again in
     * updateHeading.
     */
    private boolean mEnableGoneUnderNorthMode = true;
    private MapAnimator mMapAnimator = null;
    /**
     * True until the first rotation animation ends, so that first rotation never triggers the
     * fade.
     */
    private boolean isFirstEnded = true;
    private Runnable mRunnable = new Runnable() {
        // 北朝上缓慢隐藏
        public void run() {
            if (mEnableGoneUnderNorthMode) {
                mAlphaAnimation.reset();
                if (getVisibility() !=View.GONE) {
                    startAnimation(mAlphaAnimation);
                }
            }
        }
    };

    private Handler mHandler = null;
    public static final float ROTATION_ANIMATION_DURATION = 0.4f;
    public static final int ALPHA_ANIMATION_DURATION = 400;

    public CompassView(Context context) {
        super(context);
        init(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mOldHeading = 0.0f;
        mContext = context;
        // Fades from fully opaque to fully transparent; setFillAfter keeps it transparent until
        // the end listener hides the view.
        mAlphaAnimation = new AlphaAnimation(1, 0);
        mAlphaAnimation.setDuration(ALPHA_ANIMATION_DURATION);
        mAlphaAnimation.setInterpolator(new DecelerateInterpolator());
        mAlphaAnimation.setFillAfter(true);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // If the heading has moved away from north by the time the fade starts, the fade
                // is cancelled so the needle stays visible.
                if (mNewHeading != 360 && mNewHeading != 0) {
                    mAlphaAnimation.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // mNewHeading不为0时手动停止该动画
                if (mNewHeading != 360 && mNewHeading != 0) {
                    mAlphaAnimation.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade hides the view only if the heading is still exactly north when the fade
                // ends.
                if (mNewHeading == 360 || mNewHeading == 0) {
                    setVisibility(View.GONE); // 磁北带有Alpha的Gone
                }
            }
        });

        // 设定点击响应
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mMapView != null) {
                   // The MapAnimator is created on the first click and reused after that; clicks
                   // do nothing, including the custom listener, until setMapView has been called.
                   if (mMapAnimator == null) {
                       mMapAnimator = new MapAnimator(mMapView.getMap());
                   }
                   mMapAnimator.beginAnimation().
                                setElevation(90).
                                setDuration(CompassView.ROTATION_ANIMATION_DURATION).
                                commitAnimation();
                   if (mOnClickListener != null) {
                       mOnClickListener.onClick(v);
                   }
                }
            }
        });

        // The handler is built on the constructing thread, normally the main thread, so
        // startRotationAnimation runs there even when updateHeading is called elsewhere.
        mHandler = new CompassViewHandler(this);
    }

    public void enableGoneUnderNorthMode(boolean enable) {
        mEnableGoneUnderNorthMode = enable;
    }

    /**
     * 设定点击响应
     *
     * @param l OnClickListener
     */
    public void setCustomOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * 获取点击响应
     *
     * @return 用户设定的OnClickListener
     */
    public OnClickListener getCustomOnClickListener() {
        return mOnClickListener;
    }

    /**
     * 设定指向地图View
     *
     * @param view 运行时 MapView
     */
    public void setMapView(MapView view) {
        mMapView = view;
    }

    /**
     * 更新显示的Heading
     *
     * @param heading 设备Heading
     */
    public void updateHeading(float heading) {
        if (getVisibility() == GONE && mEnableGoneUnderNorthMode) {
            setVisibility(VISIBLE);
        }

        // The needle turns opposite to the device: a heading of 90 gives 270, and a heading of 0
        // gives 360, which counts as north below.
        mNewHeading = 360 - heading;

        if (Thread.currentThread().getId() != NativeEnv.getMainThreadId()) {
            // Removing any pending message first merges bursts of off-thread updates into one
            // animation that uses the latest mNewHeading.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        } else {
            startRotationAnimation();
        }
    }

    private void setVisiblityImple(int visibility) {

        // Hiding clears any fill-after rotation or fade. Showing resets mOldHeading to 0 so the
        // next rotation starts from the unrotated image the cleared view draws.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            clearAnimation();
        } else {
            mOldHeading = 0;
        }

        super.setVisibility(visibility);
    }

    @Override
    public void setVisibility(final int visibility) {
        // View state must be changed on the main thread, so calls from other threads are posted to
        // run there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setVisiblityImple(visibility);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisiblityImple(visibility);
                }
            });
        }
    }

    /**
     * 启动旋转动画
     */
    private void startRotationAnimation() {
        // Skips the animation when the new heading equals the old one within 1e-6.
        if (Math.abs(mOldHeading - mNewHeading) < 1e-6 &&
                Math.abs(Math.abs(mOldHeading - mNewHeading) - 360.0f) >= 1e-6) {
            return;
        }

        // 尚未结束动画,直接取消掉
        if (mAnimation != null && !mAnimation.hasEnded()) {
            mAnimation.cancel();
        }

        // This is ImageView.setAlpha(int) on a 0 to 255 scale, so it restores full opacity in case
        // a fade had lowered it.
        setAlpha(255);
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        float oldValue = mOldHeading;
        float newValue = mNewHeading;
        // 取最短路程
        if (oldValue > 315 && oldValue <= 360 && newValue < 45) {
            newValue += 360;
        } else if (oldValue < 45 && newValue > 315 && newValue <= 360){
            oldValue += 360;
        }
        // 取消上次的旋转动画
        if (mAnimation != null && mAnimation.hasStarted()) {
            mAnimation.cancel();
        }
        mAnimation = new RotateAnimation(oldValue, newValue,
                Animation.RELATIVE_TO_SELF, 0.5f, // 指南针以自身中心点旋转
                Animation.RELATIVE_TO_SELF, 0.5f);
        // 第一次旋转动画不执行RunNable
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade is posted only when this rotation ended exactly at north and is not the
                // first rotation since the view was created.
                if ((mNewHeading == 360 || mNewHeading == 0) && !isFirstEnded) {
                    mHandler.post(mRunnable);
                }
                isFirstEnded = false;
            }
        });
        mAnimation.setInterpolator(new LinearInterpolator()); // 线性插值器
        // mOldHeading takes the unadjusted target, so the next call compares against a value in
        // the 0 to 360 range even if this animation ran to 370.
        mOldHeading = mNewHeading;
        // Each rotation lasts 50 ms; setFillAfter keeps the needle at the final angle after the
        // animation ends.
        mAnimation.setDuration((long)50);
        mAnimation.setFillAfter(true);
        startAnimation(mAnimation); // 开始旋转动画
        invalidate(); // 重绘
    }

    /**
     * 指定背景
     *
     * @param assetPath assets中的图片路径
     */
    public void setBackground(String assetPath) {
        try {
            setImageDrawable(Drawable.createFromStream(mContext.getAssets()
                    .open(assetPath), assetPath));
        } catch (IOException e) {
            if (MineNaviConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自己设定View大小, 没有图片时setMeasureDimension(0, 0)
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @see View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawable = getBackground();
        }
        if (drawable == null) {
            // With neither an image nor a background the view takes up no space.
            setMeasuredDimension(0, 0);
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG,
                        "[onMeasure] -> Background drawable is null");
            }
        } else {
            // Ignores the measure specs and uses a 48 dp square: densityDpi 480 gives 480 * 48 /
            // 160 = 144 px per side.
            int size = (int) (getResources().getDisplayMetrics().densityDpi
                    * 48f / 160f);
            setMeasuredDimension(size, size);
        }
    }

    /**
     * Holds the view through a WeakReference, so messages waiting in the queue do not keep the
     * view itself reachable.
     */
    private static class CompassViewHandler extends Handler {

        private WeakReference<CompassView> mCompassView = null;

        public CompassViewHandler(CompassView other) {
            mCompassView = new WeakReference<CompassView>(other);
        }

        @Override
        public void handleMessage(Message msg) {
            mCompassView.get().startRotationAnimation();
        }

    }
}
