package com.talrirex.minemap.base;

import com.mapbox.core.utils.TextUtils;
import com.mapbox.maps.extension.style.expressions.generated.Expression;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class for FunctionOptions.<br/>
 * The public methods in this class and subclasses allow you to store various layer configuration information.
 */
public abstract class FunctionOptions<T> {

  /**
   * Indicates the visibility of the layer. Default to visible. can be one of the following values:
   * <p><br>
   * <dl style="margin-left: 1em">
   * <dt><b>VISIBLE</b></dt>
   * <dd>The layer is visible.</dd>
   * <dt><b>NONE</b></dt>
   * <dd>The layer is not displayed.</dd>
   * </dl>
   * @see FunctionOptions#setVisible(String)
   */
  public static final String VISIBLE = "visible";
  public static final String NONE = "none";

  /**
   * Defines possible visibility options
   *
   * @see FunctionOptions#VISIBLE
   * @see FunctionOptions#NONE
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface VISIBILITY {
  }

  private List<T> mData;

  private String mLayerId;
  private String mSourceId;
  private boolean mExternal;

  /**
   * Defaults give a zoom range of 1 to 17.5, applied to the layer on each update.
   */
  private float mMinZoom = 1;
  private float mMaxZoom = 17.5F;
  private String mVisible = VISIBLE;
  private String mAboveLayerID;
  private String mBelowLayerID;
  private String mSourceLayerId;
  private Expression mFilter;

  /**
   * Setting url and TileJsonVersion for data source
   */
  private String url;
  private int mTileSize = 256;
  private String mTileJsonVersion = "2.1.0";

  /**
   * setTiles array
   * You may specify templates that will be used to retrieve tiles. where x, y and z are the tile coordinates.
   * z is zoom, x = longitude, y = latitude
   */
  private List<String> tiles;

  /**
   * setGeoJson source
   */
  private String geoJson;

  /**
   * Constructor for FunctionOptions.<br/>
   * You can set styles after initialization
   *
   * @param id layer's id
   */
  protected FunctionOptions(String id) {
    // With a single id the layer and source share it and the source counts as internal, so update
    // pushes data into it.
    mLayerId = id;
    mSourceId = id;
    mExternal = false;
    mData = new ArrayList<>();
  }

  /**
   * Constructor for FunctionOptions with an external source.<br/>
   * You can set styles after initialization
   *
   * @param layerId  layer's id
   * @param sourceId source's id
   */
  protected FunctionOptions(String layerId, String sourceId) {
    // Separate ids mark the source as external; FunctionLayer.update then calls onUpdate instead
    // of writing GeoJSON or features.
    mLayerId = layerId;
    mSourceId = sourceId;
    mExternal = true;
    mData = new ArrayList<>();
  }

  /**
   * Get layer id
   *
   * @return layer id
   */
  public String getID() {
    return mLayerId;
  }

  /**
   * Get source id
   *
   * @return source id
   */
  public String getSourceId() {
    return mSourceId;
  }

  /**
   * Judge source create by external calling
   *
   * @return true: external,false: inner
   */
  public boolean isExternalSource() {
    return mExternal;
  }

  /**
   * Set source layer<br/>
   * Set the name of the source layer for layers that render vector tiles
   *
   * @param layer layer id
   */
  public void setSourceLayer(String layer) {
    mSourceLayerId = layer;
  }

  /**
   * Get source layer
   *
   * @return layer id
   */
  public String getSourceLayer() {
    return mSourceLayerId;
  }

  /**
   * Set filter
   *
   * @param filter filter expression
   */
  public void setFilter(Expression filter) {
    mFilter = filter;
  }

  /**
   * Get filter
   *
   * @return filter
   */
  public Expression getFilter() {
    return mFilter;
  }

  /**
   * Set options data
   *
   * @param item T
   */
  public void set(T item) {
    // set and setAll replace the list with a fresh copy, so later changes to the caller's list are
    // not seen here.
    mData = new ArrayList<>();
    mData.add(item);
  }

  /**
   * Set options data
   *
   * @param items list
   */
  public void setAll(List<T> items) {
    mData = new ArrayList<>();
    mData.addAll(items);
  }

  /**
   * Add options data<br/>
   * This data will continue to accumulate down
   *
   * @param item T
   */
  public void add(T item) {
    // Skips the item when this options object's equals accepts it, which compares the item with
    // the whole data list rather than with one element.
    if (equals(item)) {
      return;
    }
    // mData starts non-null from both constructors; this check only matters to keep add from
    // failing.
    if (mData == null) {
      mData = new ArrayList<>();
    }
    mData.add(item);
  }

