/*
 * Holds the settings for one map marker as plain fields: its position, its image source (an icon
 * id, a file name or a Bitmap), the info window text with its sizes and colors, the anchor, z
 * level, visibility, clickability and an int tag. Callers chain the setters, each of which stores
 * its argument unchanged and returns the same object, and read values back through the getters.
 * The object can also cross a Parcel. writeToParcel writes all 24 fields in a fixed order, and the
 * Parcel constructor reads them back in that same order, so the two lists must always be changed
 * together.
 */
package com.talrirex.minenavi.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.minenavi.mapdal.LatLng;

/**
 * 标注选项类，用于设置标注的位置、图标、标题、内容及显示样式等属性。
 *<p>
 * 可设置的内容：点的位置、显示用的资源（图标ID、文件名或Bitmap）、显示的标题和内容、锚点、Z轴参数、是否可见、是否可点击、自定义的数据
 */
public class MarkerOptions implements Parcelable  {
    /**
     * Null until position() is called; nothing here checks it, and it is parceled as a nullable
     * Parcelable.
     */
    protected  LatLng position;
    /**
     * Starts at -1 rather than the int default of 0, so getIconId returns -1 until iconId() is
     * called.
     */
    protected  int  iconId = -1;
    protected  String fileName;
    protected  Bitmap bitmap;
    /**
     * Info window offsets; both start at 0 and are always set together by setInfoWindowOffset.
     */
    protected  float offsetX;
    protected  float offsetY;
    /**
     * Both anchor fractions default to 0.5, halfway to the 1.0 maximum described on anchor().
     */
    protected  float anchorU = 0.5f;
    protected  float anchorV = 0.5f;
    /**
     * Starts at 0 through the int default; getzLevel hands it back as a float.
     */
    protected  int zLevel;
    protected  boolean visible = true;
    protected  boolean enableAutoScale = true;
    protected  boolean clickable = true;
    /**
     * Unlike visible and clickable, this flag starts false, so no info window is enabled until
     * infoWindowEnable(true) is called.
     */
    protected  boolean  infoWindowEnable;
    protected  String title;
    protected  String snippet;
    protected  int titleSize = 16;
    protected  int snippetSize = 14;
    /**
     * Color.argb(255,0,0,0) packs to 0xFF000000, opaque black, which matches the documented
     * default for both text colors.
     */
    protected  int titleColor = Color.argb(255,0,0,0);
    protected  int snippetColor= Color.argb(255,0,0,0);
    /**
     * These four fields have no initializer and so start at 0. They are stored and parceled like
     * the others but get no explicit default the way titleColor does.
     */
    protected int titleColorHighlighted;
    protected int subtitleColorHighlighted;
    protected int leftIcon;
    protected int rightIcon;
    /**
     * A free int for the caller, explicitly 0, the same as the int default.
     */
    protected int tag = 0;

