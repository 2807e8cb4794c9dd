/*
 * Defines string constants shared by the function layers: public names of default icons and
 * layers, which callers may pass instead of real icon names, and protected property keys.
 * FunctionLayer extends this class, so the protected keys are visible to it and its subclasses
 * without qualification. The class has no state or methods.
 */
package com.talrirex.minemap.base;

/**
 * Base class for MineMap Function Property.<br/>
 * When setting a SymbolLayer icon, you can use {@link FunctionProperty} constant instead of actual
 * icon name
 */
public class FunctionProperty {

  /**
   * The ICON and LAYER constants are plain strings that other code looks up by value, so changing
   * a value changes which name is matched.
   */
  public static final String CLUSTER_ICON1 = "minemap_cluster_default_icon1";
  public static final String CLUSTER_ICON2 = "minemap_cluster_default_icon2";
  public static final String CLUSTER_ICON3 = "minemap_cluster_default_icon3";
  public static final String CAR_ICON = "minemap_car_default_icon";
  public static final String CAR_LAYER = "minemap_car_default_layer";
  public static final String NORTH_ICON = "minemap_north_default_icon";
  public static final String EAST_ICON = "minemap_east_default_icon";
  public static final String WEST_ICON = "minemap_west_default_icon";
  public static final String SOUTH_ICON = "minemap_south_default_icon";
  public static final String DIRECTION_LAYER = "minemap_direction_default_layer";
  public static final String RING_ICON = "minemap_ring_default_icon";
  public static final String RING_LAYER = "minemap_ring_default_layer";

  /**
   * PROPERTY_TEXTNAME is the only key without the property_ prefix, so its value is the bare word
   * name.
   */
  protected final static String PROPERTY_TEXTNAME = "name";
  protected final static String PROPERTY_COLOR = "property_color";
  protected final static String PROPERTY_RADIUS = "property_radius";

  protected final static String PROPERTY_HEIGHT = "property_height";
  protected final static String PROPERTY_BASEHEIGHT = "property_baseheight";

  protected final static String PROPERTY_OPACITY = "property_opacity";

  protected final static String PROPERTY_STROKE_WIDTH = "property_stroke_width";
  protected final static String PROPERTY_OUTLINE_COLOR = "property_outline_color";

  protected final static String PROPERTY_LINE_WIDTH = "property_line_width";
  protected final static String PROPERTY_LINE_COLOR = "property_line_color";

  protected final static String PROPERTY_WIDTH = "property_width";

  protected final static String PROPERTY_MAG = "property_mag";

  /**
   * Key values are case-sensitive: iconName, textRotate and iconRotate use camel case, unlike the
   * underscored keys above.
   */
  protected final static String PROPERTY_ICONNAME = "property_iconName";
  protected final static String PROPERTY_TEXTROTATE = "property_textRotate";

  protected final static String PROPERTY_ICONROTATE = "property_iconRotate";

  protected final static String PROPERTY_ROUTE_START = "property_route_start";

}
