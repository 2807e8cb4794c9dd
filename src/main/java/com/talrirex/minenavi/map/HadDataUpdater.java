/*
 * Connects a native HAD data object to Java. The constructor allocates a native handle and
 * registers an internal callback object with it. The setters then push position, obstacle,
 * control-feedback, process-status and trajectory data into that handle. Native code sends
 * position, obstacle, control-feedback and process-status updates back through the callback, which
 * passes each one to every registered Listener in registration order. Each native call apart from
 * the release runs under NativeEnv.SyncObject. Each wrapper skips native code once mHandle is 0,
 * so isRecording then reports false.
 */
package com.talrirex.minenavi.map;

import android.util.Log;

import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class HadDataUpdater {
   /**
    * Native pointer to the data object. A value of 0 means allocation returned 0 or finalize has
    * already released it, and each wrapper method checks it before crossing into native code.
    */
   private long mHandle = 0;

    /**
     * Copy-on-write: listeners are iterated from native callbacks, so adding or removing one
     * during a dispatch leaves the running iteration on its own snapshot.
     */
    private List<Listener> mListeners = new CopyOnWriteArrayList<>();

    public HadDataUpdater() {
        synchronized (NativeEnv.SyncObject) {
            // mOnHadTestListener is a field initializer, so it is already set when it is passed
            // here, because field initializers run before the constructor body.
            mHandle = nativeAlloc(mOnHadTestListener);
        }
    }

    /**
     * Recording state lives on the native side, so start, stop and isRecording only forward to it.
     */
    public void startRecordLog(){
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeStartRecordLog(mHandle);
            }
        }
    }

    public void stopRecordLog(){
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeStopRecordLog(mHandle);
            }
        }
    }

    public boolean isRecording(){
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                return nativeIsRecording(mHandle);
            }
        }
        return false;
    }

    /**
     * Removes one occurrence, matched by equals. A listener that is not registered is ignored.
     */
    public void removeListeners(Listener listener){
        if(mListeners.contains(listener)){
            mListeners.remove(listener);
        }
    }

    /**
     * The contains check keeps each listener in the list at most once. Without it, a repeated add
     * would deliver every update to that listener twice.
     */
    public void addListeners(Listener listener){
        if(!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    /**
     * Only the handle is passed, so the resulting state is held and decided natively.
     */
    public void toggleSendingSDRouteToCR(){
        if(mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                nativeEnableSendingSDRouteToCR(mHandle);
            }
        }
    }

    public void setPositionDataUpdated(HdPositionData positionData){
        Log.e("AAAAA","[setPositionDataUpdated] -> data = !" + positionData);
        // A null positionData is logged above but never forwarded. The timestamp is sent as a
        // long, pos.x and pos.y as ints, and the rest as doubles. Arguments bind by position, so
        // this order must stay aligned with the nativeSetPositionData signature.
        if(mHandle !=0 && positionData != null){
            synchronized (NativeEnv.SyncObject) {
                nativeSetPositionData(mHandle,positionData.timestamp,
                        positionData.pos.x,positionData.pos.y,positionData.altitude,
                        positionData.speed,positionData.roll,positionData.pitch,
                        positionData.heading,positionData.xAcceleration,
                        positionData.yAcceleration,positionData.zAcceleration);
            }
        }
    }

    public void setObstacle(HdObstacle [] hdObstacles){
        // The array goes to native code as is. Null is dropped, but an empty array is still
        // forwarded.
        if(mHandle != 0 && hdObstacles != null){
            synchronized (NativeEnv.SyncObject) {
                nativeSetObstacle(mHandle,hdObstacles);
            }
        }
    }

    public void setControlFeedback(HdControlFeedback controlFeedback){
        if(mHandle != 0 && controlFeedback != null){
            synchronized (NativeEnv.SyncObject) {
                // Only steerWheelAngle is taken from the feedback object.
                nativeSetControlFeedback(mHandle,controlFeedback.steerWheelAngle);
            }
        }
    }

    public void setProgress(HdProcessStatus hdProcessStatus){
        if(mHandle != 0 && hdProcessStatus != null){
            synchronized (NativeEnv.SyncObject) {
                nativeSetProcessStatus(mHandle,hdProcessStatus);
            }
        }
    }

    public void setTrajectory(HdTrajectoryItem[] hdTrajectoryItems){
        // Trajectory data only flows into native code, because neither callback interface has a
        // trajectory method.
        if(mHandle != 0 && hdTrajectoryItems != null){
            synchronized (NativeEnv.SyncObject) {
                nativeSetTrajectory(mHandle,hdTrajectoryItems);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(mHandle != 0){
            long ht = mHandle;
            // The handle is cleared before nativeRelease, so any later call on this object sees 0
            // and skips native code.
            mHandle = 0;
            nativeRelease(ht);
        }
    }

    /**
     * Relays native callbacks to the listeners. Each iterator walks the snapshot of mListeners
     * taken when it is created, so a listener added or removed inside a callback takes effect from
     * the next update. A listener that throws stops delivery to the listeners after it.
     */
    private OnHadTestListener mOnHadTestListener = new OnHadTestListener(){

        @Override
        public void onPositionDataUpdated(HdPositionData data) {
            Iterator iterator = mListeners.iterator();

            while(iterator.hasNext()) {
                HadDataUpdater.Listener l = (HadDataUpdater.Listener)iterator.next();
                l.onPositionDataUpdated(data);
            }
        }

        @Override
        public void onObstacleUpdated(HdObstacle[] data) {
            Iterator iterator = mListeners.iterator();

            while(iterator.hasNext()) {
                HadDataUpdater.Listener l = (HadDataUpdater.Listener)iterator.next();
                l.onObstacleUpdated(data);
            }
        }

        @Override
        public void onControlFeedbackUpdated(HdControlFeedback data) {
            Iterator iterator = mListeners.iterator();

            while(iterator.hasNext()) {
                HadDataUpdater.Listener l = (HadDataUpdater.Listener)iterator.next();
                l.onControlFeedbackUpdated(data);
            }
        }

        @Override
        public void onProcessStatusUpdated(HdProcessStatus data) {
            Iterator iterator = mListeners.iterator();

            while(iterator.hasNext()) {
                HadDataUpdater.Listener l = (HadDataUpdater.Listener)iterator.next();
                l.onProcessStatusUpdated(data);
            }
        }
    };

    /**
     * Has the same four methods as Listener. Native code receives this internal type, while
     * callers register the public Listener.
     */
    public interface OnHadTestListener{
        void onPositionDataUpdated(HdPositionData data);
        void onObstacleUpdated(HdObstacle [] data);
        void onControlFeedbackUpdated(HdControlFeedback data);
        void onProcessStatusUpdated(HdProcessStatus data);
    }

    public interface Listener{
        void onPositionDataUpdated(HdPositionData data);
        void onObstacleUpdated(HdObstacle [] data);
        void onControlFeedbackUpdated(HdControlFeedback data);
        void onProcessStatusUpdated(HdProcessStatus data);
    }

    /**
     * All native methods are static, so the handle argument alone selects which native object they
     * act on.
     */
    private static native long nativeAlloc(OnHadTestListener l);
    private static native void nativeRelease(long handle);
    private static native void nativeStartRecordLog(long handle);
    private static native void nativeStopRecordLog(long handle);
    private static native boolean nativeIsRecording(long handle);
    private static native void nativeEnableSendingSDRouteToCR(long handle);
    private static native void nativeSetPositionData(long handle,long nTimeStamp,int x,int y,
                                                     double altitude,double speed,
                                                     double roll,double pitch,double heading,
                                                     double xAcceleration,double yAcceleration,
                                                     double zAcceleration);
    private static native void nativeSetObstacle(long handle,HdObstacle [] data);
    private static native void nativeSetControlFeedback(long handle,float steerWheelAngle);
    private static native void nativeSetProcessStatus(long handle,HdProcessStatus data);
    private static native void nativeSetTrajectory(long handle,HdTrajectoryItem[] data);
}
