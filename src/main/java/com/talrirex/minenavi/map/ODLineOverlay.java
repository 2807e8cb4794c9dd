/*
 * Holds a native line overlay that is fed a list of coloured start and end items, with a line
 * width and a segment-index step. Calls are made under NativeEnv.SyncObject and silently do
 * nothing when the handle is 0; setInvalid zeroes the handle, so later calls become no-ops.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.List;

/**
 * Polyline 图层.
 *
 */
public class ODLineOverlay extends Overlay
{
	private static final String TAG = "[ODLineOverlay]";
	/**
	 * Declares its own volatile field, which hides the inherited mCreated; setCreated writes this
	 * one, while Overlay's own code reads the inherited field.
	 */
	protected volatile boolean mCreated = false;

    /**
     * 创建Polyline图层实例
     */
    protected ODLineOverlay ()
    {
    	// No created flag is set here; it changes only through setCreated.
    	super(nativeCreate());
    	
    	if (MineNaviConfig.DEBUG)
        {
            Logger.i(2, TAG, "[nativeCreate]");
        }
    }

    @Override
    protected void setCreated(boolean created) {
    	mCreated = created;
    }
    
    @Override
    protected void setInvalid() {
    	mHandle = 0;
    }
      
	protected static class ODLineItem
    {
        /**
         * Color defaults to opaque black; start and end are int arrays left null until set.
         */
        public int color = Color.argb(255, 0, 0, 0);
        public int[] start;
        public int[] end;
    };
    

    /**
     * Advances the native segment index by one step.
     */
    public void moveSegIndex() {
    	if (mHandle != 0) {
    		synchronized (NativeEnv.SyncObject) {
    			nativeMoveSegIndex(mHandle);
    		}
    	}
    	
    	return;
    }
    
    /**
     * 设置边线宽度
     * @param width
     */
    public void setWidth(float width) {
        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject) {
                nativeSetWidth(mHandle, width);
            }
        }
    }

    protected void setItems(List<ODLineItem> donItems)
    {
        // The list is converted before the handle check, so a null list throws even when the
        // handle is 0.
        Object[] items = donItems.toArray();

        if (mHandle != 0)
        {
            synchronized (NativeEnv.SyncObject) {
                nativeSetItems(mHandle, items);
            }
        }

    	return;
    }
    
    
    /* for JNI call. */
    private static native long nativeCreate ();
    private static native void  nativeMoveSegIndex (long handle);
    private static native void  nativeSetItems ( long handle, Object[] donItems);
    private static native void  nativeSetWidth ( long handle, float width);
}
