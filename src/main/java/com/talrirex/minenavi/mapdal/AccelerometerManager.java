/*
 * Streams device accelerometer readings into native code. init gets the SensorManager from
 * NativeEnv's context, picks the default accelerometer and registers one shared static listener at
 * game rate. The listener passes each matching event's accuracy, timestamp and three axis values
 * to nativeCallback. cleanup unregisters that listener and clears the static sensor references.
 * AccelerometerData is a separate mutable holder for one such reading.
 */
package com.talrirex.minenavi.mapdal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class AccelerometerManager {
    private static final String TAG = "[AccelerometerManager]";

    /**
     * Mutable record of one reading; set overwrites all five fields, so a single instance can be
     * reused from reading to reading.
     */
    public static class AccelerometerData {
        public int accuracy;
        public long timeStamp;
        public double x;
        public double y;
        public double z;

        public AccelerometerData() {}
        
        public AccelerometerData(int accuracy, long timeStamp, double x, double y, double z) {
            this.accuracy = accuracy;
            this.timeStamp = timeStamp;
            this.x = x;
            this.y = y;
            this.z = z;
        }
        
        public void set(int accuracy, long timeStamp, double x, double y, double z) {
            this.accuracy = accuracy;
            this.timeStamp = timeStamp;
            this.x = x;
            this.y = y;
            this.z = z;
        }
        
        @Override
        public String toString() {
            return "AccelerometerData [accuracy=" + accuracy + ", timeStamp="
                    + timeStamp + ", x=" + x + ", y=" + y + ", z=" + z + "]";
        }
    }

    /**
     * init sets both references and cleanup clears them; a null manager marks the stopped state.
     */
    private static SensorManager mSensorManager;
    private static Sensor mSensor;
    
    private static void init() {
        if (MineNaviConfig.DEBUG) Logger.d(TAG, "[init] before");
        
        mSensorManager = (SensorManager)NativeEnv.getContext().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
        
        if (MineNaviConfig.DEBUG) Logger.d(TAG, "[init] after");
    }
    
    private static void cleanup() {
        if (MineNaviConfig.DEBUG) Logger.d(TAG, "[cleanup] before");
        
        // The null check makes cleanup a no-op when init has not run or cleanup has already run.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
            mSensorManager = null;
            mSensor = null;
        }
        
        if (MineNaviConfig.DEBUG) Logger.d(TAG, "[cleanup] after");
    }
    
    private static SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events from any sensor other than the one init selected are dropped; values[0],
            // values[1] and values[2] are the x, y and z axes.
            if (event.sensor == mSensor) {
                nativeCallback(event.accuracy, event.timestamp, event.values[0], event.values[1], event.values[2]);
            }
        }
        
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    };
    
    private static native void nativeCallback(int accuracy, long timeStamp, double x, double y, double z);
}
