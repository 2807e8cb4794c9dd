/*
 * Draws a navigation route as three line layers fed from the options' items: a colored main layer,
 * a layer patterned with an arrow image, and a bottom layer in one color. getFeatures splits each
 * item's points into two-point segments, records each segment's start distance along the route,
 * and derives color stops, either step stops or gradient stops with blend points around each color
 * change. update checks that all layers and sources are registered, rebuilds that data and styles
 * the layers. animate then draws the route segment by segment with chained ValueAnimators, while
 * updateProgress cuts the route at a progress fraction; both read state that getFeatures resets.
 */
package com.talrirex.minemap.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.view.animation.LinearInterpolator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.common.Resource;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.LineLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap;
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;
import com.mapbox.maps.extension.style.utils.ColorUtils;
import com.mapbox.turf.TurfMeasurement;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.map.MineMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>Class: NavigationLayer</p>
 * <p>Description: 导航线图层，由颜色层、箭头层和底层组成</p>
 */
public class NavigationLayer extends FunctionLayer<NavigationLayerOptions.NavigationItem> {

    /**
     * Draws the route with a repeating arrow image as its line pattern; its source gets the same
     * data as the main source in update and in the animator.
     */
    private LineLayer mArrowLayer;
    private Source mArrowSource;
    /**
     * Draws the route in the single bottom color from the options, with the same cap, join, width
     * and other line settings as the main layer.
     */
    private LineLayer mBottomLayer;
    private Source mBottomSource;

    /**
     * Set only by init; updateProgress, animate and getFeatures read it without a null check, so
     * init must have run before they are called.
     */
    private NavigationLayerOptions mOptions;
    private LineLayer mLayer;
    private Source mSource;
    /**
     * One stop per color run, keyed by the fraction of totalDistance where that run's first
     * segment starts; a color change at 250 m of a 1000 m route gives 0.25. Used for step coloring
     * and as the input for mGradientStops.
     */
    List<Stop> mStops = new ArrayList<>();
    /**
     * Filled only in gradient mode: the entries of mStops plus extra stops placed just before and
     * after each interior color change, so the interpolation blends over a short distance instead
     * of the whole gap.
     */
    List<Stop> mGradientStops = new ArrayList<>();
    /**
     * Stops built while animating, covering only the drawn part; gradient mode stores walked
     * meters, step mode stores fractions of the walked distance at the moment the stop was added.
     */
    List<Stop> mRouteStops = new ArrayList<>();
    /**
     * Route vertices in drawing order: the start of each kept segment plus the end of the last
     * one, so n segments give n + 1 points that animate walks through.
     */
    List<Point> routeCoordinateList = new ArrayList<>();

    /**
     * animate reads the point at this index as the segment start, then advances it by one and
     * reads the segment end.
     */
    private int routeIndex = 0;//移动的点 的下标
    /**
     * Counts animator frames since getFeatures reset it; drawing waits until it exceeds 1 so that
     * routePointList holds at least two points.
     */
    private int count = 0;   //重新绘制线段的次数
    /**
     * Image id under which the arrow bitmap is registered on the map and which the arrow layer
     * uses as its line pattern.
     */
    private static final String ICON_NAVIGATION_ARROW = "icon_navigation_arrow";
    /**
     * Every interpolated point the animator produced, across all segments; it is not cleared
     * between segments and is the geometry of all three sources during animation.
     */
    private CopyOnWriteArrayList<Point> routePointList = new CopyOnWriteArrayList<>();
    /**
     * Sum in meters of the kept segments' lengths, set by getFeatures; divisor for stop fractions,
     * animation durations and the progress distance.
     */
    private double totalDistance = 0;//路线的总距离
    /**
     * Sum of the distances between consecutive points of routePointList, i.e. the length of the
     * line drawn so far.
     */
    private double routeDistance = 0;//动画已走的距离
    /**
     * Gap in meters between two color changes up to which blend stops sit at two fifths of the gap
     * from the change instead of at the fixed offsets below.
     */
    private static final int MAX_GRADIENT_DISTANCE = 60;
    /**
     * Meters before a color change at which the previous color's blend stop is placed.
     */
    private static final int MAX_GRADIENT_DISTANCE_LEFT = 40;
    /**
     * Meters after a color change at which the new color's blend stop is placed.
     */
    private static final int MAX_GRADIENT_DISTANCE_RIGHT = 20;

    /**
     * Leaves every layer, source and options field null, so isLayerExist returns false and update
     * returns early until the fields are set.
     */
    protected NavigationLayer() {
    }

    /**
     * The arrow and bottom layer and source pairs are stored here; init stores the main layer,
     * source and options and passes them on to the base class.
     */
    public NavigationLayer(MineMap mineMap, LineLayer lineLayer, LineLayer arrowLayer, LineLayer bottomLayer, Source source,
                           Source arrowSource, Source bottomSource, NavigationLayerOptions options) {
        super();
        mArrowLayer = arrowLayer;
        mArrowSource = arrowSource;
        mBottomLayer = bottomLayer;
        mBottomSource = bottomSource;
        init(mineMap, lineLayer, source, options);
    }

    @Override
    protected void init(MineMap mineMap, Layer layer, Source source, FunctionOptions options) {
        // The casts require a LineLayer and NavigationLayerOptions; any other type throws
        // ClassCastException before the base class is initialized.
        mLayer = (LineLayer) layer;
        mOptions = (NavigationLayerOptions) options;
        mSource = source;
        super.init(mineMap, layer, source, options);
    }

