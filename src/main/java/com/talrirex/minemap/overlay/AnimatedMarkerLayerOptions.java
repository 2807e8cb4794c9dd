package com.talrirex.minemap.overlay;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.google.gson.JsonObject;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Style options for an animated marker layer, whose items are AnimatedMarkerItem. Every setter
 * returns this for chaining and stores its argument as given, without validation or copying;
 * list-valued options stay null until set.
 */
public class AnimatedMarkerLayerOptions extends FunctionOptions<AnimatedMarkerLayerOptions.AnimatedMarkerItem> {

    /**
     * Source-retention string sets used only for lint checks on setters; any string still compiles
     * and is stored unchanged.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ANCHOR_CENTER,ANCHOR_LEFT,ANCHOR_RIGHT,ANCHOR_TOP,ANCHOR_BOTTOM
    ,ANCHOR_TOP_LEFT,ANCHOR_TOP_RIGHT,ANCHOR_BOTTOM_LEFT,ANCHOR_BOTTOM_RIGHT})
    public @interface MARKER_ANCHOR{}
    public static final String ANCHOR_CENTER = "center";
    public static final String ANCHOR_LEFT = "left";
    public static final String ANCHOR_RIGHT = "right";
    public static final String ANCHOR_TOP = "top";
    public static final String ANCHOR_BOTTOM = "bottom";
    public static final String ANCHOR_TOP_LEFT = "top-left";
    public static final String ANCHOR_TOP_RIGHT = "top-right";
    public static final String ANCHOR_BOTTOM_LEFT = "bottom-left";
    public static final String ANCHOR_BOTTOM_RIGHT= "bottom-right";

    /**
     * PITCH_ALIGNMENT and ROTATION_ALIGNMENT share the same three string values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PITCH_ALIGNMENT_MAP,PITCH_ALIGNMENT_VIEWPORT,PITCH_ALIGNMENT_AUTO})
    public @interface PITCH_ALIGNMENT{}
    public static final String PITCH_ALIGNMENT_MAP = "map";
    public static final String PITCH_ALIGNMENT_VIEWPORT = "viewport";
    public static final String PITCH_ALIGNMENT_AUTO = "auto";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ROTATION_ALIGNMENT_MAP,ROTATION_ALIGNMENT_VIEWPORT,ROTATION_ALIGNMENT_AUTO})
    public @interface ROTATION_ALIGNMENT{}
    public static final String ROTATION_ALIGNMENT_MAP = "map";
    public static final String ROTATION_ALIGNMENT_VIEWPORT = "viewport";
    public static final String ROTATION_ALIGNMENT_AUTO = "auto";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MARKER_ICON_TEXT_FIT_NONE,MARKER_ICON_TEXT_FIT_WIDTH,MARKER_ICON_TEXT_FIT_HEIGHT,MARKER_ICON_TEXT_FIT_BOTH})
    public @interface MARKER_ICON_TEXT_FIT{}
    public static final String MARKER_ICON_TEXT_FIT_NONE = "none";
    public static final String MARKER_ICON_TEXT_FIT_WIDTH = "width";
    public static final String MARKER_ICON_TEXT_FIT_HEIGHT = "height";
    public static final String MARKER_ICON_TEXT_FIT_BOTH = "both";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({JUSTIFY_CENTER,JUSTIFY_LEFT,JUSTIFY_RIGHT,JUSTIFY_AUTO})
    public @interface MARKER_JUSTIFY{}
    public static final String JUSTIFY_CENTER = "center";
    public static final String JUSTIFY_LEFT = "left";
    public static final String JUSTIFY_RIGHT = "right";
    public static final String JUSTIFY_AUTO = "auto";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TRANSFORM_NONE,TRANSFORM_UPPERCASE,TRANSFORM_LOWERCASE})
    public @interface MARKER_TRANSFORM{}
    public static final String TRANSFORM_NONE = "none";
    public static final String TRANSFORM_UPPERCASE = "uppercase";
    public static final String TRANSFORM_LOWERCASE = "lowercase";

    /**
     * @param layerId The id of the layer
     */
    public AnimatedMarkerLayerOptions(@NonNull String layerId) {
        super(layerId);
    }

