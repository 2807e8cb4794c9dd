/*
 * Shows favorite places on a map through a native layer and passes its click callbacks on to any
 * number of listeners. The engine receives a single inner listener at creation. Each of that
 * listener's three methods calls the same method on every registered listener, in the order they
 * were added. syncItems sends the current items to the engine as an array of their handles.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NcPoiFavoriteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏点图层：显示家、公司和收藏点，点击由底层回调后转发给注册的监听
 */
public class FavoritePoiLayer {
    private long mHandle;
    /**
     * Listeners are only ever added, never removed, and a listener added twice is called twice.
     */
    private ArrayList<Listener> mListeners = new ArrayList<>();

    private Listener mInnerListener = new Listener() {
        @Override
        public void onCompanyClicked(NcPoiFavoriteItem item) {
            for (Listener l : mListeners) {
                l.onCompanyClicked(item);
            }
        }

        @Override
        public void onHomeClicked(NcPoiFavoriteItem item) {
            for (Listener l : mListeners) {
                l.onHomeClicked(item);
            }
        }

        @Override
        public void onFavPoiClicked(NcPoiFavoriteItem item) {
            for (Listener l : mListeners) {
                l.onFavPoiClicked(item);
            }
        }
    };

    public FavoritePoiLayer(MineMap map) {
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeCreate(map.getMineMapHandle(), mInnerListener);
        }
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * 用给定的收藏点替换图层上的点
     */
    public void syncItems(List<NcPoiFavoriteItem> items) {
        // Nothing is sent while the handle is 0.
        if (mHandle != 0) {
            long[] handles = new long[items.size()];
            // Handles keep the list order, and an empty list sends an empty array.
            for (int i = 0; i < handles.length; i++) {
                handles[i] = items.get(i).getHandle();
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSyncItems(mHandle, handles);
            }
        }
    }

    private static native long nativeCreate(long mapHandle, Listener listener);

    private static native void nativeSyncItems(long handle, long[] itemHandles);

    public interface Listener {
        void onCompanyClicked(NcPoiFavoriteItem item);

        void onHomeClicked(NcPoiFavoriteItem item);

        void onFavPoiClicked(NcPoiFavoriteItem item);
    }
}
