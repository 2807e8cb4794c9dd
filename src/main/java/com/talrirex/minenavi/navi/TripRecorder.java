/*
 * Owns one native trip recorder and passes its events on to Java handlers. The constructor creates
 * a single inner listener that loops over the handler list, and hands only that listener to
 * nativeCreate. Handlers can therefore be added or removed later without touching native code.
 * finalize clears the list and destroys the native recorder.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

class TripRecorder
{
    private static final String TAG = "[TripRecorder]";
    private long mTripRecorderPtr;
    private ArrayList<TripEventHandler> mEventHandlers;
    private TripEventHandler mInnerListener;

    public TripRecorder() {
        this.mEventHandlers = new ArrayList<TripEventHandler>();
        this.mTripRecorderPtr = 0L;
        // forwards native trip events to every registered handler
        this.mInnerListener = new TripEventHandler() {
            @Override
            public void onTripEvent(final int event, final Object data) {
                // Handlers must not add or remove handlers inside onTripEvent, because this
                // for-each over the ArrayList would then throw ConcurrentModificationException.
                for (final TripEventHandler tripEventHandler : TripRecorder.this.mEventHandlers) {
                    tripEventHandler.onTripEvent(event, data);
                }
            }
        };
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[nativeCreate]");
        }
        // The list is created before the native recorder, so it already exists when events start
        // arriving.
        this.mTripRecorderPtr = nativeCreate(this.mInnerListener);
    }

    /**
     * Duplicates are allowed, so a handler added twice gets each event twice, and one
     * removeEventHandler call drops only the first match.
     */
    public void addEventHandler(final TripEventHandler tripEventHandler) {
        this.mEventHandlers.add(tripEventHandler);
    }

    public void removeEventHandler(final TripEventHandler tripEventHandler) {
        this.mEventHandlers.remove(tripEventHandler);
    }

    @Override
    protected void finalize() throws Throwable {
        this.mEventHandlers.clear();
        // Runs even when nativeCreate returned 0, passing that value straight to nativeDestory.
        nativeDestory(this.mTripRecorderPtr);
        super.finalize();
    }

    private static native long nativeCreate(final TripEventHandler listener);

    private static native void nativeDestory(final long tripRecorderPtr);

    public class TripEvent
    {
        public static final int begin = 0;
        public static final int end = 1;
        public static final int cancel = 2;
    }

    public interface TripEventHandler
    {
        void onTripEvent(final int event, final Object data);
    }
}
