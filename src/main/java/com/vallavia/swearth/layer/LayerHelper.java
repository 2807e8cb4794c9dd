/*
 * Keeps the user's map layer choices in memory, backed by the layer preferences store. The single
 * instance loads all three settings when it is first created, and the getters only read the cached
 * fields. Each update writes the preference first and then the field, so the cache and storage
 * match after every call.
 */
package com.vallavia.swearth.layer;

import com.vallavia.swearth.basic.runtime.AppConfig;

public class LayerHelper {

    private static final String TAG = "LayerHelper";

    private static final boolean DEBUG = AppConfig.isDebug();

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile LayerHelper sInstance;

    private static int mSelectBaseIndex;//选中的底图索引

    private static boolean mPosSwitch;//图层位置显示状态

    private static boolean mTrafficSwitch;//实时交通

    public static LayerHelper getInstance() {
        if (sInstance == null) {
            synchronized (LayerHelper.class) {
                // The second check stops two threads that both saw null from each building an
                // instance and reloading the data.
                if (sInstance == null) {
                    sInstance = new LayerHelper();
                }
            }
        }
        return sInstance;
    }

    private LayerHelper() {
        //初始化数据
        initData();
    }

    public int getSelectBaseIndex() {
        return mSelectBaseIndex;
    }

    public boolean isPosSwitch() {
        return mPosSwitch;
    }

    public boolean isTrafficSwitch() {
        return mTrafficSwitch;
    }

    /**
     * The index is stored as given with no range check, and initData reads it back unchanged on
     * the next start.
     */
    public void updateSelectBaseIndex(int selectBaseIndex) {
        LayerSpWrapper.getInstance().putInt(LayerConstant.SP_KEY_LAYER_BASE_INDEX,
                selectBaseIndex);
        mSelectBaseIndex = selectBaseIndex;
    }

    public void updatePosSwitch(boolean posSwitch) {
        LayerSpWrapper.getInstance().putBoolean(LayerConstant.SP_KEY_LAYER_POS_SWITCH,
                posSwitch);
        mPosSwitch = posSwitch;
    }

    public void updateTrafficSwitch(boolean trafficSwitch) {
        LayerSpWrapper.getInstance().putBoolean(LayerConstant.SP_KEY_LAYER_TRAFFIC_SWITCH,
                trafficSwitch);
        mTrafficSwitch = trafficSwitch;
    }



    /**
     * Missing keys fall back to the defaults: base index 0, position shown, traffic hidden.
     */
    private void initData() {
        mSelectBaseIndex =
                LayerSpWrapper.getInstance().getInt(LayerConstant.SP_KEY_LAYER_BASE_INDEX,
                        LayerConstant.SP_VALUE_LAYER_BASE_INDEX_DEFAULT);
        mPosSwitch =
                LayerSpWrapper.getInstance().getBoolean(LayerConstant.SP_KEY_LAYER_POS_SWITCH,
                        LayerConstant.SP_VALUE_LAYER_POS_SWITCH_DEFAULT);
        mTrafficSwitch =
                LayerSpWrapper.getInstance().getBoolean(LayerConstant.SP_KEY_LAYER_TRAFFIC_SWITCH,
                        LayerConstant.SP_VALUE_LAYER_TRAFFIC_SWITCH_DEFAULT);
    }

}
