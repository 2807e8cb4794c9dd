/*
 * Singleton that turns platform location fixes, a LocationClient feed or lines read from a
 * simulator socket into MineLocation objects and passes them to registered MineLocationListener
 * instances. init fixes the source mode and builds the backends that mode needs. start registers
 * with those backends using a MineLocationOptions and sets mStarted, stop unregisters, and cleanup
 * drops all references so init can run again. Platform and client fixes arrive through
 * mInnerListener and reach listeners via onLocationChanged, converted to GCJ02 when asked.
 * Simulator lines are parsed on a background thread and delivered via onSimLocationChanged.
 */
package com.talrirex.minenavi.location;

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

import androidx.core.app.ActivityCompat;

import com.elvenia.android.location.LocationClient;
import com.elvenia.android.location.LocationClientOption;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.util.MineNaviUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MineLocationManager implements MineLocationListener {
    private static final String TAG = "[MineLocationManager]";
    private Context mContext = null;
    /**
     * Both init overloads check this flag, so a second init is ignored; only cleanup resets it.
     */
    private boolean mInited = false;
    /**
     * Volatile because the simTool worker thread polls it to decide when to exit, while start and
     * stop write it from the caller's thread.
     */
    private volatile boolean mStarted = false;
    private CopyOnWriteArrayList<MineLocationListener> mListeners = null;
    private LocationManager mLocationManager;
    /**
     * Only the two-argument init changes this, and cleanup restores the default.
     */
    private int mLocationSource = LocationSource.gpsAndNetwork;
    private LocationClient mLocationClient;
    private LocationClientOption mLocationClientOption;
    /**
     * Copied from the options in start, and read by mInnerListener on every fix to decide whether
     * to convert coordinates.
     */
    private CoordType mCoordType = CoordType.WGS84;
    private Handler mHandler;
    /**
     * Used only by the simTool worker, together with mBufferedReader; both are nulled after each
     * disconnect so the next pass reconnects.
     */
    private Socket mSocket;
    private BufferedReader mBufferedReader;
    private MineLocationOptions mOptions;

    /**
     * The instance is built when getInstance first touches the holder class, and the JVM's class
     * initialisation runs that exactly once.
     */
    private static class SingletonHolder {
        public final static MineLocationManager instance = new MineLocationManager();
    }

    public static MineLocationManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Codes are compared by equality throughout. gps, network and gpsAndNetwork use only
     * LocationManager, station uses only LocationClient, all uses both, and simTool uses only the
     * socket.
     */
    public class LocationSource {
        /**
         * 仅使用gps
         */
        public static final int gps = 0x000;
        /**
         * 仅使用基站（wifi）
         */
        public static final int network = 0x001;
        /**
         * 使用gps和基站（wifi）
         */
        public static final int gpsAndNetwork = 0x002;
        /**
         * 使用基站定位服务
         */
        public static final int station = 0x003;
        /**
         * 使用基站定位服务和gps
         */
        public static final int all = 0x004;
        /**
         * 使用模拟软件
         */
        public static final int simTool = 0x005;
    }

    /**
     * Keeps the current mLocationSource and never creates a LocationClient, so in station or all
     * mode start finds no client and returns before setting mStarted.
     */
    public void init(Context context) {
        if(!mInited) {
            mContext = context;
            mListeners = new CopyOnWriteArrayList<MineLocationListener>();
            // The manager listens to itself; its own callbacks are empty, so this entry receives
            // events and ignores them. removeAllListener removes it too.
            mListeners.add(this);
            // start posts the platform update registration to this main-looper handler.
            mHandler = new Handler(Looper.getMainLooper());
            mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
            mInited = true;
        }
    }

    public void init(Context context, int locationSource) {
        if(!mInited) {
            mContext = context;
            mLocationSource = locationSource;
            mListeners = new CopyOnWriteArrayList<MineLocationListener>();
            mListeners.add(this);
            // station and simTool never touch the platform LocationManager, so neither the handler
            // nor the manager is created for them.
            if (mLocationSource != LocationSource.station && mLocationSource != LocationSource.simTool) {
                mHandler = new Handler(Looper.getMainLooper());
                mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            }
            // The client and its option object are built once here; start overwrites the
            // coordinate type, scan interval, host and headers on each start.
            if(mLocationSource == LocationSource.station || mLocationSource == LocationSource.all) {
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
     * 添加监听
     * @param listener
     */
    public void addListener(MineLocationListener listener) {
        if(mListeners != null) {
            // The contains check drops duplicate adds, so a listener gets each event once.
            if(!mListeners.contains(listener)) mListeners.add(listener);
        } else {
            // Before init, or after cleanup, the list is null and the call only logs.
            if(MineNaviConfig.DEBUG)Logger.e(TAG,"[init] Uninitialized!");
        }
    }

    /**
     * 移除监听
     * @param listener
     */
    public void removeListener(MineLocationListener listener) {
        if(mListeners != null) {
            mListeners.remove(listener);
        } else {
            if(MineNaviConfig.DEBUG)Logger.e(TAG,"[init] Uninitialized!");
        }
    }

    /**
     * 移除所有监听
     */
    public void removeAllListener() {
        if(mListeners != null) {
            mListeners.clear();
        } else {
            if(MineNaviConfig.DEBUG)Logger.e(TAG,"[init] Uninitialized!");
        }
    }

    public MineLocationOptions getMineLocationOptions() {
        return mOptions;
    }

    /**
     * Requires a prior init. It returns silently if already started, or when the context, list or
     * location permission is missing; fine or coarse permission is enough. simTool skips the
     * permission check because it uses no platform provider.
     */
    public void start(final MineLocationOptions options) {
        if(!mStarted) {
            if(mContext == null)
                return;
            if(mListeners == null)
                return;
            if(mLocationSource != LocationSource.simTool && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // options is dereferenced here, so it must be non-null for every mode.
            mCoordType = options.coordType;
            mOptions = options;
            if(mLocationSource == LocationSource.gps || mLocationSource == LocationSource.network || mLocationSource == LocationSource.gpsAndNetwork || mLocationSource == LocationSource.all) {
                if(mLocationManager == null)
                    return;
                if(mLocationSource == LocationSource.gps || mLocationSource == LocationSource.gpsAndNetwork  || mLocationSource == LocationSource.all) {

                    // requestLocationUpdates needs a Looper on the calling thread, so registration
                    // is posted to the main thread. start may therefore be called from any thread,
                    // and registration happens after start returns.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the provider is disabled when this runnable runs, nothing is
                            // registered for it, and this code does not register it later when it
                            // becomes enabled.
                            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, options.getGpsInterval(), options.getGpsDistance(), mInnerListener);
                        }
                    });
                }
                if(mLocationSource == LocationSource.network || mLocationSource == LocationSource.gpsAndNetwork || mLocationSource == LocationSource.all) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, options.getNetWorkInterval(), options.getNetWorkDistance(), mInnerListener);
                            }
                        }
                    });
                }
            }
            if(mLocationSource == LocationSource.station || mLocationSource == LocationSource.all) {
                if(mLocationClient == null)
                    return;
                if(mLocationClientOption == null)
                    return;
                if(options == null)
                    return;
                // GCJ02 selects one client coordinate string and every other type selects the
                // other, in line with the mCoordType conversion applied to platform fixes.
                if(options.coordType == CoordType.GCJ02) {
                    mLocationClientOption.setGPSCoorType("cn");
                } else {
                    mLocationClientOption.setGPSCoorType("wd");
                }
                mLocationClientOption.setScanSpanNetWork(options.stationInterval);
                mLocationClientOption.setHostUrl(options.stationUrl);
                // The loop does not check for null, so stationHeaders must be a map in station and
                // all modes.
                for (Map.Entry<String, String> entry : options.stationHeaders.entrySet()) {
                    mLocationClientOption.setHeader(entry.getKey(),entry.getValue());
                }
                mLocationClient.setOption(mLocationClientOption);
                mLocationClient.addListener(mInnerListener);
                mLocationClient.start();
            }
            // The worker loop reads mStarted, so it is set to true before the thread starts.
            if(mLocationSource == LocationSource.simTool) {
                mStarted = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(mStarted) {
                            try {
                                if(mSocket == null) {
                                    // Connects to options.ip on port 4999. A null or unreachable
                                    // host throws, falls into the catch block below, and the outer
                                    // loop tries again at once.
                                    mSocket = new Socket(options.ip, 4999);
                                }
                                if(mBufferedReader == null) {
                                    mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
                                }
                                // Each line is expected as comma-separated x, y, bearing and
                                // speed; any fields after the fourth are ignored.
                                while(mStarted && mSocket != null && mSocket.isConnected()) {
                                    String line = mBufferedReader.readLine();
                                    // readLine returns null at end of stream. TextUtils.isEmpty
                                    // treats null and "" alike, so both end this connection and
                                    // the outer loop reconnects.
                                    if(TextUtils.isEmpty(line)) {
                                        break;
                                    }
                                    String[] params = line.split(",");
                                    MineLocation mineLocation = new MineLocation();
                                    // Divides the speed by 3.6, e.g. "36" becomes 10.0.
                                    mineLocation.speed = (float)(Float.parseFloat(params[3]) / 3.6);
                                    // The bearing is negated and parsed as an integer, e.g. "90"
                                    // becomes -90.0, while "90.5" throws and drops the connection.
                                    mineLocation.bearing = (float)-(Integer.parseInt(params[2]));
                                    mineLocation.time = System.currentTimeMillis();
                                    mineLocation.provider = "simTool";
                                    mineLocation.hasAccuracy = true;
                                    mineLocation.hasSpeed = true;
                                    mineLocation.hasBearing = true;
                                    mineLocation.hasAltitude = false;
                                    // x and y are integers in units of 1e-5 degrees: x=11639000
                                    // and y=3990000 give longitude 116.39 and latitude 39.9, after
                                    // the optional decryption.
                                    Point sourcePoint = new Point();
                                    sourcePoint.x = Integer.parseInt(params[0]);
                                    sourcePoint.y = Integer.parseInt(params[1]);
                                    // The incoming point goes through MineNaviUtil.decryptPoint
                                    // only when WGS84 output is requested; for any other type it
                                    // is used unchanged.
                                    if(options.coordType == CoordType.WGS84) {
                                        Point point = MineNaviUtil.decryptPoint(sourcePoint);
                                        mineLocation.latitude = point.y / 100000.0;
                                        mineLocation.longitude = point.x / 100000.0;
                                    } else {
                                        mineLocation.latitude = sourcePoint.y / 100000.0;
                                        mineLocation.longitude = sourcePoint.x / 100000.0;
                                    }
                                    // The fix goes to GpsTracker only while NaviSession reports a
                                    // simulation or a navigation.
                                    if(NaviSession.getInstance().isInSimulation() || NaviSession.getInstance().isInNavi())
                                        GpsTracker.getInstance().putLocation(mineLocation);
                                    // Listeners are called on this worker thread, not on the main
                                    // thread.
                                    for(MineLocationListener listener : mListeners) {
                                        listener.onSimLocationChanged(mineLocation);
                                    }
                                }
                                // After a normal end (an empty line, or mStarted turning false),
                                // the socket and then the reader are closed and nulled so the next
                                // outer pass starts fresh.
                                if(mSocket != null) {
                                    mSocket.close();
                                    mSocket = null;
                                }
                                if(mBufferedReader != null) {
                                    mBufferedReader.close();
                                    mBufferedReader = null;
                                }
                            } catch (Exception exception) {
                                if(mSocket != null) {
                                    try {
                                        mSocket.close();
                                    } catch (Exception exception2) {

                                    }
                                    mSocket = null;
                                }
                                if(mBufferedReader != null) {
                                    try {
                                        mBufferedReader.close();
                                    } catch (Exception exception2) {

                                    }
                                    mBufferedReader = null;
                                }
                            }
                        }
                    }
                }).start();
            }
            // The early returns above leave this unset, so a later start call tries again.
            mStarted = true;
        }
    }

    /**
     * Undoes start for the current source. It returns without clearing mStarted when the context,
     * list, permission or backend is missing. For simTool it only clears mStarted, and the worker
     * exits once its current readLine returns or throws.
     */
    public void stop() {
        if(mStarted) {
            if(mContext == null)
                return;
            if(mListeners == null)
                return;
            if(mLocationSource != LocationSource.simTool) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (mLocationSource != LocationSource.station) {
                    if (mLocationManager == null)
                        return;
                    // One removeUpdates call covers both the GPS and the network registrations,
                    // because both use mInnerListener.
                    mLocationManager.removeUpdates(mInnerListener);
                }
                if (mLocationSource == LocationSource.station || mLocationSource == LocationSource.all) {
                    if (mLocationClient == null)
                        return;
                    // Only detaches mInnerListener from the client; the client object is kept for
                    // the next start.
                    mLocationClient.removeListener(mInnerListener);
                }
            }
            mStarted = false;
        }
    }

    /**
     * Returns fields to their pre-init state so the next init rebuilds everything. It calls
     * neither removeUpdates nor removeListener, so unregistering goes through stop before this.
     * Clearing mStarted also ends a simTool worker loop.
     */
    public void cleanup() {
        if(mInited) mInited = false;
        if(mStarted) mStarted = false;
        mLocationManager = null;
        mLocationClient = null;
        mLocationClientOption = null;
        mListeners = null;
        mContext = null;
        mHandler = null;
        mLocationSource = LocationSource.gpsAndNetwork;
    }

    /**
     * Shared callback for platform updates and, via start, for the LocationClient. It copies each
     * fix into a MineLocation, converts the coordinates if needed, and sends it to every listener.
     */
    private LocationListener mInnerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            MineLocation mineLocation = new MineLocation();
            mineLocation.altitude = location.getAltitude();
            mineLocation.speed = location.getSpeed();
            mineLocation.bearing = location.getBearing();
            mineLocation.accuracy = location.getAccuracy();
            mineLocation.time = location.getTime();
            mineLocation.provider = location.getProvider();
            mineLocation.extras = location.getExtras();
            mineLocation.hasAccuracy = location.hasAccuracy();
            mineLocation.hasSpeed = location.hasSpeed();
            mineLocation.hasBearing = location.hasBearing();
            mineLocation.hasAltitude = location.hasAltitude();
            // Converts only when mCoordType is GCJ02 and the provider name contains "gps",
            // "network" or "cell"; fixes from other providers keep their raw coordinates.
            if((location.getProvider().contains(LocationManager.GPS_PROVIDER) || location.getProvider().contains(LocationManager.NETWORK_PROVIDER) || location.getProvider().contains("cell")) && mCoordType == CoordType.GCJ02) {
                Point point = new Point();
                // The int cast truncates to 1e-5 degrees before encryption, e.g. 116.397128
                // becomes 11639712 and so loses its last decimal.
                point.x = (int)(location.getLongitude() * 100000);
                point.y = (int)(location.getLatitude() * 100000);
                point = MineNaviUtil.encryptPoint(point);
                mineLocation.latitude = point.y / 100000.0;
                mineLocation.longitude = point.x / 100000.0;
            } else {
                mineLocation.latitude = location.getLatitude();
                mineLocation.longitude = location.getLongitude();
            }
            for(MineLocationListener listener : mListeners) {
                listener.onLocationChanged(mineLocation);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            for(MineLocationListener listener : mListeners) {
                listener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            for(MineLocationListener listener : mListeners) {
                listener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            for(MineLocationListener listener : mListeners) {
                listener.onProviderDisabled(provider);
            }
        }
    };

    /**
     * This callback and the four below are empty, so the manager's own entry in mListeners has no
     * effect.
     */
    @Override
    public void onLocationChanged(MineLocation mineLocation) {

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

    @Override
    public void onSimLocationChanged(MineLocation location) {

    }
}
