/*
 * Tracks battery level and charger state through a receiver for the battery-changed broadcast.
 * init registers the receiver on the given context, and a second init before cleanup does nothing.
 * cleanup unregisters it from that same context. Each broadcast overwrites the static percentage
 * and charger flag on the single instance that getInstance returns.
 */
package com.talrirex.minenavi.mapdal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

final class BatteryStatusWatcher {

    private static final String TAG = "[BatteryStatusWatcher]";
    private BroadcastReceiver mBroadcastReceiver;
    private Context             mContext = null;
    /**
     * volatile so that a change made by init or cleanup on one thread is seen by the others.
     */
    private volatile boolean    mInited = false;
    private static int          mCurrentPercentage;
    private static boolean      mIsChargerConnected;

    public static BatteryStatusWatcher getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The instance is created on the first getInstance call, relying on class initialization to
     * build it once.
     */
    private static class SingletonHolder {
        public static final BatteryStatusWatcher instance = new BatteryStatusWatcher();
    }

    private BatteryStatusWatcher() {}

    protected void init(Context context) {

        if (mInited)
            return;

        final IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

                    // Missing extras give 0 for level and 100 for scale, so the percentage is then
                    // 0. For example, level 45 with scale 50 gives 4500 / 50 = 90.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    mCurrentPercentage = (level * 100) / (scale);

                    int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                    // Any nonzero plugged value counts as connected.
                    if (status == 0)
                        mIsChargerConnected = false;
                    else
                        mIsChargerConnected = true;
                }
            }
        };

        // Kept because cleanup must unregister from the same context the receiver was registered
        // on.
        mContext = context;
        mContext.registerReceiver(mBroadcastReceiver, ifilter);
        mInited = true;
    }

    protected void cleanup() {
        if (mInited) {
            mInited = false;
            mContext.unregisterReceiver(mBroadcastReceiver);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[cleanup] -> Uninitialized!");
        }
    }
}
