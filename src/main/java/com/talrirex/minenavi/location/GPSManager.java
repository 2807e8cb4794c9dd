/*
 * Feeds Android location fixes and satellite data into native navigation code through static
 * methods and shared static state. init stores the LocationManager, builds a Criteria, creates a
 * Handler and calls nativeInit; every other method expects init to have succeeded first. open
 * starts a watchdog thread and, when the built-in implementation is selected, registers one
 * listener for the gps provider (and the network provider if enabled) plus a satellite-status
 * callback. Each fix passes through onLocationChanged into updateGPSInfo, which fills the shared
 * mGpsInfo in fixed-point units; invokeGpsCallback then hands it to nativeCallback with the
 * satellite arrays. close unregisters everything and stops the watchdog, and cleanup also calls
 * nativeCleanup.
 */
package com.talrirex.minenavi.location;

import android.graphics.Point;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.util.MineNaviUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class GPSManager {


    private static final int INTERVAL_SECONDS = 1000;


    /**
     * Two minutes in milliseconds; getBetterLocation treats a time gap larger than this as
     * decisive, whatever the accuracy.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;


    /**
     * Provider names are compared case-insensitively in onStatusChanged and
     * requestUpdatesFromProvider.
     */
    private static final String NETWORK_PROVIDER = "network";

    private static final String GPS_PROVIDER = "gps";

    /**
     * Extra provider name; registering it sets mGPSIsRegistered, so close also removes its
     * updates.
     */
    private static final String GPS_MINENAVI_PROVIDER = "minenavigps";


    /**
     * Built in init; isEnabled uses it to ask the manager for the best enabled provider.
     */
    private static Criteria criteria;


    private static final String TAG = "[GPSManager]";


    /**
     * Accuracy written into a fix that arrives while the inaccuracy counter is over its limit and
     * has no usable accuracy.
     */
    private static final int GPS_DEFAULT_ACCURACY = 40;


    /**
     * With experience accuracy, or when a fix has no accuracy, hop is this value doubled, i.e.
     * 160.
     */
    private static final int GPS_EXPERIENCE_ACCURACY = 80;

    /**
     * A fix with no accuracy or accuracy above 120 is marked invalid and counted in
     * mAccurAcyCount.
     */
    private static final int GPS_INVALID_ACCURACY = 120;

    /**
     * Only message code that mHandler reacts to; it triggers invokeGpsCallback.
     */
    private static final int GPS_SUCCESS = 0;


    private static final int ONE_METERS = 0;

    /**
     * One second: the minimum time between requested updates and the watchdog's sleep period.
     */
    private static final int GPS_DEFAULT_INTERVAL = 1 * 1000;


    // Fixed-point factor for speed values passed to native code
    private static final int FIXPT_SHIFT = 128;


    /**
     * Once more than 5 inaccurate fixes have been counted, updateGPSInfo starts counting fixes
     * with accuracy below GPS_INVALID_ACCURACY.
     */
    private static final int GPS_ACCURACY_COUNT_MAX = 5;


    /**
     * More than 10 such fixes reset both counters to zero.
     */
    private static final int GPS_FIX_GPS_COUNT_MAX = 10;


    /**
     * Set only when init got a non-null manager; open, close, updateGPSInfo and cleanup check it
     * first.
     */
    private static boolean mInited = false;


    /**
     * Set by the first valid fix and cleared by close; the watchdog checks for stale fixes only
     * while it is set.
     */
    private static boolean mIsFirstConnected = false;

    private static Handler mHandler;

    private static android.location.LocationManager mLocationManager = null;

    /**
     * Single instance shared by updateGPSInfo, the watchdog and invokeGpsCallback; writes are not
     * synchronized.
     */
    private static GpsInfo mGpsInfo;

    private static boolean isGPSOpened = false;

    /**
     * Last valid fix; invokeGpsCallback does nothing while it is null, and the speed-zero policy
     * needs it.
     */
    private static MineLocation mOldLocation;

    /**
     * Position of the last valid fix in 1e-5 degree units, read by correctSpeed.
     */
    private static Point mOldPosition = new Point();

    /**
     * Scratch point reused by correctSpeed so that no Point is allocated per fix.
     */
    private static Point mCurrentPosition = new Point();

    private static boolean mEnableCorrectSpeed = true;

    private static boolean mSpeedZeroPolicySwitcher = false;

    private static int mAccurAcyCount = 0;

    private static int mFixGpsCount = 0;

    /**
     * Registration flags stop a provider from being registered twice and tell close whether
     * removeUpdates is needed.
     */
    private static boolean mGPSIsRegistered = false;

    private static boolean mNetworkIsRegistered = false;

    /**
     * When false, isEnabled and isOpened return false, and open only starts the watchdog and marks
     * itself opened without registering listeners.
     */
    private static boolean mUseJNaviCoreImp = false;

    private static boolean mUseGpsLog = false;

    private static boolean mUseExperienceAccuracy = false;

    /**
     * Both satellite counts are always set to the same value by updateSatelliteStatus.
     */
    private static int mSatelliteMaxNumber = 0;

    private static int mSatelliteNumber = 0;

    private static boolean isNetworkLocationEnabled;

    /**
     * Starts at Long.MAX_VALUE so the first fix sees a negative time difference and speed
     * correction is skipped for it.
     */
    private static volatile long mLastLocationModify = Long.MAX_VALUE;

    /**
     * The watchdog keeps running only while this still refers to it; close sets it to null to stop
     * it.
     */
    private static volatile Thread mDaemonThread = null;


    /**
     * Satellites beyond the first 20 reported are dropped.
     */
    private static final int MAX_SATELLIT_NUMBER = 20;


    /**
     * Fixed arrays handed directly to nativeCallback; only the first number entries are refreshed,
     * and older values beyond them stay in place.
     */
    private static class Satellites {


        public static short[] satId = new short[MAX_SATELLIT_NUMBER];

        public static short[] elevation = new short[MAX_SATELLIT_NUMBER];

        public static short[] azimuth = new short[MAX_SATELLIT_NUMBER];

        public static short[] SNRatio = new short[MAX_SATELLIT_NUMBER];

        public static int number;
    }


    private static GpsStatus mLatestGpsStatus;

    /**
     * Legacy satellite listener, registered only below API level N.
     */
    private static final GpsStatus.Listener mStatusListener = new GpsStatus.Listener() {


        @Override
        public void onGpsStatusChanged(int event) {
            if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                try {
                    // Passing the previous status object lets the manager refill it instead of
                    // allocating a new one.
                    mLatestGpsStatus = mLocationManager.getGpsStatus(mLatestGpsStatus);
                    Iterable<android.location.GpsSatellite> satellites = mLatestGpsStatus.getSatellites();
                    updateSatelliteStatus(satellites);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    };


    /**
     * API N and later: copies each satellite into a GpsSatellite list so both status paths share
     * the array-filling code; all satellites are copied, but only the first 20 are kept.
     */
    private static final GnssStatus.Callback mGnssStatusCallback = new GnssStatus.Callback() {


        @Override
        public void onSatelliteStatusChanged(GnssStatus latestGnssStatus) {
            super.onSatelliteStatusChanged(latestGnssStatus);
            try {
                int maxSatellites = latestGnssStatus.getSatelliteCount();
                ArrayList<GpsSatellite> satelliteList = new ArrayList<>();
                for (int i = 0; i < maxSatellites; i++) {
                    GpsSatellite satellite = new GpsSatellite(latestGnssStatus.hasEphemerisData(i), latestGnssStatus.hasAlmanacData(i),
                            latestGnssStatus.usedInFix(i), latestGnssStatus.getSvid(i),
                            latestGnssStatus.getCn0DbHz(i), latestGnssStatus.getElevationDegrees(i),
                            latestGnssStatus.getAzimuthDegrees(i));
                    satelliteList.add(satellite);
                }
                updateSatelliteStatus(satelliteList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * One listener serves every provider, so gps and network fixes interleave through the same
     * updateGPSInfo state.
     */
    private static final LocationListener mGpsListener = new LocationListener() {


        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Provider status changes are only logged in debug builds and change no state.
            if (provider.equalsIgnoreCase(GPS_PROVIDER) || provider.equalsIgnoreCase(NETWORK_PROVIDER) || provider.equalsIgnoreCase(GPS_MINENAVI_PROVIDER)) {
                switch (status) {
                    case LocationProvider.OUT_OF_SERVICE:
                        if (MineNaviConfig.DEBUG)
                            Logger.w(1, TAG, "Out of service!");
                        break;
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        if (MineNaviConfig.DEBUG)
                            Logger.w(1, TAG, "Temporarily unavailable!");
                        break;
                    case LocationProvider.AVAILABLE:
                        if (MineNaviConfig.DEBUG)
                            Logger.w(1, TAG, "Available!");
                        break;
                }
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (MineNaviConfig.DEBUG)
                Logger.d(1, TAG, "onProviderEnabled!");
        }


        @Override
        public void onProviderDisabled(String provider) {
            if (MineNaviConfig.DEBUG) Logger.d(1, TAG, "onProviderDisabled!");
        }

        @Override
        public void onLocationChanged(Location location) {
            // Copies the platform Location field by field into a MineLocation before processing;
            // this runs on the looper of the thread that requested updates.
            MineLocation minelocation = new MineLocation();
            minelocation.altitude = location.getAltitude();
            minelocation.speed = location.getSpeed();
            minelocation.bearing = location.getBearing();
            minelocation.accuracy = location.getAccuracy();
            minelocation.time = location.getTime();
            minelocation.provider = location.getProvider();
            minelocation.extras = location.getExtras();

            minelocation.hasAccuracy = location.hasAccuracy();
            minelocation.hasSpeed = location.hasSpeed();
            minelocation.hasBearing = location.hasBearing();
            minelocation.hasAltitude = location.hasAltitude();

            minelocation.latitude = location.getLatitude();
            minelocation.longitude = location.getLongitude();
            updateGPSInfo(minelocation);
        }
    };

    /**
     * Has effect only in debug builds; init already sets the flag to true, so otherwise network
     * updates stay requested. It is read at the next open.
     */
    static void enableNetworkLocation(boolean enable) {
        if (MineNaviConfig.DEBUG) {
            isNetworkLocationEnabled = enable;
        } else {
            Logger.w(1, TAG, "Network location is only available under Debug Mode");
        }
    }

    static boolean isEnabled() {
        if (!mUseJNaviCoreImp) {
            if (MineNaviConfig.DEBUG)
                Logger.e(1, TAG, "Shouldn't invoke this method, you need implement the GPS by yourself!");
            return false;
        }

        // Only enabled providers are considered, and the passive provider is treated as not
        // enabled.
        String provider = mLocationManager.getBestProvider(criteria, true);
        if (provider != null && !provider.equalsIgnoreCase(android.location.LocationManager.PASSIVE_PROVIDER))
            return mLocationManager.isProviderEnabled(provider);
        else
            return false;
    }

    static boolean isOpened() {
        if (!mUseJNaviCoreImp) return false;
        return isGPSOpened;
    }

    static GpsInfo getGpsInfo() {
        return mGpsInfo;
    }

    /**
     * Watchdog is started before the implementation check, so it also runs when the app supplies
     * fixes itself through updateGPSInfo.
     */
    static void open() {

        if (mInited && !isGPSOpened) {
            // Watchdog: marks the fix invalid when no location arrived for a while
            mDaemonThread = new Thread() {
                @Override
                public void run() {
                    Thread thisThread = Thread.currentThread();
                    // The loop ends when close clears mDaemonThread or a later open replaces it
                    // with a new thread.
                    while (mDaemonThread == thisThread) {
                        if (mIsFirstConnected) {
                            long currentTime = System.currentTimeMillis();
                            if (MineNaviConfig.DEBUG)
                                Logger.d(1, TAG, "Current - LastModify = " + (currentTime - mLastLocationModify) + "ms");
                            // More than 2 seconds without a fix marks the data invalid and posts a
                            // callback; this repeats each second until a new fix arrives.
                            if (currentTime - mLastLocationModify > 1000 * 2) {
                                mGpsInfo.valid = false;

                                sendMessageToMainThread();
                            }
                        }
                        try {
                            Thread.sleep(GPS_DEFAULT_INTERVAL);
                        } catch (InterruptedException e) {
                            if (MineNaviConfig.DEBUG) e.printStackTrace();
                        } finally {
                            // Checked after every sleep so that a closed manager stops the thread
                            // within about one interval.
                            if (!isGPSOpened)
                                break;
                        }
                    }
                }
            };
            mDaemonThread.setName("GPSDaemon");
            mDaemonThread.setDaemon(true);
            mDaemonThread.start();
        }
        if (!mUseJNaviCoreImp) {
            if (MineNaviConfig.DEBUG)
                Logger.e(1, TAG, "Shouldn't invoke this method, you need implement the GPS by yourself!");
            isGPSOpened = true;
            return;
        }
        if (mInited && !isGPSOpened) {
            Location loc_gps = null;
            Location loc_network = null;
            // The gps provider is requested only if the device has it; the network provider only
            // when isNetworkLocationEnabled is set.
            if (mLocationManager.getProvider(android.location.LocationManager.GPS_PROVIDER) != null)
                loc_gps = requestUpdatesFromProvider(android.location.LocationManager.GPS_PROVIDER);
            else if (MineNaviConfig.DEBUG)
                Logger.w(1, TAG, "The DEVICE don't support GPS provider for GPS service!");
            if (isNetworkLocationEnabled) {
                if (mLocationManager.getProvider(android.location.LocationManager.NETWORK_PROVIDER) != null)
                    loc_network = requestUpdatesFromProvider(android.location.LocationManager.NETWORK_PROVIDER);
                else if (MineNaviConfig.DEBUG)
                    Logger.w(1, TAG, "The DEVICE don't support NETWORK provider for GPS service!");
                if (MineNaviConfig.DEBUG && loc_gps == null && loc_network == null)
                    Logger.w(1, TAG, "GPS provider and network provider are all invalid!");

            }

            // GnssStatus callbacks exist from API N; older versions use GpsStatus.Listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mLocationManager.registerGnssStatusCallback(mGnssStatusCallback);
            } else {
                mLocationManager.addGpsStatusListener(mStatusListener);
            }

            isGPSOpened = true;
        } else if (mInited) {
            return;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(1, TAG, "Uninitialized!");
            return;
        }
    }

    static void enableSpeedZeroPolicy(boolean enable) {
        mSpeedZeroPolicySwitcher = enable;
    }

    static boolean isSpeedZeroPolicyEnabled() {
        return mSpeedZeroPolicySwitcher;
    }

    /**
     * Passes the delay straight to native code; nothing on the Java side uses it.
     */
    static void setSignalLostDelay(int delayMs) {
        nativeSetSignalLostDelay(delayMs);
    }

    /**
     * Acts only while opened; mOldLocation and the Satellites arrays are left as they are until
     * cleanup or the next update.
     */
    static void close() {
        if (mInited) {
            if (mLocationManager != null && isGPSOpened) {
                mDaemonThread = null;
                if (mGPSIsRegistered || mNetworkIsRegistered) {
                    // One removeUpdates call unregisters every provider, because all of them share
                    // mGpsListener.
                    mLocationManager.removeUpdates(mGpsListener);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mLocationManager.unregisterGnssStatusCallback(mGnssStatusCallback);
                    } else {
                        mLocationManager.removeGpsStatusListener(mStatusListener);
                    }
                    mGPSIsRegistered = false;
                    mNetworkIsRegistered = false;
                }
                mSatelliteNumber = 0;
                mSatelliteMaxNumber = 0;
                isGPSOpened = false;
                mIsFirstConnected = false;
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(1, TAG, "[close] -> Uninitialized!");
        }
    }

    // Caps the reported speed by the speed derived from the distance between the last two fixes
    private static void correctSpeed(GpsInfo gpsInfo, long timediff) {

        if (gpsInfo.speed > 0) {
            mCurrentPosition.set(gpsInfo.longitude, gpsInfo.latitude);
            float dis = (float) MineNaviUtil.distance(mOldPosition, mCurrentPosition);
            float speed = dis / ((float) timediff / 1000) * FIXPT_SHIFT;

            if (gpsInfo.speed > 2 * speed) {
                gpsInfo.speed = (int) speed;
            }

            if (gpsInfo.speed < FIXPT_SHIFT / 2) {
                gpsInfo.speed = 0;
            }
        }
    }

    static void enableCorrectSpeed(boolean enable) {
        mEnableCorrectSpeed = enable;
    }


    /**
     * Converts one fix into mGpsInfo, validates it and sends it to native code; a null location
     * only marks the data invalid and sends nothing.
     */
    static void updateGPSInfo(MineLocation location) {
        if (!mInited) {
            if (MineNaviConfig.DEBUG)
                Logger.e(1, TAG, "[updateGPSInfo] -> Uninitialized!");
            return;
        }
        if (location == null) {
            if (MineNaviConfig.DEBUG) Logger.w(1, TAG, "Location is null!");
            mGpsInfo.valid = false;
        } else {

            mGpsInfo.valid = true;
            long currentTime = System.currentTimeMillis();
            // Time since the previous fix of any kind; it is negative for the first fix.
            long time = currentTime - mLastLocationModify;

            // Updated before the speed-zero return, so the watchdog also treats those fixes as
            // signs of life.
            mLastLocationModify = currentTime;
            // Speed-zero policy: a fix with no speed, speed at most 0.1 and an earlier valid fix
            // only zeroes the speed and returns without updating position or notifying native
            // code.
            if (mSpeedZeroPolicySwitcher && !location.hasSpeed() && location.getSpeed() <= 0.1 && mOldLocation != null) {


                if (MineNaviConfig.DEBUG)
                    Logger.d(1, TAG, "Speed: " + location.getSpeed());
                mGpsInfo.speed = 0;
                return;
            }

            // Degrees scaled by 100000 and truncated, e.g. 116.397128 becomes 11639712.
            mGpsInfo.longitude = (int) (location.getLongitude() * 100000);
            mGpsInfo.latitude = (int) (location.getLatitude() * 100000);

            // While more than 5 inaccurate fixes are counted, fixes with accuracy under 120 count
            // toward the reset; any other fix has its accuracy overwritten with
            // GPS_DEFAULT_ACCURACY.
            if (mAccurAcyCount > GPS_ACCURACY_COUNT_MAX) {

                if (location.hasAccuracy() && location.getAccuracy() < GPS_INVALID_ACCURACY) {
                    if (++mFixGpsCount > GPS_FIX_GPS_COUNT_MAX) {
                        mAccurAcyCount = 0;
                        mFixGpsCount = 0;
                    }

                } else {
                    location.accuracy = GPS_DEFAULT_ACCURACY;
                }
            }


            mGpsInfo.altitude = (int) location.getAltitude();
            // Bearing rounded to whole degrees; Short.MAX_VALUE marks that no bearing is present
            // and is kept through the conversion below.
            if (location.hasBearing())
                mGpsInfo.ori = (int) (location.getBearing() + 0.5f);
            else
                mGpsInfo.ori = Short.MAX_VALUE;
            // Speed in m/s × 128, e.g. 2.5 m/s becomes 320.
            if (location.hasSpeed())
                mGpsInfo.speed = (int) (location.getSpeed() * FIXPT_SHIFT);
            else
                mGpsInfo.speed = 0;


            if (!location.hasAccuracy() || location.getAccuracy() > GPS_INVALID_ACCURACY) {
                mAccurAcyCount++;
                mGpsInfo.valid = false;
            }

            if (mUseExperienceAccuracy == true || !location.hasAccuracy()) {
                mGpsInfo.hop = GPS_EXPERIENCE_ACCURACY * 2;
            } else {
                // Accuracy rounded to whole units, e.g. 12.6 becomes 13.
                mGpsInfo.hop = (int) (location.getAccuracy() + 0.5);
            }

            if (MineNaviConfig.DEBUG)
                Logger.d(1, TAG, "updateGPSInfo - is valid: " + mGpsInfo.valid);
            if (mGpsInfo.valid) {
                if (mGpsInfo.ori != Short.MAX_VALUE) {
                    // A single ±360 step normalizes bearings from -360 up to 719 into 0–359. After
                    // conversion, bearing 30 gives 60, 180 gives 270 and 0 gives 90.
                    if (mGpsInfo.ori < 0)
                        mGpsInfo.ori += 360;
                    else if (mGpsInfo.ori >= 360)
                        mGpsInfo.ori -= 360;
                    // Compass bearing (clockwise from north) to angle counter-clockwise from east
                    mGpsInfo.ori = mGpsInfo.ori > 90 ? 450 - mGpsInfo.ori : 90 - mGpsInfo.ori;
                }

                // Correction only when the previous fix came less than 2 seconds ago, so that slow
                // gaps do not distort the derived speed.
                if (mEnableCorrectSpeed && time > 0 && time < 1000 * 2) {

                    correctSpeed(mGpsInfo, time);
                }

                // Set after correctSpeed, so the correction compares against the previous valid
                // position, not this one.
                mOldPosition.set(mGpsInfo.longitude, mGpsInfo.latitude);
                if (!mIsFirstConnected) {
                    mIsFirstConnected = true;
                    if (MineNaviConfig.DEBUG)
                        Logger.d(TAG, "[updateGPSInfo] -> Gps fisrt connected");
                }

                mOldLocation = location;

            }

            // Native code is called directly on the main looper; from any other thread the call is
            // posted through mHandler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invokeGpsCallback();
            } else {
                sendMessageToMainThread();
            }
        }
    }

    /**
     * Legacy path; the casts to short drop the fractional parts of elevation, azimuth and SNR.
     */
    static void updateSatelliteStatus(Iterable<android.location.GpsSatellite> satellites) {
        int count = 0;
        Iterator<android.location.GpsSatellite> iterator = satellites.iterator();
        while (iterator.hasNext() && count < MAX_SATELLIT_NUMBER) {
            android.location.GpsSatellite gpsSatellite = iterator.next();
            Satellites.satId[count] = (short) gpsSatellite.getPrn();
            Satellites.elevation[count] = (short) gpsSatellite.getElevation();
            Satellites.azimuth[count] = (short) gpsSatellite.getAzimuth();
            Satellites.SNRatio[count] = (short) gpsSatellite.getSnr();
            ++count;
        }
        mSatelliteNumber = count;

        mSatelliteMaxNumber = count;
        Satellites.number = count;
    }


    static void updateSatelliteStatus(ArrayList<GpsSatellite> satellites) {
        int count = 0;
        for (int i = 0; i < MAX_SATELLIT_NUMBER && i < satellites.size(); i++) {
            GpsSatellite sat = satellites.get(i);
            Satellites.satId[i] = (short) sat.getPrn();
            Satellites.elevation[i] = (short) sat.getElevation();
            Satellites.azimuth[i] = (short) sat.getAzimuth();
            Satellites.SNRatio[i] = (short) sat.getSnr();
            count++;
        }
        mSatelliteNumber = count;

        mSatelliteMaxNumber = count;
        Satellites.number = count;
    }


    /**
     * Holding NativeEnv.SyncObject serializes the native call with other code that locks it;
     * nothing is sent before the first valid fix.
     */
    static void invokeGpsCallback() {
        synchronized (NativeEnv.SyncObject) {
            if (mOldLocation == null) return;
            nativeCallback(mGpsInfo.valid, mGpsInfo.longitude, mGpsInfo.latitude, mGpsInfo.altitude,
                    mGpsInfo.hop, mGpsInfo.ori, mGpsInfo.speed, mSatelliteMaxNumber, mSatelliteNumber,
                    Satellites.satId, Satellites.elevation, Satellites.azimuth, Satellites.SNRatio, Satellites.number);
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so init needs a thread that
     * has one. With a null manager mInited stays false, and a later call can try again.
     */
    static void init(final android.location.LocationManager mgr) {
        if (!mInited) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == GPS_SUCCESS) {
                        invokeGpsCallback();
                    }
                }
            };
            isNetworkLocationEnabled = true;
            mLocationManager = mgr;
            if (mLocationManager != null) {
                mGpsInfo = new GpsInfo();
                criteria = new Criteria();

                // Fine accuracy at low power; altitude and bearing are not required when choosing
                // a provider.
                criteria.setAccuracy(Criteria.ACCURACY_FINE);

                criteria.setCostAllowed(true);

                criteria.setAltitudeRequired(false);

                criteria.setBearingRequired(false);

                criteria.setPowerRequirement(Criteria.POWER_LOW);

                nativeInit();
                mInited = true;
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "Has been initialized somewhere!");
        }
    }

    /**
     * Closes first so that listeners are removed before native cleanup; afterwards init may be
     * called again.
     */
    static void cleanup() {
        if (mInited) {
            close();
            isNetworkLocationEnabled = false;
            mOldLocation = null;
            nativeCleanup();
            mInited = false;
            mLocationManager = null;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "Uninitialized!");
        }
    }


    private static void sendMessageToMainThread() {
        mHandler.sendEmptyMessage(GPS_SUCCESS);
    }

    /**
     * Example: a new fix 30 s later with accuracy 50 against an old one with 20 gives delta 30,
     * which is less accurate but not by more than 200, so the new fix wins only if the provider is
     * the same.
     */
    private static Location getBetterLocation(Location newLocation, Location oldLocation) {
        if (oldLocation == null) return newLocation;

        long timeDelta = newLocation.getTime() - oldLocation.getTime();

        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;

        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;

        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) return newLocation;

        if (isSignificantlyOlder) return oldLocation;



        int accuracyDelta = (int) (newLocation.getAccuracy() - oldLocation.getAccuracy());

        boolean isLessAccurate = accuracyDelta > 0;

        boolean isMoreAccurate = accuracyDelta < 0;

        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), oldLocation.getProvider());

        if (isMoreAccurate) return newLocation;

        else if (isNewer && !isLessAccurate) return newLocation;

        else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) return newLocation;
        return oldLocation;
    }

    /**
     * gps and network register at most once; the extra provider registers on every call. Distance
     * 0 asks for updates regardless of movement. The result is the last known location, or null if
     * any call throws.
     */
    private static Location requestUpdatesFromProvider(String provider) {


        Location location = null;

        try {
            if (provider.equalsIgnoreCase(android.location.LocationManager.GPS_PROVIDER) && !mGPSIsRegistered) {

                mLocationManager.requestLocationUpdates(provider, GPS_DEFAULT_INTERVAL, 0, mGpsListener);
                if (MineNaviConfig.DEBUG)
                    Logger.d(1, TAG, "Register the listener for provider: gps");
                mGPSIsRegistered = true;
            } else if (provider.equalsIgnoreCase(android.location.LocationManager.NETWORK_PROVIDER) && !mNetworkIsRegistered) {

                mLocationManager.requestLocationUpdates(provider, GPS_DEFAULT_INTERVAL, 0, mGpsListener);
                if (MineNaviConfig.DEBUG)
                    Logger.d(1, TAG, "Register the listener for provider: network");
                mNetworkIsRegistered = true;
            } else if (provider.equalsIgnoreCase(GPS_MINENAVI_PROVIDER)) {

                mLocationManager.requestLocationUpdates(provider, GPS_DEFAULT_INTERVAL, 0, mGpsListener);
                if (MineNaviConfig.DEBUG)
                    Logger.w(1, TAG, "Register the listener for mock provider: minenavigps");
                mGPSIsRegistered = true;
            }
            location = mLocationManager.getLastKnownLocation(provider);
        } catch (Exception e) {
            if (MineNaviConfig.DEBUG) e.printStackTrace();
            location = null;
        }
        return location;
    }

    /**
     * Null-safe comparison: two null providers count as the same.
     */
    private static boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    static void useJNaviCoreImp(boolean use) {
        if (MineNaviConfig.DEBUG)
            if (use)
                Logger.w(1, TAG, "Use the GPS implementation of JNaviCore");
            else
                Logger.w(1, TAG, "Use the GPS implementation of yours");
        mUseJNaviCoreImp = use;
    }

    /**
     * Only stored here and read by isUsingGpsLog.
     */
    static void useGpsLog(boolean use) {

        mUseGpsLog = use;
    }

    static boolean isUsingGpsLog() {

        return mUseGpsLog;
    }

    /**
     * Read by updateGPSInfo: when set, hop is always the experience value rather than the fix's
     * accuracy.
     */
    static void useExperienceAccuracy(boolean use) {

        mUseExperienceAccuracy = use;
    }

    static boolean isUsingExperienceAccuracy() {

        return mUseExperienceAccuracy;
    }


    private static native void nativeInit();

    /**
     * Receives the fixed-point fix fields, both satellite counts, the four satellite arrays and
     * how many entries in them are filled.
     */
    private static native void nativeCallback(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed, int maxSatelliteNumber,
            int satelliteNumber, short[] satelliteID, short[] elevation, short[] azimuth, short[] SNRatio, int sizeArrays);

    private static native void nativeCleanup();

    private static native void nativeSetSignalLostDelay(int delayMs);
}
