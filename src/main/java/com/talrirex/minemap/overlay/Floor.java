/*
 * Builds and tears down the map layers for one indoor floor from a config JSON. init reads the
 * floor name, then, for each of the "space_face", "space_line", "ix_poi" and "floor" entries that
 * holds text, adds a GeoJSON source and styled layers, all hidden, whose ids end with that name.
 * setVisibility then shows or hides the built layers together, and clean removes them and their
 * sources. Every style change goes through the private addSource, addLayer, removeSource and
 * removeLayer helpers, which ask mineMap about an existing id first so a rebuild replaces it
 * rather than adding a duplicate.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import com.mapbox.core.utils.TextUtils;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.LayerUtils;
import com.mapbox.maps.extension.style.layers.generated.FillLayer;
import com.mapbox.maps.extension.style.layers.generated.LineLayer;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap;
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;
import com.talrirex.minemap.map.MineMap;
import com.talrirex.minemap.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 楼层切换
 *
 */
class Floor {

    protected MineMap mineMap;

    //楼层展示源
    protected final static String FLOOR_SOURCE = "floor_line_Source";

    /**
     * Each id prefix gets the floor name appended, e.g. "floor_space_Layer_" plus "F1", so floors
     * with different names get distinct ids in the same style.
     */
    protected final static String FLOOR_LAYER = "floor_space_Layer_";

    protected final static String FLOOR_LINE_LAYER = "floor_line_Layer_";

    //室内展示源
    protected final static String SPACE_SOURCE = "space_face_Source_";

    protected final static String SPACE_LAYER = "space_face_Layer_";

    protected final static String SPACE_NAME_SOURCE = "space_faceName_Layer_";

    //室内边框展示源
    protected final static String LINE_SOURCE = "space_line_Source_";

    protected final static String LINE_LAYER = "space_line_Layer_";

    //poi图标展示源
    protected final static String POI_SOURCE = "ix_poi_Source_";

    protected final static String POI_LAYER = "ix_poi_Layer_";

    protected final static String POI_LAYER_2 = "ix_poi_2_Layer_";

    //当前楼层的地图展示信息
    protected String name;

    /**
     * Each layer field stays null when its config entry is empty, which is why setVisibility and
     * clean null-check every one.
     */
    protected FillLayer floorLayer;

    protected LineLayer floorLineLayer;

    protected FillLayer spaceLayer;

    protected LineLayer lineLayer;

    protected SymbolLayer spaceNameLayer;

    protected SymbolLayer poiLayer;

    protected SymbolLayer poiLayer2;

    //最小&&最大显示层级
    protected static Double minZoom = 16D;
    /**
     * Static, so the 16 to 22 zoom range is shared by every Floor; init copies the values into
     * each layer, so a later change affects only layers built afterwards.
     */
    protected static Double maxZoom = 22D;

    /**
     * Construction edits the map style at once through init; nextLayerName is the id of a layer to
     * place the new layers under, or empty to add them on top.
     */
    protected Floor(MineMap mineMap, JSONObject config, String nextLayerName) {
        this.mineMap = mineMap;
        init(config, nextLayerName);
    }

