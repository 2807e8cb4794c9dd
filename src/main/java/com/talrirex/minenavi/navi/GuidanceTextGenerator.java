/*
 * Bridges native guidance callbacks to Java listeners. The constructor passes one inner listener
 * to nativeCreate while holding NativeEnv.SyncObject. Each later text or distance callback is then
 * forwarded, in registration order, to every listener added through addListener.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;

/**
 * 引导文字生成器：底层在引导文字或到下一路口的距离变化时回调，转发给注册的监听
 */
public class GuidanceTextGenerator {
    private long mHandle;
    private ArrayList<GuidanceTextGeneratorChangedListener> mListeners = new ArrayList<>();

    /**
     * Only this instance is handed to nativeCreate, so adding or removing listeners later needs no
     * native call. A listener added twice receives each callback twice.
     */
    private GuidanceTextGeneratorChangedListener mInnerListener = new GuidanceTextGeneratorChangedListener() {
        @Override
        public void onTextChanged(GuidanceText guidanceText) {
            for (GuidanceTextGeneratorChangedListener l : mListeners) {
                l.onTextChanged(guidanceText);
            }
        }

        @Override
        public void onDistanceChanged(int distance) {
            for (GuidanceTextGeneratorChangedListener l : mListeners) {
                l.onDistanceChanged(distance);
            }
        }
    };

    public GuidanceTextGenerator() {
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeCreate(mInnerListener);
        }
    }

    public void addListener(GuidanceTextGeneratorChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(GuidanceTextGeneratorChangedListener listener) {
        mListeners.remove(listener);
    }

    private static native long nativeCreate(GuidanceTextGeneratorChangedListener listener);

    public interface GuidanceTextGeneratorChangedListener {
        void onTextChanged(GuidanceText guidanceText);

        void onDistanceChanged(int distance);
    }
}
