/*
 * Wraps a native navigation layer on a MineMap. The constructor allocates it with the map's native
 * handle and an inner callback. show, hide and the base-height and obstacle-limit setters forward
 * to native code. Native code reports car updates through the callback, which relays the link
 * start point and two float values to every registered Listener. Apart from enableHadNaviSpeaker,
 * the calls are skipped while mHandle is 0.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NdsPoint;

import java.util.ArrayList;
import java.util.List;

class HadNaviLayer {

    private long mHandle = 0;

    private List<Listener> mListeners = new ArrayList<>();

    public HadNaviLayer(MineMap map){

        mHandle = nativeAlloc(map.getMineMapHandle(), mOnInnerListener);

    }

    /**
     * There is no duplicate check. Adding the same listener twice makes it receive each update
     * twice, and removeListener, which drops only the first equal entry, then has to be called
     * twice.
     */
    public void addListener(Listener listener){
        mListeners.add(listener);
    }

    public void removeListener(Listener listener){
        mListeners.remove(listener);
    }

    public void show(){
        if(mHandle != 0){
            nativeShow(mHandle);
        }
    }

    public void hide(){
        if(mHandle != 0){
            nativeHide(mHandle);
        }
    }

    public void setBaseHeight(float height){
        if(mHandle != 0){
            nativeSetHadBaseHeight(mHandle, height);
        }
    }

    /**
     * Both limits are sent in one call, and neither is range-checked here.
     */
    public void setObstacleCountLimit(int carCount, int otherCount){
        if(mHandle != 0){
            nativeSetObstacleCountLimit(mHandle, carCount, otherCount);
        }
    }

    /**
     * This is a static native call with no handle, so it runs even when allocation returned 0 and
     * is not tied to this layer.
     */
    public void enableHadNaviSpeaker(boolean enable){
        nativeHadNaviSpeaker(enable);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(mHandle != 0){
            long ht = mHandle;
            mHandle = 0;
            nativeRelease(ht);
        }
    }

    public interface OnInnerListener {
        void onHadNaviLayerOnCarUpdated(NdsPoint carLinkStartPoint, float startPoint,
                                        float endPoint);

    }
    private OnInnerListener mOnInnerListener = new OnInnerListener() {
        @Override
        public void onHadNaviLayerOnCarUpdated(NdsPoint carLinkStartPoint, float startPoint,
                                               float endPoint) {
            // The three values are passed unchanged to each listener in registration order.
            for(Listener l : mListeners) {
                l.onHadNaviLayerOnCarUpdated(carLinkStartPoint, startPoint, endPoint);
            }
        }
    };

    public interface Listener {
        void onHadNaviLayerOnCarUpdated(NdsPoint carLinkStartPoint, float startPoint,
                                        float endPoint);
    }

    private static native long nativeAlloc(long handle, OnInnerListener l);
    private static native void nativeRelease(long handle);
    private static native void nativeShow(long handle);
    private static native void nativeHide(long handle);
    private static native void nativeSetHadBaseHeight(long handle, float height);
    private static native void nativeSetObstacleCountLimit(long handle, int carCount,
                                                           int otherCount);
    private static native void nativeHadNaviSpeaker(boolean enable);


    /**
     * Codes run from 0 (none) to 7 (bus), and max is 8, one past the last code. A valid type
     * therefore satisfies 0 <= type < max.
     */
    public static class HadRenderObstacleType {

        /**
         * 无
         */
        public final static int none = 0;

        /**
         * 车辆
         */
        public final static int car = 1;

        /**
         * 自行车
         */
        public final static int bike = 2;

        /**
         * 电动车
         */
        public final static int motorbike = 3;

        /**
         * 卡车
         */
        public final static int truck = 4;

        /**
         * 三角警示牌
         */
        public final static int triangleWarningSign = 5;

        /**
         * 锥筒
         */
        public final static int cone = 6;

        /**
         * 巴士
         */
        public final static int bus = 7;

        public final static int max = 8;

    }
}
