/*
 * Collects the styling options for a map layer that draws each marker as an icon and a text label,
 * plus a nested MarkerItem that holds one marker's own position, icon id, label, rotations and
 * attached JSON. Each setter stores its value and returns this so calls can be chained, and each
 * getter returns the stored value unchanged except the four color getters. Those resolve a color
 * from either an int or a string: the main text and icon colors use a set-once flag, while the
 * halo colors treat -1 as "not set". Because the flags are never cleared, a later string color
 * call does not override an earlier int color call. The string constants list the accepted values
 * for anchor, alignment, justify, transform and icon-text-fit properties.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * MarkerItem is given as the type parameter of FunctionOptions, tying this options class to the
 * per-marker item type declared below.
 */
public class MarkerLayerOptions extends FunctionOptions<MarkerLayerOptions.MarkerItem> {

    /**
     * Read as #AARRGGBB by Color.parseColor, this default gives opaque magenta (0xFFFF00FF) when
     * no int color has been set.
     */
    private String textColor = "#ffff00ff";

    private String textHaloColor = "#ffffffff";

    /**
     * Only read once textColor(int) has been called, so opaque white (-1) is kept as well.
     */
    private int textColorInt = -1;

    /**
     * Once textColor(int) sets this flag, nothing in this class resets it, so textColorInt stays
     * in force for the life of the object.
     */
    private boolean textColorIntSet = false;

    /**
     * Unlike the main colors, the halo colors have no flag: -1 doubles as the "not set" marker, so
     * the string field is used whenever this holds -1.
     */
    private int textHaloColorInt = -1;

    private Double textHaloWidth = 2.0;

    /**
     * Stays null until textFont is called; the setter keeps the caller's list reference rather
     * than a copy, so later edits to that list are visible through getTextFont().
     */
    private List<String> textFont;

    private String textName;

    private Double textFontSize = 14.0;

    private Double textHaloBlur = 0.0;

    private List<Double> textTranslate;

    private List<Double> textOffset;

    /**
     * The default refers to a constant declared further down, which compiles because the static
     * final String constants are compile-time constants.
     */
    private String textAnchor = ANCHOR_CENTER;

    private boolean textAllowOverlap = true;

    private boolean textIgnorePlacement = true;

    private String textRotationAlignment = ROTATION_ALIGNMENT_MAP;

    private String textPitchAlignment = PITCH_ALIGNMENT_MAP;

    private String textJustify = JUSTIFY_CENTER;

    private boolean textKeepUpright = true;

    private Double textLetterSpacing = 0.0;

    private Double textLineHeight = 0.0;

    private Double textMaxAngle = 0.0;

    private Double textMaxWidth = 10.0;

    private Double textOpacity = 1.0;

    private Double textRadialOffset = 0.0;

    private String textTransform = TRANSFORM_NONE;

    private boolean textOptional = true;

    private Double textPadding = 0.0;

    private List<String> textVariableAnchor;

    /**
     * Kept as a primitive float, so unlike the Double properties it can never be null; the default
     * is 0.
     */
    private float textRotate = 0;

    private String iconColor = "#ffff00ff";

    private String iconHaloColor = "#ffffffff";

    /**
     * Only read once iconColor(int) has been called, so any int, opaque white (-1) included, is
     * kept distinctly from "use the string".
     */
    private int iconColorInt = -1;

    private boolean iconColorIntSet = false;

    private int iconHaloColorInt = -1;

    private Double iconHaloWidth = 2.0;

    private Double iconHaloBlur = 0.0;

    private List<Double> iconTranslate;

    private List<Double> iconOffset;

    private String iconAnchor = ANCHOR_CENTER;

    private boolean iconAllowOverlap = true;

    private boolean iconIgnorePlacement = true;

    private String iconRotationAlignment = ROTATION_ALIGNMENT_MAP;

    private String iconPitchAlignment = PITCH_ALIGNMENT_MAP;

    private String iconTextFit = MARKER_ICON_TEXT_FIT_NONE;

    /**
     * Stays null until iconTextFitPadding is called, and getIconTextFitPadding() returns that
     * null.
     */
    private List<Double> iconTextFitPadding;

    /**
     * Stays null until icon(String) is called; MarkerItem holds its own separate iconId.
     */
    private String iconId;

    private Double iconOpacity = 1.0;

