package com.talrirex.minemap.base;

import com.mapbox.geojson.FeatureCollection;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.SkyLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;
import com.mapbox.maps.extension.style.sources.generated.RasterDemSource;
import com.mapbox.maps.extension.style.sources.generated.RasterSource;
import com.mapbox.maps.extension.style.sources.generated.VectorSource;
import com.talrirex.minemap.map.MineMap;

import java.util.List;

/**
 * Abstract base class for FunctionLayer.<br/>
 * The public methods in this class and subclasses allow you to get various layer information,
 * and update the layer information to the map by calling update().
 */
public abstract class FunctionLayer<T> extends FunctionProperty {

  /**
   * Stored from init's raw FunctionOptions, so the element type is not checked against T.
   */
  private FunctionOptions<T> mOptions;
  protected MineMap mMineMap;
  private Layer mLayer;
  private Source mSource;

  protected FunctionLayer() { }

  protected abstract FeatureCollection getFeatures();

  protected abstract void onUpdate();

  protected abstract void setProperties();

  /**
   * Initialize internal data
   *
   * @param mineMap spatial data map
   * @param layer   layer
   * @param options function's options
   */
  protected void init(MineMap mineMap, Layer layer, FunctionOptions options) {
    mMineMap = mineMap;
    mLayer = layer;
    mOptions = options;
    update();
  }

  /**
   * Initialize internal data
   *
   * @param mineMap spatial data map
   * @param layer   layer
   * @param source  source
   * @param options function's options
   */
  protected void init(MineMap mineMap, Layer layer, Source source, FunctionOptions options) {
    mMineMap = mineMap;
    mLayer = layer;
    mSource = source;
    mOptions = options;
    update();
  }

  /**
   * Get options
   *
   * @return options
   */
  public FunctionOptions getOptions() {
    return mOptions;
  }

  /**
   * Get id
   *
   * @return id
   */
  public String getID() {
    if (mOptions == null) {
      return null;
    }
    return mOptions.getID();
  }

  /**
   * Set options data
   *
   * @param item T
   */
  public void set(T item) {
    // The data setters only change the options; the map shows them after update() is called.
    if (mOptions == null) {
      return;
    }
    mOptions.set(item);
  }

  /**
   * Set options data
   *
   * @param items list
   */
  public void setAll(List<T> items) {
    if (mOptions == null) {
      return;
    }
    mOptions.setAll(items);
  }

  /**
   * Add options data<br/>
   * This data will continue to accumulate down
   *
   * @param item T
   */
  public void add(T item) {
    if (mOptions == null) {
      return;
    }
    mOptions.add(item);
  }

  /**
   * Add list<br/>
   * This data will continue to accumulate down
   *
   * @param items list
   */
  public void addAll(List<T> items) {
    if (mOptions == null) {
      return;
    }
    mOptions.addAll(items);
  }

  /**
   * Remove item
   *
   * @param item T
   */
  public void remove(T item) {
    if (mOptions == null) {
      return;
    }
    mOptions.remove(item);
  }

  /**
   * Remove all
   */
  public void clear() {
    if (mOptions == null) {
      return;
    }
    mOptions.clear();
  }

  /**
   * Get items list
   *
   * @return list
   */
  public List<T> getItems() {
    if (mOptions == null) {
      return null;
    }
    return mOptions.getItems();
  }

  /**
   * Get geojson
   *
   * @return geojson string
   */
  public String getGeoJson() {
    if (mOptions == null) {
      return null;
    }
    return mOptions.getGeoJson();
  }

  /**
   * Set geojson
   *
   * @param geoJson geojson string
   */
  public void setGeoJson(String geoJson) {
    if (mOptions == null) {
      return;
    }
    mOptions.setGeoJson(geoJson);
  }

  /**
   * Set max zoom<br/>
   *
   * @param maxZoom max zoom
   */
  public void setMaxZoom(float maxZoom) {
    // If the layer is not yet in a loaded style, the option is not stored either, so the value is
    // lost rather than deferred.
    if (mOptions == null || !isLayerExist()) {
      return;
    }
    mOptions.setMaxZoom(maxZoom);
    mLayer.maxZoom(maxZoom);
  }

