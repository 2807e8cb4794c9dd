package com.talrirex.minenavi.map;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 地图绘制面对象
 */

public class PolygonOptions implements Parcelable {
    /**
     * Values for dottedLineType.
     */
    public static int DOTTEDLINE_TYPE_SQUARE = 0;// 线段方块虚线
    public static int DOTTEDLINE_TYPE_CIRCLE = 1;// 线段圆形虚线

    /**
     * Filled by add and addAll in call order; duplicates and nulls are not filtered.
     */
    protected List<LatLng> points = new ArrayList<LatLng>();// 点集合
    protected int fillColor = Color.argb(255, 0, 0, 0); // 填充颜色
    protected float strokeWidth = 4; // 边框宽度
    protected int strokeColor = Color.argb(255, 0, 0, 0);// 边框颜色
    protected MineMapParam.LineJoinType lineJoinType = MineMapParam.LineJoinType.LineJoinRound;// 拐角类型
    protected boolean isVisible = true; // 是否可见
    protected int zLevel = 0; // Z轴
    protected int type = DOTTEDLINE_TYPE_SQUARE; // 线段虚线类型例如方块，圆形
    protected boolean isDottedLine = false;// 线段是否虚线

    public PolygonOptions() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one must be
     * mirrored in the other. lineJoinType, type and isDottedLine are not parceled and come back as
     * their defaults.
     */
    protected PolygonOptions(Parcel in) {
        points = in.createTypedArrayList(LatLng.CREATOR);
        fillColor = in.readInt();
        strokeWidth = in.readFloat();
        strokeColor = in.readInt();
        isVisible = in.readByte() != 0;
        zLevel = in.readInt();
    }

    public static final Creator<PolygonOptions> CREATOR = new Creator<PolygonOptions>() {
        @Override
        public PolygonOptions createFromParcel(Parcel in) {
            return new PolygonOptions(in);
        }

        @Override
        public PolygonOptions[] newArray(int size) {
            return new PolygonOptions[size];
        }
    };

    /**
     * 获取要显示的多边形顶点集合
     * 
     * @return 多边形顶点的集合
     */
    public List<LatLng> getPoints() {
        // Returns the live list, so changes made by the caller alter these options.
        return points;
    }

    /**
     * 设置显示多边形的边上的顶点集合
     * 
     * @param pointList
     *            多边形顶点集合
     * @return 多边样选项本身
     */
    public PolygonOptions addAll(List<LatLng> pointList) {
        // Appends to the existing points instead of replacing them; a null list throws.
        points.addAll(pointList);
        return this;
    }

    /**
     * 设置显示多边形的边上的顶点
     * 
     * @param point
     *            多边形顶点
     * @return 多边样选项本身
     */
    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /**
     * 设置显示多边形的边上的顶点
     * 
     * @param points
     *            多边形顶点
     * @return 多边样选项本身
     */
    public PolygonOptions add(LatLng... points) {
        // With no arguments nothing is added.
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    /**
     * 获取多边形的填充颜色值
     * 
     * @return 色值
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * 设置多边形的填充颜色
     * 
     * @param color
     *            多边形的填充颜色
     * @return 多边样选项本身
     */
    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    /**
     * 获取多边形边框的宽度
     * 
     * @return 多边形边框宽度
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * 设置多边形边框宽度
     *
     * @param width
     *            多边形边框宽度
     * @return 多边样选项本身
     */

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /**
     * 获取多边形边框的颜色
     * 
     * @return 色值
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * 设置多边形边框的颜色
     * 
     * @param color
     *            多边形边框的颜色
     * @return 多边样选项本身
     */
    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    /**
     * 判断多边形是否显示
     * 
     * @return true 显示,false 不显示
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置多边形是否显示
     * 
     * @param visible
     *            true 显示,false 不显示
     * @return 多边样选项本身
     */
    public PolygonOptions visible(boolean visible) {
        this.isVisible = visible;
        return this;
    }

    /**
     * 获取多边形的zLevel值
     * 
     * @return 多边形的zLevel值
     */
    public int getzLevel() {
        return zLevel;
    }

    /**
     * 设置多边形的zLevel值
     * 
     * @param zLevel
     *            多边形的zLevel值
     * @return 多边样选项本身
     */
    public PolygonOptions zLevel(int zLevel) {
        this.zLevel = zLevel;
        return this;
    }

    /**
     * 获取连接点的样式
     * 
     * @return 连接点的样式
     */
    public MineMapParam.LineJoinType getLineJoinType() {
        return lineJoinType;
    }

    /**
     * 设置连接点的样式
     * 
     * @param type
     *            连接点的样式
     * @return 多边样选项本身
     */
    public PolygonOptions lineJoinType(MineMapParam.LineJoinType type) {
        this.lineJoinType = type;
        return this;
    }

    /**
     * 获取虚线类型
     * 
     * @return 虚线类型
     */
    public int getDottedLineType() {
        return type;
    }

    /**
     * 设置虚线类型
     * 
     * @param type
     *            虚线类型
     * @return 多边样选项本身
     */
    public PolygonOptions dottedLineType(int type) {
        this.type = type;
        return this;
    }

    /**
     * 判断是否虚线
     * 
     * @return true：虚线;false：实线
     */
    public boolean isDottedLine() {
        return isDottedLine;
    }

    /**
     * 设置是否虚线
     * 
     * @param isDottedLine
     *            true:虚线;false:实线
     * @return 多边样选项本身
     */
    public PolygonOptions dottedLine(boolean isDottedLine) {
        this.isDottedLine = isDottedLine;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format read by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
        dest.writeInt(fillColor);
        dest.writeFloat(strokeWidth);
        dest.writeInt(strokeColor);
        // A boolean goes out as one byte: 1 for true, 0 for false; the reader treats any nonzero
        // as true.
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeInt(zLevel);
    }
}
