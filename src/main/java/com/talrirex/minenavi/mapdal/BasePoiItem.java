/*
 * Mirrors a point of interest held by native code, where mHandle refers to the native object and
 * zero means none exists. Constructors build the native object from fields or JSON, adopt a handle
 * passed in, or leave it at zero for sub-POIs and the no-argument form. Each setter, adder and
 * key/value accessor checks the handle first. With a handle it updates the Java field where one
 * exists and then the native copy; without one it changes nothing and only logs in debug builds.
 * release frees the native object under the instance lock, and finalize calls it if a handle is
 * still held.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;
import android.text.TextUtils;

import java.util.Arrays;

public class BasePoiItem extends BaseItem {
    /**
     * Native object reference, where 0 means none; toJson, the setters, the adders, the key/value
     * accessors and appendChildPoi check it before any native call.
     */
    protected long              mHandle = 0;

    private static final String TAG = "[BasePoiItem]";
    public String               name = null;
    public String               address = null;
    public Point position = null;
    public Point entryPoint = null;
    public String phoneNum = null;
    public int distance = 0;
    public String typeName = null;
    /**
     * brandId and typeId may be null until set, and they grow one element at a time through
     * addBrandId and addTypeId.
     */
    public int[] brandId;
    public int[] typeId;
    public BasePoiItem[] subPoiItems;
    public String shortNameAsSubPoi;
    public PoiItemBorder[] poiItemBorders;
    public int detourDistance;
    public int detourTime;

    public int distanceIncrease;
    public int timeIncrease;
    public int enrouteDistanceToCar;
    public PoiItemRoadLine[] poiItemRoadLines;
    public long landmarkId;
    public long poiStableId;
    public String[] footnotes;
    public String province = null;
    public String city = null;
    public String district = null;
    public String pureAddress = null;
    public String busLines;
    public String metroLines;
    public Object userData;

    public static final int INVALID_POI_STABLE_ID = 0;

    /**
     * Codes for the childPoiType argument of appendChildPoi; max equals the count of codes listed
     * before it.
     */
    public class ChildPoiType {
        public static final int none       = 0;
        public static final int exitEntrance = 1;
        public static final int parking = 2;
        public static final int max = 3;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later edits to that array show up here;
     * PoiItemRoadLine below does the same with its points.
     */
    public static class PoiItemBorder {
        public PoiItemBorder(Point[] borderPoints) {
            this.borderPoints = borderPoints;
        }

        public Point[] borderPoints;

        @Override
        public String toString() {
            return "PoiItemBorder{" +
                    "borderPoints=" + Arrays.toString(borderPoints) +
                    '}';
        }
    }

    public static class PoiItemRoadLine {
        public PoiItemRoadLine(Point[] points) {
            this.points = points;
        }

        public Point[] points;

        @Override
        public String toString() {
            return "PoiItemRoadLines{" +
                    "points=" + Arrays.toString(points) +
                    '}';
        }
    }

    public BasePoiItem() {
    }

    /**
     * Fills Java fields only and leaves the native object untouched, so toJson may then disagree
     * with the fields. Arrays and nested items are kept by reference, while each coordinate pair
     * becomes a new Point; for example posX 10 and posY 20 give position (10, 20).
     */
    protected void set(int type,
                       int brandIds[],
                       int typeIds[],
                       String name,
                       String address,
                       String phoneNum,
                       String typeName,
                       int distance,
                       int posX,
                       int posY,
                       int entryX,
                       int entryY,
                       BasePoiItem[] subPoiItems,
                       String shortNameAsSubPoi,
                       PoiItemBorder[] poiItemBorders,
                       int detourDistance,
                       int detourTime,
                       int distanceIncrease,
                       int timeIncrease,
                       int enrouteDistanceToCar,
                       PoiItemRoadLine[] poiItemRoadLines,
                       long landmarkId,
                       long poiStableId,
                       String[] footnotes,
                       String province,
                       String city,
                       String district,
                       String pureAddress,
                       String busLines,
                       String metroLines
                       ) {

        this.type = type;
        this.brandId = brandIds;
        this.typeId = typeIds;
        this.name = name;
        this.address = address;
        this.phoneNum = phoneNum;
        this.typeName = typeName;
        this.distance = distance;
        this.position = new Point(posX, posY);
        this.entryPoint = new Point(entryX, entryY);
        this.subPoiItems = subPoiItems;
        this.shortNameAsSubPoi = shortNameAsSubPoi;
        this.poiItemBorders = poiItemBorders;
        this.detourDistance = detourDistance;
        this.detourTime = detourTime;
        this.distanceIncrease = distanceIncrease;
        this.timeIncrease = timeIncrease;
        this.enrouteDistanceToCar = enrouteDistanceToCar;
        this.poiItemRoadLines = poiItemRoadLines;
        this.landmarkId = landmarkId;
        this.poiStableId = poiStableId;
        this.footnotes = footnotes;
        this.province = province;
        this.city = city;
        this.district = district;
        this.pureAddress = pureAddress;
        this.busLines = busLines;
        this.metroLines = metroLines;
    }

    /**
     * Adopts a native object created elsewhere; every field other than the handle stays at its
     * default.
     */
    protected BasePoiItem(long handle) {
        this.mHandle = handle;
    }

    /**
     * The native allocator receives this object together with the JSON text, and type is then set
     * to 1 whatever the JSON holds.
     */
    public BasePoiItem(String jsonString) {
        this.mHandle = nativeAllocWithJson(this, jsonString);
        this.type = 1;
    }

    public BasePoiItem(final String name,
                       final Point position,
                       final Point entryPoint) {

        this(name, position, entryPoint, false);
    }

    /**
     * position and entryPoint are copied, so both must be non-null. With asSubPoi true no native
     * object is made and mHandle stays 0, so the setters do nothing and toJson returns null.
     * Otherwise the native object is created with type 0, typeId 0 and brandId -1.
     */
    public BasePoiItem(final String name,
                       final Point position,
                       final Point entryPoint,
                       final boolean asSubPoi) {

        this.name       = name;
        this.position   = new Point(position);
        this.entryPoint = new Point(entryPoint);

        if (!asSubPoi)
            this.mHandle = nativeCreate(0,
                                        0,
                                        -1,
                                        name,
                                        position.x,
                                        position.y,
                                        entryPoint.x,
                                        entryPoint.y);

    }

    /**
     * Sets type 1 and one-element typeId and brandId arrays, then creates the native object from
     * the same values, so both sides start in step.
     */
    public BasePoiItem(final int poiType,
                       final int brandId,
                       final String name,
                       final Point position,
                       final Point entryPoint) {

        this.type = 1;
        int[] brandIds = {brandId};
        this.brandId = brandIds;
        int[] typeIds = {poiType};
        this.typeId = typeIds;
        this.name       = name;
        this.position   = new Point(position);
        this.entryPoint = new Point(entryPoint);

        this.mHandle = nativeCreate(this.type,
                                    poiType,
                                    brandId,
                                    name,
                                    position.x,
                                    position.y,
                                    entryPoint.x,
                                    entryPoint.y);

    }

    /**
     * The handle is read and zeroed inside the lock before it is freed, so after the first call
     * the handle checks elsewhere block native calls, and a repeated call passes 0 to
     * nativeRelease.
     */
    public void release() {

        synchronized(this) {

            long handle = this.mHandle;
            this.mHandle = 0;
            nativeRelease(handle);
        }
    }

    /**
     * Builds the favorite from the Java fields only; position and entryPoint must be non-null,
     * which the no-argument constructor does not ensure.
     */
    public PoiFavorite toPoiFavorite() {
        return new PoiFavorite(0,
                               this.position.x,
                               this.position.y,
                               this.entryPoint.x,
                               this.entryPoint.y,
                               0,
                               0,
                               this.name,
                               this.address,
                               this.phoneNum,
                               null,
                               this.typeName);
    }

    public long getHandle() {
        return this.mHandle;
    }

    public String toJson() {

        // Without a native object there is no JSON to produce, so callers get null.
        if (0 == this.mHandle) {

            if (MineNaviConfig.DEBUG)
                Logger.i(1, TAG, "[toJson] Handle is NULL");

            return null;
        }

        if (MineNaviConfig.DEBUG)
            Logger.i(1, TAG, "[toJson]");

        return nativeToJson(this.mHandle);
    }

    public void setName(final String name) {

        // With no handle even the Java field keeps its old value, so the field and the native
        // object change together or not at all; the other setters follow the same rule.
        if (0 == this.mHandle) {

            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setName] handle is NULL!");

            return;
        }

        this.name = name;
        nativeSetName(this.mHandle, name);
    }

    public void setAddress(final String address) {

        if (0 == this.mHandle) {

            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setAddress] handle is NULL!");

            return;
        }

        this.address = address;
        nativeSetAddress(this.mHandle, address);

    }

    public void setEntryPoint(final Point entryPoint) {

        if (0 == this.mHandle) {

            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setEntryPoint] handle is NULL!");

            return;
        }

        // Copied so that later changes to the caller's Point do not alter this item.
        this.entryPoint = new Point(entryPoint);
        nativeSetEntryPoint(this.mHandle, this.entryPoint.x, this.entryPoint.y);

    }

    public void setTypeName(final String typeName) {

        if (0 == this.mHandle) {

            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setTypeName] handle is NULL!");

            return;
        }

        this.typeName = typeName;
        nativeSetTypeName(this.mHandle, typeName);
    }

    public void addTypeId(final int typeId) {

        if (0 == this.mHandle) {

            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[addTypeId] handle is NULL!");

            return;
        }

        // Grows the array by one and appends the id; for example [5, 7] with 9 becomes [5, 7, 9].
        // A repeated id is appended again, not merged.
        if (null != this.typeId) {

            int length = this.typeId.length;
            int[] temp = new int[length + 1];
            System.arraycopy(this.typeId, 0, temp, 0, length);
            this.typeId = temp;
            this.typeId[length] = typeId;
        } else {
            this.typeId = new int[1];
            this.typeId[0] = typeId;
        }

        nativeAddTypeId(this.mHandle, typeId);
    }

    public void addBrandId(final int brandId) {

        if (0 == this.mHandle) {

            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[nativeAddBrandId] handle is NULL!");

            return;
        }

        // Same one-element growth as addTypeId, also without a duplicate check.
        if (null != this.brandId) {

            int length = this.brandId.length;
            int[] temp = new int[length + 1];
            System.arraycopy(this.brandId, 0, temp, 0, length);
            this.brandId = temp;
            this.brandId[length] = brandId;
        } else {
            this.brandId = new int[1];
            this.brandId[0] = brandId;
        }

        nativeAddBrandId(this.mHandle, brandId);
    }

    public void setStringValue(final String key,
                               final String value) {

        // Keys are stored with KEY_PREFIX in front, so key "color" is kept natively as
        // "android_color", and getStringValue must use the same plain key.
        if (0 != this.mHandle)
            nativeSetStringValue(this.mHandle, KEY_PREFIX + key, value);
        else
        if (MineNaviConfig.DEBUG)
            Logger.i(TAG, "[setStringValue] Handle is NULL");
    }

    public String getStringValue(final String key) {

        if (0 != this.mHandle)
            return nativeGetStringValue(this.mHandle, KEY_PREFIX + key);

        if (MineNaviConfig.DEBUG)
            Logger.i(TAG, "[getStringValue] Handle is NULL");

        return null;
    }

    public void setIntValue(final String key,
                            final int value) {

        if (0 != this.mHandle)
            nativeSetIntValue(this.mHandle, KEY_PREFIX + key, value);
        else
        if (MineNaviConfig.DEBUG)
            Logger.i(TAG, "[setIntValue] Handle is NULL");
    }

    public int getIntValue(final String key) {

        // Returns 0 when there is no handle, which a caller cannot tell apart from a stored 0.
        if (0 != this.mHandle)
            return nativeGetIntValue(this.mHandle, KEY_PREFIX + key);

        if (MineNaviConfig.DEBUG)
            Logger.i(TAG, "[getIntValue] Handle is NULL");

        return 0;
    }

    public void appendChildPoi(final int childPoiType,
                               final BasePoiItem childPoi) {

        // The child's handle is passed as is, so a child built with asSubPoi true passes 0.
        // childPoi must be non-null whenever this item has a handle.
        if (0 != this.mHandle)
            nativeAppendChildPoi(this.mHandle, childPoiType, childPoi.getHandle());
        else
        if (MineNaviConfig.DEBUG)
            Logger.i(TAG, "[appendChildPoi] Handle is NULL");
    }

    public boolean weakEquals(BasePoiItem poi) {

        if (null==poi) return false;

        // Compares only name and position. The argument may be null, but this item's own name and
        // position must not be.
        return this.name.equals(poi.name)
            && this.position.equals(poi.position);
    }

    public String getSimpleDisplayAddress() {
        // Joins the non-empty parts with hyphens; for example city "A", district "B" and an empty
        // pureAddress give "A-B". A null city is not skipped: it becomes the text "null" once a
        // later part is appended, and null is returned when none is.
        String displayAddress = this.city;
        if (!TextUtils.isEmpty(this.district))
            displayAddress += "-" + this.district;
        if (!TextUtils.isEmpty(this.pureAddress))
            displayAddress += "-" + this.pureAddress;
        return displayAddress;
    }

    @Override
    public String toString() {
        return "PoiItem{" +
                "mHandle=" + mHandle +
                ", typeId=" + Arrays.toString(typeId) +
                ", brandId=" + Arrays.toString(brandId) +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", position=" + position +
                ", entryPoint=" + entryPoint +
                ", phoneNum='" + phoneNum + '\'' +
                ", distance=" + distance +
                ", typeName='" + typeName + '\'' +
                ", subPoiItems=" + Arrays.toString(subPoiItems) +
                ", shortNameAsSubPoi='" + shortNameAsSubPoi + '\'' +
                ", poiItemBorders=" + Arrays.toString(poiItemBorders) +
                ", detourDistance=" + detourDistance +
                ", detourTime=" + detourTime +
                ", distanceIncrease=" + distanceIncrease +
                ", timeIncrease=" + timeIncrease +
                ", enrouteDistanceToCar=" + enrouteDistanceToCar +
                ", poiItemRoadLines=" + Arrays.toString(poiItemRoadLines) +
                ", landmarkId=" + landmarkId +
                ", poiStableId=" + poiStableId +
                ", footnotes=" + footnotes +
                ", province=" + province +
                ", city=" + city +
                ", district=" + district +
                ", pureAddress=" + pureAddress +
                ", busLines=" + busLines +
                ", metroLines=" + metroLines +
                '}';
    }

    @Override
	protected void finalize() throws Throwable {
        super.finalize();

        // Frees the native object of an item that was never released.
        if (0 != mHandle)
            release();
    }

    /**
     * Put in front of every key passed to the string and int value methods.
     */
    private static final String     KEY_PREFIX = "android_";

    /**
     * typeId and brandId each take a single id here, and the adders send further ids one at a
     * time.
     */
    private static native long      nativeCreate(int type,
                                                 int typeId,
                                                 int brandId,
                                                 final String name,
                                                 int x,
                                                 int y,
                                                 int entryX,
                                                 int entryY);
    private static native void      nativeRelease(long handle);
    private static native long      nativeAllocWithJson(BasePoiItem poiItem, String json);
    private static native String    nativeToJson(long handle);
    private static native void      nativeSetName(long handle, final String name);
    private static native void      nativeSetAddress(long handle, final String address);
    private static native void      nativeSetEntryPoint(long handle, int x, int y);
    private static native void      nativeSetTypeName(long handle, final String typeName);
    private static native void      nativeAddTypeId(long handle, final int typeId);
    private static native void      nativeAddBrandId(long handle, final int brandId);
    private static native void      nativeSetStringValue(long handle,
                                                         final String key,
                                                         final String value);
    private static native String    nativeGetStringValue(long handle, final String key);
    private static native void      nativeSetIntValue(long handle, final String key, final int value);
    private static native int       nativeGetIntValue(long handle, final String key);
    private static native void      nativeAppendChildPoi(long handle, final int key, final long value);
}