    private void init(JSONObject config, String nextLayerName) {
        clean();
        JSONObject floor = JsonUtils.getJSONObject(config, "floor");
        if (null != floor) {
            JSONObject floorProperties =JsonUtils.getJSONObject(floor,"properties");
            // If config has no "floor" object, name stays null and Java string concatenation turns
            // the id suffix into the text "null".
            this.name = JsonUtils.getString(floorProperties,"floor_name");
        }
        // The "space_face" value is handed to the GeoJsonSource as its data string; a missing or
        // empty value skips the space fill layer entirely.
        String spaceSource = JsonUtils.getString(config, "space_face");
        if (!TextUtils.isEmpty(spaceSource)) {
            addSource(SPACE_SOURCE + name, spaceSource);
            spaceLayer = new FillLayer(SPACE_LAYER + name,
                    SPACE_SOURCE + name);
            spaceLayer.sourceLayer("space_face_Source");
            spaceLayer.minZoom(minZoom);
            spaceLayer.maxZoom(maxZoom);


            // Colours each space by its space_status property: the first lambda gives exponential
            // base 1, which interpolates like linear, get selects the input, and the two stops map
            // status 0 and 1 to the two colours, so 0.5 would blend halfway and values outside
            // 0..1 clamp to the nearer stop.
            Expression.InterpolatorBuilder spaceColorExpressionBuilder = new Expression.InterpolatorBuilder("interpolate");
            spaceColorExpressionBuilder.exponential(input -> {
                input.literal(1L);
                return null;
            });
            spaceColorExpressionBuilder.get("space_status");
            spaceColorExpressionBuilder.stop(stop -> {
                stop.literal(0L);
                stop.rgb(0x8A, 0x71, 0xFF);
                return null;
            });
            spaceColorExpressionBuilder.stop(stop -> {
                stop.literal(1L);
                stop.rgb(0xC2, 0xBd, 0xBd);
                return null;
            });

            ((FillLayer) spaceLayer).fillColor(spaceColorExpressionBuilder.build());
            //透明度
            ((FillLayer) spaceLayer).fillOpacity(1D);
            //边框线颜色
            ((FillLayer) spaceLayer).fillOutlineColor(Color.parseColor("#F7F5FF"));
            //过滤特定字段展示
            ((FillLayer) spaceLayer).filter(Expression.has("space_type"));
            // The layer is added first and only then set to NONE, so it starts hidden until
            // setVisibility(true); the has("space_type") filter fills only features carrying that
            // property.
            addLayer(spaceLayer, nextLayerName);
            spaceLayer.visibility(Visibility.NONE);

            spaceNameLayer = new SymbolLayer(SPACE_NAME_SOURCE + name,SPACE_SOURCE + name);
        }
        String lineSource = JsonUtils.getString(config, "space_line");

        // Unlike the fill and POI layers, this border layer sets no sourceLayer and no filter, so
        // it draws every feature its source provides.
        if (!TextUtils.isEmpty(lineSource)) {
            addSource(LINE_SOURCE + name, lineSource);
            lineLayer = new LineLayer(LINE_LAYER + name, LINE_SOURCE + name);
            lineLayer.minZoom(minZoom);
            lineLayer.maxZoom(maxZoom);
            //颜色
            lineLayer.lineColor(Color.parseColor("#D7C2FF"));
            //宽度
            lineLayer.lineWidth(4D);
            lineLayer.lineJoin(LineJoin.ROUND);
            lineLayer.lineCap(LineCap.ROUND);
            addLayer(lineLayer, nextLayerName);
            lineLayer.visibility(Visibility.NONE);
        }

        String poiSource = JsonUtils.getString(config, "ix_poi");
        if (!TextUtils.isEmpty(poiSource)) {
            addSource(POI_SOURCE + name, poiSource);
            poiLayer = new SymbolLayer(POI_LAYER + name, POI_SOURCE + name);
            poiLayer.sourceLayer("ix_poi_Source");
            poiLayer.minZoom(minZoom);
            poiLayer.maxZoom(maxZoom);
            //文字大小
            poiLayer.textSize(12D);
            //设置icon图片
            poiLayer.iconImage("inner-poi-type-{poi_type}-16");
            //图标偏移
            List<Double> list = new ArrayList<>();
            // The offset is [x, y]; y = -15 moves each icon 15 units up, while the icon image and
            // label text come from each feature's poi_type and poi_name through the {} tokens.
            list.add(0D);
            list.add(-15D);
            poiLayer.iconOffset(list);
            //poi名称
            poiLayer.textField("{poi_name}");
            //文字碰撞检测：false 时文字参与碰撞检测
            poiLayer.textIgnorePlacement(false);
            //文字轮廓颜色
            poiLayer.textHaloColor(Color.parseColor("#ffffff"));
            //文字轮廓宽度
            poiLayer.textHaloWidth(0.8D);
            //文字颜色
            poiLayer.textColor(Color.parseColor("#915b81"));
            addLayer(poiLayer, nextLayerName);
            poiLayer.visibility(Visibility.NONE);

            poiLayer2 = new SymbolLayer(POI_LAYER_2 + name, POI_SOURCE + name);

        }

        // The "floor" key is read again, now as a string, and that text becomes the data of one
        // source shared by a fill layer and a line layer, both limited by has("floor_name").
        String floorSource = JsonUtils.getString(config, "floor");

        if (!TextUtils.isEmpty(floorSource)) {
            addSource(FLOOR_SOURCE + name, floorSource);

            //楼层面
            floorLayer = new FillLayer(FLOOR_LAYER + name,
                    FLOOR_SOURCE + name);
            floorLayer.minZoom(minZoom);
            floorLayer.maxZoom(maxZoom);
            //颜色
            ((FillLayer) floorLayer).fillColor(Color.parseColor("#F7F5FF"));
            //边框线颜色
            ((FillLayer) floorLayer).fillOutlineColor(Color.parseColor("#6247DF"));
            //过滤特定字段展示
            ((FillLayer) floorLayer).filter(Expression.has("floor_name"));
            addLayer(floorLayer, nextLayerName);
            floorLayer.visibility(Visibility.NONE);
            //楼层线
            floorLineLayer = new LineLayer(FLOOR_LINE_LAYER + name, FLOOR_SOURCE + name);
            floorLineLayer.minZoom(minZoom);
            floorLineLayer.maxZoom(maxZoom);
            floorLineLayer.lineJoin(LineJoin.ROUND);
            floorLineLayer.lineCap(LineCap.ROUND);
            //颜色
            floorLineLayer.lineColor(Color.parseColor("#6247DF"));
            //宽度
            floorLineLayer.lineWidth(2D);
            //过滤特定字段展示
            ((LineLayer) floorLineLayer).filter(Expression.has("floor_name"));
            addLayer(floorLineLayer, nextLayerName);
            floorLineLayer.visibility(Visibility.NONE);
        }
    }