    @Override
    public boolean isLayerExist() {
        // Besides the base class check, both the arrow and bottom layer ids must be registered on
        // the map, so a missing companion layer makes the whole layer count as absent.
        return (mArrowLayer != null && mBottomLayer != null && mMineMap != null && mOptions != null
                && super.isLayerExist() && mMineMap.checkLayerId(mOptions.getArrowId()) && mMineMap.checkLayerId(mOptions.getBottomId()));
    }

    @Override
    public void setMinZoom(float minZoom) {
        // Returns without change when any of the three layers is missing; otherwise all three get
        // the same minimum zoom.
        if (mOptions == null || !isLayerExist()) return;
        super.setMinZoom(minZoom);
        mArrowLayer.minZoom((double) minZoom);
        mBottomLayer.minZoom((double) minZoom);
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        // Same guard as setMinZoom; the maximum zoom is applied to all three layers together.
        if (mOptions == null || !isLayerExist()) return;
        super.setMaxZoom(maxZoom);
        mArrowLayer.maxZoom((double) maxZoom);
        mBottomLayer.maxZoom((double) maxZoom);
    }

    @Override
    public void setVisible(String visible) {
        // Only the exact visible value shows the arrow and bottom layers; any other string hides
        // them, and a null argument throws here.
        if (mOptions == null || !isLayerExist()) return;
        super.setVisible(visible);
        mArrowLayer.visibility(visible.equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);
        mBottomLayer.visibility(visible.equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);
    }

    /**
     * 更新过滤条件与数据源图层
     */
    @Override
    protected void onUpdate() {
        // Used only for external sources; the filter and source layer are applied only when set,
        // so a null option leaves the layer's earlier value in place.
        if (mOptions.getFilter() != null) {
            mLayer.filter(mOptions.getFilter());
        }
        if (mOptions.getSourceLayer() != null) {
            mLayer.sourceLayer(mOptions.getSourceLayer());
        }
    }

    /**
     * 刷新图层
     */
    @Override
    public void update() {
        // Returns early unless every layer, source and options object is set and all three source
        // ids and all three layer ids are registered on the map.
        if (mLayer == null || mArrowLayer == null || mBottomLayer == null
                || mSource == null || mArrowSource == null || mBottomSource == null
                || mMineMap == null || mOptions == null || !mMineMap.checkSourceId(mOptions.getSourceId())
                || !mMineMap.checkSourceId(mOptions.getArrowSourceId()) || !mMineMap.checkSourceId(mOptions.getBottomSourceId())
                || !mMineMap.checkLayerId(mOptions.getID()) || !mMineMap.checkLayerId(mOptions.getArrowId()) || !mMineMap.checkLayerId(mOptions.getBottomId())) {
            return;
        }
        // With an external source only the filter, source layer and main line properties are
        // applied; the source data and the arrow and bottom styling are left as they are.
        if (mSource != null && mOptions.isExternalSource()) {
            onUpdate();
            setProperties();
        } else {
            // getFeatures also resets the stops, route lists, counters and distances, so every
            // update restarts the state that animate and updateProgress use.
            FeatureCollection features = getFeatures();
            GeoJsonSource geoJsonSource = (GeoJsonSource) mSource;
            // The collection is written only once animate has passed the last vertex; before that
            // the sources keep the geometry the animator writes, and only the styling below
            // changes.
            if (animationEnd) {
                geoJsonSource.featureCollection(features);
            }

            // Runs after getFeatures because it builds the color expression from the stops
            // getFeatures just rebuilt.
            setProperties();

            // The arrow source gets the same features; its color is read from each feature's
            // property_color by setArrowProperties.
            GeoJsonSource arrowGeoJsonSource = (GeoJsonSource) mArrowSource;
            if (animationEnd) {
                arrowGeoJsonSource.featureCollection(features);
            }

            setArrowProperties();

            GeoJsonSource bottomGeoJsonSource = (GeoJsonSource) mBottomSource;
            if (animationEnd) {
                bottomGeoJsonSource.featureCollection(features);
            }

            setBottomProperties();
        }
        // Zoom range and visibility come from the options and are applied to all three layers in
        // both branches.
        mLayer.minZoom((double) mOptions.getMinZoom());
        mLayer.maxZoom((double) mOptions.getMaxZoom());
        mLayer.visibility(mOptions.getVisible().equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);

        mArrowLayer.minZoom((double) mOptions.getMinZoom());
        mArrowLayer.maxZoom((double) mOptions.getMaxZoom());
        mArrowLayer.visibility(mOptions.getVisible().equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);

        mBottomLayer.minZoom((double) mOptions.getMinZoom());
        mBottomLayer.maxZoom((double) mOptions.getMaxZoom());
        mBottomLayer.visibility(mOptions.getVisible().equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);
    }

