package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 室内地图控制器
 */
class IndoorMapController {

    private static final String TAG = "IndoorMapController";
    /**
     * Event codes passed to indoorMapControllerOnFocusedBuildingChanged.
     */
    public class IndoorMapControllerBuildingEvent {
        public final static int none = 0; // 无事件（默认状态，即不指定建筑物）
        public final static int moveIn = 1; // 进入该建筑物
        public final static int moveOut = 2; // 离开该建筑物
    }

    /**
     * 建筑物事件监听接口回调
     */
    public interface Listener {
        /**
         * 点击poi事件
         * @param poiItem poi对象
         * @param building 建筑物对象
         */
        void indoorMapControllerOnPoiTapped(BasePoiItem poiItem, ImBuilding building);

        /**
         * 建筑物事件监听
         * @param building 建筑物对象
         * @param event 事件
         */
        void indoorMapControllerOnFocusedBuildingChanged(ImBuilding building, int event);
    }

    /**
     * Handle-based callbacks invoked from native code; the proxy turns them into Listener calls.
     */
    public interface InternalListener {
        /**
         * 点击poi事件
         * @param poiItem poi对象
         * @param buildingHandle 建筑物对象handle
         */
        void indoorMapControllerOnPoiTapped(BasePoiItem poiItem, long buildingHandle);

        /**
         * 建筑物事件监听
         * @param buildingHandle 建筑物对象handle
         * @param event 事件
         */
        void indoorMapControllerOnFocusedBuildingChanged(long buildingHandle, int event);
    }

    public IndoorMapController(long imhandle) {
        // The proxy is stored in a field so it stays reachable for as long as native code may call
        // it.
        mHandle = nativeAlloc(imhandle, mInternalListenerProxy = new InternalListener() {
            @Override
            public void indoorMapControllerOnFocusedBuildingChanged(long buildingHandle, int event) {
                // Listeners run in the order they were added; a copy is iterated, so adding or
                // removing one during a callback takes effect from the next event.
                Iterator<Listener> iterator = new ArrayList<>(mListeners).iterator();
                while (iterator.hasNext()) {
                    Listener l = iterator.next();

                    // Each listener gets its own new ImBuilding around the same handle; the
                    // controller keeps the native building, so releasing one frees nothing.
                    l.indoorMapControllerOnFocusedBuildingChanged(new ImBuilding(buildingHandle), event);
                }
            }

            @Override
            public void indoorMapControllerOnPoiTapped(BasePoiItem poiItem, long buildingHandle) {
                Iterator<Listener> iterator = new ArrayList<>(mListeners).iterator();
                while (iterator.hasNext()) {
                    Listener l = iterator.next();

                    l.indoorMapControllerOnPoiTapped(poiItem, new ImBuilding(buildingHandle));
                }
            }
        });
    }

    /**
     * 设置建筑物显示的楼层
     * @param floorIndex 显示的楼层index
     * @return true(成功) or false(失败)
     */
    public boolean setFloorIndex(int floorIndex) {
        if (mHandle != 0) {
            return nativeSetFloorIndex(mHandle, floorIndex);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "setFloorIndex handle is NULL");
        }
        // Returns false when there is no native object, the same result as a failed native call.
        return false;
    }

    /**
     * 获取设置楼层的index
     * @return 设置楼层的index
     */
    public int floorIndex() {
        if (mHandle != 0) {
            return nativeFloorIndex(mHandle);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "floorIndex handle is NULL");
        }

        // -1 means there is no native object, not that a floor index is set.
        return -1;
    }

    /**
     *设置底图URL
     * @param URL 底图URL
     */
    public void setUrl(String URL) {
        if (mHandle != 0) {
            nativeSetUrl(mHandle, URL);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "setUrl handle is NULL");
        }
    }

    /**
     * 添加室内地图事件的监听
     */
    public void addIndoorMapControllerLister(Listener listener) {
        // The list is not synchronized, and adding the same listener twice makes it get every
        // event twice.
        mListeners.add(listener);
    }

    /**
     * 移除室内地图事件的监听
     */
    public void removeIndoorMapControllerLister(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void finalize() throws Throwable {
        // Finalization frees the native controller if release was not called; release is safe to
        // repeat since it clears the handle first.
        this.release();
        super.finalize();
    }

    /**
     * 释放IndoorMapController对象
     */
    public void release() {
        if (mHandle != 0) {
            long handle = mHandle;
            // The field is cleared before freeing, so any later call sees 0 and does not use the
            // freed handle.
            mHandle = 0;    // clear handle
            nativeRelease(handle);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[release] handle is NULL!");
        }
    }

    //---------native method----------------------
    private native long nativeAlloc(long mapHandle, InternalListener indoorMapControllerListener);
    private native void nativeSetUrl(long handle, String URL);
    private native void nativeRelease(long handle);
    private native boolean nativeSetFloorIndex(long handle, int floorIndex);
    private native int nativeFloorIndex(long handle);
    //----------------data member--------------------
    private long mHandle = 0;
    private List<Listener> mListeners = new ArrayList<>();
    private InternalListener mInternalListenerProxy = null;
}
