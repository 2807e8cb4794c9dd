/*
 * Draws a set of moving markers as one symbol layer on a MineMap. Each usable item becomes a point
 * feature that carries its label, icon name and rotations, and the layer's text and icon style
 * comes from the options object. init stores the concrete layer and options, setProperties maps
 * option strings onto style enums, and getFeatures builds the feature collection and keeps the
 * item list in a field. startAnimators reads that list, so getFeatures must run before it; it
 * starts one linear animator per item, and only the item with the longest duration triggers
 * redraws and the end callback.
 */
package com.talrirex.minemap.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.core.utils.TextUtils;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor;
import com.mapbox.maps.extension.style.layers.properties.generated.IconPitchAlignment;
import com.mapbox.maps.extension.style.layers.properties.generated.IconRotationAlignment;
import com.mapbox.maps.extension.style.layers.properties.generated.IconTextFit;
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor;
import com.mapbox.maps.extension.style.layers.properties.generated.TextJustify;
import com.mapbox.maps.extension.style.layers.properties.generated.TextPitchAlignment;
import com.mapbox.maps.extension.style.layers.properties.generated.TextRotationAlignment;
import com.mapbox.maps.extension.style.layers.properties.generated.TextTransform;
import com.mapbox.maps.extension.style.sources.Source;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.map.MineMap;
import com.talrirex.minemap.overlay.AnimatedMarkerLayerOptions.AnimatedMarkerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A symbol layer whose features are the animated marker items; positions change through the
 * animators below and reach the map through setAll and update.
 */
public class AnimatedMarkerLayer extends FunctionLayer<AnimatedMarkerItem> {
    /**
     * Leaves mLayer, mOptions and items unset until init is called, so a subclass using this
     * constructor must call init itself.
     */
    protected AnimatedMarkerLayer() {
    }

    public AnimatedMarkerLayer(MineMap mMineMap, SymbolLayer layer, Source source, AnimatedMarkerLayerOptions options) {
        init(mMineMap, layer, source, options);
    }

    private SymbolLayer mLayer;
    private AnimatedMarkerLayerOptions mOptions;

    @Override
    protected void init(MineMap mMineMap, Layer layer,
                        Source source, FunctionOptions options) {
        // The casts require a SymbolLayer and AnimatedMarkerLayerOptions; any other type throws
        // ClassCastException here.
        mLayer = (SymbolLayer) layer;
        mOptions = (AnimatedMarkerLayerOptions) options;
        // Both fields are assigned before the base initialization runs, so they are already set if
        // it calls back into the overrides below.
        super.init(mMineMap, layer, source, options);
    }

    @Override
    protected void onUpdate() {
        // A null filter or source layer is skipped, which leaves whatever value the layer already
        // had.
        if (mOptions.getFilter() != null) {
            mLayer.filter(mOptions.getFilter());
        }
        if (mOptions.getSourceLayer() != null) {
            mLayer.sourceLayer(mOptions.getSourceLayer());
        }
    }

