/*
 * Draws point features either as single markers or, when clustering is on in the options, through
 * a second symbol layer that shows grouped points. Each override first lets the marker-layer base
 * class act on the marker layer. It then returns early when clustering is off, and otherwise
 * copies the same zoom or visibility change onto the cluster layer. update() splits one source
 * between the two layers by whether a feature carries point_count, and setClusterProperties()
 * builds a step expression that picks a cluster icon from that count.
 */
package com.talrirex.minemap.overlay;

import android.util.Log;

import com.mapbox.core.utils.TextUtils;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.Source;
import com.talrirex.minemap.map.MineMap;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 海量点
 */
public class ClusterLayer extends MarkerLayer {

    /**
     * Key read from clustered features; its presence separates clusters from single points in the
     * filters, and it is the input of the icon step and the label text.
     */
    private static final String CLUSTER_POINT_COUNT = "point_count";

    private SymbolLayer mClusterLayer;
    private SymbolLayer mMarkerLayer;
    private ClusterLayerOptions mOptions;
    private Source mSource;

    /**
     * Leaves every field null, so the overrides skip all cluster work and isLayerExist() returns
     * false at the mClusterLayer null check.
     */
    protected ClusterLayer() {
    }

    public ClusterLayer(MineMap mineMap, SymbolLayer markerLayer, SymbolLayer clusterLayer, Source source, ClusterLayerOptions options) {
        mClusterLayer = clusterLayer;
        mSource = source;
        mMarkerLayer = markerLayer;
        mOptions = options;

        init(mineMap, markerLayer, source, options);
    }

    @Override
    public void setMinZoom(float minZoom) {
        super.setMinZoom(minZoom);
        // Without clustering only the marker layer is touched; the cluster layer changes only
        // while isLayerExist() confirms it is still in the map.
        if (mOptions != null && !mOptions.getIsCluster()) {
            return;
        }
        if (mOptions != null && isLayerExist()) {
            mClusterLayer.minZoom(minZoom);
        }
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        super.setMaxZoom(maxZoom);
        if (mOptions != null && !mOptions.getIsCluster()) {
            return;
        }
        if (mOptions != null && isLayerExist()) {
            mClusterLayer.maxZoom(maxZoom);
        }
    }

    @Override
    public void setVisible(String visible) {
        super.setVisible(visible);
        if (mOptions != null && !mOptions.getIsCluster()) {
            return;
        }
        if (mOptions != null && isLayerExist()) {
            // getVisible() is compared by content against the Visibility string. The visible branch
            // is taken whenever both strings hold the same characters.
            mClusterLayer.visibility(
                    Visibility.VISIBLE.getValue().equals(getVisible())
                            ? Visibility.VISIBLE
                            : Visibility.NONE);
        }
    }

    @Override
    public boolean isLayerExist() {
        if (mOptions != null && !mOptions.getIsCluster()) {
            return super.isLayerExist();
        } else {
            // With clustering on, both layers must exist: the base check for the marker layer plus
            // the cluster layer id registered in the map.
            return mClusterLayer != null && mMineMap != null && super.isLayerExist()
                    && mMineMap.checkLayerId(mOptions.getClusterLayerId());
        }
    }

    @Override
    public void update() {
        super.update();
        if (mOptions != null && !mOptions.getIsCluster()) {
            return;
        }

        // Cluster styling is skipped unless the cluster layer id and the source id are both
        // registered in the map; marker styling from super.update() has already run.
        if (mClusterLayer == null || mSource == null || mMineMap == null
                || !mMineMap.checkLayerId(mOptions.getClusterLayerId())
                || !mMineMap.checkSourceId(mOptions.getSourceId())) {
            return;
        }

        // For an external source only the source layer is set; the filters and icon expression
        // below are not applied.
        if (mOptions.isExternalSource()) {
            if (mOptions.getClusterSourceLayerId() != null) {
                mClusterLayer.sourceLayer(mOptions.getClusterSourceLayerId());
            }
        } else {
            setClusterProperties();

            // The two filters are complementary, so each feature lands in exactly one layer: with
            // point_count in the cluster layer, without it in the marker layer.
            mMarkerLayer.filter(Expression.not(Expression.has(CLUSTER_POINT_COUNT)));
            mClusterLayer.filter(Expression.has(CLUSTER_POINT_COUNT));
        }
        mClusterLayer.minZoom(mOptions.getMinZoom());
        mClusterLayer.maxZoom(mOptions.getMaxZoom());
    }

