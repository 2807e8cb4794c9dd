/*
 * Draws a pulsing marker at each item's centre using three stacked circle layers that share one
 * source, with one animator per ring. update() is the entry point: it checks that the map,
 * options, source and all three layer ids are present, fills the GeoJSON source from the options'
 * items (or only re-applies filter and source layer for an external source), resets ring styling
 * through setProperties(), then applies zoom range and visibility to every ring. animate() starts
 * the ring animators and must be called separately. In ripple mode the rings are staggered
 * expanding outlines; in halo mode they are nested filled discs that grow once and then pulse.
 * cancelAnimators() stops whatever animate() started.
 */
package com.talrirex.minemap.overlay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.CircleLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;
import com.mapbox.maps.extension.style.utils.ColorUtils;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.map.MineMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 波纹图层扩圆类
 */
public class RippleCircleLayer extends FunctionLayer<RippleCircleLayerOptions.RippleCircleItem> {
    /**
     * First ring, the layer handed to the base class; it is the only ring that gets the options'
     * filter and source layer.
     */
    private CircleLayer mLayer0;
    private RippleCircleLayerOptions mOptions;
    private Source mSource;

    /**
     * Collects every animator started by animate(), including the looping ones that halo mode
     * creates later, so cancelAnimators() can reach them.
     */
    private List<ValueAnimator> radiusAnimators = new ArrayList<>();

    // Visibility last asked for through setVisible or the options; the ripple animator follows it.
    private boolean mVisible = true;

    // 波纹扩散所使用的另外两个图层
    private CircleLayer mLayer1;
    private CircleLayer mLayer2;

    /**
     * Leaves every field null, so update() returns at its first check until init runs.
     */
    protected RippleCircleLayer() {
    }

    /**
     * The extra rings are assigned before init, so they are already set when the base
     * initialisation runs with the first ring and the source.
     */
    public RippleCircleLayer(MineMap mineMap, CircleLayer layer, CircleLayer layer1, CircleLayer layer2, Source source, RippleCircleLayerOptions options) {
        mLayer1 = layer1;
        mLayer2 = layer2;
        init(mineMap, layer, source, options);
    }

    @Override
    protected void init(MineMap mineMap, Layer layer, Source source, FunctionOptions options) {
        // Fields are cast and stored before calling the base init, so this class's overrides see
        // them set.
        mLayer0 = (CircleLayer) layer;
        mOptions = (RippleCircleLayerOptions) options;
        mSource = source;
        super.init(mineMap, layer, source, options);
    }

