/*
 * Singleton that gathers location readings from Android's LocationManager, a station
 * LocationClient or a TCP simulator feed, turns them into MineLocation objects and fans them out
 * to every registered MineLocationListener. Callers run init once to choose the source and build
 * its clients, start to subscribe with the given options, stop to unsubscribe, and cleanup to drop
 * everything so init can run again. Platform and station readings all enter through
 * mInnerListener. It copies their fields, converts WGS84 to GCJ02 when asked, and in the
 * gpsAndNetwork and all modes filters network and cell readings against recent GPS history before
 * delivery. Simulator readings arrive on a background thread that reads comma-separated lines
 * while mStarted stays true.
 */
package com.talrirex.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.elvenia.android.location.LocationClient;
import com.elvenia.android.location.LocationClientOption;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements MineLocationListener with empty callbacks so it can sit in its own listener list;
 * init adds it, so the list is never empty right after init.
 */
public class MineLocationManager implements MineLocationListener{

    private static final String TAG = "[MineLocationManager]";
    private Context mContext = null;
    private boolean mInited = false;
    /**
     * Volatile because the simulator thread polls it in both loop conditions while start and stop
     * change it from the caller's thread.
     */
    private volatile boolean mStarted = false;
    private Handler mHandler;
    private LocationManager mLocationManager;
    private LocationClient mLocationClient;
    private LocationClientOption mLocationClientOption;
    /**
     * Null until init and again after cleanup, and the public methods treat null as not
     * initialised and return early. Copy-on-write lets dispatch loops on the simulator or main
     * thread iterate a snapshot while listeners are added or removed.
     */
    private CopyOnWriteArrayList<MineLocationListener> mListeners = null;
    /**
     * Holds one of the LocationSource codes: gpsAndNetwork unless the two-argument init picks
     * another, and cleanup restores it.
     */
    private int mLocationSource = LocationSource.gpsAndNetwork;
    private MineLocationOptions mOptions;
    /**
     * Copied from the options at start; the inner listener reads it to decide whether to convert
     * WGS84 readings to GCJ02.
     */
    private CoordType mCoordType = CoordType.WGS84;

    /**
     * Last network reading accepted in the all mode; later cell readings are checked against its
     * time and position.
     */
    private MineLocation wifiMinelocation;
    /**
     * Latest GPS reading in either filtering mode, used by the all mode's cell check.
     */
    private MineLocation GPSMinelocation;
    /**
     * Up to ten latest GPS readings, oldest first. They feed the spacing average and the time gap
     * of the network checks, and cleanup does not clear them.
     */
    private List<MineLocation> gpsLocationList=new ArrayList<>();
    /**
     * Socket and reader belong to the simulator thread. Both are created lazily and nulled after
     * each disconnect so the next pass reconnects.
     */
    private Socket mSocket;
    private BufferedReader mBufferedReader;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that happen once across threads.
     */
    private static class SingletonHolder {
        public static final MineLocationManager instance
                = new MineLocationManager();
    }

    public static MineLocationManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sets up the default gpsAndNetwork source; later init calls are ignored until cleanup clears
     * mInited. The handler targets the main looper so start can register platform updates from any
     * thread.
     */
    public void init(Context context) {
        if(!mInited) {
            mContext = context;
            mListeners = new CopyOnWriteArrayList<MineLocationListener>();
            mListeners.add(this);
            mHandler = new Handler(Looper.getMainLooper());
            mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
            mInited = true;
        }
    }

    /**
     * Like init(Context), but picks the source first and builds only what it needs. station and
     * simTool get no LocationManager or handler. Only station and all get the LocationClient,
     * preset to the same "wd" coordinate setting that start uses for non-GCJ02 options.
     */
    public void init(Context context, int locationSource) {
        if(!mInited) {
            mContext = context;
            mLocationSource = locationSource;
            mListeners = new CopyOnWriteArrayList<MineLocationListener>();
            mListeners.add(this);
            if (mLocationSource != LocationSource.station && mLocationSource != LocationSource.simTool) {
                mHandler = new Handler(Looper.getMainLooper());
                mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
            }
            if (mLocationSource == LocationSource.station || mLocationSource == LocationSource.all) {
                mLocationClient = new LocationClient(mContext);
                mLocationClient.setForbidNetLocBack(false);
                mLocationClientOption = new LocationClientOption();
                mLocationClientOption.setPriority(16);
                mLocationClientOption.setResultType(0);
                mLocationClientOption.setGPSCoorType("wd");
            }
            mInited = true;
        }
    }