    @Override
    protected void setProperties() {
        // Text, text rotation, icon image and icon rotation are read per feature from the property
        // keys that getFeatures writes, so they can differ between markers.
        mLayer.textField(Expression.get("name"));
        mLayer.textSize(mOptions.getTextFontSize().doubleValue());
        mLayer.textRotate(Expression.get("property_textRotate"));
        // Only the listed style-spec names are mapped; any other string, such as "middle", leaves
        // the text anchor unset, and a null string throws NullPointerException as Java's string
        // switch does. The other switches below follow the same rule.
        switch (mOptions.getTextAnchor()) {
            case "top":
                mLayer.textAnchor(TextAnchor.TOP);
                break;
            case "top-left":
                mLayer.textAnchor(TextAnchor.TOP_LEFT);
                break;
            case "top-right":
                mLayer.textAnchor(TextAnchor.TOP_RIGHT);
                break;
            case "bottom":
                mLayer.textAnchor(TextAnchor.BOTTOM);
                break;
            case "bottom-left":
                mLayer.textAnchor(TextAnchor.BOTTOM_LEFT);
                break;
            case "bottom-right":
                mLayer.textAnchor(TextAnchor.BOTTOM_RIGHT);
                break;
            case "center":
                mLayer.textAnchor(TextAnchor.CENTER);
                break;
            case "left":
                mLayer.textAnchor(TextAnchor.LEFT);
                break;
            case "right":
                mLayer.textAnchor(TextAnchor.RIGHT);
                break;
            default:
                break;
        }
        mLayer.textColor(mOptions.getTextColor());
        mLayer.textHaloColor(mOptions.getTextHaloColor());
        mLayer.textHaloWidth(mOptions.getTextHaloWidth().doubleValue());
        mLayer.textHaloBlur(mOptions.getTextHaloBlur().doubleValue());
        mLayer.textAllowOverlap(mOptions.getTextAllowOverlap());
        mLayer.textIgnorePlacement(mOptions.getTextIgnorePlacementp());
        if (mOptions.getTextFont() != null) {
            mLayer.textFont(mOptions.getTextFont());
        }
        switch (mOptions.getTextJustify()) {
            case "auto":
                mLayer.textJustify(TextJustify.AUTO);
                break;
            case "left":
                mLayer.textJustify(TextJustify.LEFT);
                break;
            case "center":
                mLayer.textJustify(TextJustify.CENTER);
                break;
            case "right":
                mLayer.textJustify(TextJustify.RIGHT);
                break;
            default:
                break;
        }
        switch (mOptions.getTextTransform()) {
            case "none":
                mLayer.textTransform(TextTransform.NONE);
                break;
            case "uppercase":
                mLayer.textTransform(TextTransform.UPPERCASE);
                break;
            case "lowercase":
                mLayer.textTransform(TextTransform.LOWERCASE);
                break;
            default:
                break;
        }
        mLayer.textKeepUpright(mOptions.isTextKeepUpright());
        mLayer.textLetterSpacing(mOptions.getTextLetterSpacing().doubleValue());
        mLayer.textLineHeight(mOptions.getTextLineHeight().doubleValue());
        mLayer.textMaxAngle(mOptions.getTextMaxAngle().doubleValue());
        mLayer.textMaxWidth(mOptions.getTextMaxWidth().doubleValue());

        mLayer.textOptional(mOptions.isTextOptional());
        mLayer.textOpacity(mOptions.getTextOpacity().doubleValue());
        mLayer.textPadding(mOptions.getTextPadding().doubleValue());
        mLayer.textRadialOffset(mOptions.getTextRadialOffset().doubleValue());
        // An empty or null anchor list is skipped rather than sent to the layer.
        if (mOptions.getTextVariableAnchor() != null && mOptions.getTextVariableAnchor().size() > 0) {
            mLayer.textVariableAnchor(mOptions.getTextVariableAnchor());
        }
        switch (mOptions.getTextRotationAlignment()) {
            case "map":
                mLayer.textRotationAlignment(TextRotationAlignment.MAP);
                break;
            case "viewport":
                mLayer.textRotationAlignment(TextRotationAlignment.VIEWPORT);
                break;
            case "auto":
                mLayer.textRotationAlignment(TextRotationAlignment.AUTO);
                break;
            default:
                break;
        }
        switch (mOptions.getTextPitchAlignment()) {
            case "map":
                mLayer.textPitchAlignment(TextPitchAlignment.MAP);
                break;
            case "viewport":
                mLayer.textPitchAlignment(TextPitchAlignment.VIEWPORT);
                break;
            case "auto":
                mLayer.textPitchAlignment(TextPitchAlignment.AUTO);
                break;
            default:
                break;
        }

        // Translate and offset are applied only with exactly two values; a list of one or three
        // leaves the property unset.
        if (mOptions.getTextTranslate() != null && mOptions.getTextTranslate().size() == 2) {
            mLayer.textTranslate(mOptions.getTextTranslate());
        }

        if (mOptions.getTextOffset() != null && mOptions.getTextOffset().size() == 2) {
            mLayer.textOffset(mOptions.getTextOffset());
        }

        mLayer.iconColor(mOptions.getIconColor());
        mLayer.iconHaloColor(mOptions.getIconHaloColor());
        mLayer.iconHaloWidth(mOptions.getIconHaloWidth().doubleValue());
        mLayer.iconHaloBlur(mOptions.getIconHaloBlur().doubleValue());
        if (mOptions.getIconOffset() != null && mOptions.getIconOffset().size() == 2) {
            mLayer.iconOffset(mOptions.getIconOffset());
        }

        if (mOptions.getIconTranslate() != null && mOptions.getIconTranslate().size() == 2) {
            mLayer.iconTranslate(mOptions.getIconTranslate());
        }
        switch (mOptions.getIconTextFit()) {
            case "none":
                mLayer.iconTextFit(IconTextFit.NONE);
                break;
            case "width":
                mLayer.iconTextFit(IconTextFit.WIDTH);
                break;
            case "height":
                mLayer.iconTextFit(IconTextFit.HEIGHT);
                break;
            case "both":
                mLayer.iconTextFit(IconTextFit.BOTH);
                break;
            default:
                break;
        }
        // The padding needs exactly four values; any other size is ignored.
        if (mOptions.getIconTextFitPadding() != null && mOptions.getIconTextFitPadding().size() == 4) {
            mLayer.iconTextFitPadding(mOptions.getIconTextFitPadding());
        }

        // The name in property_iconName must match an image registered with the map; getFeatures
        // logs an error when it does not.
        mLayer.iconImage(Expression.get("property_iconName"));

        switch (mOptions.getIconAnchor()) {
            case "top":
                mLayer.iconAnchor(IconAnchor.TOP);
                break;
            case "top-left":
                mLayer.iconAnchor(IconAnchor.TOP_LEFT);
                break;
            case "top-right":
                mLayer.iconAnchor(IconAnchor.TOP_RIGHT);
                break;
            case "bottom":
                mLayer.iconAnchor(IconAnchor.BOTTOM);
                break;
            case "bottom-left":
                mLayer.iconAnchor(IconAnchor.BOTTOM_LEFT);
                break;
            case "bottom-right":
                mLayer.iconAnchor(IconAnchor.BOTTOM_RIGHT);
                break;
            case "center":
                mLayer.iconAnchor(IconAnchor.CENTER);
                break;
            case "left":
                mLayer.iconAnchor(IconAnchor.LEFT);
                break;
            case "right":
                mLayer.iconAnchor(IconAnchor.RIGHT);
                break;
            default:
                break;
        }
        mLayer.iconRotate(Expression.get("property_iconRotate"));
        mLayer.iconAllowOverlap(mOptions.getIconAllowOverlap());


        mLayer.iconIgnorePlacement(mOptions.getIconIgnorePlacement());
        switch (mOptions.getIconRotationAlignment()) {
            case "map":
                mLayer.iconRotationAlignment(IconRotationAlignment.MAP);
                break;
            case "viewport":
                mLayer.iconRotationAlignment(IconRotationAlignment.VIEWPORT);
                break;
            case "auto":
                mLayer.iconRotationAlignment(IconRotationAlignment.AUTO);
                break;
            default:
                break;
        }
        switch (mOptions.getIconPitchAlignment()) {
            case "map":
                mLayer.iconPitchAlignment(IconPitchAlignment.MAP);
                break;
            case "viewport":
                mLayer.iconPitchAlignment(IconPitchAlignment.VIEWPORT);
                break;
            case "auto":
                mLayer.iconPitchAlignment(IconPitchAlignment.AUTO);
                break;
            default:
                break;

        }
        mLayer.iconKeepUpright(mOptions.isIconKeepUpright());

        mLayer.iconOpacity(mOptions.getIconOpacity().doubleValue());
        mLayer.iconPadding(mOptions.getIconPadding().doubleValue());
        mLayer.iconOptional(mOptions.isIconOptional());
    }

