/*
 * While enabled, follows the physical device angle and fixes the activity to portrait or
 * landscape. Each sensor reading is sorted into one of the two classes. Only a change from the
 * last class sets the requested orientation and then tells the listener.
 */
package com.talrirex.minenavi.addons;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 跟随设备方向旋转界面：打开后在设备转到竖屏或横屏时设置 Activity 方向并回调
 */
public class RotationController extends OrientationEventListener {
    private Activity mActivity;
    private OnScreenOrientationListener mListener;
    private boolean mEnabled;
    private boolean mPortrait = true;

    public RotationController(Activity activity, OnScreenOrientationListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Starts or stops sensor listening and also sets the flag that onOrientationChanged checks.
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (enabled) {
            enable();
        } else {
            disable();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN comes while the device lies nearly flat; such readings keep the
        // current class.
        if (!mEnabled || orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // 0 and 180 degrees (with 45 degrees either side) are portrait, 90 and 270 landscape
        boolean portrait = orientation < 45 || orientation >= 315 || (orientation >= 135 && orientation < 225);
        // mPortrait starts true, so a start in portrait does nothing. For example, readings of 20
        // then 350 stay portrait, 100 then switches to landscape, and 200 switches back.
        if (portrait == mPortrait) {
            return;
        }
        mPortrait = portrait;
        if (portrait) {
            // The sensor variants allow both sides of each class, so the 180 and 270 bands need no
            // case of their own. The listener is called without a null check, so it must be
            // non-null.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            mListener.portrait();
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            mListener.landscape();
        }
    }

    public interface OnScreenOrientationListener {
        void portrait();

        void landscape();
    }
}
