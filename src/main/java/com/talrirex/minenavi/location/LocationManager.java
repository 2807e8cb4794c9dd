/*
 * Keeps a static list of listeners and relays native location events to each of them. It also
 * wraps native calls for current and raw fixes, switch choice, online map matching and simulation
 * playback. init builds one internal listener, hands it to native code and sets mInited. Every
 * native wrapper except startSimulation logs in debug builds and returns a default when that flag
 * is clear. cleanup clears the flag, shuts down the native side and drops all registered
 * listeners.
 */
package com.talrirex.minenavi.location;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

class LocationManager
{
	interface Listener
	{
		public void onEventChanged(int eventType, Object eventArg, Object obj);
	}
	
	static class Event
	{
		public static final int gpsConnected = 0;
		public static final int gpsDisconnected = 1;
		public static final int gpsUpdated = 2;
		
		public static final int recognizeFinished = 7;
		
		public static final int switchChoiceBegin = 5;
		public static final int switchChoiceEnd = 6;
		
		public static final int gpsConnectedForDisplay = 12;
		public static final int gpsDisconnectedForDisplay = 13;
	}
	
	/**
	 * These choices are consecutive numbers from 0 to 4, not separate bits as in
	 * GpsTracker.SwitchChoice.
	 */
	static class SwitchChoice
	{
		public static final int none = 0;
		public static final int inMainRoad = 1;
		public static final int inSideRoad = 2;
		public static final int upBridge = 3;
		public static final int downBridge = 4;
	}
	
	interface InternalListener
	{
		void onEventChanged(int eventType, Object eventArg);
	}
	
	private static void init()
	{
		if(!mInited)
		{
			// Each event from native code goes to every registered listener in list order,
			// together with the data object stored at registration. A listener that adds or
			// removes listeners inside this callback changes the list during the for-each loop,
			// and ArrayList then throws ConcurrentModificationException.
			mInternalListener = new InternalListener() {
				
				public void onEventChanged(int eventType, Object eventArg)
				{
					for(ListenerData ld : mListeners)
						ld.listener.onEventChanged(eventType, eventArg, ld.data);
				}
			};
			
			// mInited is set only after native code holds the listener.
			nativeInit(mInternalListener);
			mInited = true;
		}
		else
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[init] Uninitialized!");
			}
		}
	}
	
	private static void cleanup()
	{
		if(mInited)
		{
			// Clearing the flag first makes the gated wrappers refuse calls during teardown. The
			// listener list is emptied too, so listeners must be added again after the next init.
			mInited = false;
			nativeCleanup();
			mInternalListener = null;
			mListeners.clear();
		}
        else
        {
            if(MineNaviConfig.DEBUG)
            {
                Logger.e(TAG, "[cleanup] Uninitialized!");
            }
        }
	}

	/**
	 * Duplicates are allowed: a listener added twice receives each event twice, once with each
	 * copy's data.
	 */
	private static void addListener(Listener listener, Object object)
	{
		if(mListeners != null)
			mListeners.add(new ListenerData(listener, object));
	}
	
	private static void removeListener(Listener listener)
	{
		if(mListeners != null)
		{
			// Matches by reference and removes only the first matching entry, so a listener added
			// twice needs two calls before it stops receiving events.
			for(int i = 0; i < mListeners.size(); ++i)
			{
				ListenerData ld = mListeners.get(i);
				if(ld.listener == listener)
				{
					mListeners.remove(i);
					break;
				}
			}
		}
	}
	
	private static GpsInfo getGpsInfo()
	{
		if(mInited)
		{
			return nativeGetGpsInfo();
		}
		else
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[getGpsInfo] Uninitialized!");
			}
		}
		
		return null;
	}
	
	private static GpsInfo getOriginalGpsInfo()
	{
		if(mInited)
		{
			return nativeGetOriginalGpsInfo();
		}
		else
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[getOriginalGpsInfo] Uninitialized!");
			}
		}
		
		return null;
	}
	
	/**
	 * The native call returns nothing, so the caller gets no success flag.
	 */
	private static void setSwitchChoice(int choice) {
		if(mInited) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[setSwitchChoice] choice is " + choice );
			}
			nativeSetSwitchChoice(choice);
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setSwitchChoice] uninitilized");
			}
		}
	}
	
	private static int getSwitchChoice(){
		int ret = SwitchChoice.none;
		if(mInited) {
			ret = nativeGetSwtichChoice();
			if(MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[getSwitchChoice] -> current choice is " + ret);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setSwitchChoice] -> Uninitialized!");
			}
		}
		
		return ret;
	}
	
	private static void enableOnlineMapMatching(boolean isEnable)
	{
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[enableOnlineMapMatching] -> enable is " + isEnable);
			}
			nativeEnableOnlineMapMatching(isEnable);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[enableOnlineMapMatching] -> Uninitialized!");
			}
		} 
	}
	
	private static boolean isOnlineMapMatchingEnabled()
	{
		boolean isEnable = false;
		
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[isOnlineMapMatchingEnabled]");
			}
			
			isEnable = nativeIsOnlineMapMatchingEnabled();
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[isOnlineMapMatchingEnabled] -> Uninitialized!");
			}
		}
		
		return isEnable;
	}
	
	private static void startSimulation(String filePath) {
		// Starts at most one simulation: while mInSimulation is true, or before init, the call
		// does nothing and logs nothing. The flag is set before the native call.
		if (mInited && !mInSimulation) {
			mInSimulation = true;
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[startSimulation] filePath is " + filePath);
			}
			nativeStartSimulation(filePath);
		}
	}
	
	private static boolean isInSimulation() {
		return mInSimulation;
	}
	
	private static native void nativeInit(InternalListener listener);
	private static native void nativeCleanup();
	private static native GpsInfo nativeGetGpsInfo();
	private static native GpsInfo nativeGetOriginalGpsInfo();
	
	private static native void nativeSetSwitchChoice(int choice);
	private static native int nativeGetSwtichChoice();
	
	private static native void nativeEnableOnlineMapMatching(boolean enable);
	private static native boolean nativeIsOnlineMapMatchingEnabled();
	
	private static native void nativeStartSimulation(String filePath);
	
	/**
	 * Pairs a listener with the object passed back to it as the third argument of every event.
	 */
	static class ListenerData
	{
		Listener listener;
		Object data;
		
		public ListenerData(Listener listener, Object data)
		{
			this.listener = listener;
			this.data = data;
		}
	}
	
	private static final String TAG = "[LocationManager]";
	
	private static boolean mInited = false;		// 是否初始化
	/**
	 * Created when the class loads and only ever cleared, never replaced, so it is never null.
	 */
	private static ArrayList<ListenerData> mListeners = new ArrayList<ListenerData>();
	
	private static InternalListener mInternalListener;

	private static boolean mInSimulation = false;		// 是否处于模拟状态
}
