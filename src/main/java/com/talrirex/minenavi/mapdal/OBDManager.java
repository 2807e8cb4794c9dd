/*
 * Connects an external OBD service, which reports through Android broadcasts, to in-process
 * listeners and to native code. init registers four intent actions and initializes the native
 * side, and open then registers OBD2BroadcastReceiver. The receiver writes realtime values into
 * shared static state and passes speed to nativeCallback, while alarms and failures become handler
 * messages. The first registerListener starts a heartbeat thread that runs every two seconds: it
 * compares the time of the last realtime update with the lost delay to emit connected,
 * disconnected or realtimeDataUpdated events, and it flushes queued alarms. Handler messages reach
 * listeners on the looper of the thread that first called getInstance, and cleanup undoes init.
 */
package com.talrirex.minenavi.mapdal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class OBDManager {
	private static final String TAG = "[OBDManager]";

    /**
     * Compared with the "protocolVersion" extra of each realtime broadcast. A sender reporting a
     * lower version is rejected, while an equal or higher version is accepted.
     */
    private final static int PROTOCOL_VERSION = 1;

    private static final String OBD2_ACTION = "com.talrirex.minenavi.obd.data.broadcast";
	
	/**
	 * Set by init and used by open and close to register and unregister the receiver; cleanup sets
	 * it back to null.
	 */
	private static Context mContext = null;
	private static OBD2BroadcastReceiver mOBD2BroadcastReceiver = null;
	private static IntentFilter mIntentFilter = null;
	
	private static ArrayList<InternalListenerItem> mListenerList;
	
	/**
	 * Every public entry point checks mInited first; calls made before init or after cleanup only
	 * produce a debug log.
	 */
	private static volatile boolean mInited = false; 
	/**
	 * True between open and the matching close; a repeated open or close only warns.
	 */
	private static volatile boolean mIsOpened = false;
	
	/**
	 * Lets close unregister only a receiver that open actually registered.
	 */
	private static volatile boolean mReceiverIsRegistered = false;
    
    public static final class Event {
        /**
         * Value 0 also serves as "no event" in the heartbeat loop: a tick that leaves
         * connectionState at 0 sends no message.
         */
        private static final int connecting = 0;
        public static final int connected = 1;
        public static final int realtimeDataUpdated = 2;
        public static final int alarmDataUpdated = 3;
        public static final int disconnected = 4;
        public static final int protocolIncompatible = 5;
        public static final int startServiceFailed = 6;
        public static final int connectFailed = 7;
    }
    
    /**
     * Values read from the "reasonIndex" extra of failure broadcasts; a broadcast carrying none,
     * or missing the extra, is ignored.
     */
    public static final class ErrorCode {
        public static final int none = 0x0;
        
        public static final int serviceIsNotEnabled = 0x1;
        public static final int obdAppIsRunning = 0x2;
        public static final int connectFailed = 0x3;
        public static final int dataCollectFailed = 0x4;
    }
    
    /**
     * Values of the alarm "type" extra; unknown is the default when the extra is missing, and the
     * receiver drops such alarms.
     */
    public static final class AlarmType {
        public static final int unknown = -1;
        
        public static final int temperature = 0x0;
        public static final int voltage = 0x1;
        public static final int speed = 0x2;
        public static final int tired = 0x3;
        public static final int errCode = 0x4;
        public static final int instantGasConsume = 0x05;
    }
    
    /**
     * Selects how AlarmData decodes its raw bytes: a four-byte little-endian int, four bytes of
     * float bits, or a string in the platform default charset.
     */
    public static final class AlarmDataType {
        public static final int Integer = 0x0;
        public static final int Float = 0x1;
        public static final int String = 0x2;
    }
    
    /**
     * Holds the latest realtime broadcast. The shared instance is guarded by its own monitor, and
     * the copy constructor gives the heartbeat a snapshot that later broadcasts cannot change.
     */
    public static final class RealtimeData {
        public int speed;
        public int rpm;
        public float gasConsum;
        public float gasConsumInLPerHour;
        public float driveCost;
        
        public RealtimeData() {}
        
        public RealtimeData(RealtimeData other) {
            speed = other.speed;
            rpm = other.rpm;
            gasConsum = other.gasConsum;
            gasConsumInLPerHour = other.gasConsumInLPerHour;
            driveCost = other.driveCost;
        }
        
        @Override
        public String toString() {
            return "RealtimeData [speed=" + speed + ", rpm=" + rpm
                    + ", gasConsum=" + gasConsum 
                    + ", gasConsumInLPerHour=" + gasConsumInLPerHour
                    + ", driveCost=" + driveCost + "]";
        }

    }
    
    
    /**
     * Keeps the alarm payload as raw bytes and decodes it only through the getter that matches
     * mDataType; instances are built only inside this class, from broadcasts.
     */
    public static final class AlarmData {
        private int mType;
        private int mDataType;
        
        private byte[] mData;
        
        private AlarmData(int type, int dataType, byte[] data) {
            this.mType = type;
            this.mDataType = dataType;
            this.mData = data;
        }
        
        public int getType() {
            return this.mType;
        }
        
        public int getDataType() {
            return this.mDataType;
        }
        
        public int getInt() {
            if (this.mDataType == AlarmDataType.Integer) {
                if (mData == null || mData.length < 4)
                    return 0;
                // Assembles the int little-endian, with byte 0 least significant, and the masks
                // cancel the sign extension of negative bytes. For example {0x10, 0xFF, 0, 0}
                // gives 0x10 | 0xFF00 = 65296. Bytes past the fourth are ignored, and null or
                // shorter data gives 0.
                return ((mData[0] & 0xFF) | ((mData[1] << 8) & 0xFF00) | ((mData[2] << 16) & 0xFF0000) | ((mData[3] << 24) & 0xFF000000)); 
            }

            if (MineNaviConfig.DEBUG)
                Logger.w(1, TAG, "The Data shouldn't be convert to integer!");
            return 0;
        }
        
        public float getFloat() {
            if (this.mDataType == AlarmDataType.Float) {
                if (mData == null || mData.length < 4)
                    return 0;
                // Uses the same byte order and then reinterprets the bits, so {0, 0, 0x80, 0x3F}
                // gives 0x3F800000, which is 1.0f.
                return Float.intBitsToFloat((mData[0] & 0xFF) | ((mData[1] << 8) & 0xFF00) | ((mData[2] << 16) & 0xFF0000) | ((mData[3] << 24) & 0xFF000000)); 
            }

            if (MineNaviConfig.DEBUG)
                Logger.w(1, TAG, "The Data shouldn't be convert to float!");
            return 0;
        }
        
        public String getString() {
            // Null data gives "" rather than null.
            if (this.mDataType == AlarmDataType.String) 
                return mData != null ? new String(mData) : ""; 

            if (MineNaviConfig.DEBUG)
                Logger.w(1, TAG, "The Data shouldn't be convert to string!");
            return "";
        }
        
        @Override
        public String toString() {
            StringBuilder s = new StringBuilder();
            
            s.append("AlarmData [type=");
            s.append(this.mType);
            s.append(", data=");
            // For a data type outside the three known values, the data part is left empty.
            if (this.mDataType == AlarmDataType.Integer) {
                s.append(this.getInt());
            } else if (this.mDataType == AlarmDataType.Float) {
                s.append(this.getFloat());
            } else if (this.mDataType == AlarmDataType.String) {
                s.append(this.getString());
            }
            
            s.append("]");
            
            return s.toString();
        }
        
    }
    
    /**
     * what is an Event code, and obj is the payload: a RealtimeData copy, an AlarmData, an Integer
     * reason, or a String. userData is whatever was passed at registration.
     */
    public interface Listener {
        void onObdEvent(int what, Object obj, Object userData);
    }
    
    /**
     * Pairs a listener with its userData. The same listener may be registered several times, and
     * each entry is called separately.
     */
    private final class InternalListenerItem {
        public Listener mListener = null;
        public Object mUserData = null;
        public InternalListenerItem(Listener listener, Object userData) {
            this.mListener = listener;
            this.mUserData = userData;
        }
    }
    
    /**
     * PUMP_INTERVAL is the heartbeat tick. EXPERIENCE_INTERVAL is the default lost delay until
     * setLostDelay replaces it.
     */
    private static final long PUMP_INTERVAL = 2000L;
    private static final long EXPERIENCE_INTERVAL = 10000L;
    private static volatile long mDataUpdateInterval = EXPERIENCE_INTERVAL;
    
    /**
     * Wall-clock milliseconds of the last accepted realtime broadcast, written by the receiver and
     * read by the heartbeat. It starts at 0, so the link looks stale until the first broadcast
     * arrives.
     */
    private static volatile long mLastDataUpdatedTimestamp = 0;
    
    /**
     * Set true or false only by the heartbeat and reset to false by open. The receiver reads it to
     * decide whether an alarm is delivered at once or queued.
     */
    private static volatile boolean mIsConnected = false;
    
    private static OBDManagerHandler mHandler = null;
    
    /**
     * Loop condition of the heartbeat thread: setting it to true ends the loop after the current
     * tick, and registerListener resets it before starting a new thread.
     */
    private static boolean mNeedStopped = false;
    private static Thread mHeartbeatThread = null;

    /**
     * Holds alarms received while not connected, guarded by its own monitor and drained by the
     * heartbeat.
     */
    private static ArrayList<AlarmData> mAlarmDataList = null;
    
    
    private static RealtimeData mRealtimeData = null;
    
    /**
     * Runs once through SingletonHolder. The no-argument Handler binds to the calling thread's
     * Looper, so getInstance must first be called on a thread that has one.
     */
    private OBDManager() {
        mListenerList = new ArrayList<InternalListenerItem>();
        mRealtimeData = new RealtimeData();
        mHandler = new OBDManagerHandler(this);
        mAlarmDataList = new ArrayList<AlarmData>();
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen exactly once.
     */
    private static class SingletonHolder {
        public static final OBDManager instance = new OBDManager();
    }

    public static OBDManager getInstance() {
        return SingletonHolder.instance;
    }
    
    /**
     * Listeners run while the list lock is held. Because monitors are reentrant, a listener on the
     * same thread can still register or unregister; iterating over a copy keeps those changes from
     * breaking the loop with a ConcurrentModificationException.
     */
    private void callback(int what, Object obj) {
        synchronized (mListenerList) {
            for (InternalListenerItem item : new ArrayList<InternalListenerItem>(mListenerList)) {
                item.mListener.onObdEvent(what, obj, item.mUserData);
            }
        }
    }
    
    /**
     * A second call only logs and keeps the first context. The handler is recreated here if
     * cleanup cleared it, and nativeInit completes before mInited becomes true.
     */
    protected void init(Context context) {
        if (!mInited) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "Before Initializing ...");
            mContext = context;
            if (mHandler == null)
                mHandler = new OBDManagerHandler(this);
            mOBD2BroadcastReceiver = new OBD2BroadcastReceiver();
            
            // These are exactly the four actions onReceive distinguishes.
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("com.talrirex.minenavi.obd.alarmdata.updated");
            mIntentFilter.addAction("com.talrirex.minenavi.obd.realtimedata.updated");
            mIntentFilter.addAction("com.talrirex.minenavi.obd.startserver.failed");
            mIntentFilter.addAction("com.talrirex.minenavi.obd.connect.failed");
            
            if (MineNaviConfig.DEBUG)
                Logger.d(1, TAG, "Before native initializing ... ");
            nativeInit();
            mInited = true;
            
            if (MineNaviConfig.DEBUG)
                Logger.d(1, TAG, "After native initializing ... ");
            if (MineNaviConfig.DEBUG)
                Logger.d(1, TAG, "After Initializing ...");
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(1, TAG, "Has been initialized somewhere!");
        }
    }
    
    private static void open() {
        if (mInited) {
            if (MineNaviConfig.DEBUG)
                Logger.d(1, TAG, "[open] -> Before registering the OBD2 broadcast receiver");
            if (!mIsOpened) {
                // Resetting mIsConnected means the first fresh data after opening produces a
                // connected event.
                mIsConnected = false;
                mContext.registerReceiver(mOBD2BroadcastReceiver, mIntentFilter);
                mReceiverIsRegistered = true;
                mIsOpened = true;
            } else {
                if (MineNaviConfig.DEBUG)
                    Logger.w(TAG, "[open] -> Has been opened!");
            }
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[open] -> After registering the OBD2 broadcast receiver");
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[open] -> Uninitialized!");;
        }
    }
    
    private static void close() {
        if (mInited) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[close] -> Before unregistering the OBD2 broadcast receiver");
            if (mIsOpened) {
                // The heartbeat is stopped and joined before the receiver is unregistered. Because
                // stopHeartbeatThread also clears mHeartbeatThread, a later registerListener
                // starts a new thread even while listeners remain.
                mIsOpened = false;
                stopHeartbeatThread();
                if (mReceiverIsRegistered)
                    mContext.unregisterReceiver(mOBD2BroadcastReceiver);
                mReceiverIsRegistered = false;
            } else {
                if (MineNaviConfig.DEBUG)
                    Logger.w(TAG, "[close] -> Has been closed!");
            }
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[close] -> After registering the OBD2 broadcast receiver");
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[close] -> Uninitialized!");;
        }
    }
    
    private static void stopHeartbeatThread() {
        mNeedStopped = true;
        if (mHeartbeatThread != null) {
            try {
                // The loop checks mNeedStopped only between ticks and is never interrupted, so
                // this join can wait up to one PUMP_INTERVAL sleep.
                mHeartbeatThread.join();
            } catch (InterruptedException e) {
                if (MineNaviConfig.DEBUG)
                    e.printStackTrace();
            }
            mHeartbeatThread = null;
        }
    }
    
    protected void cleanup() {
        if (mInited) {
            // Order matters here: close stops the heartbeat and unregisters the receiver, then
            // listeners are cleared, the handler is dropped, and nativeCleanup runs last. The
            // lists and the realtime snapshot created in the constructor survive, so a later init
            // reuses them.
            if (mIsOpened) {
                close();
            }
            mInited = false;
            mContext = null;
            mOBD2BroadcastReceiver = null;
            mIntentFilter = null;
            
            synchronized (mListenerList) {
                mListenerList.clear();
            }
            
            stopHeartbeatThread();
            mHandler = null;
            
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "Before native cleanup ... ");
            nativeCleanup();
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "After native cleanup ... ");
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[cleanup] -> Uninitialized!");;
        }
    }
	
	public void registerListener(Listener listener, Object userData) {
        if (mInited) {
            if (listener != null) {
                InternalListenerItem temp = new InternalListenerItem(listener, userData);
                synchronized (mListenerList) {
                    mListenerList.add(temp);
                    // The thread is created under the list lock, so concurrent first registrations
                    // start only one heartbeat.
                    if (mHeartbeatThread == null) {
                        mNeedStopped = false;
                        mHeartbeatThread = new Thread(new Runnable() {
                            
                            @Override
                            public void run() {
                                while(!mNeedStopped) {
                                    long now = System.currentTimeMillis();
                                    RealtimeData data = null;
                                    synchronized (mRealtimeData) {
                                        // Copies the snapshot under its lock so the fields sent to
                                        // listeners come from a single broadcast.
                                        data = new RealtimeData(mRealtimeData);
                                    }
                                    
                                    int connectionState = 0;
                                    
                                    // With the default 10000 ms delay and a last update at
                                    // t=50000: a tick at 58000 is fresh and gives connected, or
                                    // realtimeDataUpdated if already connected. A tick at 60001 is
                                    // stale (10001 > 10000) and gives disconnected if connected;
                                    // otherwise the state stays 0.
                                    if ((now - mLastDataUpdatedTimestamp) > mDataUpdateInterval) {
                                        if (mIsConnected) {
                                            mIsConnected = false;
                                            connectionState = Event.disconnected;
                                        }
                                    } else if (!mIsConnected) {
                                        mIsConnected = true;
                                        connectionState = Event.connected;
                                    } else {
                                        connectionState = Event.realtimeDataUpdated;
                                    }
                                    
                                    // A message is obtained on every tick but sent only for a
                                    // non-zero state. connected and disconnected carry "" as their
                                    // payload.
                                    Message msg = mHandler.obtainMessage();
                                    if (connectionState != Event.connecting) {
                                        msg.what = connectionState;
                                        if (connectionState == Event.realtimeDataUpdated) {
                                            msg.obj = data;
                                        } else {
                                            msg.obj = "";
                                        }
                                        msg.sendToTarget();
                                    } else if (connectionState == Event.connecting) {
                                        if (MineNaviConfig.DEBUG) {
                                            Logger.d(1, TAG, "Connecting ...");
                                            Logger.d(1, TAG, "Service `com.talrirex.minenavi.obd.CompactObdService` is startup: " + NativeEnv.isServiceRunning("com.talrirex.minenavi.obd.CompactObdService"));
                                        }
                                    }
                                    
                                    // Deliver alarms that arrived while not connected
                                    synchronized (mAlarmDataList) {
                                        // The queue is drained on the next tick whether or not the
                                        // link is now connected. Each alarm becomes its own
                                        // message in arrival order, and clearing under the same
                                        // lock keeps the receiver from adding entries mid-drain.
                                        if (mAlarmDataList.size() > 0) {
                                            for (AlarmData data2 : mAlarmDataList) {
                                                msg = mHandler.obtainMessage();
                                                msg.what = Event.alarmDataUpdated;
                                                msg.obj = data2;
                                                msg.sendToTarget();
                                            }
                                            mAlarmDataList.clear();
                                        }
                                    }
                                    
                                    try {
                                        Thread.sleep(PUMP_INTERVAL);
                                    } catch (InterruptedException e) {
                                        if (MineNaviConfig.DEBUG)
                                            e.printStackTrace();
                                    }
                                }
                            }
                        });
                        mHeartbeatThread.setName("ObdHeartbeat");
                        // As a daemon thread, the heartbeat does not keep the process alive.
                        mHeartbeatThread.setDaemon(true);
                        mHeartbeatThread.start();
                    }
                }
            } else {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[registerListener] -> Listener is null!");
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[registerListener] -> Uninitialized!");;
        }
	}
	
	/**
	 * Removes only the first entry whose listener equals the argument, so a listener registered
	 * twice needs two calls. When the list becomes empty, the heartbeat is stopped and joined
	 * while the lock is still held.
	 */
	public void unregisterListener(Listener listener) {
        if (mInited) {
            if (listener != null) {
                synchronized (mListenerList) {
                    for (Iterator<InternalListenerItem> it = mListenerList.iterator(); it.hasNext();) {
                        InternalListenerItem item = it.next();
                        if (listener.equals(item.mListener)) {
                            it.remove();
                            break;
                        }
                    }
                    
                    if (mListenerList.isEmpty()) {
                        mNeedStopped = true;
                        if (mHeartbeatThread != null) {
                            try {
                                mHeartbeatThread.join();
                            } catch (InterruptedException e) {
                                if (MineNaviConfig.DEBUG)
                                    e.printStackTrace();
                            }
                            mHeartbeatThread = null;
                        }
                    }
                }
            } else {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[unregisterListener] -> Listener is null!");
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[registerListener] -> Uninitialized!");;
        }
	}
	
	
	/*
	 * lostDelay:
	 *     in ms.; the minimum value is 2000.
	 *     
	 *     During the delay time, the Event will be 'connected'.
	 *     Over the delay time, the Event will be 'disconnected'.
	 */
	public void setLostDelay(long lostDelay) {
	    if (mInited) {
	        // For example, 500 becomes 2000 and 15000 is kept; 2000 equals PUMP_INTERVAL. The
	        // volatile field takes effect on the next heartbeat tick.
	        if (lostDelay < 2000) {
	            if (MineNaviConfig.DEBUG)
	                Logger.w(TAG, "The minimum value is: 2000");
	            mDataUpdateInterval = 2000;
	        } else {
	            mDataUpdateInterval = lostDelay;   
	        }
	    } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setLostDelay] -> Uninitialized!");;
	    }
	}
	
	/**
	 * Speeds passed to native code are in m/s, scaled by 128 as fixed point with seven fractional
	 * bits.
	 */
	private static final int FIXPT_FACTOR = 128;
	
	public void updateSpeed(float speed) {
	    if (mInited) {
	        // For example, 36 km/h is 10 m/s, times 128 is 1280, plus 0.5 truncates to 1280; the
	        // 0.5 rounds to nearest for non-negative speeds.
	        nativeCallback(true, new int[] {(int)(((speed / 3.6F) * FIXPT_FACTOR) + 0.5F)});   // Convert to m/s.
	    } else {
	        if (MineNaviConfig.DEBUG)
	            Logger.e(TAG, "[updateSpeed] -> Uninitialized!");;
	    }
	}
	
	private static native void nativeInit();
	
	private static native void nativeCleanup();
	
	/**
	 * Every call shown passes isVDR as true and a single fixed-point speed value.
	 */
	private static native void nativeCallback(boolean isVDR, int values[]);
	
	
	private static final class OBDManagerHandler extends Handler{
	    WeakReference<OBDManager> mOBDManager = null;
	    public OBDManagerHandler(OBDManager obdEngine) {
	        // Holds the manager weakly; if it has been collected, the message is dropped without
	        // calling any listener.
	        this.mOBDManager = new WeakReference<OBDManager>(obdEngine);
	    }
	    
	    @Override
	    public void handleMessage(Message msg) {
	        OBDManager obdManager = this.mOBDManager.get();
	        if(obdManager != null) {
	            obdManager.callback(msg.what, msg.obj);
	        }
	    }
	}
   
	
	/**
	 * Registered with registerReceiver without a handler, so onReceive runs on the application's
	 * main thread.
	 */
	private class OBD2BroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.talrirex.minenavi.obd.realtimedata.updated".equals(action)) {
                // A missing extra defaults to the local version, so the broadcast is accepted.
                final int protocolVersion = intent.getIntExtra("protocolVersion", PROTOCOL_VERSION);
                if (protocolVersion < PROTOCOL_VERSION) {
                    if (MineNaviConfig.DEBUG)
                        Logger.w(TAG, "Protocol is incompatible: " + "Local: " + PROTOCOL_VERSION + "; Remote: " + protocolVersion);
                    // This event bypasses the handler and calls listeners directly on the
                    // receiver's thread. The snapshot and timestamp are left unchanged, so the
                    // heartbeat will later treat the link as stale.
                    callback(Event.protocolIncompatible, "Local: " + PROTOCOL_VERSION + "; Remote: " + protocolVersion);
                    return ;
                }
                // Missing extras become 0, and the timestamp is written inside the same lock as
                // the values.
                synchronized (mRealtimeData) {
                    mRealtimeData.speed = intent.getIntExtra("speed", 0);
                    mRealtimeData.rpm = intent.getIntExtra("rpm", 0);
                    mRealtimeData.gasConsum = intent.getFloatExtra("gasConsum", 0);
                    mRealtimeData.gasConsumInLPerHour = intent.getFloatExtra("gasConsumInLPerHour", 0);
                    mRealtimeData.driveCost = intent.getFloatExtra("driveCost", 0);
                    mLastDataUpdatedTimestamp = System.currentTimeMillis();
                }
                // Integer form of speed × 128 / 3.6 rounded to nearest: (speed × 1280 + 18) / 36.
                // For speed 36, (46080 + 18) / 36 = 1280; for speed 1, 1298 / 36 = 36, which is
                // 35.56 rounded.
                nativeCallback(true, new int[] {(int)(((mRealtimeData.speed * FIXPT_FACTOR * 10) + 18) / 36)});
            } else if ("com.talrirex.minenavi.obd.alarmdata.updated".equals(action)) {
                int alarmType = intent.getIntExtra("type", AlarmType.unknown);
                if (alarmType == AlarmType.unknown) {
                    if (MineNaviConfig.DEBUG)
                        Logger.e(1, TAG, "Type of AlarmData is *UNKNOWN*!");
                } else {
                    // dataType defaults to AlarmDataType.Integer, and data may be null; the
                    // AlarmData getters return 0 or "" in that case.
                    int alarmDataType = intent.getIntExtra("dataType", 0);
                    byte[] alarmData = intent.getByteArrayExtra("data");
                    
                    Message msg = null;
                    
                    // While connected, the alarm goes out at once; otherwise it waits in
                    // mAlarmDataList for the next heartbeat tick.
                    if (mIsConnected) {
                        msg = mHandler.obtainMessage();
                        msg.what = Event.alarmDataUpdated;
                        msg.obj = new AlarmData(alarmType, alarmDataType, alarmData);
                        
                        mHandler.sendMessage(msg);
                    } else {
                        synchronized (mAlarmDataList) {
                            mAlarmDataList.add(new AlarmData(alarmType, alarmDataType, alarmData));
                        }
                    }
                }
            } else if ("com.talrirex.minenavi.obd.startserver.failed".equals(action)) {
                // A reason of none, or a missing extra, sends nothing; otherwise the reason is
                // delivered to listeners as an Integer.
                int reason = intent.getIntExtra("reasonIndex", ErrorCode.none);
                if (reason != ErrorCode.none) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Event.startServiceFailed;
                    msg.obj = new Integer(reason);
                    mHandler.sendMessage(msg);
                    if (MineNaviConfig.DEBUG) {
                        Logger.w(TAG, "Error on starting service: " + reason);
                    }
                }
            } else if ("com.talrirex.minenavi.obd.connect.failed".equals(action)) {
                int reason = intent.getIntExtra("reasonIndex", ErrorCode.none);
                // Same filtering as the start failure, with the reason autoboxed into the message.
                if (reason != ErrorCode.none) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Event.connectFailed;
                    msg.obj = reason;
                    mHandler.sendMessage(msg);
                    if (MineNaviConfig.DEBUG) {
                        Logger.w(TAG, "Error on connect to device: " + reason);
                    }
                }
            }
        }

	}

}