    /**
     * @param layerId The id of the layer
     * @param sourceId The id of the layer's source.
     */
    public AnimatedMarkerLayerOptions(@NonNull String layerId, @NonNull String sourceId) {
        super(layerId, sourceId);
    }


    /**
     * The color with which the text will be drawn.
     */
    private String textColor = "#ffff00ff";

    /**
     *@see #textColor(String)
     */
    public AnimatedMarkerLayerOptions textColor(int textColor) {
        // Stores the int form separately; once set it overrides any
        // string passed to textColor(String), in whichever order the two setters are called.
        this.textColorInt = textColor;
        this.textColorIntSet = true;
        return this;
    }

    /**
     *@see #textColor(String)
     */
    public AnimatedMarkerLayerOptions textColor(String textColor) {
        // Only takes effect while no int colour has been set, because getTextColor prefers the int
        // form.
        this.textColor = textColor;
        return this;
    }

    /**
     * @see #textHaloColor(String)
     */
    private String textHaloColor = "#ffffffff";

    /**
     *@see #textHaloColor(String)
     */
    public AnimatedMarkerLayerOptions textHaloColor(int textHaloColor) {
        // Overrides the string halo colour unless the value is -1.
        this.textHaloColorInt = textHaloColor;
        return this;
    }

    /**
     * The color of the text's halo, which helps it stand out from backgrounds.
     */
    public AnimatedMarkerLayerOptions textHaloColor(String textHaloColor) {
        // Used only while no int halo colour other than -1 has been set.
        this.textHaloColor = textHaloColor;
        return this;
    }

    /**
     * The halo's fade out distance towards the outside.
     * <p>Number</p>
     */
    private Double textHaloBlur = 0D;
    public AnimatedMarkerLayerOptions textHaloBlur(Double textHaloBlur) {
        this.textHaloBlur = textHaloBlur;
        return this;
    }

    /**
     * Font stack to use for displaying text.
     * <p>Array of String</p>
     */
    private List<String> textFont;

    public AnimatedMarkerLayerOptions textFont(List<String> textFont) {
        this.textFont = textFont;
        return this;
    }

    /**
     * Font size.
     * <p>Number</p>
     */
    private Double textFontSize =14D;

    public AnimatedMarkerLayerOptions textFontSize(Double textFontSize) {
        this.textFontSize = textFontSize;
        return this;
    }
    /**
     * Sets the halo width of the text. Units in pixels.
     * <p>Number</p>
     */
    private Double textHaloWidth = 2D;

    public AnimatedMarkerLayerOptions textHaloWidth(Double textHaloWidth) {
        this.textHaloWidth = textHaloWidth;
        return this;
    }
    /**
     * @see AnimatedMarkerLayerOptions.MARKER_ANCHOR
     */
    private String textAnchor ="center";

    public AnimatedMarkerLayerOptions textAnchor(@NonNull @AnimatedMarkerLayerOptions.MARKER_ANCHOR String textAnchor) {
        this.textAnchor = textAnchor;
        return this;
    }
    /**
     * Distance that the text's anchor is moved from its original placement. Positive values indicate right and down, while negative values indicate left and up.
     * <p>Array of Number with length of two. Format:[x,y]</p>
     */
    private List<Double> textTranslate;

    /**
     * Expected to hold two values, [x, y]; the length is not checked here.
     */
    public AnimatedMarkerLayerOptions textTranslate(List<Double> textTranslate) {
        this.textTranslate = textTranslate;
        return this;
    }

    /**
     * Offset distance of text from its anchor. Positive values indicate right and down, while negative values indicate left and up.
     * <p>Array of Number with length of two. Format:[x,y]</p>
     */
    private List<Double> textOffset;

    /**
     * Expected as [x, y]; the length is not checked.
     */
    public AnimatedMarkerLayerOptions textOffset(List<Double> textOffset) {
        this.textOffset = textOffset;
        return this;
    }

    /**
     * If true, the text will be visible even if it collides with other previously drawn symbols.
     */
    private boolean textAllowOverlap = true;