    /**
     * Ignored before init. A listener already present is not added again, so each one is notified
     * once per reading.
     */
    public void addListener(MineLocationListener listener) {
        if(mListeners == null) {
            return;
        }
        if(mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void removeListener(MineLocationListener listener) {
        if(mListeners == null) {
            return;
        }
        mListeners.remove(listener);
    }

    /**
     * Clears every listener, the manager itself included, leaving an empty list rather than null
     * so later adds still work.
     */
    public void removeAllListener() {
        if(mListeners == null) {
            return;
        }
        mListeners.clear();
    }

    public MineLocationOptions getMineLocationOptions() {
        return mOptions;
    }


    /**
     * Subscribes the configured source once; repeat calls return while mStarted is true. It
     * returns without setting mStarted when the manager is uninitialised, when neither fine nor
     * coarse location permission is granted (simTool skips this check), or when a needed client is
     * null.
     */
    public void start(final MineLocationOptions options) {
        if(mStarted) {
            return;
        }

        if(mContext == null) {
            return;
        }

        if(mListeners == null) {
            return;
        }

        boolean permission = true;
        if(mLocationSource != LocationSource.simTool) {
            if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {
                permission = false;
            }
        }

        if(!permission) {
            return;
        }

        // Options are stored before any source is registered because the inner listener reads the
        // mOptions intervals as soon as readings arrive.
        mCoordType = options.coordType;
        mOptions = options;

        if(mLocationSource == LocationSource.gps
                || mLocationSource == LocationSource.network
                || mLocationSource == LocationSource.gpsAndNetwork
                || mLocationSource == LocationSource.all
                ) {
            if(mLocationManager == null) {
                return;
            }

            if(mLocationSource == LocationSource.gps
                    || mLocationSource == LocationSource.gpsAndNetwork
                    || mLocationSource == LocationSource.all
                    ) {
                // Posted to the main looper because requestLocationUpdates with a listener
                // delivers callbacks on the calling thread's looper. A provider disabled at this
                // moment is skipped and is not registered later.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                    (long)options.getGpsInterval(), (float)options.getGpsDistance(), mInnerListener);
                        }
                    }
                });

            }

