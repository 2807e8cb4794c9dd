/*
 * Bridges safety-warning level updates from a native object to Java listeners. The constructor
 * allocates the native side with an inner callback, and that callback passes each reported level
 * to every registered Listener in the order they were added. release frees the native handle once,
 * and finalize calls it as a fallback.
 */
package com.talrirex.minenavi.navi;

import java.util.ArrayList;
import java.util.List;

class NaviSafetyWarning {

    private OnInnerListener mOnInnerListener;
    /**
     * Duplicates are allowed: a listener added twice is called twice per update, and
     * removeListener drops only its first occurrence.
     */
    private List<Listener> mListeners = new ArrayList<>();

    /**
     * Zero means no native object exists; nativeAlloc sets it to a nonzero value and release
     * resets it to zero.
     */
    private long mHandle = 0;

    public NaviSafetyWarning() {
        mOnInnerListener = new OnInnerListener() {
            @Override
            public void onSafetyWarningUpdate(int level) {
                for (Listener listener : mListeners) {
                    listener.onSafetyWarningUpdate(level);
                }
            }
        };
        if (mHandle == 0) {
            mHandle = nativeAlloc(mOnInnerListener);
        }
    }

    public interface Listener {
        void onSafetyWarningUpdate(int level);
    }

    public static class SafetyWarningLevel {
        public static final int WarningLevel_none = 0;
        public static final int WarningLevel_slight = 1;
        public static final int WarningLevel_median = 2;
        public static final int WarningLevel_critical = 3;
        public static final int WarningLevel_collsion = 4;
        public static final int WarningLevel_max = 5;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void release() {
        // Because the field is cleared before the native call, a second release (including the one
        // from finalize) sees zero and does nothing.
        long tempHandle = mHandle;
        if (tempHandle != 0) {
            mHandle = 0;
            nativeRelease(tempHandle);
        }
    }

    public interface OnInnerListener {
        void onSafetyWarningUpdate(int level);
    }

    private static native long nativeAlloc(OnInnerListener onInnerListener);
    private static native void nativeRelease(long handle);

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }
}