  /**
   * Get max zoom
   *
   * @return max zoom
   */
  public float getMaxZoom() {
    if (mOptions == null) {
      return 0;
    }
    return mOptions.getMaxZoom();
  }

  /**
   * Set min zoom
   *
   * @param minZoom min zoom
   */
  public void setMinZoom(float minZoom) {
    if (mOptions == null || !isLayerExist()) {
      return;
    }
    mOptions.setMinZoom(minZoom);
    mLayer.minZoom(minZoom);
  }

  /**
   * Get min zoom
   *
   * @return min zoom
   */
  public float getMinZoom() {
    if (mOptions == null) {
      return 0;
    }
    return mOptions.getMinZoom();
  }

  /**
   * Set visible
   *
   * @param visible {@link FunctionOptions#VISIBLE} or {@link FunctionOptions#NONE}
   */
  public void setVisible(@FunctionOptions.VISIBILITY String visible) {
    if (mOptions == null || !isLayerExist()) {
      return;
    }
    mOptions.setVisible(visible);
    // Like update, any string other than "visible" maps to NONE; a null argument throws.
    mLayer.visibility(visible.equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);
  }

  /**
   * Get visible
   *
   * @return {@link FunctionOptions#VISIBLE} or {@link FunctionOptions#NONE}
   */
  public String getVisible() {
    if (mOptions == null) {
      return null;
    }
    return mOptions.getVisible();
  }

  /**
   * Judge layer
   *
   * @return is exist
   */
  public boolean isLayerExist() {
    // Requires a loaded style because checkLayerId is only consulted after the style is available.
    if (mLayer == null ||
        mMineMap == null || mOptions == null ||
        mMineMap.getImpl().getStyle() == null ||
        !mMineMap.getImpl().getStyle().isStyleLoaded()) {
      return false;
    }
    return mMineMap.checkLayerId(mOptions.getID());
  }

  /**
   * Judge source
   *
   * @return is exist
   */
  public boolean isSourceExist() {
    // Unlike isLayerExist, this does not check that the style is loaded.
    if (mSource == null || mMineMap == null || mOptions == null) {
      return false;
    }
    return mMineMap.checkSourceId(mOptions.getSourceId());
  }

  /**
   * Update to map
   */
  public void update() {
    // A layer with no source can still update only if it is a SkyLayer; any other sourceless layer
    // returns here untouched.
    if (mSource == null && !(mLayer instanceof SkyLayer)) {
      return;
    }
    if (mLayer == null || mMineMap == null || mOptions == null) {
      return;
    }
    // Nothing is written until both the source and layer ids are present in the map style, so
    // calling update before they are added does nothing.
    if (mSource != null && !mMineMap.checkSourceId(mOptions.getSourceId())) {
      return;
    }
    if (!mMineMap.checkLayerId(mOptions.getID())) {
      return;
    }
    // For an external source the subclass's onUpdate pushes the data, because this class does not
    // own the source's content.
    if (mSource != null && mOptions.isExternalSource()) {
      onUpdate();
      setProperties();
    } else if ((mSource == null && mLayer instanceof SkyLayer)) {
      setProperties();
    } else if (mSource instanceof RasterSource || mSource instanceof RasterDemSource) {
      setProperties();
    } else if (mSource instanceof GeoJsonSource) {
      GeoJsonSource geoJsonSource = ((GeoJsonSource) mSource);
      // A non-empty GeoJSON string takes priority over the subclass's features; getFeatures is
      // called only when no string is set.
      if (mOptions.isGeoJsonSource()) {
        geoJsonSource.data(mOptions.getGeoJson());
      } else {
        FeatureCollection collection = getFeatures();
        geoJsonSource.featureCollection(collection);
      }
      setProperties();
    } else if (mSource instanceof VectorSource) {
      setProperties();
    }
    // Zoom range and visibility are reapplied on every successful update, so values from the
    // options overwrite any set directly on the layer.
    mLayer.minZoom(mOptions.getMinZoom());
    mLayer.maxZoom(mOptions.getMaxZoom());
    // Any value other than "visible", including an unexpected string, hides the layer; a null
    // visibility would throw here.
    mLayer.visibility(mOptions.getVisible().equals(Visibility.VISIBLE.getValue()) ? Visibility.VISIBLE : Visibility.NONE);
  }

}