            if(mLocationSource == LocationSource.network
                    || mLocationSource == LocationSource.gpsAndNetwork
                    || mLocationSource == LocationSource.all
                    ) {
                // Same as the GPS branch but with the network interval and distance; in
                // gpsAndNetwork and all both registrations share mInnerListener.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                    (long)options.getNetWorkInterval(), (float)options.getNetWorkDistance(), mInnerListener);
                        }
                    }
                });
            }
        }

        if(mLocationSource == LocationSource.station
                || mLocationSource == LocationSource.all
                ) {

            if(mLocationClient == null) {
                return;
            }

            if(mLocationClientOption == null) {
                return;
            }

            if(options == null) {
                return;
            }

            // The station client's coordinate setting follows the requested type: "cn" for GCJ02,
            // "wd" otherwise.
            if(options.coordType == CoordType.GCJ02) {
                mLocationClientOption.setGPSCoorType("cn");
            }
            else {
                mLocationClientOption.setGPSCoorType("wd");
            }

            // Interval, URL and every header are applied on each start, so option changes made
            // between stop and start take effect. stationHeaders must be non-null here because it
            // is iterated directly.
            mLocationClientOption.setScanSpanNetWork(options.stationInterval);

            mLocationClientOption.setHostUrl(options.stationUrl);
            for(Map.Entry<String, String> entry : options.stationHeaders.entrySet()) {
                mLocationClientOption.setHeader(entry.getKey(), entry.getValue());
            }

            mLocationClient.setOption(mLocationClientOption);
            // Station results go through mInnerListener like platform readings, so they share its
            // conversion, filtering and dispatch.
            mLocationClient.addListener(mInnerListener);
            mLocationClient.start();
        }

        // A background thread connects to options.ip on port 4999 and turns each text line into a
        // reading for onSimLocationChanged rather than onLocationChanged.
        if((mLocationSource == LocationSource.simTool)) {
            //创建主动套接字，并绑定服务器
            Thread mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    //创建循环，使其持续接受数据
                    while (mStarted) {
                        try {
                            if (mSocket == null) {
                                mSocket = new Socket(options.ip, 4999);
                            }
                            if (mBufferedReader == null) {
                                mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
                            }
                            // Reads until stop, a closed stream (readLine returns null) or an
                            // empty line; each non-empty line yields one reading.
                            while (mStarted && mSocket != null && mSocket.isConnected()) {
                                //读取一行数据
                                String internal = mBufferedReader.readLine();
                                if(TextUtils.isEmpty(internal)){
                                    break;
                                }
                                //将SocketClient中的信息分割并保存到字符串数组value中
                                String[] value = internal.split(",");
                                MineLocation i=new MineLocation();
                                i.speed=(float) (Float.parseFloat(value[3])/3.6);
                                i.bearing=-Integer.parseInt(value[2]);
                                // Stamped on arrival, since the line carries no time.
                                i.time=System.currentTimeMillis();
                                i.provider="simTool";
                                i.hasAccuracy=false;
                                i.hasSpeed=true;
                                i.hasBearing=true;
                                i.hasAltitude=false;

                                Point p=new Point();
                                p.x=Integer.parseInt(value[0]);
                                p.y=Integer.parseInt(value[1]);
                                // The feed is treated as GCJ02: it is converted only when WGS84 is
                                // requested and passed through unchanged otherwise.
                                if(options.coordType==CoordType.WGS84){
                                    // convert() overwrites from in place with the WGS84 value.
                                    LatLng from = new LatLng(Integer.parseInt(value[1]) / 100000d, Integer.parseInt(value[0]) / 100000d);
                                    CoordinateConverter converter = new CoordinateConverter();
                                    converter.from(CoordinateConverter.CoordType.GCJ02);
                                    converter.coord(from);
                                    converter.convert();
                                    i.latitude = from.latitude;
                                    i.longitude = from.longitude;
                                } else {
                                    i.latitude = p.y/100000d;
                                    i.longitude=p.x/100000d;
                                }

                                for(MineLocationListener listener : mListeners) {
                                    listener.onSimLocationChanged(i);
                                }
                            }
                            // When the inner loop ends normally, both are closed and nulled so the
                            // outer loop opens a fresh connection.
                            if (mSocket != null) {
                                mSocket.close();
                                mSocket = null;
                            }
                            if(mBufferedReader != null) {
                                mBufferedReader.close();
                                mBufferedReader = null;
                            }
                        } catch (Exception e) {
                            if (mSocket != null) {
                                try {
                                    mSocket.close();
                                }
                                catch (Exception e1) {

                                }
                                mSocket = null;
                            }
                            if(mBufferedReader != null) {
                                try {
                                    mBufferedReader.close();
                                }
                                catch (Exception e1) {

                                }
                                mBufferedReader = null;
                            }
                        }
                    }
                }
            });
            // Must be true before the thread starts, or its while (mStarted) check would exit at
            // once.
            mStarted = true;
            mThread.start();
        }

        // The simulator source sets this flag before starting its thread.
        mStarted = true;
    }

    /**
     * Unsubscribes what start registered and clears mStarted. For simTool it only clears the flag,
     * and the thread exits once its blocking read returns. It returns early, leaving mStarted
     * true, when permission is not granted or a needed client is null.
     */
    public void stop() {

        if(!mStarted) {
            return;
        }

        if(mContext == null) {
            return;
        }

        if(mListeners == null) {
            return;
        }

        if(mLocationSource != LocationSource.simTool) {
            boolean permission = true;
            if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {
                permission = false;
            }

            if (!permission) {
                return;
            }

            // Every source except station registered with LocationManager, so all of them remove
            // their updates here.
            if (mLocationSource != LocationSource.station) {
                if (mLocationManager == null) {
                    return;
                }
                mLocationManager.removeUpdates(mInnerListener);
            }

            if (mLocationSource == LocationSource.station || mLocationSource == LocationSource.all) {
                if (mLocationClient == null) {
                    return;
                }
                // Removing its only listener stops the station client.
                mLocationClient.removeListener(mInnerListener);
            }
        }

        mStarted = false;
    }

    /**
     * Unregisters from both clients and drops every reference, returning to the uninitialised
     * state so init may run again. The GPS history and the last accepted readings are kept.
     */
    public void cleanup() {

        if(mInited) {
            mInited = false;
        }

        if(mStarted) {
            mStarted = false;
        }

        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mInnerListener);
        }
        if (mLocationClient != null) {
            mLocationClient.removeListener(mInnerListener);
        }
        mLocationManager = null;
        mLocationClient = null;
        mLocationClientOption = null;
        mListeners = null;
        mContext = null;
        mHandler = null;
        mLocationSource = LocationSource.gpsAndNetwork;

    }

    /**
     * Empty because the manager is in its own listener list, so these receive every dispatch and
     * ignore it.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(MineLocation mineLocation) {

    }

    @Override
    public void onSimLocationChanged(MineLocation location) {

    }

    /**
     * Mean distance between consecutive GPS readings, used as the expected movement per second.
     * One reading yields 10.0, and identical readings or an empty list yield 0 through the sum
     * check. For example, three readings 4 and 6 apart give (4+6)/2 = 5.
     */
    private double getAverageDistance(List<MineLocation> gpsLocationList) {
        if (gpsLocationList.size() == 1) {
            return 10.0;
        }

        double sum = 0;
        for (int i = 0; i < gpsLocationList.size(); i++) {
            if (i != 0) {
                sum = sum + GpsUtil.getDistance(gpsLocationList.get(i-1).latitude, gpsLocationList.get(i-1).longitude,
                        gpsLocationList.get(i).latitude, gpsLocationList.get(i).longitude);
            }
        }

        if (sum == 0) {
            return 0;
        }
        // size - 1 gaps between consecutive points
        double avg = sum / (gpsLocationList.size() - 1);
        return avg;
    }

    /**
     * Single entry point for LocationManager and station client readings. It builds a
     * MineLocation, converts coordinates, applies the mode filters and dispatches to every
     * listener; a filtered reading returns with no dispatch.
     */
    private LocationListener mInnerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            MineLocation l = new MineLocation();
            l.altitude = location.getAltitude();
            l.speed = location.getSpeed();
            l.bearing = location.getBearing();
            l.accuracy = location.getAccuracy();
            l.time = location.getTime();
            l.provider = location.getProvider();
            l.extras = location.getExtras();
            l.hasAccuracy = location.hasAccuracy();
            l.hasSpeed = location.hasSpeed();
            l.hasBearing = location.hasBearing();
            l.hasAltitude = location.hasAltitude();

            // Conversion applies only to providers whose names contain gps, network or cell, and
            // only when GCJ02 was requested; other providers keep their raw coordinates.
            if ((location.getProvider().contains("gps") || location.getProvider().contains("network") || location.getProvider().contains("cell"))
                    && mCoordType == CoordType.GCJ02) {
                LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                CoordinateConverter converter  = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.WGS84);
                converter.coord(sourceLatLng);
                sourceLatLng = converter.convert();
                l.latitude = sourceLatLng.latitude;
                l.longitude = sourceLatLng.longitude;
            } else {
                l.latitude = location.getLatitude();
                l.longitude = location.getLongitude();
            }
            Log.d("TAG2", location.getProvider() + "    time: " + location.getTime());

            // 2 is LocationSource.gpsAndNetwork. GPS readings enter the ten-entry history, and a
            // network reading is judged only once a GPS reading exists.
            if (mLocationSource == 2) {
                if (location.getProvider().contains("gps")) {
                    GPSMinelocation = l;
                    gpsLocationList.add(l);
                    if(gpsLocationList.size()>10){
                        gpsLocationList.remove(0);
                    }
                }
                if(location.getProvider().contains("network") && gpsLocationList.size() > 0) {
                    MineLocation last=gpsLocationList.get(gpsLocationList.size()-1);
                    long timeD=l.getTime()-last.getTime();
                    // net is the network interval floored at 3000 ms. The check runs only when net
                    // exceeds the GPS interval. A reading between the two intervals after the last
                    // GPS reading is dropped if it lies farther than avgDis per whole second, one
                    // sooner than the GPS interval is dropped, and gaps of net or more pass. With
                    // defaults 1000 and 8000, a reading 2500 ms later with avgDis 3 is allowed 3 *
                    // 2 = 6, because timeD / 1000 is integer division.
                    long net=mOptions.getNetWorkInterval()<=3000?3000:mOptions.getNetWorkInterval();
                    if(net>mOptions.getGpsInterval()){
                        if(timeD>mOptions.getGpsInterval()&&timeD< net){
                            double distance=GpsUtil.getDistance(l.latitude,l.longitude,last.latitude,last.longitude);
                            double avgDis=getAverageDistance(gpsLocationList);
                            Log.d("TAG4","distance="+distance+";averageDis="+avgDis);
                            if (distance > avgDis * (timeD / 1000)) {
                                return;
                            }
                        }else if(timeD<mOptions.getGpsInterval()){
                            return;
                        }
                    }
                }
            }

            // 4 is LocationSource.all. It uses the same GPS history and network check, and an
            // accepted network reading becomes wifiMinelocation for the cell check below.
            if(mLocationSource == 4) {
                if (location.getProvider().contains("gps")) {
                    GPSMinelocation = l;
                    gpsLocationList.add(l);
                    if(gpsLocationList.size()>10){
                        gpsLocationList.remove(0);
                    }
                }
                if(location.getProvider().contains("network")){
                    if(gpsLocationList.size() > 0) {
                        MineLocation last = gpsLocationList.get(gpsLocationList.size() - 1);
                        long timeD = l.getTime() - last.getTime();
                        long net = mOptions.getNetWorkInterval() <= 3000 ? 3000 : mOptions.getNetWorkInterval();
                        if (net > mOptions.getGpsInterval()) {
                            if (timeD > mOptions.getGpsInterval() && timeD < net) {
                                double distance = GpsUtil.getDistance(l.latitude, l.longitude, last.latitude, last.longitude);
                                double avgDis = getAverageDistance(gpsLocationList);
                                if (distance > avgDis * (timeD / 1000)) {
                                    return;
                                }
                            } else if (timeD < mOptions.getGpsInterval()) {
                                return;
                            }
                        }
                    }
                    wifiMinelocation = l;
                }
                if(location.getProvider().contains("cell")) {
                    // A cell reading is dropped if it is within wifiInterval + base ms of the last
                    // accepted network reading or more than 100 from it. It is also dropped if it
                    // is within base + GPS interval of the last GPS reading or more than 30 from
                    // it, with distances as GpsUtil.getDistance returns them. With the defaults
                    // these windows are 13000 ms and 6000 ms, and with neither reference reading
                    // present the cell reading passes.
                    long wifiInterval=mOptions.getNetWorkInterval() <= 3000 ? 3000 : mOptions.getNetWorkInterval();
                    long base=mOptions.getStationInterval()>5000?mOptions.getStationInterval():5000;
                    if(wifiMinelocation!=null){
                        if(l.getTime()-wifiMinelocation.getTime()<(wifiInterval+ base)){
                            return;
                        }
                        if(GpsUtil.getDistance(l.latitude,l.longitude,wifiMinelocation.latitude,wifiMinelocation.longitude)>100){
                            return;
                        }
                    }
                    if(GPSMinelocation!=null){
                        if(l.getTime()-GPSMinelocation.getTime()<(base+mOptions.getGpsInterval())){
                            return;
                        }
                        if(GpsUtil.getDistance(l.latitude,l.longitude,GPSMinelocation.latitude,GPSMinelocation.longitude)>30){
                            return;
                        }
                    }
                }
            }

            // Accepted readings reach the manager itself and every registered listener.
            for(MineLocationListener listener : mListeners) {
                listener.onLocationChanged(l);
            }
        }

        // Status and provider events are forwarded unfiltered to every listener.
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            for(MineLocationListener listener : mListeners) {
                listener.onStatusChanged(s, i, bundle);
            }
        }

        @Override
        public void onProviderEnabled(String s) {
            for(MineLocationListener listener : mListeners) {
                listener.onProviderEnabled(s);
            }
        }

        @Override
        public void onProviderDisabled(String s) {
            for(MineLocationListener listener : mListeners) {
                listener.onProviderDisabled(s);
            }
        }
    };

    /**
     * Integer codes for init's source choice; the inner listener compares against the literal
     * values 2 and 4.
     */
    public class LocationSource {
        public static final int gps = 0;
        public static final int network = 1;
        public static final int gpsAndNetwork = 2;
        public static final int station = 3;
        public static final int all = 4;
        public static final int simTool = 5;
    }
}