    public AnimatedMarkerLayerOptions textAllowOverlap(boolean textAllowOverlap) {
        this.textAllowOverlap = textAllowOverlap;
        return this;
    }

    /**
     * If true, other symbols can be visible even if they collide with the text.
     */
    private boolean textIgnorePlacement = true;

    public AnimatedMarkerLayerOptions textIgnorePlacement(boolean textIgnorePlacement) {
        this.textIgnorePlacement = textIgnorePlacement;
        return this;
    }

    /**
     * Determines the rotation behavior of the individual glyphs forming the text.
     * <p>String</p>
     * @see AnimatedMarkerLayerOptions.ROTATION_ALIGNMENT
     */
    private String textRotationAlignment = "map";

    public AnimatedMarkerLayerOptions textRotationAlignment(@NonNull @ROTATION_ALIGNMENT String textRotationAlignment) {
        this.textRotationAlignment = textRotationAlignment;
        return this;
    }

    /**
     * <p>String</p>
     * @see AnimatedMarkerLayerOptions.PITCH_ALIGNMENT
     */
    private String textPitchAlignment = "map";

    public AnimatedMarkerLayerOptions textPitchAlignment(@NonNull @PITCH_ALIGNMENT String textPitchAlignment) {
        this.textPitchAlignment = textPitchAlignment;
        return this;
    }

    /**
     * Text justification options.
     * <p>String</p>
     * @see AnimatedMarkerLayerOptions.MARKER_JUSTIFY
     */
    private String textJustify = "center";

    public AnimatedMarkerLayerOptions textJustify(@MARKER_JUSTIFY String textJustify) {
        this.textJustify = textJustify;
        return this;
    }

    /**
     * If true, the text may be flipped to prevent it from being rendered upside-down.
     */
    private boolean textKeepUpright = true;

    public AnimatedMarkerLayerOptions textKeepUpright(boolean textKeepUpright) {
        this.textKeepUpright = textKeepUpright;
        return this;
    }

    /**
     * Text tracking amount.
     */
    private Double textLetterSpacing = 0D;

    public AnimatedMarkerLayerOptions textLetterSpacing(Double textLetterSpacing) {
        this.textLetterSpacing = textLetterSpacing;
        return this;
    }

    /**
     * Text leading value for multi-line text.
     */
    private Double textLineHeight = 0D;

    public AnimatedMarkerLayerOptions textLineHeight(Double textLineHeight) {
        this.textLineHeight = textLineHeight;
        return this;
    }

    /**
     * Maximum angle change between adjacent characters.
     */
    private Double textMaxAngle = 0D;

    public AnimatedMarkerLayerOptions textMaxAngle(Double textMaxAngle) {
        this.textMaxAngle = textMaxAngle;
        return this;
    }

    /**
     * The maximum line width for text wrapping.
     */
    private Double textMaxWidth = 10D;

    public AnimatedMarkerLayerOptions textMaxWidth(Double textMaxWidth) {
        this.textMaxWidth = textMaxWidth;
        return this;
    }
    /**
     * The opacity at which the text will be drawn.
     */
    private Double textOpacity=1D;

    public AnimatedMarkerLayerOptions textOpacity(Double textOpacity) {
        this.textOpacity = textOpacity;
        return this;
    }
    /**
     * Radial offset of text, in the direction of the text's anchor.
     */
    private Double textRadialOffset = 0D;

    public AnimatedMarkerLayerOptions textRadialOffset(Double textRadialOffset) {
        this.textRadialOffset = textRadialOffset;
        return this;
    }
    /**
     * @see AnimatedMarkerLayerOptions.MARKER_TRANSFORM
     */
    private String textTransform="none";

    public AnimatedMarkerLayerOptions textTransform(@MARKER_TRANSFORM String textTransform) {
        this.textTransform = textTransform;
        return this;
    }
    /**
     * If true, icons will display without their corresponding text when the text collides with other symbols.
     */
    private boolean textOptional = true;

    public AnimatedMarkerLayerOptions textOptional(boolean textOptional) {
        this.textOptional = textOptional;
        return this;
    }
    /**
     * Size of the additional area around the text bounding box used for detecting symbol collisions.
     */
    private Double textPadding=0d;

