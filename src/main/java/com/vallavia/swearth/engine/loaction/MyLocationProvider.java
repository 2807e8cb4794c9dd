/*
 * Wraps a third-party location manager as one shared instance. preInitLocation cleans up a manager
 * that already holds options, then prepares WGS84 options with 1000 ms GPS and 3000 ms network
 * intervals. initLocation starts updates and registers a listener. The listener keeps each raw fix
 * and its GCJ-02 conversion, and posts FIRST_LOCATION for the first converted fix and
 * LOCATION_CHANGED for later ones. preInitLocation must run first, because initLocation uses the
 * manager and options it sets.
 */
package com.vallavia.swearth.engine.loaction;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.utils.GpsUtil;
import com.vallavia.swearth.utils.eventBus.EventBusUtils;
import com.vallavia.swearth.utils.eventBus.EventCode;
import com.vallavia.swearth.utils.eventBus.EventMessage;
import com.talrirex.minenavi.location.MineLocation;
import com.talrirex.minenavi.location.MineLocationListener;
import com.talrirex.minenavi.location.MineLocationManager;
import com.talrirex.minenavi.location.MineLocationOptions;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.LatLng;

/**
 * 类注释：定位组件
 */
public class MyLocationProvider {
    private static final String TAG  = "MyLocationProvider";
    /**
     * Read once at class load; it gates the debug log and the stack traces in initLocation,
     * startLocation and stopLocation.
     */
    private static final boolean DEBUG = AppConfig.isDebug();

    private         MineLocationListener mListener;
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first callers share one
     * instance.
     */
    private static volatile MyLocationProvider locationProvider;
    private MineLocationOptions mLocationOptions;
    private MineLocationManager mMineLocationManager;
    /**
     * Raw WGS84 fix from the latest callback; locationPoint holds its GCJ-02 conversion, which is
     * null before the first fix and after clearLocation.
     */
    public MineLocation mMineLocation;
    public LatLng locationPoint;
    /**
     * Becomes true only when the first converted fix arrives, not when initLocation is called;
     * clearLocation resets it, and it guards initLocation, startLocation and stopLocation.
     */
    private boolean mInitLocation = false;
    private boolean permissionLocation = false;

    public static synchronized MyLocationProvider getInstance() {
        if (locationProvider == null) {
            locationProvider = new MyLocationProvider();
        }

        return locationProvider;
    }

    public void setPermissionLocation(boolean permissionLocation) {
        this.permissionLocation = permissionLocation;
    }

    public boolean isPermissionLocation() {
        return permissionLocation;
    }

    public void preInitLocation() {
        try {
            MineLocationManager oldManager = MineLocationManager.getInstance();
            // Options that are already set mean the shared manager was configured before, so it is
            // cleaned up before init runs again.
            if ((oldManager.getMineLocationOptions() != null)) {
                oldManager.cleanup();
            }
            mMineLocationManager = MineLocationManager.getInstance();
            //初始化定位SDK
            mMineLocationManager.init(AppRuntime.getAppContext(), 2);
            mLocationOptions = new MineLocationOptions();
            //设置坐标系类型
            mLocationOptions.setCoordType(CoordType.WGS84);
            //设置GPS定位的时间间隔。单位ms
            mLocationOptions.setGpsInterval(1000);
            //设置网络定位的时间间隔。单位ms
            mLocationOptions.setNetWorkInterval(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initLocation() {
        // Returns early only after a first fix has arrived, so a call made before then starts the
        // manager and registers the listener again.
        if (mInitLocation) {
            return;
        }
        try {
            mMineLocationManager.start(mLocationOptions);
            // The listener is built once and kept in mListener, so later calls register the same
            // object.
            if (mListener == null) {
                mListener = new MineLocationListener() {
                    @Override
                    public void onLocationChanged(MineLocation location) {
                        mMineLocation = location; //赋值回调中的location
                        locationPoint = GpsUtil.gps84_To_Gcj02(location.getLatitude(), location.getLongitude());
                        // When the conversion gives null, mMineLocation is still updated, but no
                        // event is posted and the flag is unchanged.
                        if (locationPoint != null) {
                            if (DEBUG) {
                                Log.d(TAG, "lat: " + locationPoint.latitude + ", lon: " + locationPoint.longitude);
                            }
                            // Example: first converted fix sets the flag and posts FIRST_LOCATION,
                            // every later fix posts LOCATION_CHANGED, and after clearLocation the
                            // next fix posts FIRST_LOCATION again.
                            if (!mInitLocation) {
                                mInitLocation = true;
                                EventBusUtils.post(new EventMessage<>(EventCode.FIRST_LOCATION));
                            } else {
                                EventBusUtils.post(new EventMessage<>(EventCode.LOCATION_CHANGED));
                            }
                        }
                    }

                    @Override
                    public void onSimLocationChanged(MineLocation location) {
                        //模拟导航gps数据回调
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
            }
            mMineLocationManager.addListener(mListener);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public void startLocation() {
        // Restarting is allowed only after the first fix, as is stopping below.
        if(!mInitLocation){
            return;
        }
        try {
            mMineLocationManager.start(mLocationOptions);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public void stopLocation() {
        if(!mInitLocation){
            return;
        }
        try {
            mMineLocationManager.stop();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public void clearLocation(Context context) {
        try {
            MineLocationManager.getInstance().stop();
            MineLocationManager.getInstance().removeAllListener();
            MineLocationManager.getInstance().cleanup();
            // Resetting the flag lets the next initLocation call start updates and register the
            // listener again.
            this.mInitLocation = false;
            locationPoint = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
