/*
 * Holds one restriction record as public fields, filled in by a single constructor. Two nested
 * classes hold the int codes meant for itemType and iconType. The arrays are stored exactly as
 * they are passed in, and nothing here checks them for null or length.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Range;

import java.util.Arrays;

public class RestrictionItem {
    public boolean isCurrentVehicleRestricted;
    public int adminCode;
    public int itemType;
    public int iconType;
    public Point position;
    public String[] descriptions;
    public RestrictionShape[] shapes;
    public RestrictionShape[] areas;
    public Range[] ranges;
    /**
     * This field is package-visible, unlike the others, and toString leaves it out of its output.
     */
    boolean isTruckRegulation;

    public RestrictionItem(boolean isCurrentVehicleRestricted, int adminCode, int itemType, int iconType, Point position, String[] descriptions, RestrictionShape[] shapes, RestrictionShape[] areas, Range[] ranges, boolean isTruckRegulation) {
        this.isCurrentVehicleRestricted = isCurrentVehicleRestricted;
        this.adminCode = adminCode;
        this.itemType = itemType;
        this.iconType = iconType;
        this.position = position;
        this.descriptions = descriptions;
        this.shapes = shapes;
        this.areas = areas;
        this.ranges = ranges;
        this.isTruckRegulation = isTruckRegulation;
    }

    public String toString() {
        // Arrays.toString prints "null" for a null array, so a record with no shapes still prints
        // without error.
        return "RestrictionItem{isCurrentVehicleRestricted=" + this.isCurrentVehicleRestricted + ", adminCode=" + this.adminCode + ", itemType=" + this.itemType + ", iconType=" + this.iconType + ", position=" + this.position + ", descriptions=" + Arrays.toString(this.descriptions) + ", shapes=" + Arrays.toString(this.shapes) + ", areas=" + Arrays.toString(this.areas) + ", ranges=" + Arrays.toString(this.ranges) + '}';
    }

    /**
     * Codes for itemType, from none at 0 up to regulationBasedRestriction at 9. The constants are
     * static, so they are read through the class name without an outer instance.
     */
    public class RestrictionItemType {
        public static final int none = 0;
        public static final int forbiddenCarPass = 1;
        public static final int forbiddenTruckPass = 2;
        public static final int physicalRestriction = 3;
        public static final int underConstruction = 4;
        public static final int underRepair = 5;
        public static final int oneWay = 6;
        public static final int forbidThrough = 7;
        public static final int forbidEnter = 8;
        public static final int regulationBasedRestriction = 9;
    }

    /**
     * Codes for iconType. The numbering differs from the item type codes because the physical
     * restriction is split into height, width, weight and axle-weight icons, and regulation is
     * split into car and truck icons. For example, underConstruction is 4 as an item type but 7 as
     * an icon.
     */
    public class RestrictionIconType {
        public static final int none = 0;
        public static final int forbiddenCarPass = 1;
        public static final int forbiddenTruckPass = 2;
        public static final int heightLimit = 3;
        public static final int widthLimit = 4;
        public static final int weightLimit = 5;
        public static final int axleWeightLimit = 6;
        public static final int underConstruction = 7;
        public static final int underRepair = 8;
        public static final int oneWay = 9;
        public static final int forbidThrough = 10;
        public static final int forbidEnter = 11;
        public static final int regulationForCar = 12;
        public static final int regulationForTruck = 13;
    }
}
