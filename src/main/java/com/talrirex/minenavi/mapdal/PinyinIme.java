/*
 * Wraps a native pinyin engine created from a path and keeps its native handle. Each query
 * forwards to native code and returns null when there is no handle, and finalize releases the
 * handle at most once.
 */
package com.talrirex.minenavi.mapdal;

class PinyinIme {
    private final static String TAG = "[PinyinIme]";

    /**
     * 0 means there is no native engine, either because nativeCreate returned 0 or because
     * finalize already destroyed it; every query checks this.
     */
    private long mHandle = 0;
    
    public PinyinIme(String path) {
        this.mHandle = nativeCreate(path);
    }
    
    public String[] getPySuggestions(String pyStr, int maxSize) {
        String[] result = null;
        
        // A maxSize of 0 or less also returns null, even though the log message speaks of
        // finalization.
        if (this.mHandle != 0 && maxSize > 0) {
            result = nativeGetPySuggestions(this.mHandle, pyStr, maxSize);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getPySuggestions] has been finalized!");
        }
        
        return result;
    }
    
    public boolean[] getKeySuggestions(String pyStr) {
        boolean[] result = null;
        
        if (this.mHandle != 0) {
            result = nativeGetKeySuggestions(this.mHandle, pyStr);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getKeySuggestions] has been finalized!");
        }
        
        return result;
    }
    
    public String lookupPyStr(String fuzzyPyStr) {
        String result = null;
        
        if (this.mHandle != 0) {
            result = nativeLookupPyStr(this.mHandle, fuzzyPyStr);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[lookupPyStr] has been finalized!");
        }
        
        return result;
    }
    
    /**
     * Zeroing the handle after nativeDestroy keeps a repeated finalize from destroying the engine
     * twice.
     */
    @Override
    protected void finalize() throws Throwable {
        if (this.mHandle != 0) {
            nativeDestroy(this.mHandle);
            this.mHandle = 0;
        }
        
        super.finalize();
    }
    
    private static native long nativeCreate(String path);

    private static native void nativeDestroy(long handle);
    
    private static native String[] nativeGetPySuggestions(long handle, String pyStr, int maxSize);
    
    private static native boolean[] nativeGetKeySuggestions(long handle, String pyStr);
    
    private static native String nativeLookupPyStr(long handle, String fuzzyPyStr);
}