    private Double iconPadding = 0.0;

    private boolean iconOptional = true;

    private boolean iconKeepUpright = true;

    private float iconRotate = 0;

    /**
     * Several constants across the groups share the same text, for example ANCHOR_CENTER and
     * JUSTIFY_CENTER are both "center", so they compare equal with String.equals.
     */
    public static final String ANCHOR_CENTER = "center", ANCHOR_LEFT = "left",
            ANCHOR_RIGHT = "right", ANCHOR_TOP = "top", ANCHOR_BOTTOM = "bottom",
            ANCHOR_TOP_LEFT = "top-left", ANCHOR_TOP_RIGHT = "top-right",
            ANCHOR_BOTTOM_LEFT = "bottom-left", ANCHOR_BOTTOM_RIGHT = "bottom-right";

    public static final String ROTATION_ALIGNMENT_AUTO = "auto",
            ROTATION_ALIGNMENT_MAP = "map", ROTATION_ALIGNMENT_VIEWPORT = "viewport";

    public static final String PITCH_ALIGNMENT_AUTO = "auto", PITCH_ALIGNMENT_MAP = "map",
            PITCH_ALIGNMENT_VIEWPORT = "viewport";

    public static final String JUSTIFY_AUTO = "auto", JUSTIFY_LEFT = "left",
            JUSTIFY_CENTER = "center", JUSTIFY_RIGHT = "right";

    public static final String TRANSFORM_NONE = "none", TRANSFORM_LOWERCASE = "lowercase",
            TRANSFORM_UPPERCASE = "uppercase";

    /**
     * MARKER_ICON_TEXT_FIT_NONE has the same text as TRANSFORM_NONE ("none").
     */
    public static final String MARKER_ICON_TEXT_FIT_NONE = "none",
            MARKER_ICON_TEXT_FIT_WIDTH = "width", MARKER_ICON_TEXT_FIT_HEIGHT = "height",
            MARKER_ICON_TEXT_FIT_BOTH = "both";

    /**
     * Both constructors only forward the ids to FunctionOptions; every style field keeps its
     * declared default.
     */
    public MarkerLayerOptions(String id) {
        super(id);
    }

    public MarkerLayerOptions(String id, String sourceid) {
        super(id, sourceid);
    }

    /**
     * Setting an int color leaves the string field untouched.
     */
    public MarkerLayerOptions textColor(int color) {
        this.textColorInt = color;
        // With the flag set, a later textColor(String) still changes the string field, but
        // getTextColor() goes on returning this int.
        this.textColorIntSet = true;
        return this;
    }

    /**
     * Only takes effect while no int color has been set, and it is not validated
     * until getTextColor() parses it.
     */
    public MarkerLayerOptions textColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    public MarkerLayerOptions textHaloColor(int color) {
        // Passing -1 here has the same effect as never calling this setter, because
        // getTextHaloColor() then falls back to the string.
        this.textHaloColorInt = color;
        return this;
    }

    public MarkerLayerOptions textHaloColor(String textHaloColor) {
        this.textHaloColor = textHaloColor;
        return this;
    }

    /**
     * The boxed Double parameter accepts null, and getTextHaloBlur() then returns null; the same
     * holds for every Double setter here.
     */
    public MarkerLayerOptions textHaloBlur(Double textHaloBlur) {
        this.textHaloBlur = textHaloBlur;
        return this;
    }

    public MarkerLayerOptions textFont(List<String> textFont) {
        this.textFont = textFont;
        return this;
    }

    public MarkerLayerOptions textFontSize(Double textFontSize) {
        this.textFontSize = textFontSize;
        return this;
    }

    public MarkerLayerOptions textHaloWidth(Double textHaloWidth) {
        this.textHaloWidth = textHaloWidth;
        return this;
    }

    public MarkerLayerOptions textAnchor(String textAnchor) {
        this.textAnchor = textAnchor;
        return this;
    }

    public MarkerLayerOptions textTranslate(List<Double> textTranslate) {
        this.textTranslate = textTranslate;
        return this;
    }

    public MarkerLayerOptions textOffset(List<Double> textOffset) {
        this.textOffset = textOffset;
        return this;
    }

    public MarkerLayerOptions textAllowOverlap(boolean textAllowOverlap) {
        this.textAllowOverlap = textAllowOverlap;
        return this;
    }

