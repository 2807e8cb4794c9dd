/*
 * Relays native lane events to Java listeners. The constructor passes one inner listener to
 * nativeCreate under NativeEnv.SyncObject, and each event code and its payload are forwarded
 * unchanged to every listener registered through addListener.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;

/**
 * 车道检测：底层在车道信息出现（事件 1，附带 LaneIconId 数组）或消失（事件 2）时回调
 */
public class LaneDetector {
    private long mHandle;
    private ArrayList<OnLaneDetectorListener> mListeners = new ArrayList<>();

    /**
     * Because only this instance goes to the native side, listeners can be added later without
     * another native call. The payload is passed on as a plain Object, so receivers must cast it
     * according to eventCode.
     */
    private OnLaneDetectorListener mInnerListener = new OnLaneDetectorListener() {
        @Override
        public void onLaneDetectorEvent(int eventCode, Object obj) {
            for (OnLaneDetectorListener l : mListeners) {
                l.onLaneDetectorEvent(eventCode, obj);
            }
        }
    };

    public LaneDetector() {
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeCreate(mInnerListener);
        }
    }

    public void addListener(OnLaneDetectorListener listener) {
        mListeners.add(listener);
    }

    private static native long nativeCreate(OnLaneDetectorListener listener);

    public interface OnLaneDetectorListener {
        void onLaneDetectorEvent(int eventCode, Object obj);
    }

    /**
     * 车道图标编号：上层图标 (upperX, upperY) 为 (0, 0) 时只有下层图标
     */
    public static class LaneIconId {
        public int upperX;
        public int upperY;
        public int lowerX;
        public int lowerY;

        public LaneIconId(int upperX, int upperY, int lowerX, int lowerY) {
            this.upperX = upperX;
            this.upperY = upperY;
            this.lowerX = lowerX;
            this.lowerY = lowerY;
        }
    }
}