    /**
     * Set by getFeatures and read later by startAnimators and getLongestDrive, which hit a
     * NullPointerException if getFeatures has not run yet.
     */
    private ArrayList<AnimatedMarkerItem> items;

    @Override
    protected FeatureCollection getFeatures() {
        // A null list becomes empty, so this loop and the animator loops then run zero times.
        items = (ArrayList<AnimatedMarkerItem>) mOptions.getItems();
        if (items == null) {
            items = new ArrayList<>();
        }
        List<Feature> features = new ArrayList<>();
        // Same filter as startAnimators and getLongestDrive: null items, an empty icon id, or a
        // missing start or end point are left out. The start point is only checked here, never
        // used as a position.
        for (AnimatedMarkerItem item : items) {
            if (item == null) {
                continue;
            }
            if (TextUtils.isEmpty(item.getIconID())) {
                continue;
            }
            if (item.getTrackStartPoint() == null || item.getTrackEndPoint() == null) {
                continue;
            }
            // Info entries are copied first, so the fixed keys written next replace any info entry
            // of the same name; an info key "name", for example, is overwritten by the text name.
            JsonObject propertyObject = new JsonObject();
            if (item.getAnimatedMarkerInfo() != null) {
                for (Map.Entry<String, JsonElement> entry : item.getAnimatedMarkerInfo().entrySet()) {
                    propertyObject.add(entry.getKey(), entry.getValue());
                }
            }
            propertyObject.addProperty("name", item.getTextName());
            propertyObject.addProperty("property_iconName", item.getIconID());
            propertyObject.addProperty("property_textRotate", item.getTextRotate());
            propertyObject.addProperty("property_iconRotate", item.getIconRotate());
            if (!TextUtils.isEmpty(item.getIconID())) {
                // A missing image only logs an error with a stack trace; the feature is still
                // added and drawn without its icon.
                if (mMineMap.getImage(item.getIconID()) == null) {
                    try {
                        throw new Exception();
                    } catch (Exception e) {
                        Log.e("MineMap Error", "layerID:" + mLayer.getLayerId() + "is not exist image.");
                        e.printStackTrace();
                    }
                }
            }
            // The feature sits at the current point, not the start point, so each rebuild during
            // animation shows the latest interpolated position; Point.fromLngLat takes longitude
            // first.
            features.add(Feature.fromGeometry(Point.fromLngLat(item.getCurrentPoint().longitude,
                    item.getCurrentPoint().latitude), propertyObject));
        }
        return FeatureCollection.fromFeatures(features);
    }