    //更新轨迹进度
    public void updateProgress() {
        //移动轨迹的原理：截掉进度之前的线，可以用两种方式
        //1.lineGradient+lineProgress 2. 根据进度，创建新的LineString
        boolean gradientEnabled = mOptions.getGradientEnabled();
        //移动的距离
        double targetDistance = 0;
        //移动点的下标
        int targetIndex = 0;
        // Gradient mode sets the main layer's lineTrimOffset to [0, progress], trimming the part
        // from the start up to the progress fraction; progress is clamped first, so 1.3 becomes
        // 1.0.
        if (gradientEnabled) {
            //1.lineGradient+lineProgress
            List<Double> lineTrimOffset = new ArrayList<>();
            lineTrimOffset.add(0.0);
            lineTrimOffset.add(clamp(mOptions.getProgress(), 0d, 1d));
            mLayer.lineTrimOffset(lineTrimOffset);
        }
        //2.根据进度，创建新的LineString
        for (int i = 1; i < infos.size(); i++) {
            double routeStart = infos.get(i).get("property_route_start").getAsDouble();
            double progressDistance = totalDistance * clamp(mOptions.getProgress(), 0d, 1d);
            if (routeStart >= progressDistance) {
                //找到移动剩余点的 起点下标
                targetIndex = i - 1;
                //计算在起点线段上已走的距离
                targetDistance = progressDistance - infos.get(targetIndex).get("property_route_start").getAsDouble();
                break;
            }
            if (i == infos.size() - 1) {
                targetIndex = i;
                targetDistance = progressDistance - routeStart;
            }
        }
        // Builds the remaining route: the point targetDistance along the target segment, then the
        // start of each later segment, then the end point of the last segment.
        List<Point> points = new ArrayList<>();
        for (int i = targetIndex; i < lines.size(); i++) {
            List<Point> line = lines.get(i);
            List<Point> pointList = new ArrayList<>();
            pointList.add(line.get(0));
            pointList.add(line.get(line.size() - 1));
            LineString lineString = LineString.fromLngLats(pointList);
            // Measured on the straight line between the segment's two points; the result is used
            // only for the target segment and replaced by the segment start for the later ones.
            Point endPoint = TurfMeasurement.along(lineString, targetDistance, "meters");
            if (i != targetIndex) {
                //不是索引的线段 则不计算中点
                endPoint = Point.fromLngLat(lines.get(i).get(0).longitude(), lines.get(i).get(0).latitude());
            }
            points.add(endPoint);
            if (i == lines.size() - 1) {
                //补上最后一个点
                points.add(Point.fromLngLat(lines.get(i).get(1).longitude(), lines.get(i).get(1).latitude()));
            }
        }
        // The arrow source always gets the cut geometry; the main source gets it only in step
        // mode, since gradient mode already trimmed it through lineTrimOffset. The bottom source
        // is not changed here.
        if (mArrowSource instanceof GeoJsonSource) {
            //刷新轨迹 箭头层 的点坐标集合
            ((GeoJsonSource) mArrowSource).geometry(LineString.fromLngLats(points));
            if (!mOptions.getGradientEnabled()) {
                //刷新颜色层 的点坐标集合
                ((GeoJsonSource) mSource).geometry(LineString.fromLngLats(points));
            }
        }
    }

    /**
     * Bounds value to [min, max]; for example clamp(-0.2, 0, 1) returns 0 and clamp(0.4, 0, 1)
     * returns 0.4.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    //暂停或者移除动画
    public void cancelAnimator() {
        // Listeners are removed before cancel because cancelling a ValueAnimator also calls
        // onAnimationEnd, which would otherwise call animate and start the next segment.
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
    }

    /**
     * The animator of the segment in progress, replaced on each animate call; cancelAnimator stops
     * only this one.
     */
    private Animator currentAnimator;
    /**
     * Set once animate finds no segment left; update writes feature collections to the sources
     * only while it is true.
     */
    private boolean animationEnd = false;

    //开始动画，动画要执行完才再次刷新线，颜色渐变
    public void animate() {
        // Continues while a vertex follows routeIndex; 4 vertices give three animated segments,
        // with routeIndex going 0, 1, 2, 3, after which the next call sets animationEnd.
        if (routeCoordinateList.size() - 1 > routeIndex) {
            //获取起始点
            Point start = routeCoordinateList.get(routeIndex);
            routeIndex++;
            Point end = routeCoordinateList.get(routeIndex);
            //制作坐标动画
            Animator pointAnimator = createPointAnimator(start, end);
            // Kept so that cancelAnimator can stop the segment in progress.
            currentAnimator = pointAnimator;
            pointAnimator.start();
        } else {
            //动画执行完毕了
            animationEnd = true;
        }
    }