  /**
   * Add list<br/>
   * This data will continue to accumulate down
   *
   * @param items list
   */
  public void addAll(List<T> items) {
    if (mData == null) {
      mData = new ArrayList<>();
    }
    // Duplicates are kept; addAll has no equality check, unlike add.
    mData.addAll(items);
  }

  /**
   * Remove item
   *
   * @param item T
   */
  public void remove(T item) {
    if (mData == null) {
      return;
    }
    mData.remove(item);
  }

  /**
   * Remove all
   */
  public void clear() {
    if (mData != null) {
      mData.clear();
    }
  }

  /**
   * Get data
   *
   * @return list
   */
  public List<T> getItems() {
    // Returns the live list, so callers can change the stored data directly.
    return mData;
  }

  /**
   * Judge equal
   *
   * @param object object
   * @return true or false
   */
  public boolean equals(Object object) {
    // Overrides equals to compare the data list with the argument; an object always equals itself.
    if (object == this) {
      return true;
    }
    if (mData == null) {
      return false;
    }
    return mData.equals(object);
  }


  /**
   * set belowLayerId for new layer, please make sure the belowLayerId is exist.
   *
   * @param id existed layer id
   */
  public void setBelowLayer(String id) {
    // Above and below are mutually exclusive: setting one clears the other, so the last call
    // decides placement.
    mAboveLayerID = null;
    mBelowLayerID = id;
  }

  /**
   * Get below layer id
   *
   * @return id
   */
  public String getBelowLayerID() {
    return mBelowLayerID;
  }

  /**
   * set aboveLayerId for new layer, please make sure the aboveLayerId is exist.
   *
   * @param id existed layer id
   */
  public void setAboveLayer(String id) {
    mBelowLayerID = null;
    mAboveLayerID = id;
  }

  /**
   * Get above layer id
   *
   * @return id
   */
  public String getAboveLayerID() {
    return mAboveLayerID;
  }

  /**
   * Indicates the maximum zoom value for the layer
   *
   * @param zoom zoom
   */
  public void setMaxZoom(float zoom) {
    mMaxZoom = zoom;
  }

  /**
   * Get max zoom
   *
   * @return max zoom
   */
  public float getMaxZoom() {
    return mMaxZoom;
  }

  /**
   * Indicates the minimum zoom value for the layer
   *
   * @param zoom zoom
   */
  public void setMinZoom(float zoom) {
    mMinZoom = zoom;
  }

  /**
   * Get min zoom
   *
   * @return min zoom
   */
  public float getMinZoom() {
    return mMinZoom;
  }

  /**
   * Sets whether this layer is displayed.
   *
   * @param visibility {@link FunctionOptions#VISIBLE} or {@link FunctionOptions#NONE}
   */
  public void setVisible(@VISIBILITY String visibility) {
    mVisible = visibility;
  }

  /**
   * Get visible
   *
   * @return {@link FunctionOptions#VISIBLE} or {@link FunctionOptions#NONE}
   */
  public String getVisible() {
    return mVisible;
  }

  /**
   * Shape options setting url
   *
   * @param url url
   */
  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Shape options setting url
   *
   * @return url
   */
  public String getUrl() {
    return url;
  }

  /**
   * Set Tiles
   *
   * @param tiles url(s)
   */
  public void setTiles(List<String> tiles) {
    this.tiles = tiles;
  }

  /**
   * Get tiles
   *
   * @return url array
   */
  public List<String> getTiles() {
    return tiles;
  }

  /**
   * Get  TileJson Version
   *
   * @return string
   */
  public String getTileJsonVersion() {
    return mTileJsonVersion;
  }

  /**
   * Shape options setting get tiles size
   *
   * @return tileSize
   */
  public int getTileSize() {
    return mTileSize;
  }

  /**
   * Shape options setting set tileSize
   */
  public void setTileSize(int tileSize) {
    this.mTileSize = tileSize;
  }

  /**
   * Shape options setting
   * whether geoJson source is set
   *
   * @return true if geoJson is set
   */
  public boolean isGeoJsonSource() {
    // An empty string counts as not set, so update falls back to getFeatures.
    return !TextUtils.isEmpty(geoJson);
  }

  /**
   * Shape options setting
   * whether url is set
   *
   * @return true if url is set
   */
  public boolean isTileJsonSource() {
    return !TextUtils.isEmpty(url);
  }

  /**
   * Shape options setting
   * whether tiles are set
   */
  public boolean isTileSource() {
    // An empty list counts as no tiles, the same as null.
    return (tiles != null && tiles.size() > 0);
  }

  /**
   * Get GeoJson source
   *
   * @return GeoJson String
   */
  public String getGeoJson() {
    return geoJson;
  }

  /**
   * Set geoJson source
   *
   * @param json json string
   */
  public void setGeoJson(String json) {
    this.geoJson = json;
  }

}
