package com.talrirex.minenavi.mapdal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 陀螺仪管理器
 */
public class GyroscopeManager {
    private static final String     TAG                 = "[" + "GyroscopeManager" + "]";

    /**
     * Message codes handled by the daemon thread's handler.
     */
    private static final int        MESSAGE_UPDATE      = 0;

    private static final int        MESSAGE_EXIT        = 1;

    /**
     * 互斥锁
     */
    private static final Object     SYNC                = new Object();

    /**
     * 静态变量，表示是否已初始化
     */
    private static volatile boolean mInited             = false;

    private static Thread           mDaemonThread       = null;

    private static Handler          mHandler            = null;

    /**
     * Gyroscope information.
     */
    public static class GyroscopeInformation {

        public int installDegree;
        public double reckonTime;
        boolean reckonAlongGpsDirection;

        /**
         * Constructor method.
         *
         * @param installDegree
         * @param reckonTime
         * @param reckonAlongGpsDirection
         */
        public GyroscopeInformation(int installDegree, double reckonTime,
                boolean reckonAlongGpsDirection) {
            super();
            this.installDegree = installDegree;
            this.reckonTime = reckonTime;
            this.reckonAlongGpsDirection = reckonAlongGpsDirection;
        }

        @Override
        public String toString() {
            return "GyroscopeInformation [installDegree=" + installDegree
                    + ", reckonTime=" + reckonTime + ", reckonAlongGpsDirection="
                    + reckonAlongGpsDirection + "]";
        }
    }


    /**
     * Gyroscope data.
     */
    public static class GyroscopeData {
        public boolean dirSwitch;
        public int deltaTime;
        public int temperature;
        public double speed;
        public double gyroOutX;
        public double gyroOutY;
        public double gyroOutZ;

        /**
         * Constructor method.
         *
         * @param dirSwitch   方向开关
         * @param deltaTime   陀螺仪采样间隔时间
         * @param temperature 温度
         * @param speed       车速
         * @param gyroOutX    陀螺仪 X 轴输出
         * @param gyroOutY    陀螺仪 Y 轴输出
         * @param gyroOutZ    陀螺仪 Z 轴输出
         */
        public GyroscopeData(boolean dirSwitch, int deltaTime, int temperature,
                             double speed, double gyroOutX, double gyroOutY, double gyroOutZ) {
            super();
            this.dirSwitch = dirSwitch;
            this.deltaTime = deltaTime;
            this.temperature = temperature;
            this.speed = speed;
            this.gyroOutX = gyroOutX;
            this.gyroOutY = gyroOutY;
            this.gyroOutZ = gyroOutZ;
        }

        @Override
        public String toString() {
            return "GyroscopeData [dirSwitch=" + dirSwitch + ", deltaTime="
                    + deltaTime + ", temperature=" + temperature + ", speed="
                    + speed + ", gyroOutX=" + gyroOutX + ", gyroOutY="
                    + gyroOutY + ", gyroOutZ=" + gyroOutZ + "]";
        }
    }