    public AnimatedMarkerLayerOptions textPadding(Double textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    /**
     * @see AnimatedMarkerLayerOptions.MARKER_ANCHOR
     */
    private List<String> textVariableAnchor;

    /**
     * Entries are meant to be MARKER_ANCHOR values, but the list is not checked against them.
     */
    public AnimatedMarkerLayerOptions textVariableAnchor(List<String> textVariableAnchor) {
        this.textVariableAnchor = textVariableAnchor;
        return this;
    }

    public List<String> getTextVariableAnchor(){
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

    /**
     * An int colour set through textColor(int) wins over the string; until one is set, the
     * string is parsed instead.
     */
    private int textColorInt=-1;
    private boolean textColorIntSet;
    public int getTextColor() {
        // Color.parseColor runs on every call, not when the string is set, so a malformed colour
        // string passed to textColor(String) surfaces here as an IllegalArgumentException, when
        // the getter is read.
        return (!textColorIntSet)?Color.parseColor(textColor):textColorInt;
    }
    /**
     * -1 means unset, so an int halo colour of opaque white
     * falls back to the textHaloColor string.
     */
    private int textHaloColorInt=-1;
    public int getTextHaloColor() {
        // The halo colour string is parsed on each call; an invalid string throws here, not in the
        // setter.
        return (textHaloColorInt==-1)?Color.parseColor(textHaloColor):textHaloColorInt;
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


    public boolean getTextAllowOverlap(){
        return textAllowOverlap;
    }

    /**
     * Returns textIgnorePlacement; the trailing "p" is part of the public method name, so renaming
     * it changes the API.
     */
    public boolean getTextIgnorePlacementp(){
        return textIgnorePlacement;
    }

    public String getTextRotationAlignment(){
        return textRotationAlignment;
    }

    public String getTextPitchAlignment(){
        return textPitchAlignment;
    }
    /***********************************************
     * icon-*************************************
     ***********************************************/

    /**
     * icon-color--string
     */
    private String iconColor = "#ffff00ff";

    /**
     *@see #iconColor(String)
     */
    public AnimatedMarkerLayerOptions iconColor(int iconColor) {
        // Overrides the string icon colour regardless of call order.
        this.iconColorInt = iconColor;
        this.iconColorIntSet = true;
        return this;
    }

    /**
     *@see #iconColor(String)
     */
    public AnimatedMarkerLayerOptions iconColor(String iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    /**
     * icon-halo-color--string
     */
    private String iconHaloColor = "#ffffffff";

    /**
     *@see #iconHaloColor(String)
     */
    public AnimatedMarkerLayerOptions iconHaloColor(int iconHaloColor) {
        // Overrides the string icon halo colour unless the value is -1.
        this.iconHaloColorInt = iconHaloColor;
        return this;
    }

    /**
     *@see #iconHaloColor(String)
     */
    public AnimatedMarkerLayerOptions iconHaloColor(String iconHaloColor) {
        this.iconHaloColor = iconHaloColor;
        return this;
    }

    /**
     * icon-halo-width--number
     */
    private Double iconHaloWidth = 2D;

    public AnimatedMarkerLayerOptions iconHaloWidth(Double iconHaloWidth) {
        this.iconHaloWidth = iconHaloWidth;
        return this;
    }

    /**
     * icon-halo-blur--number
     */
    private Double iconHaloBlur = 0D;

    public AnimatedMarkerLayerOptions iconHaloBlur(Double iconHaloBlur) {
        this.iconHaloBlur = iconHaloBlur;
        return this;
    }

    /**
     * icon-anchor--enum  enum [center, left, right, top, bottom, top-left, top-right, bottom-left, bottom-right]
     */
    private String iconAnchor = "center";

    public AnimatedMarkerLayerOptions iconAnchor(@NonNull @AnimatedMarkerLayerOptions.MARKER_ANCHOR String iconAnchor) {
        this.iconAnchor = iconAnchor;
        return this;
    }

    /**
     * icon-translate--array [x, y]
     */
    private List<Double> iconTranslate;

    /**
     * Expected as [x, y]; the length is not checked.
     */
    public AnimatedMarkerLayerOptions iconTranslate(List<Double> iconTranslate) {
        this.iconTranslate = iconTranslate;
        return this;
    }

    /**
     * icon-offset--array [x, y]
     */
    private List<Double> iconOffset;

    /**
     * Expected as [x, y]; the length is not checked.
     */
    public AnimatedMarkerLayerOptions iconOffset(List<Double> iconOffset) {
        this.iconOffset = iconOffset;
        return this;
    }

    /**
     * icon-allow-overlap--boolean
     */
    private boolean iconAllowOverlap = true;

    public AnimatedMarkerLayerOptions iconAllowOverlap(boolean iconAllowOverlap) {
        this.iconAllowOverlap = iconAllowOverlap;
        return this;
    }

    /**
     * icon-ignore-placement--boolean
     */
    private boolean iconIgnorePlacement = true;

    public AnimatedMarkerLayerOptions iconIgnorePlacement(boolean iconIgnorePlacement) {
        this.iconIgnorePlacement = iconIgnorePlacement;
        return this;
    }

    /**
     * icon-rotation-alignment--enum  enum [map, viewport, auto]
     * @see AnimatedMarkerLayerOptions.ROTATION_ALIGNMENT
     */
    private String iconRotationAlignment = "map";

    public AnimatedMarkerLayerOptions iconRotationAlignment(@NonNull @ROTATION_ALIGNMENT String iconRotationAlignment) {
        this.iconRotationAlignment = iconRotationAlignment;
        return this;
    }

    /**
     * icon-pitch-alignment--enum  enum [map, viewport, auto]
     * @see AnimatedMarkerLayerOptions.PITCH_ALIGNMENT
     */
    private String iconPitchAlignment = "map";

    public AnimatedMarkerLayerOptions iconPitchAlignment(@NonNull @PITCH_ALIGNMENT String iconPitchAlignment) {
        this.iconPitchAlignment = iconPitchAlignment;
        return this;
    }

    /**
     * icon-text-fit--enum  enum [none, width, height, both]
     * Scales the icon to fit around the associated text.
     * @see AnimatedMarkerLayerOptions.MARKER_ICON_TEXT_FIT
     */
    private String iconTextFit = "none";

    public AnimatedMarkerLayerOptions iconTextFit(@NonNull @MARKER_ICON_TEXT_FIT String iconTextFit) {
        this.iconTextFit = iconTextFit;
        return this;
    }

    /**
     * icon-textfit-padding--array  [top, right, bottom, left]
     * Size of the additional area around the icon bounding box used when fitting around the text.
     */
    private List<Double> iconTextFitPadding;


    /**
     * Expected as four values, [top, right, bottom, left]; the length is not checked.
     */
    public AnimatedMarkerLayerOptions iconTextFitPadding(List<Double> iconTextFitPadding) {
        this.iconTextFitPadding = iconTextFitPadding;
        return this;
    }

    /**
     * icon-opacity--0~1
     * default 1
     */
    private Double iconOpacity = 1D;

    public AnimatedMarkerLayerOptions iconOpacity(Double iconOpacity) {
        this.iconOpacity = iconOpacity;
        return this;
    }

    /**
     * icon-padding--number
     * default 0
     */
    private Double iconPadding = 0D;

    public AnimatedMarkerLayerOptions iconPadding(Double iconPadding) {
        this.iconPadding = iconPadding;
        return this;
    }

    /**
     * icon-optional--boolean
     * default true
     */
    private boolean iconOptional = true;

    public AnimatedMarkerLayerOptions iconOptional(boolean iconOptional) {
        this.iconOptional = iconOptional;
        return this;
    }

    /**
     * icon-keep-upright--boolean
     * default true
     */
    private boolean iconKeepUpright = true;

    public AnimatedMarkerLayerOptions iconKeepUpright(boolean iconKeepUpright) {
        this.iconKeepUpright = iconKeepUpright;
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
     * Until an int icon colour is given, the iconColor string is parsed instead.
     */
    private int iconColorInt=-1;
    private boolean iconColorIntSet;

    public int getIconColor() {
        // The string form is parsed lazily on each call, so an invalid iconColor string throws
        // IllegalArgumentException from this getter.
        return (!iconColorIntSet)?Color.parseColor(iconColor):iconColorInt;
    }

    /**
     * -1 marks the int halo colour as unset; opaque white passed as an int is treated the same way
     * and the string is used.
     */
    private int iconHaloColorInt=-1;
    public int getIconHaloColor() {
        // Parsed on every call; a bad iconHaloColor string fails here rather than at the setter.
        return (iconHaloColorInt==-1)?Color.parseColor(iconHaloColor):iconHaloColorInt;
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
     * One animated marker moving from trackStartPoint to trackEndPoint over duration milliseconds;
     * currentPoint holds the position along that track.
     */
    static public class AnimatedMarkerItem {
        //icon
        private float iconRotate=0;
        //text
        private float textRotate=0;
        private String textName;
        private LatLng trackStartPoint;
        private LatLng trackEndPoint;
        //当前位置
        private LatLng currentPoint;
        private long duration;//动画时长
        private JsonObject animatedMarkerInfo;;
        private String iconId;

        /**
         *
         * @param trackStartPoint 动画轨迹起始点
         * @param trackEndPoint 动画轨迹结束点
         */
        public AnimatedMarkerItem(@NonNull LatLng trackStartPoint, @NonNull LatLng trackEndPoint){
            super();
            this.trackStartPoint=trackStartPoint;
            this.trackEndPoint=trackEndPoint;
            // The current point starts at the track start, so a freshly built item reports its
            // start as its current position.
            this.currentPoint=trackStartPoint;
        }

        /**
         * 标注信息
         */
        public AnimatedMarkerItem animatedMarkerInfo(@NonNull JsonObject val){
            this.animatedMarkerInfo=val;
            return this;
        }
        public JsonObject getAnimatedMarkerInfo(){
            return animatedMarkerInfo;
        }

        /**
         * 标注名称
         */
        public AnimatedMarkerItem textName(@NonNull String val){
            this.textName=val;
            return this;
        }
        public String getTextName(){
            return textName;
        }

        /**
         *
         * @param val 动画轨迹起始点
         */
        public AnimatedMarkerItem trackStartPoint(@NonNull LatLng val){
            this.trackStartPoint=val;
            // Moving the start also resets the current position to it, discarding any progress
            // already recorded along the old track.
            this.currentPoint=val;
            return this;
        }
        public LatLng getTrackStartPoint(){
            return trackStartPoint;
        }

        /**
         *
         * @param val 动画轨迹结束点
         */
        public AnimatedMarkerItem trackEndPoint(@NonNull LatLng val){
            // Unlike trackStartPoint, this leaves the current position untouched.
            this.trackEndPoint=val;
            return this;
        }
        public LatLng getTrackEndPoint(){
            return trackEndPoint;
        }

        /**
         * 当前位置
         * @param val 当前位置
         */
        protected AnimatedMarkerItem currentPoint(@NonNull LatLng val){
            // Protected, so callers outside the package and subclasses cannot set the position
            // directly; it is otherwise changed only by the constructor and trackStartPoint.
            this.currentPoint=val;
            return this;
        }

        /**
         * 当前位置
         */
        public LatLng getCurrentPoint(){
            return currentPoint;
        }

        /**
         * 沿轨迹移动时间
         * @param val 时间 毫秒
         */
        public AnimatedMarkerItem duration(long val){
            // Milliseconds for moving along the track; the default is 0 and no range is enforced
            // here.
            this.duration=val;
            return this;
        }
        public long getDuration(){
            return duration;
        }

        public AnimatedMarkerItem icon(@NonNull String val){
            this.iconId=val;
            return this;
        }
        public String getIconID(){
            return iconId;
        }

        /**
         *
         * @param val 单位（度）
         */
        public AnimatedMarkerItem textRotate(float val){
            this.textRotate=val;
            return this;
        }
        public float getTextRotate(){
            return textRotate;
        }

        /**
         *
         * @param val 单位（度）
         */
        public AnimatedMarkerItem iconRotate(float val){
            this.iconRotate=val;
            return this;
        }
        public float getIconRotate(){
            return iconRotate;
        }

    }
}
