/*
 * Holds the settings for one point marker on a MapView: position, bitmap icon, title and snippet,
 * text label styling, icon styling, sort key, drag flag and info-window data. Defaults come from
 * field initializers. Each setter stores its argument and returns this, so calls can be chained,
 * and each getter hands the stored value back. Colors can be given as a string or an int. The int
 * form wins when it is not -1; otherwise the string is parsed by Color.parseColor each time it is
 * read. No setter validates its input.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.map.MapView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MarkerOptions {
    /**
     * The ANCHOR_, JUSTIFY_ and TRANSFORM_ constants name string values for the anchor, justify
     * and transform fields. Several share a spelling, such as ANCHOR_CENTER and JUSTIFY_CENTER
     * both being "center", so a stored value does not show which group it came from.
     */
    public static final String ANCHOR_CENTER = "center";
    public static final String ANCHOR_TOP = "top";
    public static final String ANCHOR_BOTTOM = "bottom";
    public static final String ANCHOR_LEFT = "left";
    public static final String ANCHOR_RIGHT = "right";
    public static final String ANCHOR_TOP_LEFT = "top-left";
    public static final String ANCHOR_TOP_RIGHT = "top-right";
    public static final String ANCHOR_BOTTOM_LEFT = "bottom-left";
    public static final String ANCHOR_BOTTOM_RIGHT = "bottom-right";
    public static final String JUSTIFY_CENTER = "center";
    public static final String JUSTIFY_LEFT = "left";
    public static final String JUSTIFY_RIGHT = "right";
    public static final String JUSTIFY_AUTO = "auto";
    public static final String TRANSFORM_NONE = "none";
    public static final String TRANSFORM_UPPERCASE = "uppercase";
    public static final String TRANSFORM_LOWERCASE = "lowercase";

    /**
     * Set only by a constructor and read through getMapView; no setter replaces it.
     */
    private MapView mapView;

    /**
     * Null until the five-argument constructor or position() supplies it.
     */
    private LatLng position; //点标注的位置
    private Bitmap icon;
    /**
     * Title and snippet start as empty strings, but the five-argument constructor overwrites them
     * with whatever it receives, null included.
     */
    private String title = "";
    private String snippet = "";
    private String textName = "";
    /**
     * Each color has a string field and an int field. The int starts at -1, meaning unset, and
     * only then is the string parsed. The default "#ffff00ff" is read as #AARRGGBB: alpha ff, red
     * ff, green 00, blue ff.
     */
    private String textColor = "#ffff00ff";
    private int textColorInt = -1;
    private String textHaloColor = "#ffffffff";
    private int textHaloColorInt = -1;
    /**
     * The boxed Double fields accept null from their setters and return it unchanged from their
     * getters, so callers that unbox must handle null.
     */
    private Double textHaloWidth = 2.0;

    private String iconColor = "#ffff00ff";
    private String iconHaloColor = "#ffffffff";
    private int iconColorInt = -1;
    private int iconHaloColorInt = -1;
    private Double iconHaloWidth = 2.0;

  /**
   * These annotations have no members and SOURCE retention, so they are dropped at compile time
   * and do no checking of their own.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface MARKER_ANCHOR {
  }
  ;

  @Retention(RetentionPolicy.SOURCE)
  public @interface MARKER_JUSTIFY {
  }
  ;

  @Retention(RetentionPolicy.SOURCE)
  public @interface MARKER_TRANSFORM {
  }
  ;

  private Double textFontSize = 14.0;
    private Double textHaloBlur = 0.0;
    private String textAnchor = "center";
    private String textJustify = "center";
    private Double textLetterSpacing = 0.0;
    private Double textLineHeight = 0.0;
    private Double textOpacity = 1.0;
    private Double textMaxWidth = 10.0;
    private Double textRadialOffset = 0.0;
    private String textTransform = "none";
    private Double textRotate = 0.0;
    /**
     * Null by default. textOffset() stores the caller's list itself, so later changes to that list
     * show through getTextOffset.
     */
    private List<Double> textOffset;

    /**
     * Defaults to ANCHOR_BOTTOM, while textAnchor defaults to ANCHOR_CENTER.
     */
    private String iconAnchor = "bottom";
    private List<Double> iconOffset;
    private Double iconHaloBlur = 0.0;
    private Double iconOpacity = 1.0;
    private Double iconRotate = 0.0;
    private Double iconSize = 1.0;


    private Double symbolSortKey = 0.0;
    private boolean draggable = false;
    /**
     * Both are null until set; they have no default.
     */
    private String infoWindowFileName;
    private String info;

    /**
     * Stores every argument as given, with no null checks; the styling fields keep their
     * initializer defaults.
     */
    public MarkerOptions(LatLng position, Bitmap icon, String title, String snippet, MapView mapView) {
      this.position = position;
      this.icon = icon;
      this.title = title;
      this.snippet = snippet;
      this.mapView = mapView;
    }

    /**
     * Leaves position and icon null until position() and icon() are called.
     */
    public MarkerOptions(MapView mapView) {
      this.mapView = mapView;
    }


    public LatLng getPosition() {
        return position;
    }

    /**
     * Returns this so setters chain, for example new
     * MarkerOptions(view).position(p).title("A").draggable(true).
     */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public MarkerOptions icon(Bitmap icon) {
        this.icon = icon;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getSnippet() {
        return snippet;
    }
    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public String getTextName() {
        return textName;
    }

    public MarkerOptions textName(String textName) {
        this.textName = textName;
        return this;
    }

    public List<Double> getTextOffset() {
        return textOffset;
    }

    public MarkerOptions textOffset(List<Double> textOffset) {
        this.textOffset = textOffset;
        return this;
    }

  /**
   * The int form wins whenever it is not -1; otherwise the string is parsed on every call.
   * Color.parseColor throws IllegalArgumentException for a string it cannot read. Passing -1 to
   * textColor(int) puts the string form back in effect.
   */
  public int getTextColor() {
    if (textColorInt != -1) {
      return textColorInt;
    }
    return Color.parseColor(textColor);
  }

  /**
   * Changes only the string. If textColor(int) stored anything other than -1, getTextColor keeps
   * returning that int.
   */
  public MarkerOptions textColor(String textColor) {
    this.textColor = textColor;
    return this;
  }

  public MarkerOptions textColor(int textColor) {
    this.textColorInt = textColor;
    return this;
  }

  /**
   * Uses the same precedence as getTextColor; the default "#ffffffff" parses to opaque white.
   */
  public int getTextHaloColor() {
    if (textHaloColorInt != -1) {
      return textHaloColorInt;
    }
    return Color.parseColor(textHaloColor);
  }

  public MarkerOptions textHaloColor(String textHaloColor) {
    this.textHaloColor = textHaloColor;
    return this;
  }

  public MarkerOptions textHaloColor(int textHaloColor) {
    this.textHaloColorInt = textHaloColor;
    return this;
  }

  public Double getTextHaloWidth() {
    return textHaloWidth;
  }

  public MarkerOptions textHaloWidth(Double textHaloWidth) {
    this.textHaloWidth = textHaloWidth;
    return this;
  }

  public Double getTextFontSize() {
    return textFontSize;
  }

  public MarkerOptions textFontSize(Double textFontSize) {
    this.textFontSize = textFontSize;
    return this;
  }

  public Double getTextHaloBlur() {
    return textHaloBlur;
  }

  public MarkerOptions textHaloBlur(Double textHaloBlur) {
    this.textHaloBlur = textHaloBlur;
    return this;
  }

  public String getTextAnchor() {
    return textAnchor;
  }

  public MarkerOptions textAnchor(String textAnchor) {
    this.textAnchor = textAnchor;
    return this;
  }

  public String getTextJustify() {
    return textJustify;
  }

  public MarkerOptions textJustify(String textJustify) {
    this.textJustify = textJustify;
    return this;
  }

  public Double getTextLetterSpacing() {
    return textLetterSpacing;
  }

  public MarkerOptions textLetterSpacing(Double textLetterSpacing) {
    this.textLetterSpacing = textLetterSpacing;
    return this;
  }

  public Double getTextLineHeight() {
    return textLineHeight;
  }

  public MarkerOptions textLineHeight(Double textLineHeight) {
    this.textLineHeight = textLineHeight;
    return this;
  }

  public Double getTextOpacity() {
    return textOpacity;
  }

  public MarkerOptions textOpacity(Double textOpacity) {
    this.textOpacity = textOpacity;
    return this;
  }

  public Double getTextMaxWidth() {
    return textMaxWidth;
  }

  public MarkerOptions textMaxWidth(Double textMaxWidth) {
    this.textMaxWidth = textMaxWidth;
    return this;
  }

  public Double getTextRadialOffset() {
    return textRadialOffset;
  }

  public MarkerOptions textRadialOffset(Double textRadialOffset) {
    this.textRadialOffset = textRadialOffset;
    return this;
  }

  public String getTextTransform() {
    return textTransform;
  }

  public MarkerOptions textTransform(String textTransform) {
    this.textTransform = textTransform;
    return this;
  }

  public Double getTextRotate() {
    return textRotate;
  }

  public MarkerOptions textRotate(Double textRotate) {
    this.textRotate = textRotate;
    return this;
  }

  /**
   * Applies the same int-over-string rule as the text colors, checking the int against -1 first.
   */
  public int getIconColor () {
    if (iconColorInt != -1) {
      return iconColorInt;
    }
    return Color.parseColor(iconColor);
  }

  public MarkerOptions iconColor (String iconColor) {
    this.iconColor = iconColor;
    return this;
  }

  /**
   * Storing -1 here has the same effect as never calling this method, so getIconColor falls back
   * to the string.
   */
  public MarkerOptions iconColor (int iconColor) {
    this.iconColorInt = iconColor;
    return this;
  }

  public int getIconHaloColor() {
    if (iconHaloColorInt != -1) {
      return iconHaloColorInt;
    }
    return Color.parseColor(iconHaloColor);
  }

  public MarkerOptions iconHaloColor(String iconHaloColor) {
    this.iconHaloColor = iconHaloColor;
    return this;
  }

  public MarkerOptions iconHaloColor(int iconHaloColor) {
    this.iconHaloColorInt = iconHaloColor;
    return this;
  }

  public Double getIconHaloWidth() {
    return iconHaloWidth;
  }

  public MarkerOptions iconHaloWidth(Double iconHaloWidth) {
    this.iconHaloWidth = iconHaloWidth;
    return this;
  }

  public Double getIconHaloBlur() {
    return iconHaloBlur;
  }

  public MarkerOptions iconHaloBlur(Double iconHaloBlur) {
    this.iconHaloBlur = iconHaloBlur;
    return this;
  }

  public String getIconAnchor() {
    return iconAnchor;
  }

  public MarkerOptions iconAnchor(String iconAnchor) {
    this.iconAnchor = iconAnchor;
    return this;
  }

  public Double getIconOpacity() {
    return iconOpacity;
  }

  public MarkerOptions iconOpacity(Double iconOpacity) {
    this.iconOpacity = iconOpacity;
    return this;
  }

  public Double getIconRotate() {
    return iconRotate;
  }

  public MarkerOptions iconRotate(Double iconRotate) {
    this.iconRotate = iconRotate;
    return this;
  }

  public Double getIconSize() {
    return iconSize;
  }

  public MarkerOptions iconSize(Double iconSize) {
    this.iconSize = iconSize;
    return this;
  }

  public List<Double> getIconOffset() {
    return iconOffset;
  }

  /**
   * Stores the given list itself, as textOffset does; null is the default and is returned as is.
   */
  public MarkerOptions iconOffset(List<Double> iconOffset) {
    this.iconOffset = iconOffset;
    return this;
  }

  public Double getSymbolSortKey() {
    return symbolSortKey;
  }

  /**
   * Starts at 0.0, and null passes through unchecked.
   */
  public MarkerOptions symbolSortKey(Double symbolSortKey) {
    this.symbolSortKey = symbolSortKey;
    return this;
  }

  /**
   * Stays false unless draggable(true) is called.
   */
  public boolean isDraggable() {
    return draggable;
  }

  public MarkerOptions draggable(boolean draggable) {
    this.draggable = draggable;
    return this;
  }

  public String getInfoWindowFileName() {
    return infoWindowFileName;
  }

  public MarkerOptions infoWindowFileName(String infoWindowFileName) {
    this.infoWindowFileName = infoWindowFileName;
    return this;
  }

  public String getInfo() {
    return info;
  }

  public MarkerOptions info(String info) {
    this.info = info;
    return this;
  }

  /**
   * Returns the view passed to whichever constructor built this object, possibly null.
   */
  public MapView getMapView() {
    return this.mapView;
  }
}