    /**
     * 波纹扩圆动画
     */
    public void animate() {
        // 制作同心圆动画
        if (mOptions.getType().equals(RippleCircleLayerOptions.TYPE_DEFAULT)) { // 扩展波纹圆
            // 一共三个圆圈需要扩散
            for (int i = 0; i < 3; i++) {
                // With the default refresh interval of 200 ms each ring cycles in 600 ms and
                // starts 0, 200 and 400 ms late, so the three rings stay a third of a cycle apart.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, 1F);
                // 持续时间
                valueAnimator.setDuration(mOptions.getRefreshInterval() * 3);
                // 延迟时间
                valueAnimator.setStartDelay(mOptions.getRefreshInterval() * i);
                // 无加速度
                valueAnimator.setInterpolator(new LinearInterpolator());
                // 循环播放
                valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                // 循环次数
                valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                // 选择使用哪个图层
                CircleLayer circleLayer = i == 0 ? mLayer0 : i == 1 ? mLayer1 : mLayer2;
                // 定义动画回调函数
                valueAnimator.addUpdateListener(animation -> {
                    // Example with max radius 20: at value 0.5 the ring is visible with radius 10
                    // and stroke opacity 0.5; at 0.03 it is hidden, so the jump back from full
                    // size to zero is not drawn.
                    double value = (float) animation.getAnimatedValue();
                    // 起始阶段隐藏圆圈，使其重新开始扩散
                    if (value <= 0.05 || !mVisible) {
                        circleLayer.visibility(Visibility.NONE);
                    } else
                        circleLayer.visibility(Visibility.VISIBLE);
                    // circle半径渐变
                    circleLayer.circleRadius(value * mOptions.getMaxRadius());
                    // circle透明度渐变
                    circleLayer.circleStrokeOpacity(1-value);
                });
                // Every frame also re-checks mVisible, so setVisible() and update() can hide a
                // running ripple without stopping it.
                valueAnimator.start();
                radiusAnimators.add(valueAnimator);
            }
        } else { // 扩展光晕圆
            // 一共三个圆圈需要扩散
            for (int i = 3; i > 0; i--) {
                // 选择使用哪个图层，并设定图层最大半径
                CircleLayer circleLayer;
                // Outer to inner with max radius 20: i = 3 gives the first ring radius 20, i = 2
                // the second ring 10, and i = 1 the third ring 1.25.
                double maxRadius;
                if (i == 3) {
                    circleLayer = mLayer0;
                    maxRadius = mOptions.getMaxRadius();
                } else if (i == 2) {
                    circleLayer = mLayer1;
                    maxRadius = mOptions.getMaxRadius() / 2;
                } else {
                    circleLayer = mLayer2;
                    maxRadius = mOptions.getMaxRadius() / 16;
                }
                // Runs once without repeat; its end listener then hands the ring over to a looping
                // pulse animator.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, 1F);
                // 持续时间
                valueAnimator.setDuration(mOptions.getRefreshInterval() * 3);
                // 无加速度
                valueAnimator.setInterpolator(new LinearInterpolator());
                double finalMaxRadius = maxRadius;
                CircleLayer finalCircleLayer = circleLayer;
                // Only the end callback does work; cancelAnimators() removes this listener before
                // cancelling, so cancelling does not start the pulse.
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animator) {
                        // Loops radius between two thirds and full size, for example 13.3 to 20 px
                        // on the outer ring, over the same 600 ms default period.
                        ValueAnimator tempAnimatior = ValueAnimator.ofFloat(0.6666667F, 1F);
                        // 持续时间
                        tempAnimatior.setDuration(mOptions.getRefreshInterval() * 3);
                        // 无加速度
                        tempAnimatior.setInterpolator(new LinearInterpolator());
                        // 循环播放
                        tempAnimatior.setRepeatMode(ValueAnimator.RESTART);
                        // 循环次数
                        tempAnimatior.setRepeatCount(ValueAnimator.INFINITE);
                        tempAnimatior.addUpdateListener(animation -> {
                            finalCircleLayer.circleRadius(((float) animation.getAnimatedValue()) * finalMaxRadius);
                        });
                        tempAnimatior.start();
                        // Recorded so cancelAnimators() can stop this looping pulse as well.
                        radiusAnimators.add(tempAnimatior);
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animator) {

                    }
                });
                // 光晕不透明度逐渐减小
                double opacity = 1.0 / i;
                // Opacity is 1/3, 1/2 and 1 for the outer, middle and inner ring, so the smaller
                // discs draw more solid on top of the fainter large one.
                circleLayer.circleOpacity(opacity);
                circleLayer.circleStrokeOpacity(opacity);
                // 定义动画回调函数
                valueAnimator.addUpdateListener(animation -> {
                    // circle半径渐变
                    finalCircleLayer.circleRadius(((float) animation.getAnimatedValue()) * finalMaxRadius);
                });
                valueAnimator.start();
                radiusAnimators.add(valueAnimator);
            }
        }
    }

    /**
     * Listeners are removed before cancel so that the halo end listener, which fires on cancel,
     * does not start a new looping animator.
     */
    public void cancelAnimators() {
        for (ValueAnimator valueAnimator : radiusAnimators) {
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
        }
    }

    /**
     * 只对第一个图层进行过滤和属性设置
     */
    @Override
    protected void onUpdate() {
        // Filter and source layer are applied only when the options set them; the other two rings
        // keep whatever they had.
        if (mOptions.getFilter() != null) {
            mLayer0.filter(mOptions.getFilter());
        }
        if (mOptions.getSourceLayer() != null) {
            mLayer0.sourceLayer(mOptions.getSourceLayer());
        }
    }

    @Override
    public boolean isLayerExist() {
        // Besides the base check, both extra rings must be held and their derived ids must be
        // present in the map.
        return mLayer1 != null && mLayer2 != null
                && mMineMap != null
                && mOptions != null
                && super.isLayerExist()
                && mMineMap.checkLayerId(mOptions.getSecondLayerId())
                && mMineMap.checkLayerId(mOptions.getThirdLayerId());
    }

    /**
     * 设置最小缩放等级
     * @param minZoom
     */
    @Override
    public void setMinZoom(float minZoom) {
        // Returns without change unless all three rings exist, so the rings never end up with
        // different zoom ranges.
        if (mOptions == null || !this.isLayerExist()) {
            return;
        }
        super.setMinZoom(minZoom);
        mLayer1.minZoom(minZoom);
        mLayer2.minZoom(minZoom);
    }

    /**
     * 设置最大缩放等级
     * @param maxZoom
     */
    @Override
    public void setMaxZoom(float maxZoom) {
        if (mOptions == null || !this.isLayerExist()) {
            return;
        }
        super.setMaxZoom(maxZoom);
        mLayer1.maxZoom(maxZoom);
        mLayer2.maxZoom(maxZoom);
    }

    @Override
    public void setVisible(String visible) {
        if (mOptions == null || !this.isLayerExist()) {
            return;
        }
        super.setVisible(visible);
        // Any string other than the visible value counts as hidden, for the flag and for both
        // extra rings alike.
        mVisible = visible.equals(Visibility.VISIBLE.getValue());
        mLayer1.visibility(visible.equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);
        mLayer2.visibility(visible.equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);
    }

    /**
     * 更新方法，先检查图层与数据源是否存在
     */
    @Override
    public void update() {
        // All three layers, the map, the options and, unless it is external, the source are needed.
        // A missing one makes update do nothing instead of updating only some of the rings.
        if (mLayer0 == null
                || mLayer1 == null
                || mLayer2 == null
                || mMineMap == null
                || mOptions == null
                || (mSource == null && !mOptions.isExternalSource())) {
            return;
        }
        // The source and all three layer ids must be registered in the map; if any is missing,
        // nothing is touched.
        if (!mMineMap.checkSourceId(mOptions.getSourceId())) {
            return;
        }
        if (!mMineMap.checkLayerId(mOptions.getID())
                || !mMineMap.checkLayerId(mOptions.getSecondLayerId())
                || !mMineMap.checkLayerId(mOptions.getThirdLayerId())) {
            return;
        }
        // An external source is left as it is; only filter and source layer are re-applied before
        // styling.
        if (mOptions.isExternalSource()) {
            this.onUpdate();
            this.setProperties();
        } else {
            // Rebuilds every feature from the current items and replaces the source's whole
            // collection.
            FeatureCollection featureCollection = getFeatures();
            ((GeoJsonSource) mSource).featureCollection(featureCollection);
            this.setProperties();
        }
        // Visibility from the options is applied after the properties. In ripple mode the animator
        // follows it on every frame.
        mVisible = mOptions.getVisible().equals(Visibility.VISIBLE.getValue());
        mLayer0.minZoom(mOptions.getMinZoom());
        mLayer0.maxZoom(mOptions.getMaxZoom());
        mLayer0.visibility(mOptions.getVisible().equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);
        mLayer1.minZoom(mOptions.getMinZoom());
        mLayer1.maxZoom(mOptions.getMaxZoom());
        mLayer1.visibility(mOptions.getVisible().equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);
        mLayer2.minZoom(mOptions.getMinZoom());
        mLayer2.maxZoom(mOptions.getMaxZoom());
        mLayer2.visibility(mOptions.getVisible().equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);
    }

    @Override
    protected void setProperties() {
        // Every ring starts with stroke opacity 0 and radius 0, so nothing shows until animate()
        // drives radius and opacity.
        mLayer0.circleStrokeOpacity(0d);
        if (mOptions.getType().equals(RippleCircleLayerOptions.TYPE_DEFAULT)) {
            // In ripple mode the fill is colour int 0, which is fully transparent, so only the
            // feature-coloured outline is seen.
            mLayer0.circleColor(0);
            mLayer0.circleStrokeColor(Expression.get("property_outline_color"));
        } else {
            mLayer0.circleColor(Expression.get("property_color"));
            mLayer0.circleStrokeColor(Expression.get("property_outline_color"));
        }
        mLayer0.circleRadius(0d);
        mLayer0.circleStrokeWidth(mOptions.getStrokeWidth());
        mLayer1.circleStrokeOpacity(0d);
        if (mOptions.getType().equals(RippleCircleLayerOptions.TYPE_DEFAULT)) {
            mLayer1.circleColor(0);
            mLayer1.circleStrokeColor(Expression.get("property_outline_color"));
        } else {
            mLayer1.circleColor(Expression.get("property_color"));
            mLayer1.circleStrokeColor(Expression.get("property_outline_color"));
        }
        mLayer1.circleRadius(0d);
        mLayer1.circleStrokeWidth(mOptions.getStrokeWidth());
        mLayer2.circleStrokeOpacity(0d);
        if (mOptions.getType().equals(RippleCircleLayerOptions.TYPE_DEFAULT)) {
            mLayer2.circleColor(0);
            mLayer2.circleStrokeColor(Expression.get("property_outline_color"));
        } else {
            mLayer2.circleColor(Expression.get("property_color"));
            mLayer2.circleStrokeColor(Expression.get("property_outline_color"));
        }
        mLayer2.circleRadius(0d);
        mLayer2.circleStrokeWidth(mOptions.getStrokeWidth());
    }

    @Override
    protected FeatureCollection getFeatures() {
        // A null item list yields an empty collection, which clears the source.
        ArrayList<RippleCircleLayerOptions.RippleCircleItem> items = (ArrayList<RippleCircleLayerOptions.RippleCircleItem>) mOptions.getItems();
        if (items == null) {
            items = new ArrayList<>();
        }
        List<Feature> featureList = new ArrayList<>();
        for (RippleCircleLayerOptions.RippleCircleItem item : items) {
            if (item == null || item.getCenter() == null) {
                continue;
            }
            // Entries copied from the item's own info become feature properties alongside the two
            // colour properties.
            JsonObject clusterInfo = new JsonObject();
            if (item.getRippleCircleInfo() != null) {
                for (Map.Entry<String, JsonElement> entry : item.getRippleCircleInfo().entrySet()) {
                    clusterInfo.add(entry.getKey(), entry.getValue());
                }
            }
            // Both colour properties come from the same item colour as an rgba string; they
            // replace any info keys with the same names.
            clusterInfo.addProperty("property_color",
                    ColorUtils.INSTANCE.colorToRgbaString(item.getColor()));
            clusterInfo.addProperty("property_outline_color",
                    ColorUtils.INSTANCE.colorToRgbaString(item.getColor()));
            // GeoJSON points take longitude first, so the order here differs from LatLng.
            featureList.add(Feature.fromGeometry(Point.fromLngLat(item.getCenter().longitude, item.getCenter().latitude), clusterInfo));
        }
        return FeatureCollection.fromFeatures(featureList);
    }
}
