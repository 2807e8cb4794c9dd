/*
 * Abstract callback for Ti update events: the constructor registers the new object with native
 * code and keeps the returned handle, which TiUpdater uses to add or remove it, and subclasses
 * implement onTiUpdate.
 */
package com.talrirex.minenavi.mapdal;


public abstract class TiListener {
    private static final String TAG = "[TiListener]";

    private long pointer = 0;

    public TiListener(){
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[TiListener]<init>");
        }

        this.pointer = nativeCreateListener(this);
    }

    protected long getPointer(){
        return this.pointer;
    }

    public abstract void onTiUpdate(int event);

    public static final class TiEvent{
        public static final int updated = 0;
        public static final int updateFailed = 1;
    }

    private static native long nativeCreateListener(TiListener listener);


}