    /**
     * Initializes the gyroscope manager.
     */
    public static void init() {
        if (!mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[init]");
            }
            mInited = true;
        }
    }

    /**
     * Cleans up the gyroscope manager and stops the daemon thread.
     */
    public static void cleanup() {
        if (mInited) {
            if (MineNaviConfig.DEBUG){
                Logger.d(TAG,"[cleanup] before");
            }
            // Cleared before the exit message so onDataChanged stops queuing new samples while the
            // thread winds down.
            mInited = false;

            // If the handler is still null the thread has not reached its loop yet, so wait until it
            // has and can receive the exit message.
            if (mDaemonThread != null) {
                synchronized (SYNC) {
                    while (mHandler == null) {
                        try {
                            SYNC.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (mHandler != null){
                mHandler.sendEmptyMessage(MESSAGE_EXIT);
            }

            if (mDaemonThread != null){
                try {
                    // Waits for the looper to quit, so no native callback runs after cleanup()
                    // returns.
                    mDaemonThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reset so a later onDataChanged on the main thread can start a fresh thread.
                mDaemonThread = null;
                mHandler = null;
            }

            if (MineNaviConfig.DEBUG){
                Logger.d(TAG,"[cleanup] after");
            }
        }
    }

    /**
     * Starts the daemon thread that forwards data to native code.
     */
    public static void startDaemonThread() {

        // Guards against two callers each creating a thread; the check in onDataChanged is outside
        // the lock.
        synchronized (SYNC) {
            if (mDaemonThread == null) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[startDaemonThread] before");
                }

                mDaemonThread = new DaemonThread();
                mDaemonThread.start();

                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[startDaemonThread] after");
                }
            }
        }
    }


    /**
     * Owns the looper that delivers main-thread samples to native code in arrival order.
     */
    private static class DaemonThread extends Thread{
        @Override
        public void run() {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "start run thread");
            }
            // Turns this thread into a looper thread; the handler created next binds to this
            // looper because it is built on this thread.
            Looper.prepare();

            // The handler is published only after the thread runs, so a caller right after
            // startDaemonThread() may still see null and drop that sample.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what){
                        case MESSAGE_UPDATE:
                            // Update messages always carry a GyroscopeData in obj, as set in
                            // onDataChanged.
                            GyroscopeData data = (GyroscopeData) msg.obj;
                            nativeCallback(data.dirSwitch, data.deltaTime, data.temperature, data.speed,
                                    data.gyroOutX, data.gyroOutY, data.gyroOutZ);
                            break;
                        case MESSAGE_EXIT:
                            if (MineNaviConfig.DEBUG) {
                                Logger.d(TAG, "exit loop");
                            }
                            // Quitting ends Looper.loop() below, which lets run() return and
                            // cleanup()'s join() finish.
                            Looper.myLooper().quit();
                            break;
                    }
                }
            };

            synchronized (SYNC) {
                SYNC.notifyAll();
            }

            // Blocks here handling messages until MESSAGE_EXIT quits the looper.
            Looper.loop();

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "after run thread");
            }
        }
    }

    /**
     * Ignored unless init() has run and cleanup() has not; data must be non-null.
     */
    public static void onDataChanged(GyroscopeData data ) {
        if (mInited) {

            // Off the main thread the data goes straight to native code; on it, through the daemon thread.
            if (Thread.currentThread().getId() != NativeEnv.getMainThreadId()) {
                nativeCallback(data.dirSwitch, data.deltaTime, data.temperature, data.speed,
                        data.gyroOutX, data.gyroOutY, data.gyroOutZ);

            } else {
                // The daemon thread is started lazily on the first main-thread sample after
                // init().
                if (mDaemonThread == null) {
                    GyroscopeManager.startDaemonThread();
                }

                // Samples arriving before the daemon thread has created its handler are dropped.
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage();
                    message.what = MESSAGE_UPDATE;
                    message.obj = data;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Set information.
     *
     * @param infomation New information.
     */
    public static void setInfomation(GyroscopeInformation infomation) {
        // A null information object is ignored and nothing reaches native code.
        if (null == infomation) {
            return;
        }
        nativeSetInfomation(infomation.installDegree, infomation.reckonTime,
                infomation.reckonAlongGpsDirection);
    }

    /**
     * Call back.
     *
     * @param dirSwitch   Direction switch.
     * @param deltaTime   Time interval.
     * @param temperature Temperature.
     * @param speed       Speed.
     * @param gyroOutX    X axis.
     * @param gyroOutY    Y axis.
     * @param gyroOutZ    Z axis.
     */
    private static native void nativeCallback(boolean dirSwitch, int deltaTime, int temperature,
                                              double speed, double gyroOutX,
                                              double gyroOutY, double gyroOutZ);

    /**
     * Set information.
     *
     * @param installDegree         Install degree.
     * @param reckonTime            Reckon time.
     * @param reckonAlongGpsDirection Use along GPS direction.
     */
    private static native void nativeSetInfomation(int installDegree,
            double reckonTime, boolean reckonAlongGpsDirection);

}
