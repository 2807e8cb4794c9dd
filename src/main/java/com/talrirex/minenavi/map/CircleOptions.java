/*
 * Holds circle settings as a chainable builder that can travel through an Android Parcel. Each
 * fluent setter stores one field and returns this, and getters read the fields back. writeToParcel
 * writes the fields in a fixed order and the Parcel constructor reads them back in that same
 * order, so adding or moving a field means changing both.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.minenavi.mapdal.LatLng;

public class CircleOptions implements Parcelable {

    protected LatLng center;
    protected float radius;
    protected int fillColor;
    protected int strokeDottedLineType;
    protected float strokeWidth;
    protected int strokeColor;
    protected boolean isVisible;
    protected int zLevel;

    /**
     * Defaults are an opaque black fill and stroke, stroke width 4, the default dotted type,
     * visible, and z level 0. center stays null and radius 0 until set.
     */
    public CircleOptions() {
        fillColor = Color.argb(255,0,0,0);
        strokeDottedLineType = MineMapParam.DOTTEDLINE_TYPE_DEFAULT;
        strokeWidth = 4;
        strokeColor = Color.argb(255,0,0,0);
        isVisible = true;
        zLevel = 0;
    }

    /**
     * Starts from the same defaults, then overwrites each field from the parcel. The read types
     * and their order must mirror writeToParcel exactly.
     */
    protected CircleOptions(Parcel parcel) {
        fillColor = Color.argb(255,0,0,0);
        strokeDottedLineType = MineMapParam.DOTTEDLINE_TYPE_DEFAULT;
        strokeWidth = 4;
        strokeColor = Color.argb(255,0,0,0);
        isVisible = true;
        zLevel = 0;

        // A null center written by writeParcelable comes back as null here.
        center = parcel.readParcelable(LatLng.class.getClassLoader());
        this.radius = parcel.readFloat();
        this.fillColor = parcel.readInt();
        this.strokeDottedLineType = parcel.readInt();
        this.strokeWidth = parcel.readFloat();
        this.strokeColor = parcel.readInt();
        this.isVisible = parcel.readByte() != 0;
        this.zLevel = parcel.readInt();
    }

    /**
     * Lets Parcel rebuild instances through the protected constructor.
     */
    public static final Creator<CircleOptions> CREATOR = new Creator<CircleOptions>() {
        @Override
        public CircleOptions createFromParcel(Parcel in) {
            return new CircleOptions(in);
        }

        @Override
        public CircleOptions[] newArray(int size) {
            return new CircleOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(center,flags);
        dest.writeFloat(this.radius);
        dest.writeInt(this.fillColor);
        dest.writeInt(this.strokeDottedLineType);
        dest.writeFloat(this.strokeWidth);
        dest.writeInt(this.strokeColor);
        // Booleans go out as one byte, 1 or 0, and any nonzero byte is read back as true.
        dest.writeByte((byte)(this.isVisible ? 1 : 0));
        dest.writeInt(this.zLevel);
    }



    public LatLng getCenter(){
        return center;
    }

    public CircleOptions center(LatLng center){
        this.center = center;
        return this;
    }

    /**
     * The stored float is widened to double on return.
     */
    public double getRadius() {
        return radius;
    }

    public CircleOptions radius(float radius) {
        this.radius = radius;
        return this;
    }

    public int getStrokeDottedLineType() {
        return strokeDottedLineType;
    }

    /**
     * Unlike the other setters this one has a set prefix, but it still returns this for chaining.
     */
    public CircleOptions setStrokeDottedLineType(int strokeDottedLineType) {
        this.strokeDottedLineType = strokeDottedLineType;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public CircleOptions visible(boolean visible) {
        isVisible = visible;
        return this;
    }

    public int getzLevel() {
        return zLevel;
    }

    public CircleOptions zLevel(int zLevel) {
        this.zLevel = zLevel;
        return this;
    }


}