    /**
     * Holds each running animator so cancelAnimators can stop all of them before a new run.
     */
    private List<Animator> animators = new ArrayList<>();

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Called once when the longest-running animator finishes; cancelAnimators removes the
     * listeners first, so a cancel does not call it.
     */
    private OnAnimationEndListener onAnimationEndListener;

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    /**
     * 绘制动画
     */
    public void startAnimators() {
        // Cancelling first keeps animators from an earlier run from writing current points
        // alongside the new ones.
        cancelAnimators();
        // Ties keep the first item found. Null items and items without an icon or track points
        // are skipped, as they get no animator below.
        AnimatedMarkerItem longestDrive = getLongestDrive();
        for (AnimatedMarkerItem item : items) {
            if (item == null) {
                continue;
            }
            if (TextUtils.isEmpty(item.getIconID())) {
                continue;
            }
            if (item.getTrackStartPoint() == null || item.getTrackEndPoint() == null) {
                continue;
            }
            boolean isLongestDrive = longestDrive.equals(item);
            // The animation runs from the current point, not the track start, so calling
            // startAnimators again after a cancel continues from where each marker stopped; a
            // marker already at its end point animates in place.
            final ValueAnimator animator = ValueAnimator.ofObject(new LatLngEvaluator(),
                    item.getCurrentPoint(), item.getTrackEndPoint());

            // Every listener writes its own item's current point, but only the longest item's
            // listener rebuilds and redraws the layer, picking up all items' latest positions in
            // one update per frame. All animators start together and this one has the greatest
            // duration, so its frames span the shorter ones.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private LatLng latLng;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    latLng = (LatLng) valueAnimator.getAnimatedValue();
                    item.currentPoint(latLng);
                    if (isLongestDrive) {
                        setAll(items);
                        update();
                    }
                }
            });
            if (isLongestDrive) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (onAnimationEndListener != null) {
                            onAnimationEndListener.onAnimationEnd();
                        }
                    }
                });
            }
            // ValueAnimator takes milliseconds here and throws IllegalArgumentException for a
            // negative duration.
            animator.setDuration(item.getDuration());
            // Linear timing gives constant speed: with a 10000 ms duration, at 2500 ms the
            // fraction is 0.25 and the marker is a quarter of the way to its end point.
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            animators.add(animator);
        }
    }

    /**
     * 停止绘制动画
     */
    public void cancelAnimators() {
        // Listeners are removed before cancel because ValueAnimator.cancel also dispatches
        // onAnimationEnd; without this the end callback would fire and update listeners could
        // write one more position.
        for (Animator animator : animators) {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
        }
        // Clearing drops the stopped animators so a later cancel does not loop over them again.
        animators.clear();
    }

    /**
     * Returns null when no item passes the filter; startAnimators then skips every item, so its
     * equals call is never reached with a null.
     */
    private AnimatedMarkerItem getLongestDrive() {
        AnimatedMarkerItem mAnimatedMarkerItem = null;
        for (AnimatedMarkerItem item : items) {
            if (item == null) {
                continue;
            }
            if (TextUtils.isEmpty(item.getIconID())) {
                continue;
            }
            if (item.getTrackStartPoint() == null || item.getTrackEndPoint() == null) {
                continue;
            }
            if (mAnimatedMarkerItem == null) {
                mAnimatedMarkerItem = item;
            } else if (mAnimatedMarkerItem.getDuration() < item.getDuration()) {
                mAnimatedMarkerItem = item;
            }
        }
        return mAnimatedMarkerItem;
    }

    /**
     * Interpolates latitude and longitude separately along a straight line in degrees.
     */
    private static class LatLngEvaluator implements TypeEvaluator<LatLng> {

        private LatLng latLng;

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            // For a start of latitude 30, longitude 120, an end of 32, 121 and fraction 0.5, the
            // result is latitude 31, longitude 120.5.
            latLng = new LatLng(
                    startValue.latitude + (endValue.latitude - startValue.latitude) * fraction,
                    startValue.longitude + (endValue.longitude - startValue.longitude) * fraction
            );
            return latLng;
        }
    }


}