    public MarkerLayerOptions textIgnorePlacement(boolean textIgnorePlacement) {
        this.textIgnorePlacement = textIgnorePlacement;
        return this;
    }

    public MarkerLayerOptions textRotationAlignment(String textRotationAlignment) {
        this.textRotationAlignment = textRotationAlignment;
        return this;
    }

    public MarkerLayerOptions textPitchAlignment(String pitchalignment) {
        this.textPitchAlignment = pitchalignment;
        return this;
    }

    public MarkerLayerOptions textJustify(String justify) {
        this.textJustify = justify;
        return this;
    }

    public MarkerLayerOptions textKeepUpright(boolean textKeepUpright) {
        this.textKeepUpright = textKeepUpright;
        return this;
    }

    public MarkerLayerOptions textLetterSpacing(Double textLetterSpacing) {
        this.textLetterSpacing = textLetterSpacing;
        return this;
    }

    public MarkerLayerOptions textLineHeight(Double textLineHeight) {
        this.textLineHeight = textLineHeight;
        return this;
    }

    public MarkerLayerOptions textMaxAngle(Double textMaxAngle) {
        this.textMaxAngle = textMaxAngle;
        return this;
    }

    public MarkerLayerOptions textMaxWidth(Double textMaxWidth) {
        this.textMaxWidth = textMaxWidth;
        return this;
    }

    public MarkerLayerOptions textOpacity(Double textOpacity) {
        this.textOpacity = textOpacity;
        return this;
    }

    public MarkerLayerOptions textRadialOffset(Double textRadialOffset) {
        this.textRadialOffset = textRadialOffset;
        return this;
    }

    public MarkerLayerOptions textTransform(String textTransform) {
        this.textTransform = textTransform;
        return this;
    }

    public MarkerLayerOptions textOptional(boolean textOptional) {
        this.textOptional = textOptional;
        return this;
    }

