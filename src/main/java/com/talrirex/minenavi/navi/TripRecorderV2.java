/*
 * Wraps a native trip recorder behind one Java-side forwarding listener. The constructor passes
 * that listener to nativeAlloc, so the native side always calls the same object while listeners
 * are added or removed freely. Event callbacks go to every registered listener in list order.
 * POI-name queries are answered by the first registered listener alone. release frees the native
 * handle once and drops the forwarder, and finalize calls release as a fallback.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

class TripRecorderV2 {
    private static final String TAG = "[TripRecorderV2]";

    private long mHandle = 0;
    private OnEventListener mOnListener;

    private ArrayList<OnEventListener> mListenerList = new ArrayList<>();

    /**
     * 行程事件
     */
    public class TripRecorderV2Event {
        /**
         * Event codes passed as the type argument of onEvent.
         */
        public final static int unknown = 0;
        public final static int tripBegan = 1;//行程开始
        public final static int tripEnded = 2;//行程结束
        public final static int tripCancelled = 3;//行程取消
    }

    public interface OnEventListener {
        /**
         * 事件回调
         */
        void onEvent(int type, Object data);


        /**
         * 获取POI名
         */
        String onGetPoiNameByPoint(Point point);
    }

    public TripRecorderV2() {
        mOnListener = new OnEventListener() {
            @Override
            public void onEvent(int type, Object data) {
                for (OnEventListener listener : mListenerList) {
                    listener.onEvent(type, data);
                }
            }

            @Override
            public String onGetPoiNameByPoint(Point point) {
                // only the first registered listener is asked
                for (OnEventListener listener : mListenerList) {
                    return listener.onGetPoiNameByPoint(point);
                }
                // Reached only when no listener is registered, so the native side then gets a null
                // POI name.
                return null;
            }
        };

        mHandle = nativeAlloc(mOnListener);
    }

    public void addListener(OnEventListener listener) {
        mListenerList.add(listener);
    }

    public void removeListener(OnEventListener listener) {
        mListenerList.remove(listener);
    }

    public void release() {
        // Zeroing mHandle before nativeRelease makes any later call, including the one from
        // finalize, skip the native release.
        long handle = mHandle;

        if (handle != 0) {
            mHandle = 0;
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[release] handle is " + handle);
            }
            nativeRelease(handle);
            mOnListener = null;
        }
    }

    private static native long nativeAlloc(OnEventListener listener);

    private static native void nativeRelease(long handle);


    @Override
    protected void finalize() throws Throwable {
        release();

        super.finalize();
    }
}
