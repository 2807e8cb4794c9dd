package com.talrirex.minemap.overlay;

import android.graphics.Color;
import android.util.Log;

import com.google.gson.JsonObject;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 热力图配置
 */
public class HeatmapLayerOptions extends FunctionOptions<HeatmapLayerOptions.HeatmapItem> {

    /**
     * Defaults give weight 1 to a point of mag 100 and 0 to mag 0.
     */
    private int mMaxMag = 100;
    private int mMinMag = 0;
    private int mMag = 100;
    private Double mOpacity = 1D;
    private List<Integer> mColors = new ArrayList<>();
    private List<Integer> mDefaultColors = new ArrayList<>();

    public HeatmapLayerOptions(String id) {
        super(id);
        // Five default colours, blue through red, used only when no custom colours are set.
        mDefaultColors.add(Color.rgb(65, 105, 225));
        mDefaultColors.add(Color.rgb(0, 255, 255));
        mDefaultColors.add(Color.rgb(0, 255, 0));
        mDefaultColors.add(Color.rgb(255, 255, 0));
        mDefaultColors.add(Color.rgb(255, 0, 0));
    }

    /**
     * This constructor fills the same five default colours, used only when no custom
     * colours are set.
     */
    public HeatmapLayerOptions(String id, String sourceLayer) {
        super(id, sourceLayer);
        mDefaultColors.add(Color.rgb(65, 105, 225));
        mDefaultColors.add(Color.rgb(0, 255, 255));
        mDefaultColors.add(Color.rgb(0, 255, 0));
        mDefaultColors.add(Color.rgb(255, 255, 0));
        mDefaultColors.add(Color.rgb(255, 0, 0));
    }

    /**
     * 设置热力图最大密度(default:100)
     *
     * @param maxMag 最大密度
     * @return this
     */
    public HeatmapLayerOptions maxMag(int maxMag) {
        this.mMaxMag = maxMag;
        return this;
    }

    /**
     * 获取热力图最大密度
     *
     * @return 最大密度
     */
    public int getMaxMag() {
        return mMaxMag;
    }

    /**
     * 设置热力图最小密度(default:0)
     *
     * @param minMag 最小密度
     * @return this
     */
    public HeatmapLayerOptions minMag(int minMag) {
        this.mMinMag = minMag;
        return this;
    }

    /**
     * 获取热力图最小密度
     *
     * @return 最小密度
     */
    public int getMinMag() {
        return mMinMag;
    }
    /**
     * 设置热力图颜色
     *
     * @param colors 颜色数组(max 10)
     * @return this
     */
    public HeatmapLayerOptions colors(ArrayList<Integer> colors) {
        if (colors == null){
            return this;
        }
        // A list over 10 colours is rejected, only logged, and the previous colours are kept; the
        // list is stored, not copied.
        if (colors.size() <= 10){
            this.mColors = colors;
        } else {
            try {
                throw new Exception();
            } catch (Exception e) {
                Log.e("MineMap Error","heatmap layer colors max 10");
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * 获取热力图颜色
     *
     * @return 颜色数组
     */
    public List<Integer> getColors() {
        return mColors;
    }

    /**
     * 获取热力图颜色默认值
     *
     * @return ARGB颜色数组
     */
    public ArrayList<Integer> getDefaultColors() {
        // Returns a copy so callers cannot change the defaults.
        return new ArrayList<>(mDefaultColors);
    }

    /**
     * 设置热力图透明度(default:1)
     *
     * @param opacity 透明度
     * @return this
     */
    public HeatmapLayerOptions opacity(Double opacity) {
        this.mOpacity = opacity;
        return this;
    }

    /**
     * 获取热力图透明度
     *
     * @return 透明度
     */
    public Double getOpacity() {
        return mOpacity;
    }

    /**
     * 设置热力图密度(default:100)
     *
     * @param mag 热力图密度
     * @return this
     */
    public HeatmapLayerOptions mag(int mag) {
        this.mMag = mag;
        return this;
    }

    /**
     * 获取热力图密度
     *
     * @return 热力图密度
     */
    public int getMag() {
        return mMag;
    }


    /**
     * One heatmap point, with its weight and extra properties copied onto the feature.
     */
    public static class HeatmapItem {

        // mLatLng(坐标)
        private LatLng mLatLng;
        // mag(权重)
        private int mMag = 100;
        // 热力图信息
        private JsonObject mHeatmapInfo;

        public HeatmapItem(int mag) {
            mMag = mag;
        }

        public HeatmapItem(LatLng latLng) {
            mLatLng = latLng;
        }

        public HeatmapItem(LatLng latLng, int mag) {
            mLatLng = latLng;
            mMag = mag;
        }

        /**
         * 设置坐标点
         *
         * @param latLng 坐标点
         * @return this
         */
        public HeatmapItem latLng(LatLng latLng) {
            mLatLng = latLng;
            return this;
        }

        /**
         * 获取坐标点
         *
         * @return 坐标点
         */
        public LatLng getLatLng() {
            return mLatLng;
        }
        /**
         * 设置热力图权重
         *
         * @param mag 热力图权重
         * @return this
         */
        public HeatmapItem mag(int mag) {
            mMag = mag;
            return this;
        }

        /**
         * 获取热力图权重
         *
         * @return 热力图权重
         */
        public int getMag() {
            return mMag;
        }

        /**
         * 设置热力图信息
         *
         * @param heatmapInfo 信息
         * @return this
         */
        public HeatmapItem heatmapInfo(JsonObject heatmapInfo) {
            mHeatmapInfo = heatmapInfo;
            return this;
        }

        /**
         * 获取热力图信息
         *
         * @return 信息
         */
        public JsonObject getHeatmapInfo() {
            return mHeatmapInfo;
        }
    }
}
