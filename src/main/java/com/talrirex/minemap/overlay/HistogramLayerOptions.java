/*
 * Holds the settings for a histogram layer (opacity and a vertical-gradient flag) and defines
 * HistogramItem, one column of it given as a ring of LatLng points with a color, height and base
 * height. The Builder turns a center, radius and vertex count into such an item by computing a
 * closed circular ring of points on the sphere in fromLatLng. Items are typed as the generic
 * element of FunctionOptions, so they are what this options object collects. Setters return the
 * receiver so calls can be chained.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public class HistogramLayerOptions extends FunctionOptions<HistogramLayerOptions.HistogramItem> {
    /**
     * Starts fully opaque; it is stored boxed, so a null passed to opacity() is kept as is.
     */
    private Double mOpacity = 1d;
    private boolean mVerticalGradient;

    public HistogramLayerOptions(String id) {
        super(id);
    }

    public HistogramLayerOptions(String id, String sourceId){
        super(id, sourceId);
    }

    public HistogramLayerOptions opacity(Double opacity) {
        mOpacity = opacity;
        return this;
    }

    public Double getOpacity() {
        return mOpacity;
    }

    public HistogramLayerOptions verticalGradient(boolean verticalGradient) {
        mVerticalGradient = verticalGradient;
        return this;
    }

    public boolean isVerticalGradient() {
        return mVerticalGradient;
    }

    /**
     * Collects the center, radius and vertex count for a circular item; each call to build()
     * computes a fresh point list from the current values, so one Builder can produce several
     * items.
     */
    public static final class Builder {
        private LatLng mCenter;
        /**
         * Zero is not a valid vertex count; fromLatLng replaces any count of 2 or less with 90.
         */
        private int mCount = 0;
        /**
         * Distance from the center to each ring point, in metres, since fromLatLng divides it by
         * the Earth's radius in metres.
         */
        private Double mRadius = 1000d;

        public Builder(LatLng center){
            mCenter = center;
        }

        /**
         * A radius of 0 yields an item with an empty point list, whose getCenter() then returns
         * null.
         */
        public HistogramItem build() {
            return HistogramItem.fromLatLng(mCenter, mRadius, mCount);
        }

        public Builder center(LatLng center) {
            this.mCenter = center;
            return this;
        }

        public LatLng getCenter() {
            return mCenter;
        }

        public Builder count(int count) {
            this.mCount = count;
            return this;
        }

        public int getCount() {
            return mCount;
        }

        public Builder radius(Double radius) {
            this.mRadius = radius;
            return this;
        }

        public Double getRadius() {
            return mRadius;
        }

    }

    /**
     * One histogram column. Its outline is the points list, and color defaults to white, height to
     * 1000 and base height to 0 until set.
     */
    public static class HistogramItem {
        private JsonObject mHistogramInfo;
        private List<LatLng> mPoints;
        private int mColor = Color.WHITE;
        private float mHeight = 1000f;
        private float mBaseHeight = 0;


        public HistogramItem() {

        }

        public HistogramItem(List<LatLng> points){
            this.mPoints = points;
        }

        public HistogramItem histogramInfo(JsonObject histogramInfo) {
            mHistogramInfo = histogramInfo;
            return this;
        }

        public JsonObject getHistogramInfo() {
            return mHistogramInfo;
        }

        public HistogramItem points(List<LatLng> points) {
            mPoints = points;
            return this;
        }

        public List<LatLng> getPoints() {
            return mPoints;
        }

        /**
         * With two or more points the center is the middle of their bounding box, with one it is
         * that point, and with an empty list it is null.
         */
        public LatLng getCenter() {
            if (mPoints.size() > 1) {
                return new LatLngBounds.Builder().includes(mPoints).build().getCenter();
            } else if (mPoints.size() == 1) {
                return mPoints.get(0);
            }
            return null;
        }

        public HistogramItem color(int color) {
            mColor = color;
            return this;
        }

        public int getColor() {
            return mColor;
        }

        public HistogramItem height(float height) {
            mHeight = height;
            return this;
        }

        public float getHeight() {
            return mHeight;
        }

        public HistogramItem baseHeight(float baseHeight) {
            mBaseHeight = baseHeight;
            return this;
        }

        public float getBaseHeight() {
            return mBaseHeight;
        }

        /**
         * Walks n equally spaced bearings around the center and places one point at the given
         * distance on each, using the spherical destination-point formula.
         */
        private static HistogramItem fromLatLng(LatLng center, Double radius, int n) {
            List<LatLng> latLngs = new ArrayList<>();

            // Unboxes the Double, so radius must be non-null here.
            if (radius == 0) {
                return new HistogramItem(latLngs);
            }

            // For example, n = 0 becomes 90, giving a 4 degree step and 91 points once the ring is
            // closed.
            if (n <= 2) {
                n = 90;
            }

            double radianLat1 = center.latitude * Math.PI/ 180;      // latitude of centre point (° → radians)
            double radianLon1 = center.longitude * Math.PI / 180;    // longitude of centre point (° → radians)


            // Spacing between bearings in degrees; n = 6 gives 60, so the bearings are 0, 60, 120,
            // 180, 240 and 300 degrees.
            double degreeStep = 360d / n;
            // Angular distance in radians, found by dividing by the mean Earth radius of 6371000
            // m; the default 1000 m gives about 0.000157.
            double distRatio = radius / 6371000;
            for (int i = 0; i < n; i++) {
                double bearing = degreeStep * i * Math.PI / 180;// convert degrees to radians.


                // Latitude of the point reached by moving distRatio along the bearing from the
                // center, in radians.
                double lat2 = Math.asin(sin(radianLat1) * cos(distRatio) + cos(radianLat1) * sin(distRatio) * cos(bearing));
                // Longitude offset from the center for that point; it is added to the center
                // longitude without wrapping into the -180 to 180 range.
                double a = atan2(sin(bearing) * sin(distRatio) * cos(radianLat1), cos(distRatio) - sin(radianLat1) * sin(lat2));
                double lng2 = radianLon1 + a;


                latLngs.add(new LatLng(lat2 * 180 / Math.PI, lng2 * 180 / Math.PI));
            }

            // Repeats the first point so the ring ends where it starts; when n is exactly 3, no
            // point is appended and the list holds only the three vertices.
            if (n != 3) {
                latLngs.add(latLngs.get(0));
            }

            return new HistogramItem(latLngs);

        }
    }


}