    /**
     * All fields keep their declared defaults: anchor 0.5/0.5, visible, clickable, auto-scale on,
     * and black text at sizes 16 and 14.
     */
    public MarkerOptions(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reading one item out of order shifts every later value into the wrong field. Class
     * loaders are passed for the two nested Parcelables so their CREATORs can be found.
     */
    protected MarkerOptions(Parcel in) {
        position = in.readParcelable(LatLng.class.getClassLoader());
        iconId = in.readInt();
        fileName = in.readString();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        offsetX = in.readFloat();
        offsetY = in.readFloat();
        anchorU = in.readFloat();
        anchorV = in.readFloat();
        zLevel = in.readInt();
        // Booleans travel as single bytes written as 1 or 0, and any nonzero byte reads back as
        // true.
        visible = in.readByte() != 0;
        enableAutoScale = in.readByte() != 0;
        clickable = in.readByte() != 0;
        infoWindowEnable = in.readByte() != 0;
        title = in.readString();
        snippet = in.readString();
        titleSize = in.readInt();
        snippetSize = in.readInt();
        titleColor = in.readInt();
        snippetColor = in.readInt();
        titleColorHighlighted = in.readInt();
        subtitleColorHighlighted = in.readInt();
        leftIcon = in.readInt();
        rightIcon = in.readInt();
        tag = in.readInt();
    }

    /**
     * Android's Parcelable mechanism looks up this public static field named CREATOR to rebuild
     * instances, for example when a MarkerOptions is read with readParcelable.
     */
    public static final Creator<MarkerOptions> CREATOR = new Creator<MarkerOptions>() {
        @Override
        public MarkerOptions createFromParcel(Parcel in) {
            return new MarkerOptions(in);
        }

        @Override
        public MarkerOptions[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new MarkerOptions[size];
        }
    };

    /**
     * 设置标题区域字体颜色，默认为黑色
     * @param titleColor 标题区颜色,由Color.argb得到颜色
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions titleColor(int titleColor){
        // Like every setter here, this stores the value without validation and returns this so
        // calls can be chained, for example new
        // MarkerOptions().position(p).title("A").titleColor(c).
        this.titleColor = titleColor;
        return this;
    }

    /**
     * 设置内容区域字体颜色，默认为黑色
     * @param snippetColor 子标题（内容）区颜色,由Color.argb得到颜色
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions snippetColor(int snippetColor){
        this.snippetColor = snippetColor;
        return this;
    }

    /**
     * 设置Marker覆盖物Z轴索引。
     * @param zLevel  ZLevel 值
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions zLevel(int zLevel){
        this.zLevel = zLevel;
        return this;
    }

    /**
     * 设置Marker覆盖物是否可见,默认为可见。
     * @param visiable 覆盖物是否可见
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions visible(boolean visiable){
        this.visible = visiable;
        return this;
    }

    /**
     *  设置Marker覆盖物是否可点击,默认为可点击。
     * @param clickable 覆盖物是否可点击
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions clickable(boolean clickable){
        this.clickable = clickable;
        return this;
    }

    /**
     * 设置Marker覆盖物标题的内容。
     * @param title Marker标题的内容
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions title(String title){
        this.title = title;
        return this;
    }

    /**
     * 设置Marker的内容区域的内容。
     * @param snippet 内容区的内容
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions snippet(String snippet){
        this.snippet = snippet;
        return this;
    }

    /**
     * 设置Marker点击泡泡区域的偏移量。
     * @param offsetX x坐标偏移量
     * @param offsetY y坐标偏移量
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions setInfoWindowOffset(float offsetX, float offsetY){
        // Both offsets are replaced at once; there is no setter for a single axis.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    /**
     * 设置标题部分字体大小
     * @param titleSize 字体大小
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions titleSize(int titleSize){
        this.titleSize = titleSize;
        return this;
    }

    /**
     * 设置内容部分字体大小
     * @param snippetSize 字体大小
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions snippetSize(int snippetSize){
        this.snippetSize = snippetSize;
        return this;
    }

    /**
     * 设置Marker覆盖物的图标ID。
     * @param iconId 图标的ID
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions iconId(int iconId){
        // Setting an icon id does not clear fileName or bitmap. All three sources can be set on
        // the same object, and each is kept independently.
        this.iconId = iconId;
        return this;
    }

    /**
     * 设置Marker覆盖物图标文件名。
     * @param fileName Marker覆盖物图标文件名
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions fileName(String fileName){
        this.fileName = fileName;
        return this;
    }

    /**
     * 设置Marker图标的bitmap
     * @param bitmap Marker图标的bitmap
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions bitmap(Bitmap bitmap){
        // Keeps the caller's Bitmap reference as given, so later changes to that Bitmap are seen
        // through getBitmap.
        this.bitmap = bitmap;
        return this;
    }

    /**
     * 设置是否使用地图自动缩放,默认为true
     * @param enable 是否使用地图自动缩放
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions enableAutoScale(boolean enable){
        this.enableAutoScale = enable;
        return this;
    }

    /**
     * 设置Marker覆盖物的位置坐标。
     * @param position Marker覆盖物的位置坐标
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions position(LatLng position){
        this.position = position;
        return this;
    }

    /**
     * 设置点击Marker是否弹出InfoWindow。
     * @param enable 点击Marker是否弹出InfoWindow
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions infoWindowEnable(boolean enable){
        this.infoWindowEnable = enable;
        return this;
    }

    /**
     * 设置Marker覆盖物锚点在x方向和y方向上的偏移百分比。
     * @param U 锚点在x轴上的偏移百分比,1.0是在x轴正方向的最大偏移
     * @param V 锚点在y轴上的偏移百分比,1.0是在y轴正方向的最大偏移
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions anchor(float U, float V){
        // There is no range check, so values outside 0..1 are stored and parceled as given.
        this.anchorU = U;
        this.anchorV = V;
        return this;
    }
    
    /**
     * 设置Marker覆盖物的自定义数据。
     * @param tag 自定义数据
     * @return 返回MarkerOptions本身
     */
    public MarkerOptions tag(int tag) {
        this.tag = tag;
        return this;
    }
    
    public MarkerOptions titleColorHighlighted(int color){
        this.titleColorHighlighted = color;
        return this;
    }

    public MarkerOptions subtitleColorHighlighted(int color){
        this.subtitleColorHighlighted = color;
        return this;
    }

    public MarkerOptions leftIcon(int iconId){
        this.leftIcon = iconId;
        return this;
    }

    public MarkerOptions rightIcon(int iconId){
        this.rightIcon = iconId;
        return this;
    }

    /**
     * 获取点Marker的自定义数据。
     * @return 返回自定义数据
     */
    public int getTag() {
        return this.tag;
    }

    /**
     * 获取Marker覆盖物的ZLevel
     * @return ZLevel 值
     */
    public float getzLevel(){
        // zLevel is an int and the return widens it, so after zLevel(3) this returns 3.0f.
        return zLevel;
    }


    /**
     * 获取Marker覆盖物是否可见
     * @return Marker覆盖物是否可见
     */
    public boolean isVisible(){
        return visible;
    }



    /**
     * 获取Marker覆盖物是否可点击
     * @return 返回Marker覆盖物是否可点击
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * 获取Marker泡泡区域标题的内容
     * @return 返回标题的内容
     */
    public String getTitle(){
        return title;
    }

    /**
     * 获取Marker的子标题的内容
     * @return 返回子标题的内容
     */
    public String getSnippet(){
        return snippet;
    }

    /**
     * 获取Marker泡泡点击位置x方向偏移量
     * @return 点击位置x方向偏移量
     */
    public float getInfoWindowOffsetX(){
        return offsetX;
    }

    public float getInfoWindowOffsetY(){
        return offsetY;
    }


    /**
     * 获取Marker覆盖物的位置坐标
     * @return 返回Marker覆盖物的位置坐标
     */
    public LatLng getPosition(){
        return position;
    }

    /**
     * 获取Marker覆盖物图标的ID
     * @return 返回Marker覆盖物图标的ID
     */
    public int getIconId(){
        return iconId;
    }

    /**
     * 获取Marker覆盖物图标的文件名
     * @return 返回Marker覆盖物图标的文件名
     */
    public String getFileName(){
        return fileName;
    }

    /**
     * 获取Marker覆盖物图标的Bitmap
     * @return 返回Marker覆盖物图标的Bitmap
     */
    public Bitmap getBitmap(){
        return bitmap;
    }

    /**
     * 获取Marker泡泡的标题大小
     * @return 返回Marker泡泡的标题大小
     */
    public int getTitleSize(){
        return titleSize;
    }

    /**
     * 获取Marker泡泡的内容区的文字大小
     * @return 返回Marker泡泡的内容区的文字大小
     */
    public int getSnippetSize(){
        return snippetSize;
    }

    /**
     * 获取是否使用地图自动缩放
     * @return 是否使用地图自动缩放
     */
    public boolean isEnableAutoScale(){
        return enableAutoScale;
    }

    /**
     * 获取Marker泡泡的标题字体颜色
     * @return Marker泡泡的标题颜色
     */
    public int getTitleColor(){
        return titleColor;
    }

    /**
     * 获取Marker泡泡的内容区的文字颜色
     * @return Marker泡泡的内容区的文字颜色
     */
    public int getSnippetColor(){
        return snippetColor;
    }

    /**
     * 获取默认的InfoWindows显示状态
     * @return 点击Marker是否弹出InfoWindow
     */
    public boolean isInfoWindowEnable(){
        return infoWindowEnable;
    }

    /**
     * 获取x轴下图标的偏移量
     * @return 返回x轴下图标的偏移量
     */
    public float getAnchorU(){
        return anchorU;
    }

    /**
     * 获取y轴下图标的偏移量
     * @return 返回y轴下图标的偏移量
     */
    public float getAnchorV(){
        return anchorV;
    }

    /**
     * Has the same name as the setter. Java tells the two apart by their parameter lists:
     * titleColorHighlighted() reads the value and titleColorHighlighted(c) sets it.
     */
    public int titleColorHighlighted() {
        return titleColorHighlighted;
    }

    public int getSubtitleColorHighlighted() {
        return subtitleColorHighlighted;
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public int getRightIcon(){
        return rightIcon;
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parceled data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the format that MarkerOptions(Parcel) reads, so a new field must go
        // at the same position in both methods. A null position or bitmap is written as a null
        // marker, which readParcelable turns back into null.
        dest.writeParcelable(position, flags);
        dest.writeInt(iconId);
        dest.writeString(fileName);
        dest.writeParcelable(bitmap, flags);
        dest.writeFloat(offsetX);
        dest.writeFloat(offsetY);
        dest.writeFloat(anchorU);
        dest.writeFloat(anchorV);
        dest.writeInt(zLevel);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (enableAutoScale ? 1 : 0));
        dest.writeByte((byte) (clickable ? 1 : 0));
        dest.writeByte((byte) (infoWindowEnable ? 1 : 0));
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeInt(titleSize);
        dest.writeInt(snippetSize);
        dest.writeInt(titleColor);
        dest.writeInt(snippetColor);
        dest.writeInt(titleColorHighlighted);
        dest.writeInt(subtitleColorHighlighted);
        dest.writeInt(leftIcon);
        dest.writeInt(rightIcon);
        dest.writeInt(tag);
    }
}
