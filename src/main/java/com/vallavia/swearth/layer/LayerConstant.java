/*
 * Defines the preference keys, values and defaults for the map layer settings: the chosen base
 * map, whether the layer position is shown, and whether live traffic is shown.
 */
package com.vallavia.swearth.layer;

/**
 * Changing any key string leaves values saved under the old key unread, so readers fall back to
 * these defaults.
 */
public class LayerConstant {
    //底图
    // 利用SharedPreference保存
    public static final String SP_KEY_LAYER_BASE_INDEX = "sp_key_layer_base_index";

    /**
     * Index 0 is the default base map, while 1 and 2 pick the 2022 and 2023 ones.
     */
    public static final int SP_VALUE_LAYER_BASE_INDEX_2022 = 1;
    public static final int SP_VALUE_LAYER_BASE_INDEX_2023 = 2;

    public static final int SP_VALUE_LAYER_BASE_INDEX_DEFAULT = 0;

    //图层位置
    // 利用SharedPreference保存
    public static final String SP_KEY_LAYER_POS_SWITCH = "sp_key_layer_pos_switch";

    public static final boolean SP_VALUE_LAYER_POS_SWITCH_DEFAULT = true;

    //实时交通
    // 利用SharedPreference保存
    public static final String SP_KEY_LAYER_TRAFFIC_SWITCH = "sp_key_layer_traffic_index";

    public static final boolean SP_VALUE_LAYER_TRAFFIC_SWITCH_DEFAULT = false;

}