    private void setClusterProperties() {
        // Builds step(get(point_count), "", threshold1, image1, ...): counts below the first
        // threshold get the empty image, and each later threshold switches image. With icons
        // {10:a, 100:b}, count 5 gives "", 50 gives a, 250 gives b.
        Expression.ExpressionBuilder iconImageBuidler = new Expression.ExpressionBuilder("step");
        iconImageBuidler.stop(image -> {
            image.get(CLUSTER_POINT_COUNT);
            image.literal("");
            return null;
        });
        Map<Integer, String> iconsMap = mOptions.getIcons();
        if (iconsMap != null && iconsMap.size() > 0) {
            // Step thresholds must ascend, hence the sort; sortMap returns null when any key or
            // value is null, and then no stops are added and every cluster gets the empty image.
            iconsMap = sortMap(iconsMap);
            if (iconsMap != null) {
                for (Map.Entry<Integer, String> entry : iconsMap.entrySet()) {
                    String icons = entry.getValue();
                    // An entry becomes a stop only if its image name is empty or the image is
                    // already loaded in the map; otherwise it is logged and left out, so its range
                    // keeps the previous image.
                    if (TextUtils.isEmpty(icons) || (!TextUtils.isEmpty(icons) && mMineMap.getImage(icons) != null)) {
                        iconImageBuidler.stop(image -> {
                            image.literal((long) entry.getKey().intValue());
                            image.literal(entry.getValue());
                            return null;
                        });
                    } else {
                        try {
                            throw new Exception();
                        } catch (Exception e) {
                            Log.e("MineMap Error", "layerID:" + mClusterLayer.getLayerId() + "is not exist image.");
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // Without icons, three built-in images switch at counts 0, 100 and 1000, e.g. 50
            // points use the first and 1500 the third.
            iconImageBuidler.stop(image -> {
                image.literal(0L);
                image.literal("minemap_cluster_default_icon1");
                return null;
            });
            iconImageBuidler.stop(image -> {
                image.literal(100L);
                image.literal("minemap_cluster_default_icon2");
                return null;
            });
            iconImageBuidler.stop(image -> {
                image.literal(1000L);
                image.literal("minemap_cluster_default_icon3");
                return null;
            });
        }

        iconImageBuidler.build();

        // The label is the point count as a string; placement and overlap checks are turned off so
        // every cluster's icon and text are drawn.
        mClusterLayer.textField(Expression.toString(Expression.get(CLUSTER_POINT_COUNT)));
        mClusterLayer.textSize(mOptions.getClusterTextFontSize());
        mClusterLayer.textColor(mOptions.getClusterTextColor());

        mClusterLayer.textIgnorePlacement(true);
        mClusterLayer.textAllowOverlap(true);
        mClusterLayer.iconIgnorePlacement(true);
        mClusterLayer.iconAllowOverlap(true);
        mClusterLayer.iconImage(iconImageBuidler.build());
        mClusterLayer.visibility(Visibility.VISIBLE.getValue().equals(getVisible())
                ? Visibility.VISIBLE
                : Visibility.NONE);
    }

    /**
     * Returns a copy ordered by ascending key, or null for a null or empty map or for any null key
     * or value; the input map is not modified.
     */
    private Map<Integer, String> sortMap(Map<Integer, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                return null;
            }
        }

        Map<Integer, String> sortedMap = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });

        sortedMap.putAll(map);

        return sortedMap;
    }
}