    public MarkerLayerOptions textPadding(Double textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public MarkerLayerOptions textVariableAnchor(List<String> textVariableAnchor) {
        this.textVariableAnchor = textVariableAnchor;
        return this;
    }

    public MarkerLayerOptions textName(String textName) {
        this.textName = textName;
        return this;
    }

    /**
     * Stored on the layer options only; MarkerItem has its own textRotate, and this class does not
     * combine the two.
     */
    public MarkerLayerOptions textRotate(float rotate) {
        this.textRotate = rotate;
        return this;
    }

    public List<String> getTextVariableAnchor() {
        return textVariableAnchor;
    }

    public Double getTextPadding() {
        return textPadding;
    }

    public boolean isTextOptional() {
        return textOptional;
    }

    public String getTextTransform() {
        return textTransform;
    }

    public Double getTextRadialOffset() {
        return textRadialOffset;
    }

    public Double getTextOpacity() {
        return textOpacity;
    }

    public Double getTextMaxWidth() {
        return textMaxWidth;
    }

    public Double getTextMaxAngle() {
        return textMaxAngle;
    }

    public boolean isTextKeepUpright() {
        return textKeepUpright;
    }

    public Double getTextLetterSpacing() {
        return textLetterSpacing;
    }

    public Double getTextLineHeight() {
        return textLineHeight;
    }

    public int getTextColor() {
        // Example: textColor(0x80FF0000) followed by textColor("#00ff00") returns 0x80FF0000; with
        // no int call, the default "#ffff00ff" returns 0xFFFF00FF. Color.parseColor throws
        // IllegalArgumentException for a string it cannot read.
        if (textColorIntSet)
            return textColorInt;
        else
            return Color.parseColor(textColor);
    }

    /**
     * An int other than -1 takes precedence, otherwise textHaloColor is parsed.
     */
    public int getTextHaloColor() {
        // Example: textHaloColor(0xFF000000) returns 0xFF000000; textHaloColor(-1) leaves the
        // string in charge, and the default "#ffffffff" parses to 0xFFFFFFFF, which is again -1.
        if (textHaloColorInt != -1)
            return textHaloColorInt;
        else
            return Color.parseColor(textHaloColor);
    }

    public Double getTextHaloBlur() {
        return textHaloBlur;
    }

    public Double getTextHaloWidth() {
        return textHaloWidth;
    }

    public List<String> getTextFont() {
        return textFont;
    }

    public String getTextJustify() {
        return textJustify;
    }

    public Double getTextFontSize() {
        return textFontSize;
    }

    public List<Double> getTextTranslate() {
        return textTranslate;
    }

    public List<Double> getTextOffset() {
        return textOffset;
    }

    public String getTextAnchor() {
        return textAnchor;
    }

    public boolean getTextAllowOverlap() {
        return textAllowOverlap;
    }

    /**
     * Returns the textIgnorePlacement flag, true by default.
     */
    public boolean getTextIgnorePlacementp() {
        return textIgnorePlacement;
    }

    public String getTextRotationAlignment() {
        return textRotationAlignment;
    }

    public String getTextPitchAlignment() {
        return textPitchAlignment;
    }

    public String getTextName() {
        return textName;
    }

    public float getTextRotate() {
        return textRotate;
    }

    public MarkerLayerOptions iconColor(int color) {
        this.iconColorInt = color;
        // Mirrors textColor(int): once set, the flag keeps getIconColor() on the int even if
        // iconColor(String) is called afterwards.
        this.iconColorIntSet = true;
        return this;
    }

    public MarkerLayerOptions iconColor(String iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    /**
     * As with the text halo, -1 here means "use iconHaloColor", because getIconHaloColor() checks
     * for -1 rather than a flag.
     */
    public MarkerLayerOptions iconHaloColor(int color) {
        this.iconHaloColorInt = color;
        return this;
    }

    public MarkerLayerOptions iconHaloColor(String iconHaloColor) {
        this.iconHaloColor = iconHaloColor;
        return this;
    }

    public MarkerLayerOptions iconHaloWidth(Double iconHaloWidth) {
        this.iconHaloWidth = iconHaloWidth;
        return this;
    }

    public MarkerLayerOptions iconHaloBlur(Double iconHaloBlur) {
        this.iconHaloBlur = iconHaloBlur;
        return this;
    }

    public MarkerLayerOptions iconAnchor(String iconAnchor) {
        this.iconAnchor = iconAnchor;
        return this;
    }

    public MarkerLayerOptions iconTranslate(List<Double> iconTranslate) {
        this.iconTranslate = iconTranslate;
        return this;
    }

    public MarkerLayerOptions iconOffset(List<Double> iconOffset) {
        this.iconOffset = iconOffset;
        return this;
    }

    public MarkerLayerOptions iconAllowOverlap(boolean iconAllowOverlap) {
        this.iconAllowOverlap = iconAllowOverlap;
        return this;
    }

    public MarkerLayerOptions iconIgnorePlacement(boolean iconIgnorePlacement) {
        this.iconIgnorePlacement = iconIgnorePlacement;
        return this;
    }

    public MarkerLayerOptions iconRotationAlignment(String iconRotationAlignment) {
        this.iconRotationAlignment = iconRotationAlignment;
        return this;
    }

    public MarkerLayerOptions iconPitchAlignment(String pitchalignment) {
        this.iconPitchAlignment = pitchalignment;
        return this;
    }

    public MarkerLayerOptions iconTextFit(String textFit) {
        this.iconTextFit = textFit;
        return this;
    }

    public MarkerLayerOptions iconTextFitPadding(List<Double> padding) {
        this.iconTextFitPadding = padding;
        return this;
    }

    public MarkerLayerOptions iconOpacity(Double iconOpacity) {
        this.iconOpacity = iconOpacity;
        return this;
    }

    public MarkerLayerOptions iconPadding(Double iconPadding) {
        this.iconPadding = iconPadding;
        return this;
    }

    public MarkerLayerOptions iconOptional(boolean iconOptional) {
        this.iconOptional = iconOptional;
        return this;
    }

    public MarkerLayerOptions iconKeepUpright(boolean iconKeepUpright) {
        this.iconKeepUpright = iconKeepUpright;
        return this;
    }

    /**
     * Sets the layer-wide icon id read by getIconID(); a MarkerItem carries its own id through
     * MarkerItem.icon.
     */
    public MarkerLayerOptions icon(String iconId) {
        this.iconId = iconId;
        return this;
    }

    public MarkerLayerOptions iconRotate(float rotate) {
        this.iconRotate = rotate;
        return this;
    }

    public boolean isIconOptional() {
        return iconOptional;
    }

    public Double getIconPadding() {
        return iconPadding;
    }

    public Double getIconOpacity() {
        return iconOpacity;
    }

    public boolean isIconKeepUpright() {
        return iconKeepUpright;
    }

    /**
     * An int set through iconColor(int) always wins, and otherwise iconColor is parsed, throwing
     * on an unreadable string.
     */
    public int getIconColor() {
        // Example: iconColor(-1) returns -1 here because the flag, not the value, decides, whereas
        // iconHaloColor(-1) is treated as not set.
        if (iconColorIntSet)
            return iconColorInt;
        else
            return Color.parseColor(iconColor);
    }

    /**
     * Uses the same rule as getTextHaloColor(), applied to the icon halo fields.
     */
    public int getIconHaloColor() {
        // Example: with no int call, the default "#ffffffff" parses to 0xFFFFFFFF;
        // iconHaloColor(0xFF00FF00) returns 0xFF00FF00 without touching the string.
        if (iconHaloColorInt != -1)
            return iconHaloColorInt;
        else
            return Color.parseColor(iconHaloColor);
    }

    public Double getIconHaloWidth() {
        return iconHaloWidth;
    }

    public Double getIconHaloBlur() {
        return iconHaloBlur;
    }

    public String getIconAnchor() {
        return iconAnchor;
    }

    public List<Double> getIconTranslate() {
        return iconTranslate;
    }

    public List<Double> getIconOffset() {
        return iconOffset;
    }

    public boolean getIconAllowOverlap() {
        return iconAllowOverlap;
    }

    public boolean getIconIgnorePlacement() {
        return iconIgnorePlacement;
    }

    public String getIconRotationAlignment() {
        return iconRotationAlignment;
    }

    public String getIconPitchAlignment() {
        return iconPitchAlignment;
    }

    public String getIconTextFit() {
        return iconTextFit;
    }

    public List<Double> getIconTextFitPadding() {
        return iconTextFitPadding;
    }

    /**
     * Returns the id stored by icon(String), or null if that setter was never called.
     */
    public String getIconID() {
        return iconId;
    }

    public float getIconRotate() {
        return iconRotate;
    }

    /**
     * Holds one marker's data with the same chained-setter style as the outer class; it is static,
     * so it holds no reference to a MarkerLayerOptions instance.
     */
    public static class MarkerItem {

        private String iconId;

        /**
         * Stays null until position(LatLng) is called, and getPosition() returns that null.
         */
        private LatLng position = null;

        /**
         * Defaults to an empty string here, while the layer-wide textName on the outer class
         * defaults to null.
         */
        private String textName = "";

        /**
         * Per-marker rotations default to 0 and are held apart from the outer class's iconRotate
         * and textRotate.
         */
        private float iconRotate = 0;

        private float textRotate = 0;

        /**
         * Stores the caller's JsonObject reference as given, so changes made to that object later
         * show through getMarkerInfo().
         */
        private JsonObject markerInfo = null;

        public MarkerItem markerInfo(JsonObject markerInfo) {
            this.markerInfo = markerInfo;
            return this;
        }

        public JsonObject getMarkerInfo() {
            return markerInfo;
        }

        public MarkerItem textName(String textname) {
            this.textName = textname;
            return this;
        }

        public String getTextName() {
            return this.textName;
        }

        public MarkerItem position(LatLng position) {
            this.position = position;
            return this;
        }

        public LatLng getPosition() {
            return this.position;
        }

        public MarkerItem icon(String iconId) {
            this.iconId = iconId;
            return this;
        }

        public String getIconID() {
            return iconId;
        }

        public MarkerItem textRotate(float rotate) {
            this.textRotate = rotate;
            return this;
        }

        public float getTextRotate() {
            return textRotate;
        }

        public MarkerItem iconRotate(float rotate) {
            this.iconRotate = rotate;
            return this;
        }

        public float getIconRotate() {
            return iconRotate;
        }
    }

    /**
     * SOURCE retention means the compiler discards this annotation, so it is absent from class
     * files and cannot be read by reflection; like the five below it, it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MARKER_ANCHOR {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PITCH_ALIGNMENT {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ROTATION_ALIGNMENT {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MARKER_ICON_TEXT_FIT {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MARKER_JUSTIFY {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MARKER_TRANSFORM {
    }

}