    //坐标动画
    private Animator createPointAnimator(Point start, Point end) {
        // Interpolates longitude and latitude linearly by the fraction; fraction 0.5 between (0,
        // 0) and (2, 4) gives (1, 2).
        ValueAnimator valueAnimator = ValueAnimator.ofObject((TypeEvaluator<Point>) (fraction, startPoint, endPoint) -> {
            double lngValue = startPoint.longitude() + (endPoint.longitude() - startPoint.longitude()) * fraction;
            double latValue = startPoint.latitude() + (endPoint.latitude() - startPoint.latitude()) * fraction;

            return Point.fromLngLat(lngValue, latValue);
        }, start, end);
        // The segment gets a share of the configured duration in proportion to its length; 10000
        // ms for a 250 m segment of a 1000 m route gives 2500 ms, so all segments together take
        // about the configured duration.
        double distance = TurfMeasurement.distance(start, end, "meters");

        //根据两点的距离比例，计算动画的时长
        long duration = (long) (mOptions.getAnimationDuration() * (distance / totalDistance));
        valueAnimator.setDuration(duration);
        // A linear interpolator keeps the speed constant within a segment, and the proportional
        // durations keep it the same across segments.
        valueAnimator.setInterpolator(new LinearInterpolator());

        // Chains the segments: each finished segment starts the next through animate until the
        // vertices run out.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //执行完一次动画，进行下一次
                animate();
            }
        });

        //动画的监听里，添加点到数组，再绘制
        valueAnimator.addUpdateListener(animation -> {
            // Each frame appends the interpolated point; the end of one segment and the start of
            // the next are both appended, so consecutive points can be equal.
            Point movePoint = (Point) animation.getAnimatedValue();
            routePointList.add(movePoint);

            // Waits for a second point, since a LineString and the size minus 2 lookup below need
            // at least two.
            count++;
            if (count > 1) {
                if (mSource instanceof GeoJsonSource) {
                    //主图层，重新赋值颜色渐变线
                    GeoJsonSource geoJsonSource = (GeoJsonSource) mSource;
                    // All three sources are given the same growing line on each frame.
                    geoJsonSource.geometry(LineString.fromLngLats(routePointList));
                }

                if (mArrowSource instanceof GeoJsonSource) {
                    GeoJsonSource geoJsonSource = (GeoJsonSource) mArrowSource;
                    geoJsonSource.geometry(LineString.fromLngLats(routePointList));
                }

                if (mBottomSource instanceof GeoJsonSource) {
                    GeoJsonSource geoJsonSource = (GeoJsonSource) mBottomSource;
                    geoJsonSource.geometry(LineString.fromLngLats(routePointList));
                }
                // Walked distance before this frame's step; it becomes the start of any route stop
                // added on this frame.
                double preTotalDistance = routeDistance;
                Point point = routePointList.get(routePointList.size() - 2);
                Point nextPoint = routePointList.get(routePointList.size() - 1);
                //两点的距离
                double d = TurfMeasurement.distance(point, nextPoint, "meters");
                //累计已走的总距离
                routeDistance += d;
                // A zero step leaves routeDistance unchanged, so the color expression is not
                // rebuilt on this frame.
                if (d == 0) {
                    return;
                }
                if (mOptions.getGradientEnabled()) {
                    //如果需要渐变轨迹
                    if (mGradientStops.size() > 0) {
                        Expression.InterpolatorBuilder builder = new Expression.InterpolatorBuilder("interpolate");
                        builder.linear();
                        builder.lineProgress();
                        int currentIndex = 0;
                        // Picks the last gradient stop whose distance lies before the walked
                        // distance. With stops at 0, 60, 120 and 130 m and 90 m walked, the stop
                        // at 120 m is the first at or past 90, so currentIndex is 1. If none is
                        // reached, the last stop is used.
                        for (int i = 1; i < mGradientStops.size(); i++) {
                            double distance1 = (double) mGradientStops.get(i).value * totalDistance;
                            if (distance1 >= routeDistance) {
                                currentIndex = i - 1;
                                break;
                            }
                            if (i == mGradientStops.size() - 1) {
                                currentIndex = i;
                            }
                        }
                        // A new route stop starts at the beginning of this step only when its
                        // color differs from the last route stop, giving one stop per color change
                        // on the drawn part.
                        if (mRouteStops.size() == 0 || !mRouteStops.get(mRouteStops.size() - 1).output.equals(mGradientStops.get(currentIndex).output)) {
                            mRouteStops.add(new Stop(preTotalDistance, mGradientStops.get(currentIndex).output));
                        }
                        for (int i = 0; i < mRouteStops.size(); i++) {
                            Stop stop = mRouteStops.get(i);
                            builder.stop(scope -> {
                                // Stored meters divided by the walked distance give the
                                // line-progress fraction on the drawn line; stops at 0 and 300 m
                                // with 600 m walked become 0 and 0.5.
                                scope.literal(((Double) stop.value).doubleValue() / routeDistance);
                                scope.color((Integer) stop.output);
                                return null;
                            });
                        }
                        mLayer.lineGradient(builder.build());
                    }
                } else {
                    if (mStops.size() > 0) {
                        int currentIndex = 0;
                        // Same search as in gradient mode, over the step stops in mStops.
                        for (int i = 1; i < mStops.size(); i++) {
                            double stopDistance = (double) mStops.get(i).value * totalDistance;
                            if (stopDistance >= routeDistance) {
                                currentIndex = i - 1;
                                break;
                            }
                            if (i == mStops.size() - 1) {
                                currentIndex = i;
                            }
                        }
                        // Start of this step as a fraction of the walked distance; 300 m walked
                        // before a 10 m step gives 300 / 310, about 0.968.
                        double key = (preTotalDistance / routeDistance);
                        // Adds a stop when none exists, when only one exists and its key differs
                        // from this one, or when the color differs from the last stop's color.
                        if (mRouteStops.size() == 0 || (mRouteStops.size() < 2 && (Double) mRouteStops.get(mRouteStops.size() - 1).value != key)
                                || !mRouteStops.get(mRouteStops.size() - 1).output.equals(mStops.get(currentIndex).output)) {
                            mRouteStops.add(new Stop(preTotalDistance / routeDistance, mStops.get(currentIndex).output));
                        }
                        // The step expression here is built only from two stops on; with fewer,
                        // the line keeps its earlier lineColor.
                        if (mRouteStops.size() >= 2) {
                            Stop[] stops = new Stop[mRouteStops.size()];
                            stops = mRouteStops.toArray(stops);
                            Expression[] stepExpressions = Stop.toExpressionArray(stops);
                            // The first stop's key gives way to the step input, line progress.
                            stepExpressions[0] = Expression.lineProgress();
                            mLayer.lineColor(Expression.step(stepExpressions));
                        }
                    }
                }
            }
        });
        return valueAnimator;
    }

    //主图层属性，路线的 颜色 虚线 宽度 等
    @Override
    protected void setProperties() {
        // Only butt, round and square are mapped; any other name leaves the cap unchanged, and the
        // join switch below works the same way.
        switch (mOptions.getLineCap()) {
            case "butt":
                mLayer.lineCap(LineCap.BUTT);
                break;
            case "round":
                mLayer.lineCap(LineCap.ROUND);
                break;
            case "square":
                mLayer.lineCap(LineCap.SQUARE);
                break;
            default:
                break;
        }

        switch (mOptions.getLineJoin()) {
            case "bevel":
                mLayer.lineJoin(LineJoin.BEVEL);
                break;
            case "miter":
                mLayer.lineJoin(LineJoin.MITER);
                break;
            case "round":
                mLayer.lineJoin(LineJoin.ROUND);
                break;
            default:
                break;
        }

        // The number options are unboxed with doubleValue, so each of them must be non-null.
        mLayer.lineBlur(mOptions.getLineBlur().doubleValue());
        // A null dash array is replaced by an empty list.
        mLayer.lineDasharray(mOptions.getLineDasharray() != null ? mOptions.getLineDasharray() : new ArrayList<>());
        mLayer.lineWidth(mOptions.getLineWidth());
        mLayer.lineGapWidth(mOptions.getLineGapWidth().doubleValue());
        mLayer.lineMiterLimit(mOptions.getLineMiterLimit().doubleValue());
        mLayer.lineRoundLimit(mOptions.getLineRoundLimit().doubleValue());
        mLayer.lineOffset(mOptions.getLineOffset().doubleValue());
        mLayer.lineOpacity(mOptions.getLineOpacity().doubleValue());
        mLayer.lineSortKey(mOptions.getLineSortKey().doubleValue());
        // Translation is applied only as an [x, y] pair; a list of another size is ignored.
        if (mOptions.getLineTranslate() != null && mOptions.getLineTranslate().size() == 2) {
            mLayer.lineTranslate(mOptions.getLineTranslate());
        }

        // Step mode switches color abruptly at each mStops fraction; gradient mode interpolates
        // linearly between the mGradientStops fractions over line progress, all on the whole route
        // from 0 to 1.
        if (!mOptions.getGradientEnabled()) {
            if (mStops.size() > 0) {
                Stop[] stops = new Stop[mStops.size()];
                stops = mStops.toArray(stops);
                Expression[] stepExpressions = Stop.toExpressionArray(stops);
                // The first stop's key gives way to the step input, line progress.
                stepExpressions[0] = Expression.lineProgress();
                mLayer.lineColor(Expression.step(stepExpressions));
            }
        } else {
            if (mGradientStops.size() > 0) {
                Expression.InterpolatorBuilder builder = new Expression.InterpolatorBuilder("interpolate");
                builder.linear();
                builder.lineProgress();
                for (int i = 0; i < mGradientStops.size(); i++) {
                    Stop stop = mGradientStops.get(i);
                    builder.stop(scope -> {
                        scope.literal(((Double) stop.value).doubleValue());
                        scope.color((Integer) stop.output);
                        return null;
                    });
                }
                mLayer.lineGradient(builder.build());
            }
        }
    }

    private void setArrowProperties() {
        // Each feature supplies its own color through property_color, which the step branch of
        // getFeatures stores as an rgba string.
        mArrowLayer.lineColor(Expression.get("property_color"));

        switch (mOptions.getLineCap()) {
            case "butt":
                mArrowLayer.lineCap(LineCap.BUTT);
                break;
            case "round":
                mArrowLayer.lineCap(LineCap.ROUND);
                break;
            case "square":
                mArrowLayer.lineCap(LineCap.SQUARE);
                break;
            default:
                break;
        }

        switch (mOptions.getLineJoin()) {
            case "bevel":
                mArrowLayer.lineJoin(LineJoin.BEVEL);
                break;
            case "miter":
                mArrowLayer.lineJoin(LineJoin.MITER);
                break;
            case "round":
                mArrowLayer.lineJoin(LineJoin.ROUND);
                break;
            default:
                break;
        }

        mArrowLayer.lineBlur(mOptions.getLineBlur().doubleValue());
        mArrowLayer.lineDasharray(mOptions.getLineDasharray() != null ? mOptions.getLineDasharray() : new ArrayList<>());
        mArrowLayer.lineWidth(mOptions.getLineWidth());
        mArrowLayer.lineGapWidth(mOptions.getLineGapWidth().doubleValue());
        mArrowLayer.lineMiterLimit(mOptions.getLineMiterLimit().doubleValue());
        mArrowLayer.lineRoundLimit(mOptions.getLineRoundLimit().doubleValue());
        mArrowLayer.lineOffset(mOptions.getLineOffset().doubleValue());
        mArrowLayer.lineOpacity(mOptions.getLineOpacity().doubleValue());
        mArrowLayer.lineSortKey(mOptions.getLineSortKey().doubleValue());
        if (mOptions.getLineTranslate() != null && mOptions.getLineTranslate().size() == 2) {
            mArrowLayer.lineTranslate(mOptions.getLineTranslate());
        }
        // The arrow bitmap is registered once per map; the drawable is looked up by the name
        // minemap_navigation_arrow at runtime.
        if (mMineMap.getImage(ICON_NAVIGATION_ARROW) == null) {
            mMineMap.addImage(ICON_NAVIGATION_ARROW, BitmapFactory.decodeResource(mMineMap.getContext().getResources(),
                    Resource.getIdByName(mMineMap.getContext(), "drawable", "minemap_navigation_arrow")));
        }
        //设置线纹理图片，即线的按照规定的箭头以间隔形式顺序排列
        mArrowLayer.linePattern(ICON_NAVIGATION_ARROW);
    }

    private void setBottomProperties() {
        // Unlike the main layer, the bottom layer uses one color for the whole route.
        mBottomLayer.lineColor(mOptions.getBottomColor());
        switch (mOptions.getLineCap()) {
            case "butt":
                mBottomLayer.lineCap(LineCap.BUTT);
                break;
            case "round":
                mBottomLayer.lineCap(LineCap.ROUND);
                break;
            case "square":
                mBottomLayer.lineCap(LineCap.SQUARE);
                break;
            default:
                break;
        }

        switch (mOptions.getLineJoin()) {
            case "bevel":
                mBottomLayer.lineJoin(LineJoin.BEVEL);
                break;
            case "miter":
                mBottomLayer.lineJoin(LineJoin.MITER);
                break;
            case "round":
                mBottomLayer.lineJoin(LineJoin.ROUND);
                break;
            default:
                break;
        }

        mBottomLayer.lineBlur(mOptions.getLineBlur().doubleValue());
        mBottomLayer.lineDasharray(mOptions.getLineDasharray() != null ? mOptions.getLineDasharray() : new ArrayList<>());
        mBottomLayer.lineWidth(mOptions.getLineWidth());

        mBottomLayer.lineGapWidth(mOptions.getLineGapWidth().doubleValue());
        mBottomLayer.lineMiterLimit(mOptions.getLineMiterLimit().doubleValue());
        mBottomLayer.lineRoundLimit(mOptions.getLineRoundLimit().doubleValue());
        mBottomLayer.lineOffset(mOptions.getLineOffset().doubleValue());
        mBottomLayer.lineOpacity(mOptions.getLineOpacity().doubleValue());
        mBottomLayer.lineSortKey(mOptions.getLineSortKey().doubleValue());
        if (mOptions.getLineTranslate() != null && mOptions.getLineTranslate().size() == 2) {
            mBottomLayer.lineTranslate(mOptions.getLineTranslate());
        }
    }

    /**
     * Kept two-point segments in route order; the entries of infos line up with these by index.
     */
    List<List<Point>> lines = new ArrayList<>(); //【【起点、终点】、【起点、终点】】
    /**
     * Per segment properties: the navigation info, the color and property_route_start, the meters
     * from the route start to the segment's first point.
     */
    private List<JsonObject> infos = new ArrayList<>();

    //按导航点集合，生成图层数据
    @Override
    protected FeatureCollection getFeatures() {
        // The cast requires getItems to return an ArrayList; a null item list is handled as empty.
        ArrayList<NavigationLayerOptions.NavigationItem> items = (ArrayList<NavigationLayerOptions.NavigationItem>) mOptions.getItems();
        if (items == null) {
            items = new ArrayList<>();
        }
        //1.提前将几个items的点 点不相邻部分截取出来
        List<Feature> features = new ArrayList<>();
        // All derived state is rebuilt from zero, and routeIndex 0 makes the next animate start
        // from the first vertex.
        mStops.clear();
        mGradientStops.clear();
        mRouteStops.clear();
        routeCoordinateList.clear();
        routePointList.clear();
        lines.clear();
        infos.clear();
        routeIndex = 0;
        count = 0;
        totalDistance = 0;
        routeDistance = 0;
        // Step mode makes one feature per segment carrying its own color; gradient mode returns
        // one LineString over the whole route.
        if (!mOptions.getGradientEnabled()) {  //是否设置渐变色
            //未渐变
            for (NavigationLayerOptions.NavigationItem item : items) {
                // Null items and items without a point list are skipped.
                if (item == null || item.getPoints() == null) {
                    continue;
                }
                List<Point> pointList1 = new ArrayList<>();
                for (LatLng latLng : item.getPoints()) {
                    if (latLng == null) {
                        pointList1.clear();
                        break;
                    }
                    pointList1.add(Point.fromLngLat(latLng.longitude, latLng.latitude));
                }

                // Each pair of consecutive points becomes a segment, so an item with n points
                // gives up to n - 1 segments.
                for (int i = 1; i < item.getPoints().size(); i++) {
                    //根据经纬度列表，两点两点的生成线附属信息 【“原点”、“边界点”】
                    List<Point> pointList = new ArrayList<>();
                    pointList.add(Point.fromLngLat(item.getPoints().get(i - 1).longitude, item.getPoints().get(i - 1).latitude));
                    pointList.add(Point.fromLngLat(item.getPoints().get(i).longitude, item.getPoints().get(i).latitude));
                    //同一条线，让截掉 两个坐标不同的 多余部分
                    if (lines.size() > 0) {
                        // Skips the segment when its start differs from the previous kept
                        // segment's end in both latitude and longitude; sharing either coordinate
                        // keeps it.
                        if (lines.get(lines.size() - 1).get(1).latitude() != pointList.get(0).latitude()
                                && lines.get(lines.size() - 1).get(1).longitude() != pointList.get(0).longitude()) {
                            continue;//相邻begin，end的节点不同 则不绘制
                        }
                    }
                    lines.add(pointList);
                    JsonObject properties = new JsonObject();
                    // Navigation info is copied first, so its entries named property_color or
                    // property_route_start are replaced by the two values below.
                    if (mOptions.getNavigationInfo() != null) {
                        for (Map.Entry<String, JsonElement> entry : mOptions.getNavigationInfo().entrySet()) {
                            properties.add(entry.getKey(), entry.getValue());
                        }
                    }
                    // The start is recorded before this segment's length is added; lengths of 100
                    // m and 150 m give starts 0 and 100 and a total of 250 m.
                    properties.addProperty("property_color", ColorUtils.INSTANCE.colorToRgbaString(item.getLineColor()));
                    properties.addProperty("property_route_start", totalDistance);
                    features.add(Feature.fromGeometry(LineString.fromLngLats(pointList), properties));
                    infos.add(properties);

                    double distance = TurfMeasurement.distance(Point.fromLngLat(item.getPoints().get(i - 1).longitude, item.getPoints().get(i - 1).latitude),
                            Point.fromLngLat(item.getPoints().get(i).longitude, item.getPoints().get(i).latitude), "meters");
                    totalDistance = totalDistance + distance;
                }
            }
            //重构渐变色列表
            for (int i = 0; i < infos.size(); i++) {
                JsonObject properties = infos.get(i);
                Integer output = ColorUtils.INSTANCE.rgbaToColor(properties.get("property_color").getAsString());
                double routeStart = properties.get("property_route_start").getAsDouble();
                if (mStops.size() == 0 || (mStops.get(mStops.size() - 1).output != output)) {
                    mStops.add(new Stop(routeStart / totalDistance, output));
                }
            }
            // Route vertices are the start of each segment plus the end of the last, in the order
            // animate walks them.
            for (int i = 0; i < lines.size(); i++) {
                routeCoordinateList.add(Point.fromLngLat(lines.get(i).get(0).longitude(), lines.get(i).get(0).latitude()));
                if (i == lines.size() - 1) {
                    routeCoordinateList.add(Point.fromLngLat(lines.get(i).get(1).longitude(), lines.get(i).get(1).latitude()));
                }
            }
            return FeatureCollection.fromFeatures(features);
        } else {
            //渐变
            for (NavigationLayerOptions.NavigationItem item : items) {
                if (item == null || item.getPoints() == null) {
                    continue;
                }
                //根据经纬度列表，两点两点的生成线附属信息 【“原点”、“边界点”】
                for (int i = 1; i < item.getPoints().size(); i++) {
                    List<Point> pointList = new ArrayList<>();
                    pointList.add(Point.fromLngLat(item.getPoints().get(i - 1).longitude, item.getPoints().get(i - 1).latitude));
                    pointList.add(Point.fromLngLat(item.getPoints().get(i).longitude, item.getPoints().get(i).latitude));
                    if (lines.size() > 0) {
                        if (lines.get(lines.size() - 1).get(1).latitude() != pointList.get(0).latitude()
                                && lines.get(lines.size() - 1).get(1).longitude() != pointList.get(0).longitude()) {
                            continue;//相邻begin，end的节点不同 则不绘制
                        }
                    }
                    lines.add(pointList);
                    JsonObject properties = new JsonObject();
                    // Gradient mode stores the color as an integer and reads it back with getAsInt
                    // below.
                    properties.addProperty("property_color", item.getLineColor());
                    properties.addProperty("property_route_start", totalDistance);
                    infos.add(properties);
                    double distance = TurfMeasurement.distance(Point.fromLngLat(item.getPoints().get(i - 1).longitude, item.getPoints().get(i - 1).latitude),
                            Point.fromLngLat(item.getPoints().get(i).longitude, item.getPoints().get(i).latitude), "meters");
                    totalDistance = totalDistance + distance;
                }
            }
            // Collects the route vertices that form the single feature's line and
            // routeCoordinateList.
            List<Point> pointList1 = new ArrayList<>();
            //重构渐变色列表
            for (int i = 0; i < lines.size(); i++) {
                JsonObject properties = infos.get(i);
                Integer output = properties.get("property_color").getAsInt();
                double routeStart = properties.get("property_route_start").getAsDouble();
                // A stop is added for the first segment and wherever the color differs from the
                // previous stop, keyed by the fraction of the route.
                if (mStops.size() == 0 || !mStops.get(mStops.size() - 1).output.equals(output)) {
                    mStops.add(new Stop(routeStart / totalDistance, output));
                }
                pointList1.add(Point.fromLngLat(lines.get(i).get(0).longitude(), lines.get(i).get(0).latitude()));
                if (i == lines.size() - 1) {
                    pointList1.add(Point.fromLngLat(lines.get(i).get(1).longitude(), lines.get(i).get(1).latitude()));
                }
            }
            //重构渐变色列表
            int len = mStops.size();

            // Example: step stops at 0 m, 100 m and 130 m on a 1000 m route give 0, 0.06 (100
            // minus 40), 0.12 (100 plus 20) and 0.13, so the first change blends between 60 m and
            // 120 m.
            for (int i = 0; i < len; i++) {
                // The first and last step stops are kept unchanged as the ends of the
                // interpolation.
                if (i == 0 || i == len - 1) {
                    mGradientStops.add(mStops.get(i));
                    continue;
                }
                //前一个渐变点
                double preDistance = (Double) mStops.get(i - 1).value * totalDistance;
                Object preOutput = mStops.get(i - 1).output;
                //当前渐变点
                double curDistance = (Double) mStops.get(i).value * totalDistance;
                Object curOutput = mStops.get(i).output;
                //后一个渐变点
                double nextDistance = (Double) mStops.get(i + 1).value * totalDistance;

                // The first color change gets a stop 40 m before it only when it lies more than 40
                // m from the route start.
                if (i == 1) {
                    //第一个渐变点，距离够长才保留前面的渐变点
                    if (curDistance - preDistance > MAX_GRADIENT_DISTANCE_LEFT) {
                        mGradientStops.add(new Stop((curDistance - MAX_GRADIENT_DISTANCE_LEFT) / totalDistance, preOutput));
                    }
                } else {
                    // Changes up to 60 m apart use two fifths of the gap; changes at 100 m and 150
                    // m put the stop at 150 minus 20, at 130 m, so the two blend zones cannot
                    // cross.
                    double distance2 = curDistance - preDistance;
                    if (distance2 <= MAX_GRADIENT_DISTANCE) {
                        //距离太小，按比例保留前面的渐变点
                        double offset = distance2 / 5d * 2;
                        mGradientStops.add(new Stop((curDistance - offset) / totalDistance, preOutput));
                    } else {
                        mGradientStops.add(new Stop((curDistance - MAX_GRADIENT_DISTANCE_LEFT) / totalDistance, preOutput));
                    }
                }

                // The last interior change gets a stop 20 m after it only when more than 20 m
                // remain to the final stop.
                if (i == len - 2) {
                    //最后一个渐变点，距离够长才保留后面的渐变点
                    if (nextDistance - curDistance > MAX_GRADIENT_DISTANCE_RIGHT) {
                        mGradientStops.add(new Stop((curDistance + MAX_GRADIENT_DISTANCE_RIGHT) / totalDistance, curOutput));
                    }
                } else {
                    // Same rule after the change; a 250 m gap to the next change exceeds 60 m, so
                    // the stop goes 20 m after it.
                    double distance2 = nextDistance - curDistance;
                    if (distance2 <= MAX_GRADIENT_DISTANCE) {
                        //距离太小，按比例保留后面渐变点
                        double offset = distance2 / 5d * 2;
                        mGradientStops.add(new Stop((curDistance + offset) / totalDistance, curOutput));
                    } else {
                        mGradientStops.add(new Stop((curDistance + MAX_GRADIENT_DISTANCE_RIGHT) / totalDistance, curOutput));
                    }
                }
            }
            // The single feature carries only the navigation info; the colors reach the layer
            // through the gradient stops.
            JsonObject properties = new JsonObject();
            if (mOptions.getNavigationInfo() != null) {
                for (Map.Entry<String, JsonElement> entry : mOptions.getNavigationInfo().entrySet()) {
                    properties.add(entry.getKey(), entry.getValue());
                }
            }
            // routeCoordinateList holds the same vertices as the returned line.
            routeCoordinateList.addAll(pointList1);
            return FeatureCollection.fromFeature(Feature.fromGeometry(LineString.fromLngLats(pointList1), properties));
        }
    }

    /**
     * Holds one stop of a style expression. The value is a Double (a fraction from 0 to 1, or a
     * walked distance in meters for the gradient route stops) or an Expression, and the output is
     * an Integer color or an Expression. The casts in
     * toExpressionArray and in the builder lambdas assume these types.
     */
    private static class Stop {
        private Object value;

        private Object output;

        Stop(Object value, Object output) {
            this.value = value;
            this.output = output;
        }

        /**
         * Flattens the stops into the [value0, output0, value1, output1, ...] form; with value0
         * replaced by the input, this is the form that step expects. The array is always twice the
         * number of stops.
         */
        static Expression[] toExpressionArray(Stop... stops) {
            Expression[] stopExpressions = new Expression[stops.length * 2];

            for (int i = 0; i < stops.length; i++) {
                Stop stop = stops[i];
                Object value = stop.value;
                Object output = stop.output;
                // Values that are already Expressions pass through; Double values become literals
                // and Integer outputs become color expressions.
                if (!(value instanceof Expression)) {
                    value = Expression.literal(((Double) value).doubleValue());
                }

                if (!(output instanceof Expression)) {
                    output = Expression.color((Integer) output);
                }
                stopExpressions[i * 2] = (Expression) value;
                stopExpressions[i * 2 + 1] = (Expression) output;
            }

            return stopExpressions;
        }
    }
}