    /**
     * Applies one visibility value to each built layer; fields left null by an empty config entry
     * are skipped, so a partly built floor does not throw here.
     */
    protected void setVisibility(boolean visible) {
        if (visible) {
            if (floorLayer != null) {
                floorLayer.visibility(Visibility.VISIBLE);
            }
            if (floorLineLayer != null) {
                floorLineLayer.visibility(Visibility.VISIBLE);
            }
            if (spaceLayer != null) {
                spaceLayer.visibility(Visibility.VISIBLE);
            }
            if (lineLayer != null) {
                lineLayer.visibility(Visibility.VISIBLE);
            }
            if (poiLayer != null) {
                poiLayer.visibility(Visibility.VISIBLE);
            }

            if (poiLayer2 != null) {
                poiLayer2.visibility(Visibility.VISIBLE);
            }

        } else {
            if (floorLayer != null) {
                floorLayer.visibility(Visibility.NONE);
            }
            if (floorLineLayer != null) {
                floorLineLayer.visibility(Visibility.NONE);
            }
            if (spaceLayer != null) {
                spaceLayer.visibility(Visibility.NONE);
            }
            if (lineLayer != null) {
                lineLayer.visibility(Visibility.NONE);
            }
            if (poiLayer != null) {
                poiLayer.visibility(Visibility.NONE);
            }
            if (poiLayer2 != null) {
                poiLayer2.visibility(Visibility.NONE);
            }
        }
    }

    /**
     * Removes each built layer by id and nulls its field, then removes the four sources named with
     * the current name. Layers go first because the style will not drop a source that a layer
     * still uses. A second call finds nothing and changes nothing, since the fields are null and
     * removeSource checks each id.
     */
    protected void clean() {
        //移除layer
        if (floorLayer != null) {
            removeLayer(floorLayer.getLayerId());
            floorLayer = null;
        }
        if (floorLineLayer != null) {
            removeLayer(floorLineLayer.getLayerId());
            floorLineLayer = null;
        }
        if (spaceLayer != null) {
            removeLayer(spaceLayer.getLayerId());
            spaceLayer = null;
        }
        if (lineLayer != null) {
            removeLayer(lineLayer.getLayerId());
            lineLayer = null;
        }
        if (poiLayer != null) {
            removeLayer(poiLayer.getLayerId());
            poiLayer = null;
        }

        if (poiLayer2 != null) {
            removeLayer(poiLayer2.getLayerId());
            poiLayer2 = null;
        }


        //移除Source
        removeSource(FLOOR_SOURCE + name);
        removeSource(SPACE_SOURCE + name);
        removeSource(LINE_SOURCE + name);
        removeSource(POI_SOURCE + name);

    }

    private void addSource(String sourceId, String data) {
        // An existing source with the same id gets the new data, so rebuilding a floor with the same
        // name keeps the data fresh.
        if (mineMap.checkSourceId(sourceId)) {
            Source existing = SourceUtils.getSource(mineMap.getImpl().getStyle(), sourceId);
            if (existing instanceof GeoJsonSource) {
                ((GeoJsonSource) existing).data(data);
                return;
            }
            // A source of another type under the same id cannot take GeoJSON data, so it is
            // removed and a fresh GeoJsonSource is added below.
            mineMap.getImpl().getStyle().removeStyleSource(sourceId);
        }
        SourceUtils.addSource(mineMap.getImpl().getStyle(), new GeoJsonSource.Builder(sourceId).data(data).build());
    }

    private void removeSource(String sourceId) {
        if (mineMap.checkSourceId(sourceId)) {
            mineMap.getImpl().getStyle().removeStyleSource(sourceId);
        }
    }

    /**
     * An existing layer with the same id is removed first because the style rejects duplicate
     * layer ids. With a usable anchor each layer lands directly beneath it, so later layers sit
     * above earlier ones; for one floor the order from the bottom is space fill, space line, POIs,
     * floor fill, floor line, then the anchor.
     */
    private void addLayer(Layer layer, String nextLayerId) {
        if (mineMap.checkLayerId(layer.getLayerId())) {
            mineMap.getImpl().getStyle().removeStyleLayer(layer.getLayerId());
        }
        // An empty or unknown anchor id falls back to adding on top, since addLayerBelow needs an
        // existing layer to reference.
        if (!TextUtils.isEmpty(nextLayerId) && mineMap.checkLayerId(nextLayerId)) {
            LayerUtils.addLayerBelow(mineMap.getImpl().getStyle(), layer, nextLayerId);
        } else {
            LayerUtils.addLayer(mineMap.getImpl().getStyle(), layer);
        }
    }

    private void removeLayer(String layerId) {
        if (mineMap.checkLayerId(layerId)) {
            mineMap.getImpl().getStyle().removeStyleLayer(layerId);
        }
    }
}
