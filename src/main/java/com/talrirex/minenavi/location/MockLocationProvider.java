/*
 * Registers a test location provider named PROVIDER and holds the static state that
 * MockLocationPlaybackTask reads to replay recorded rows into it: the location manager, the record
 * reader, the playback thread, the wait lock and the speed divisor. init must succeed before
 * cleanup does anything. getLocation turns one comma-separated record into a Location.
 */
package com.talrirex.minenavi.location;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.io.BufferedReader;
import java.io.IOException;

public class MockLocationProvider {
    private static final String TAG = "[MockLocationProvider]";
    private static volatile boolean mInited = false;
    private static boolean mStarted = false;
    /**
     * Package-visible static state shared with MockLocationPlaybackTask; the class is used only
     * through static members.
     */
    static android.location.LocationManager mLocationManager;
    static BufferedReader mFileReader;
    /**
     * The playback task keeps running only while this field refers to its own thread.
     */
    static volatile Thread mThread;
    static volatile Object synObject = new Object();
    public static final String PROVIDER = "minenavigps";
    /**
     * Divides the recorded gaps between rows; 1 replays in real time.
     */
    static int mPlaySpeed = 1;

    /**
     * Registers the mock location test provider
     * @param context
     * @throws InitializationException
     */
    public static void init(Context context) throws InitializationException {
        // A null value or "0" for ALLOW_MOCK_LOCATION leaves mInited false and throws
        // InitializationException.
        String allowMockLocation = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        if(allowMockLocation != null && !allowMockLocation.equals("0")) {
            mLocationManager = (android.location.LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            android.location.LocationProvider old = mLocationManager.getProvider(PROVIDER);
            // An existing registration under this name is removed before re-adding, so init can be
            // called repeatedly.
            if(old != null) mLocationManager.removeTestProvider(PROVIDER);
            // Declares altitude, speed and bearing support, with no network, satellite or cell
            // requirement and no monetary cost.
            mLocationManager.addTestProvider(PROVIDER, false, false, false, false, true, true, true, 1,1);
            // The provider is marked available and enabled so clients can request updates from it.
            mLocationManager.setTestProviderStatus(PROVIDER, android.location.LocationProvider.AVAILABLE, null, System.currentTimeMillis());
            mLocationManager.setTestProviderEnabled(PROVIDER, true);
            mInited = true;
        } else {
            mInited = false;
            if(MineNaviConfig.DEBUG) Logger.e(TAG,"[init] -> Setting of Mock Location is off");
            throw new InitializationException("Setting of Mock Location is off");
        }
    }

    public static void load(String fileName) {
        if(MineNaviConfig.DEBUG) Logger.e(TAG,"[load] -> RECORD_GPS is false");
    }

    public static void setSpeed(int speed){
        if(MineNaviConfig.DEBUG) Logger.e(TAG,"[setSpeed] -> RECORD_GPS is false");
    }

    public static int getSpeed(){
        if(MineNaviConfig.DEBUG) Logger.i(1,TAG,"[getSpeed] -> speed = " + mPlaySpeed);
        return mPlaySpeed;
    }

    /**
     * Mock Location start
     * @return
     */
    public static boolean start() {
        boolean ret = false;
        if(MineNaviConfig.DEBUG) Logger.e(TAG,"[start] -> RECORD_GPS is false");
        return ret;
    }

    /**
     * Mock Location stop
     */
    public static void stop() {
        if(MineNaviConfig.DEBUG) Logger.e(TAG,"[stop] -> RECORD_GPS is false");
    }

    /**
     * Only logs unless init succeeded. join blocks the caller until the playback thread has
     * returned, and only then is the reader closed.
     */
    public static void cleanup() {
        if(!mInited) {
            if(MineNaviConfig.DEBUG)Logger.e(TAG,"[cleanup] -> Uninitilized, please check the setting of mock location");
            return;
        }
        if(mThread != null) try {
            mThread.join();
            mThread = null;
        } catch (InterruptedException e) {
            if(MineNaviConfig.DEBUG) e.printStackTrace();
        }
        if(mFileReader != null) {
            try {
                mFileReader.close();
            } catch (IOException e) {
                if(MineNaviConfig.DEBUG) e.printStackTrace();
            }
            mFileReader = null;
        }
        mInited = false;
    }

    /**
     * A record has 11 fields: time, longitude, latitude, then flag/value pairs for altitude,
     * speed, bearing and accuracy. For example, "1000,116.39,39.9,true,50,true,10,false,0,true,5"
     * gives altitude 50, speed 10, no bearing and accuracy 5.
     */
    static Location getLocation(String[] results) {
        if(results.length != 11) {
            if (MineNaviConfig.DEBUG) {
                StringBuilder line = new StringBuilder();
                for(int i = 0; i < results.length; i++) {
                    line.append(results[i]);
                    line.append(" ");
                }
                Logger.d(TAG,"[getLocation] -> file format error, line is " + line.toString());
            }
            return null;
        }
        // Field 0 is not read here; the playback task uses it for pacing.
        Location loc = new Location(PROVIDER);

        // Boolean.parseBoolean is true only for "true", ignoring case; any other flag leaves that
        // value unset and its column unparsed.
        boolean hasAltitude = Boolean.parseBoolean(results[3]);
        boolean hasSpeed = Boolean.parseBoolean(results[5]);
        boolean hasBearing = Boolean.parseBoolean(results[7]);
        boolean hasAccuracy = Boolean.parseBoolean(results[9]);

        // Stamped with the current time rather than the recorded one, so replayed fixes look
        // fresh.
        loc.setTime(System.currentTimeMillis());

        loc.setLongitude(Double.parseDouble(results[1]));
        loc.setLatitude(Double.parseDouble(results[2]));

        if(hasAltitude) {
            loc.setAltitude(Double.parseDouble(results[4]));
        }
        if(hasSpeed) {
            loc.setSpeed(Float.parseFloat(results[6]));
        }
        if(hasBearing) {
            loc.setBearing(Float.parseFloat(results[8]));
        }
        if(hasAccuracy) {
            loc.setAccuracy(Float.parseFloat(results[10]));
        }
        return loc;
    }
}
