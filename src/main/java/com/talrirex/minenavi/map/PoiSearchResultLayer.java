/*
 * Wraps a native search-result POI layer that is created on a given map. Caller PoiItems are
 * turned into BasePoiItem wrappers, and mItemMap links each caller item to its wrapper. The
 * wrappers' native handles are passed to the native layer while holding NativeEnv.SyncObject.
 * Clicks come back from native as BasePoiItem objects; the inner listener matches them by handle
 * and hands the caller's own PoiItem to the registered listeners. Every operation except adding or
 * removing listeners first checks that mHandle is nonzero; after release it is zero, so later
 * calls only log.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.mapdal.Range;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PoiSearchResultLayer {
    private static final String TAG = "[PoiSearchResultLayer]";

    /**
     * Native pointer of the layer; zero means creation gave nothing or release has run, and every
     * native call is guarded by a nonzero check on it.
     */
    private long mHandle = 0;
    private ArrayList<PoiClickedListener> mOutListeners = new ArrayList<>();
    /**
     * Keys are the caller's PoiItems and values are the wrappers whose handles native knows;
     * selection, removal and click dispatch all search this map, so an item missing from it cannot
     * be selected, removed or reported.
     */
    private Map<PoiItem, BasePoiItem> mItemMap = new HashMap<>();

    /**
     * The mInnerListener field, though declared further down, is already initialised here because
     * instance field initialisers run before the constructor body.
     */
    public PoiSearchResultLayer(MineMap mineMap){
        //Create native object PoiSearchResultLayer
        mHandle = nativeCreate(mineMap.getMineMapHandle(), mInnerListener);
    }

    /**
     * 设置 poi 数组
     * @param poiList 图层点位(List)
     */
    public void setPoiItems(ArrayList<PoiItem> poiList) {
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[setPoiItems]");

            // The new list replaces the old one, so earlier entries are dropped from mItemMap.
            mItemMap.clear();
            ArrayList<BasePoiItem> pois = new ArrayList<>();
            for (PoiItem item: poiList) {
                // Items without a location are skipped, so pois can be shorter than poiList; a
                // missing naviLocation falls back to location, so both points are always set.
                if (item.location != null) {
                    //Convert PoiItem -> BasePoiItem
                    BasePoiItem poiItem = new BasePoiItem(
                            item.title,
                            Tools.latLonPointToPoint(item.location),
                            Tools.latLonPointToPoint(item.naviLocation == null ? item.location : item.naviLocation));
                    pois.add(poiItem);
                    mItemMap.put(item, poiItem);
                }
            }

            // When no item has a location, no native call is made, even though mItemMap was
            // already cleared above.
            if (pois.size() > 0) {
                long overlayItemMulPtr[] = new long[pois.size()];
                for (int i = 0; i < pois.size(); i++) {
                    // A single zero wrapper handle aborts the whole load before native is called;
                    // entries already put into mItemMap during conversion stay there.
                    if (pois.get(i).getHandle() != 0) {
                        overlayItemMulPtr[i] = pois.get(i).getHandle();
                    } else {
                        if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setPoiItems] PoiItem Handle is null");
                        return;
                    }
                }
                // Every native call in this class holds the same shared lock, so it runs one at a
                // time with other native users of NativeEnv.SyncObject.
                synchronized (NativeEnv.SyncObject) {
                    //Call native method to load data
                    nativeSetPoiItems(mHandle, overlayItemMulPtr);
                }
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setPoiItems] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * 同步 poi 数组
     * @param poiList 图层点位(List)
     */
    public void syncPoiItems(ArrayList<PoiItem> poiList) {
        // Does the same conversion and handle checks as setPoiItems but does not clear mItemMap
        // first, so entries from earlier calls stay and new ones are added beside them.
        if (mHandle != 0) {
            ArrayList<BasePoiItem> pois = new ArrayList<>();
            for (PoiItem item: poiList) {
                if (item.location != null) {
                    //Convert PoiItem -> BasePoiItem
                    BasePoiItem poiItem = new BasePoiItem(
                            item.title,
                            Tools.latLonPointToPoint(item.location),
                            Tools.latLonPointToPoint(item.naviLocation == null ? item.location : item.naviLocation));
                    pois.add(poiItem);
                    mItemMap.put(item, poiItem);
                }
            }

            if (pois.size() > 0) {
                long overlayItemMulPtr[] = new long[pois.size()];
                for (int i = 0; i < pois.size(); i++) {
                    if (pois.get(i).getHandle() != 0) {
                        overlayItemMulPtr[i] = pois.get(i).getHandle();
                    } else {
                        if(MineNaviConfig.DEBUG) Logger.e(TAG, "[syncPoiItems] PoiItem Handle is null");
                        return;
                    }
                }
                if(MineNaviConfig.DEBUG) Logger.i(TAG, "[syncPoiItems]");
                synchronized (NativeEnv.SyncObject) {
                    //Call native method to load data
                    nativeSyncPoiItems(mHandle, overlayItemMulPtr);
                }
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[syncPoiItems] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * 设置单个PoiItem
     * @param item 待显示的PoiItem
     * @param isWithSmallIcon 是否使用小图标
     */
    public void setSinglePoiItem(PoiItem item, boolean isWithSmallIcon) {
        if (mHandle != 0) {
            // An item without a location is ignored without logging.
            if (item.location != null) {
                //Convert PoiItem -> BasePoiItem
                BasePoiItem poiItem = new BasePoiItem(
                        item.title,
                        Tools.latLonPointToPoint(item.location),
                        Tools.latLonPointToPoint(item.naviLocation == null ? item.location : item.naviLocation));
                // The entry is recorded before the handle check, so it is kept even when the
                // handle turns out to be zero and native is not called.
                mItemMap.put(item, poiItem);

                long poiItemHandle = poiItem.getHandle();
                if (poiItemHandle != 0) {
                    if(MineNaviConfig.DEBUG) Logger.i(TAG, "[setSinglePoiItem] poiItemHandle = " + poiItemHandle + ", isWithSmallIcon = " + isWithSmallIcon);
                    synchronized (NativeEnv.SyncObject) {
                        //Call native method to add poi
                        nativeSetSinglePoiItem(mHandle, poiItemHandle, isWithSmallIcon);
                    }
                } else {
                    if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setSinglePoiItem] PoiItem Handle is null");
                }
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setSinglePoiItem] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * 选中一个PoiItem
     * @param item 待选中的PoiItem
     */
    public void setSelectedPoiItem(PoiItem item) {
        if (mHandle != 0) {
            // The lookup uses weakEquals rather than a hash lookup, so a different PoiItem
            // instance that weakly matches can select the shown item; the first match in HashMap
            // iteration order wins, and with no match nothing happens and nothing is logged.
            for (Map.Entry<PoiItem, BasePoiItem> entry : mItemMap.entrySet()) {
                if(item.weakEquals(entry.getKey())) {
                    long poiItemHandle = entry.getValue().getHandle();
                    if (poiItemHandle != 0) {
                        if(MineNaviConfig.DEBUG) Logger.i(TAG, "[setSelectedPoiItem] poiItemHandle = " + poiItemHandle);
                        synchronized (NativeEnv.SyncObject) {
                            nativeSetSelectedPoiItem(mHandle, poiItemHandle);
                        }
                    } else {
                        if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setSelectedPoiItem] PoiItem Handle is null");
                    }
                    return;
                }
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setSelectedPoiItem] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * 取消选中的PoiItem
     */
    public void unselectPoiItem() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[unselectPoiItem]");
            synchronized (NativeEnv.SyncObject) {
                nativeUnselectPoiItem(mHandle);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[unselectPoiItem] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * 移除一个PoiItem
     * @param poiItem 待移除的PoiItem
     */
    public void removePoiItem(PoiItem poiItem) {
        if (mHandle != 0) {
            // Matching works as in setSelectedPoiItem: weakEquals over the entries, first hit
            // only.
            for (Map.Entry<PoiItem, BasePoiItem> entry : mItemMap.entrySet()) {
                if(poiItem.weakEquals(entry.getKey())) {
                    long poiItemHandle = entry.getValue().getHandle();
                    if(poiItemHandle != 0) {
                        if(MineNaviConfig.DEBUG) Logger.i(TAG, "[removePoiItem] poiItemHandle = " + poiItemHandle);
                        synchronized (NativeEnv.SyncObject) {
                            nativeRemovePoiItem(mHandle, poiItemHandle);
                            // Removing from the map while iterating its entry set is tolerated
                            // only because the loop returns right after, before the iterator
                            // advances.
                            mItemMap.remove(entry.getKey());
                        }
                    } else {
                        if(MineNaviConfig.DEBUG) Logger.e(TAG, "[removePoiItem] PoiItem Handle is null");
                    }
                    return;
                }
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[removePoiItem] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * 设置文字图层的显示范围
     * @param range 显示级别范围
     */
    public void setTextDisplayLevelRange(Range range) {
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[setTextDisplayLevelRange]");
            synchronized (NativeEnv.SyncObject) {
                // Passes the range bounds straight through as floats; no order or bounds check is
                // done on this side.
                nativeSetTextDisplayLevelRange(mHandle, range.lower, range.upper);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setTextDisplayLevelRange] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * 设置前N个点位大头针展示
     * @param topN 前N个
     */
    public void setBigIconTopN(int topN) {
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[setBigIconTopN]");
            synchronized (NativeEnv.SyncObject) {
                nativeSetBigIconTopN(mHandle, topN);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[setBigIconTopN] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * 清空点位
     */
    public void clearAllPois() {
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[clearAllPoisOnPoiSearchResultLayer]");
            synchronized (NativeEnv.SyncObject) {
                // A null array is the signal for the native layer to drop all items, and mItemMap
                // is cleared under the same lock so the two stay matched.
                nativeSetPoiItems(mHandle, null);
                mItemMap.clear();
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[clearAllPois] PoiSearchResultLayer Handle is null");
        }
    }

    public void release() {
        if (this.mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[cleanup]");
            synchronized (NativeEnv.SyncObject) {
                // The handle is copied and zeroed before the native release, so any call
                // afterwards sees zero and only logs; a second release is a no-op.
                long poiSearchResultLayerHandle = mHandle;
                mHandle = 0;
                nativeRelease(poiSearchResultLayerHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[cleanup] PoiSearchResultLayer Handle is null");
        }
    }

    /**
     * The listener list has no synchronisation and duplicates are allowed, so a listener added
     * twice is called twice per click.
     */
    public void addPoiClickListener(PoiClickedListener listener) {
        mOutListeners.add(listener);
    }

    public void removePoiClickListener(PoiClickedListener listener) {
        mOutListeners.remove(listener);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the native layer only if the owner never called release; release repeats this
        // check anyway.
        if (mHandle != 0) {
            release();
        }
    }

    /**
     * Receives the caller's own PoiItem instance that was registered through one of the set
     * methods.
     */
    public interface PoiClickedListener {
        void onPoiClicked(PoiItem poiItem);
    }

    /**
     * Click callback shape expected by the native layer, which reports the wrapper rather than the
     * caller's item.
     */
    private interface InnerPoiClickedListener {
        void onPoiClicked(BasePoiItem basePoiItem);
    }

    /**
     * Not called from Java in this class; it is handed to nativeCreate in the constructor. For
     * each outer listener it scans mItemMap for the wrapper whose handle equals the clicked
     * object's handle and passes that entry's PoiItem on, stopping at the first match. With two
     * listeners and one matching entry, each listener is called once with that item; when nothing
     * matches, no listener is called.
     */
    private InnerPoiClickedListener mInnerListener = new InnerPoiClickedListener() {
        @Override
        public void onPoiClicked(BasePoiItem basePoiItem) {
            for (PoiClickedListener listener: mOutListeners) {
                for (Map.Entry<PoiItem, BasePoiItem> entry: mItemMap.entrySet()) {
                    long oriMapObjectHandle = entry.getValue().getHandle();
                    // Matching is by native handle, not object identity, since the BasePoiItem
                    // received here need not be the same Java object stored in the map.
                    long curMapObjectHandle = basePoiItem.getHandle();
                    if (oriMapObjectHandle == curMapObjectHandle) {
                        listener.onPoiClicked(entry.getKey());
                        break;
                    }
                }
            }
        }
    };

    /**
     * Returns the native layer pointer stored in mHandle; the listener passed here is the only
     * route click events take into this class.
     */
    private native static long nativeCreate(long mapHandle, InnerPoiClickedListener innerPoiClickedListener);
    /**
     * Takes wrapper handles in list order; setPoiItems passes null here to clear the layer.
     */
    private native static void nativeSetPoiItems(long selfHandle, long[] polyItemMulHandle);
    private native static void nativeSyncPoiItems(long selfHandle, long[] polyItemMulHandle);
    private native static void nativeSetSinglePoiItem(long selfHandle, long poiItemHandle, boolean isWithSmallIcon);
    private native static void nativeSetSelectedPoiItem(long selfHandle, long poiItemHandle);
    private native static void nativeUnselectPoiItem(long selfHandle);
    private native static void nativeRemovePoiItem(long selfHandle, long poiItemHandle);
    private native static void nativeSetTextDisplayLevelRange(long selfHandle, float lower, float upper);
    private native static void nativeSetBigIconTopN(long selfHandle, int bigIconTopN);
    private native static void nativeRelease(long selfHandle);
}
