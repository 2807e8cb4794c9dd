/*
 * Wraps a native route-plan object that is referenced by the long handle mRoutePlan. Every public
 * method checks that the handle is nonzero before delegating to a static native method, and logs
 * in debug builds. When the handle is 0, a method does nothing or returns 0, null or false. The
 * plan's points form one ordered list: index 0 is the start, the last entry is the end, and any
 * entries between them are waypoints. The start, end and waypoint methods turn their arguments
 * into list indices and call the private insert, set and remove helpers. mCreated decides whether
 * finalize releases the native object.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.PoiFavorite;

public class RoutePlan {

    /**
     * Prefix written at the start of every log message from this class.
     */
    private static final String TAG = "[RoutePlan]";

    /**
     * Handle of the native plan. 0 means there is no native object. Every method tests this value
     * first, and equals and hashCode compare only this field.
     */
    private long mRoutePlan = 0L;
    /**
     * True when this instance allocated the native object and so must free it in finalize. It is
     * false for the private constructor that only wraps an existing handle.
     */
    private boolean mCreated = false;
    /**
     * Java-side copy of the transportation type, which getTransportationType returns. It is needed
     * because truck is sent to the native side as car, so the native value cannot tell the two
     * apart. The field starts as car and is never read back from the native object.
     */
    private int mTransportationType = TransportationType.car;

    /**
     * Bus route choices. The values are consecutive, and 3 is also 1 OR 2, so OR-ing them together
     * would be ambiguous; treat each value as a single choice.
     */
    public class BusRoutePreference {

        public static final int none = 0x00000000;
        public static final int preferShortChange = 0x00000001;
        public static final int preferShortTime = 0x00000002;
        public static final int preferShortSubway = 0x00000003;

    }

    /**
     * Values passed to setFamiliarRouteType.
     */
    public class FamiliarRouteType {
        public static final int none = 0;
        public static final int strict = 1;
    }

    /**
     * Bit masks for setRoutePreference. The avoid and traffic flags are single bits and can be
     * OR-ed together; for example, avoidToll | avoidTunnel gives 0x500.
     */
    public class RoutePreference {

        public static final int none = 0x00000000;
        public static final int preferShortRoute = 0x00000001;
        public static final int preferHighway = 0x00000002;
        public static final int avoidSailingRoute = 0x00000200;
        public static final int avoidToll = 0x00000100;
        public static final int avoidTunnel = 0x00000400;
        public static final int avoidHighway = 0x00000800;
        public static final int avoidUrbanExpy = 0x00001000;
        public static final int avoidElevatedRoad = 0x00002000;
        public static final int avoidUnpaved = 0x00004000;
        public static final int avoidCongestion = 0x01000000;
        public static final int avoidEvents = 0x02000000;
        public static final int noTrafficLightCost = 0x04000000;
    }

    /**
     * Values for setTransportationType. truck is stored in the Java field but is sent to the
     * native side as car.
     */
    public class TransportationType {

        public static final int car = 0;
        public static final int walk = 1;
        public static final int truck = 2;
    }

    /**
     * Allocates a new, empty native plan that this instance owns and will free in finalize.
     */
    public RoutePlan() {

        mRoutePlan = nativeCreate();
        mCreated = true;
    }

    /**
     * Wraps a handle without taking ownership. finalize only sets the field to 0 and never calls
     * nativeCleanup for it.
     */
    private RoutePlan(long routePlan) {

        this.mRoutePlan = routePlan;
        this.mCreated = false;
    }

    /**
     * Asks the native side to copy the other plan through its handle, and owns the result.
     * mTransportationType is not copied, so the new instance reports car until
     * setTransportationType is called.
     */
    public RoutePlan(RoutePlan routePlan) {

        this.mRoutePlan = nativeCopy(routePlan.getRoutePlan());
        this.mCreated = true;
    }

    /**
     * Builds a native plan from a JSON string. mCreated is set even if the native call returns 0;
     * finalize checks the handle first, so a 0 handle is never cleaned up.
     */
    public RoutePlan(String json) {

        mRoutePlan = nativeAllocWithJson(json);
        mCreated = true;
    }

    /**
     * hasName selects how value is read: true loads the plan from the named file, false parses
     * value as JSON, as the JSON constructor does.
     */
    public RoutePlan(boolean hasName, String value) {

        if (hasName) {
            mRoutePlan = nativeCreateWithFile(value);
        }
        else {
            mRoutePlan = nativeAllocWithJson(value);
        }
        mCreated = true;
    }

    /**
     * Raw native handle, used by the copy constructor. It stays valid only until this owning
     * instance is finalized.
     */
    public long getRoutePlan() {

        return mRoutePlan;
    }

    public void setOrigionOrientation(short orientation) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[setOrigionOrientation] -> orientation = " + orientation);
            }
            nativeSetOrigionOrientation(mRoutePlan, orientation);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setOrigionOrientation] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * The native short is widened to int. Without a handle this returns 0, which looks the same as
     * a real orientation of 0.
     */
    public int getOrigionOrientation() {

        if (mRoutePlan != 0L) {
            short orientation = nativeGetOrigionOrientation(mRoutePlan);
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getOrigionOrientation] -> orientation = " + orientation);
            }
            return orientation;
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getOrigionOrientation] -> RoutePlan Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * On an empty plan, the point is appended and becomes index 0. Otherwise index 0 is
     * overwritten. For example, with [S, E] only S is replaced and the count stays 2.
     */
    public void setStartPoint(PoiFavorite favorite) {

        if (MineNaviConfig.DEBUG) {
            Logger.d(4, TAG, "[setStartPoint]");
        }

        if (getDestinationNum() == 0) {
            addDestination(favorite);
        }
        else {
            setDestination(0, favorite);
        }
    }

    /**
     * Needs a start first. A count of 0 returns false and adds nothing. A count of 1 appends, so
     * the point becomes index 1. A count of 2 or more overwrites the last entry; for example, with
     * [S, W, E] index 2 is replaced.
     */
    public boolean setEndPoint(PoiFavorite favorite) {

        boolean result = true;
        int number = getDestinationNum();
        if (number < 1)
            result = false;
        else if (number == 1)
            addDestination(favorite);
        else
            setDestination(number - 1, favorite);

        if (MineNaviConfig.DEBUG) {
            Logger.d(4, TAG, "[setEndPoint] -> " + result);
        }

        return result;
    }

    public boolean addWayPoint(PoiFavorite favorite) {

        boolean result = true;
        int number = getDestinationNum();
        // Inserting at number - 1 places the waypoint just before the current last entry, keeping
        // the end last. Example: with start, A, end (3 entries) the new point goes to index 2.
        // With fewer than two entries there is no start and end yet, so false is returned.
        if (number < 2)
            result = false;
        else
            insertDestination(number - 1, favorite);

        if (MineNaviConfig.DEBUG) {
            Logger.d(4, TAG, "[addWayPoint] -> " + result);
        }

        return result;
    }

    /**
     * index counts waypoints from 0 and maps to list index + 1. The index is accepted only when 0
     * ≤ index < count − 2 and index ≤ 2, so at most the first three waypoints can be reached. For
     * example, with [S, W0, W1, E] (count 4), index 1 replaces list entry 2, and index 2 fails.
     */
    public boolean setWayPoint(int index, PoiFavorite favorite) {

        boolean result = true;
        int number = getDestinationNum();
        if ((index < 0) || (number <= 2) || (index > 2) || (index >= (number - 2)))
            result = false;
        else
            setDestination(index + 1, favorite);

        if (MineNaviConfig.DEBUG) {
            Logger.d(4, TAG, "[setWayPoint] -> " + result);
        }

        return result;
    }

    /**
     * Counts the entries between the start and the end. Counts of 0, 1 or 2 all give 0.
     */
    public int getWayPointNumber() {

        int result = 0;
        int number = getDestinationNum();
        if (number <= 2)
            result = 0;
        else
            result = number - 2;

        if (MineNaviConfig.DEBUG) {
            Logger.d(4, TAG, "[getWayPointNumber] -> number = " + result);
        }

        return result;
    }

    /**
     * Uses the same bounds as setWayPoint. Removing list entry index + 1 shifts the later
     * waypoints down by one. The log line includes the requested index even when the request is
     * refused.
     */
    public boolean removeWayPoint(int index) {

        boolean result = true;
        int number = getDestinationNum();
        if ((index < 0) || (number <= 2) || (index > 2) || (index >= (number - 2)))
            result = false;
        else
            removeDestination(index + 1);

        if (MineNaviConfig.DEBUG) {
            Logger.d(4, TAG, "[removeWayPoint] -> index = " + index + ", " + result);
        }

        return result;
    }

    /**
     * The count is read once. Each removal at index 1 moves the next waypoint into index 1, so the
     * loop runs count − 2 times and leaves only the start and the end. For example, a count of 5
     * gives three removals with i = 1..3.
     */
    public void removeAllWayPoint() {

        if (MineNaviConfig.DEBUG) {
            Logger.d(4, TAG, "[removeAllWayPoint]");
        }

        int number = getDestinationNum();
        if (number > 2)
            for (int i = 1; i < number - 1; i++)
                removeDestination(1);
    }

    /**
     * Needs at least a start. The point goes through its own native call, not through the
     * destination list, so getDestinationNum does not change here. With a 0 handle,
     * getDestinationNum returns 0, so the first check already returns false. true means only that
     * the call was made.
     */
    public boolean addGuidePoint(PoiFavorite favorite) {

        boolean result = true;
        if (getDestinationNum() < 1)
            result = false;
        else {
            if (mRoutePlan != 0L) {
                nativeAddGuidePoint(mRoutePlan, favorite.type,
                        favorite.entryPoint.x, favorite.entryPoint.y,
                        favorite.displayPos.x, favorite.displayPos.y,
                        favorite.poiId, favorite.childPoiNum,
                        favorite.name, favorite.address, favorite.phoneNumber,
                        favorite.regionName, favorite.typeName);

                if (MineNaviConfig.DEBUG) {
                    Logger.d(4, TAG, "[addGuidePoint] -> " + result);
                }
            }
            else {
                result = false;
                if (MineNaviConfig.DEBUG) {
                    Logger.w(TAG, "[addGuidePoint] -> RoutePlan Native Object is NULL!");
                }
            }
        }

        return result;
    }

    /**
     * Returns the native PoiFavorite at that list index, or null without a handle. The index is
     * not range-checked on the Java side.
     */
    public PoiFavorite getDestination(int index) {

        PoiFavorite favorite = null;
        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getDestination] -> index = " + index);
            }
            favorite = nativeGetDestination(mRoutePlan, index);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getDestination] -> RoutePlan Native Object is NULL!");
            }
        }

        return favorite;
    }

    /**
     * Returns 0 without a handle, so the start, end and waypoint methods treat a missing native
     * object as an empty plan.
     */
    public int getDestinationNum() {

        int number = 0;
        if (mRoutePlan != 0L) {
            number = nativeGetDestinationNum(mRoutePlan);
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getDestinationNum] -> number = " + number);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getDestinationNum] -> RoutePlan Native Object is NULL!");
            }
        }

        return number;
    }

    /**
     * A start exists as soon as the list has one entry.
     */
    public boolean hasStartPoint() {

        int number = getDestinationNum();
        boolean result = false;
        if (MineNaviConfig.DEBUG) {
            Logger.d(4, TAG, "[hasStartPoint] -> " + (number >= 1));
        }

        result = (number >= 1);
        return result;
    }

    /**
     * A destination exists only with two or more entries, that is, a start plus an end.
     */
    public boolean hasDestinationPoint() {

        int number = getDestinationNum();
        boolean result = true;
        if (MineNaviConfig.DEBUG) {
            Logger.d(4, TAG, "[hasDestinationPoint] -> " + (number >= 2));
        }

        result = (number >= 2);
        return result;
    }

    /**
     * Replaces the whole mask. Combine RoutePreference flags with OR before passing them in.
     */
    public void setRoutePreference(int routePreference) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[setRoutePreference] routePreference = " + routePreference);
            }
            nativeSetRoutePreference(mRoutePlan, routePreference);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setRoutePreference] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Returns 0, the same as RoutePreference.none, when there is no handle.
     */
    public int getRoutePreference() {

        int result = 0;
        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getRoutePreference]");
            }
            result = nativeGetRoutePreference(mRoutePlan);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRoutePreference] -> RoutePlan Native Object is NULL!");
            }
        }

        return result;
    }

    /**
     * Passes the flags to the native add call and returns its int result, or 0 when there is no
     * handle.
     */
    private int addRoutePreference(int routePreference) {

        int result = 0;
        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[addRoutePreference] routePreference = " + routePreference);
            }
            result = nativeAddRoutePreference(this.mRoutePlan, routePreference);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[addRoutePreference] -> RoutePlan Native Object is NULL!");
            }
        }

        return result;
    }

    /**
     * The field is updated only when the handle is nonzero. Without a handle, the earlier value is
     * kept.
     */
    public void setTransportationType(int transportationType) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[setTransportationType] transportationType = " + transportationType);
            }
            mTransportationType = transportationType;
            // the native side plans truck routes as car routes
            if (mTransportationType == TransportationType.truck)
                nativeSetTransportationType(mRoutePlan, TransportationType.car);
            else
                nativeSetTransportationType(mRoutePlan, transportationType);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setTransportationType] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Reads the Java field, not the native object, so a truck setting is reported back as truck.
     * Returns 0 (car) when there is no handle.
     */
    public int getTransportationType() {

        int result = 0;
        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getTransportationType]");
            }
            result = mTransportationType;
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getTransportationType] -> RoutePlan Native Object is NULL!");
            }
        }

        return result;
    }

    public void setFamiliarRouteType(int familiarRouteType) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setFamiliarRouteType] familiarRouteType = " + familiarRouteType);
            }
            nativeSetFamiliarRouteType(mRoutePlan, familiarRouteType);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setFamiliarRouteType] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    public int getFamiliarRouteType() {

        int result = 0;
        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getFamiliarRouteType]");
            }
            result = nativeGetFamiliarRouteType(mRoutePlan);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getFamiliarRouteType] -> RoutePlan Native Object is NULL!");
            }
        }

        return result;
    }

    /**
     * Sends the start-from-car flag to the native plan. Without a handle, only a debug warning is
     * logged.
     */
    public void setStartFromCar(boolean startFromCar) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setStartFromCar] startFromCar = " + startFromCar);
            }
            nativeSetStartFromCar(mRoutePlan, startFromCar);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setStartFromCar] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * 开启/关闭 车辆限行设置.
     *
     * @param isEnable
     */
    private void enablePhysicalRestriction(boolean isEnable) {

        // When the handle is 0, the call is skipped without a warning, unlike the setters above.
        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "enableConditionRestriction");
            }
            nativeEnablePhysicalRestriction(mRoutePlan, isEnable);
        }
    }

    /**
     * 车辆是否限行.
     *
     * @return boolean
     */
    private boolean isPhysicalRestrictionEnabled() {

        if (mRoutePlan != 0L) {
            boolean isEnabled = nativeIsPhysicalRestrictionEnabled(mRoutePlan);
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "is conditionRestriction enabled? " + isEnabled);
            }
            return isEnabled;
        }
        else {
            // This message is logged whether or not DEBUG is set, unlike most log calls in this
            // class; the same holds for the other two is-enabled getters.
            Logger.d(4, TAG, "isConditionRestrictionEnabled mRoutePlan is 0L");
            return false;
        }
    }

    /**
     * 开启/关闭 区域时间限制设置.
     *
     * @param isEnable
     */
    public void enableTimeCondition(boolean isEnable) {

        // Like the other enable methods, this silently does nothing when the handle is 0.
        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "enableTimeCondition");
            }
            nativeEnableTimeCondition(mRoutePlan, isEnable);
        }
    }

    /**
     * 是否开启 区域时间限制设置.
     *
     * @return boolean
     */
    public boolean isTimeConditionEnabled() {

        if (mRoutePlan != 0L) {
            boolean isEnabled = nativeIsTimeConditionEnabled(mRoutePlan);
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "isTimeConditionEnabled enabled? " + isEnabled);
            }
            return isEnabled;
        }
        else {
            Logger.d(4, TAG, "isTimeConditionEnabled mRoutePlan is 0L");
            return false;
        }
    }

    /**
     * 开启/关闭 区域尾号限制设置.
     *
     * @param isEnable
     */
    public void enableRegulationRestriction(boolean isEnable) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "enableRegulationCondition");
            }
            nativeEnableRegulationRestriction(mRoutePlan, isEnable);
        }
    }

    /**
     * 区域尾号限制是否开启.
     *
     * @return boolean
     */
    public boolean isRegulationConditionEnabled() {

        if (mRoutePlan != 0L) {
            boolean isEnabled = nativeIsRegulationConditionEnabled(mRoutePlan);
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "is isRegulationConditionEnabled enabled? " + isEnabled);
            }
            return isEnabled;
        }
        else {
            Logger.d(4, TAG, "isRegulationConditionEnabled mRoutePlan is 0L");
            return false;
        }
    }

    /**
     * Flattens every field of vehicleInfo into one native call. vehicleInfo is dereferenced only
     * when the handle is nonzero. The debug log comes after the native call.
     */
    public void setVehicleInfo(VehicleInfo vehicleInfo) {

        if (mRoutePlan != 0L) {
            nativeSetVehicleInfo(mRoutePlan, vehicleInfo.length, vehicleInfo.height, vehicleInfo.width,
                    vehicleInfo.payload, vehicleInfo.axelWeight, vehicleInfo.axelCount, vehicleInfo.purpose,
                    vehicleInfo.hasPassport, vehicleInfo.seatNum, vehicleInfo.truckLoadType,
                    vehicleInfo.truckType, vehicleInfo.truckFunction,
                    vehicleInfo.energyType, vehicleInfo.emissionStandard,
                    vehicleInfo.plateNumber, vehicleInfo.plateColor, vehicleInfo.isTemporaryPlate);

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[setVehicleInfo] -> vehicleInfo = " + vehicleInfo);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setVehicleInfo] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Sends the same fields as setVehicleInfo, with the wheel-base, overhang, steering-angle and
     * tread values first.
     */
    public void setVehicleInfoAddition(VehicleInfoAddition vehicleInfoAddition) {

        if (mRoutePlan != 0L) {
            nativeSetVehicleInfoAddition(mRoutePlan, vehicleInfoAddition.wheelBaseLength, vehicleInfoAddition.frontOverLangLength,
                    vehicleInfoAddition.rearOverLangLength, vehicleInfoAddition.steeringLockAngle, vehicleInfoAddition.wheelTreadWidth, vehicleInfoAddition.length, vehicleInfoAddition.height,
                    vehicleInfoAddition.width, vehicleInfoAddition.payload, vehicleInfoAddition.axelWeight, vehicleInfoAddition.axelCount, vehicleInfoAddition.purpose,
                    vehicleInfoAddition.hasPassport, vehicleInfoAddition.seatNum, vehicleInfoAddition.truckLoadType, vehicleInfoAddition.truckType,
                    vehicleInfoAddition.truckFunction, vehicleInfoAddition.energyType, vehicleInfoAddition.emissionStandard, vehicleInfoAddition.plateNumber,
                    vehicleInfoAddition.plateColor, vehicleInfoAddition.isTemporaryPlate);

            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[setVehicleInfoAddition] -> vehicleInfoAddition = " + vehicleInfoAddition);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setVehicleInfoAddition] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Returns the VehicleInfo built by the native side, or null without a handle.
     */
    public VehicleInfo getVehicleInfo() {

        VehicleInfo vehicleInfo = null;
        if (mRoutePlan != 0L) {
            vehicleInfo = nativeGetVehicleInfo(mRoutePlan);
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getVehicleInfo] -> vehicleInfo = " + vehicleInfo);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getVehicleInfo] -> RoutePlan Native Object is NULL!");
            }
        }

        return vehicleInfo;
    }

    /**
     * Returns the native save result, or false when there is no handle.
     */
    public boolean save(String fileName) {

        boolean result = false;
        if (mRoutePlan != 0L) {
            result = nativeSave(mRoutePlan, fileName);
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[save] -> fileName = " + fileName + ", save " + result);
            }
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[save] -> RoutePlan Native Object is NULL!");
            }
        }

        return result;
    }

    /**
     * The current handle is passed in, and the returned handle replaces mRoutePlan. If the native
     * call returns 0, the field becomes 0: later calls act as on an empty plan, finalize skips
     * nativeCleanup, and mCreated is left unchanged.
     */
    public boolean load(String fileName) {

        boolean result = false;
        if (mRoutePlan != 0L) {
            mRoutePlan = nativeLoadWithFile(mRoutePlan, fileName);
            result = (mRoutePlan != 0L);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[load] -> RoutePlan Native Object is NULL!");
            }
        }

        return result;
    }

    /**
     * Returns the native JSON text, or null when there is no handle.
     */
    public String toJson() {

        String result = null;
        if (mRoutePlan != 0L) {
            result = nativeToJson(mRoutePlan);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[toJson] -> RoutePlan Native Object is NULL!");
            }
        }

        return result;
    }

    /**
     * Folds the 64-bit handle into an int. For example, handle 0x100000002 gives 0x100000002 ^ 0x1
     * = 0x100000003, cast to 3, so the result is 31 + 3 = 34.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (mRoutePlan ^ (mRoutePlan >>> 32));
        return result;
    }

    /**
     * Two plans are equal only when they hold the same handle. A wrapping instance and its owner
     * therefore compare equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }
        RoutePlan other = (RoutePlan) obj;

        if (mRoutePlan != other.mRoutePlan) {
            return false;
        }

        return true;
    }

    /**
     * Frees the native object only when this instance owns it. Clearing mCreated and the handle
     * stops a second run from freeing the object again. super.finalize runs in finally, even if
     * nativeCleanup throws.
     */
    @Override
    protected void finalize() throws Throwable {

        try {
            if (mRoutePlan != 0L) {
                if (mCreated) {
                    if (MineNaviConfig.DEBUG) {
                        Logger.d(4, TAG, "[finalize]");
                    }
                    nativeCleanup(mRoutePlan);
                    mCreated = false;
                }
                mRoutePlan = 0L;
            }
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Asks the native plan to refresh its start from GPS. Nothing happens without a handle.
     */
    private void updateStartPointByGps() {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[updateStartPointByGps]");
            }
            nativeUpdateStartPointByGps(mRoutePlan);

        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[updateStartPointByGps] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Appends by inserting at the current count. For example, with 2 entries it inserts at index
     * 2.
     */
    private void addDestination(PoiFavorite favorite) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[addDestination]");
            }
            insertDestination(getDestinationNum(), favorite);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[addDestination] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Removes one list entry and shifts later entries down. The index is not checked on the Java
     * side.
     */
    private void removeDestination(int index) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[removeDestination] -> index = " + index);
            }
            nativeRemoveDestination(mRoutePlan, index);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[removeDestination] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Asks the native side to empty the whole list, start and end included.
     */
    private void clearDestinations() {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[clearDestinations]");
            }
            nativeClearDestination(mRoutePlan);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[clearDestinations] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Overwrites the entry in place without changing the count. favorite, its entryPoint and its
     * displayPos are dereferenced, so none of them may be null when the handle is nonzero.
     */
    private void setDestination(int index, PoiFavorite favorite) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[setDestination] -> index = " + index);
            }
            nativeSetDestination(mRoutePlan, index, favorite.type,
                    favorite.entryPoint.x, favorite.entryPoint.y,
                    favorite.displayPos.x, favorite.displayPos.y,
                    favorite.poiId, favorite.childPoiNum, favorite.name, favorite.address,
                    favorite.phoneNumber, favorite.regionName, favorite.typeName);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setDestination] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Inserts before index, shifting that entry and the later ones up by one. Inserting at the
     * count appends.
     */
    private void insertDestination(int index, PoiFavorite favorite) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[insertDestination] -> index = " + index);
            }
            nativeInsertDestination(mRoutePlan, index, favorite.type,
                    favorite.entryPoint.x, favorite.entryPoint.y,
                    favorite.displayPos.x, favorite.displayPos.y,
                    favorite.poiId, favorite.childPoiNum, favorite.name, favorite.address,
                    favorite.phoneNumber, favorite.regionName, favorite.typeName);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[insertDestination] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Exchanges two list entries through the native side. The indices are not checked here.
     */
    private void swapDestinations(int index1, int index2) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[swapDestinations] -> index1 = " + index1 + ", index2 = " + index2);
            }
            nativeSwapDestinations(mRoutePlan, index1, index2);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[swapDestinations] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * The time fields go first, then year, month and day, matching the parameter order of
     * nativeSetDepartureTime.
     */
    private void setDepartureTime(DateTime dateTime) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setDepartureTime] dateTime = " + dateTime);
            }
            nativeSetDepartureTime(mRoutePlan,
                    dateTime.hours, dateTime.minutes, dateTime.seconds,
                    dateTime.year, dateTime.month, dateTime.day);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setDepartureTime] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Sends the depart-in-future flag to the native plan.
     */
    private void setDepartInFuture(boolean inFuture) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setDepartInFuture] inFuture = " + inFuture);
            }
            nativeSetDepartInFuture(mRoutePlan, inFuture);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setDepartInFuture] -> RoutePlan Native Object is NULL!");
            }
        }
    }

    /**
     * Returns the native-built URL string, or null when there is no handle.
     */
    private String makePushUrl() {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[makePushUrl]");
            }
            return nativeMakePushUrl(mRoutePlan);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[makePushUrl] -> RoutePlan Native Object is NULL!");
            }
        }

        return null;
    }

    /**
     * Like makePushUrl, but passes the given prefix to the native side.
     */
    private String makePushUrlByPrefix(String prefix) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[makePushUrlByPrefix] prefix = " + prefix);
            }
            return nativeMakePushUrlByPrefix(mRoutePlan, prefix);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[makePushUrlByPrefix] -> RoutePlan Native Object is NULL!");
            }
        }

        return null;
    }

    /**
     * Returns the native result of resetting this plan from url, or false when there is no handle.
     */
    private boolean resetByPushUrl(String url) {

        if (mRoutePlan != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[resetByPushUrl] url = " + url);
            }
            return nativeResetByPushUrl(mRoutePlan, url);
        }
        else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[resetByPushUrl] -> RoutePlan Native Object is NULL!");
            }
        }

        return false;
    }

    /**
     * Every native method is static and takes the plan handle as its first argument. The Java
     * wrappers above check that the handle is nonzero before calling any native method that takes
     * one.
     */
    private native static void nativeAddGuidePoint(long routePlan, int type,
                                                   int entryPointX, int entryPointY,
                                                   int displayPosX, int displayPosY,
                                                   long poiId, int childPoiNum,
                                                   String name, String address,
                                                   String phoneNumber,
                                                   String regionName, String typeName);

    private native static int nativeAddRoutePreference(long routePlan, int routePreference);

    /**
     * Returns a new handle that the caller then owns, as the JSON constructors do.
     */
    private native static long nativeAllocWithJson(String json);

    private native static long nativeCreate();

    private native static long nativeCreateWithFile(String fileName);

    /**
     * Returns a separate handle for the copy, which the copy constructor owns.
     */
    private native static long nativeCopy(long routePlan);

    private native static PoiFavorite nativeGetDestination(long routePlan, int index);

    private native static int nativeGetDestinationNum(long routePlan);

    private native static short nativeGetOrigionOrientation(long routePlan);

    private native static int nativeGetRoutePreference(long routePlan);

    private native static int nativeGetTransportationType(long routePlan);

    private native static int nativeGetFamiliarRouteType(long routePlan);

    private native static void nativeSetFamiliarRouteType(long routePlan, int familiarRouteType);

    private native static VehicleInfo nativeGetVehicleInfo(long routePlan);

    private native static int nativeGetRule(long routePlan);

    private native static boolean nativeIsFull(long routePlan);

    private native static void nativeCleanup(long routePlan);

    private native static void nativeClearDestination(long routePlan);

    private native static void nativeInsertDestination(long routePlan, int index, int type,
                                                       int entryPointX, int entryPointY,
                                                       int displayPosX, int displayPosY,
                                                       long poiId, int childPoiNum,
                                                       String name, String address,
                                                       String phoneNumber,
                                                       String regionName, String typeName);

    private native static void nativeRemoveDestination(long routePlan, int index);

    /**
     * Returns the handle that load stores in place of the current one.
     */
    private native static long nativeLoadWithFile(long routePlan, String fileName);

    private native static void nativeSetDepartInFuture(long routePlan, boolean inFuture);

    /**
     * Each date and time part is passed as a short.
     */
    private native static void nativeSetDepartureTime(long routePlan,
                                                      short hours, short minutes, short seconds,
                                                      short year, short month, short day);

    private native static void nativeSetDestination(long routePlan, int index, int type,
                                                    int entryPointX, int entryPointY,
                                                    int displayPosX, int displayPosY,
                                                    long poiId, int childPoiNum,
                                                    String name, String address,
                                                    String phoneNumber,
                                                    String regionName, String typeName);

    private native static void nativeSetOrigionOrientation(long routePlan, short orientation);

    private native static void nativeSetRoutePreference(long routePlan, int routePreference);

    private native static void nativeSetStartFromCar(long routePlan, boolean startFromCar);

    private native static void nativeSetTransportationType(long routePlan, int transportationType);

    /**
     * Dimensions are floats. The remaining vehicle attributes are ints, booleans and a plate
     * string, in the order setVehicleInfo supplies them.
     */
    private native static void nativeSetVehicleInfo(long routePlan,
                                                    float length, float height, float width, int payload,
                                                    int axelWeight, int axelCount, int purpose, boolean hasPassport,
                                                    int seatNum, int truckLoadType, int truckType, int truckFunction,
                                                    int energyType, int emissionStandard,
                                                    String plateNumber, int plateColor, boolean isTemporaryPlate);
    /**
     * Takes the five chassis values ahead of the parameters that nativeSetVehicleInfo takes.
     */
    private native static void nativeSetVehicleInfoAddition(long routePlan, float wheelBaseLength, float frontOverLangLength, float rearOverLangLength, int steeringLockAngle, float wheelTreadWidth, float length,
                                                            float height, float width, int payload, int axelWeight, int axelCount, int purpose,
                                                            boolean hasPassport, int seatNum, int truckLoadType, int truckType, int truckFunction,
                                                            int energyType, int emissionStandard,String plateNumber, int plateColor, boolean isTemporaryPlate);

    private native static void nativeSwapDestinations(long routePlan, int index1, int index2);

    private native static void nativeUpdateStartPointByGps(long routePlan);

    private static native void nativeEnablePhysicalRestriction(long routePlan, boolean isEnable);

    private static native boolean nativeIsPhysicalRestrictionEnabled(long routePlan);

    private static native void nativeEnableTimeCondition(long routePlan, boolean isEnable);

    private static native boolean nativeIsTimeConditionEnabled(long routePlan);

    private static native void nativeEnableRegulationRestriction(long routePlan, boolean isEnable);

    private native static boolean nativeIsRegulationConditionEnabled(long routePlan);

    /**
     * Returns whether the native side wrote the plan to the named file.
     */
    private native static boolean nativeSave(long routePlan, String fileName);

    private native static String nativeToJson(long routePlan);

    private native static String nativeMakePushUrl(long routePlan);

    private native static String nativeMakePushUrlByPrefix(long routePlan, String prefix);

    private native static boolean nativeResetByPushUrl(long routePlan, String url);
}
