/*
 * Wraps a native route-brief request object that is referred to by a long handle. The constructor
 * creates the native object and hands it an inner listener. The native side reports success,
 * failure or cancellation through that listener, which passes each event on to every registered
 * listener. The setters and the startRequest and cancel methods forward to native calls, and each
 * checks that the handle is nonzero, logging "Uninitialized" instead of calling native code once
 * the handle is zero. release zeroes the handle before destroying the object, and finalize calls
 * release as a fallback.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.Iterator;

class RouteBriefQuerier {
    private static final String TAG = "[RouteBriefQuerier]";
    /**
     * This listener is the only one the native object knows about; registered listeners are
     * reached only by being fanned out from here.
     */
    private RouteBriefRequestListener mInnerRouteBriefRequestListener = new RouteBriefRequestListener() {
        public void onRouteBriefRequestSucceeded(RouteBrief routeBrief) {
            // The list is read with no lock here; iterating a copy lets a callback add or remove
            // listeners without disturbing the loop.
            Iterator iterator = new ArrayList<RouteBriefRequestListener>(RouteBriefQuerier.this.mRouteBriefRequestListeners).iterator();

            while (iterator.hasNext()) {
                RouteBriefQuerier.RouteBriefRequestListener listener = (RouteBriefQuerier.RouteBriefRequestListener) iterator.next();
                listener.onRouteBriefRequestSucceeded(routeBrief);
            }

        }

        // The error code and message are passed unchanged to each listener, walking a snapshot of
        // the list just as the success path does.
        public void onRouteBriefRequestFailed(int errorCode, String errorMsg) {
            Iterator iterator = new ArrayList<RouteBriefRequestListener>(RouteBriefQuerier.this.mRouteBriefRequestListeners).iterator();

            while (iterator.hasNext()) {
                RouteBriefQuerier.RouteBriefRequestListener listener = (RouteBriefQuerier.RouteBriefRequestListener) iterator.next();
                listener.onRouteBriefRequestFailed(errorCode, errorMsg);
            }

        }

        // Cancellation is fanned out the same way, with no arguments.
        public void onRouteBriefRequestCancelled() {
            Iterator iterator = new ArrayList<RouteBriefRequestListener>(RouteBriefQuerier.this.mRouteBriefRequestListeners).iterator();

            while (iterator.hasNext()) {
                RouteBriefQuerier.RouteBriefRequestListener listener = (RouteBriefQuerier.RouteBriefRequestListener) iterator.next();
                listener.onRouteBriefRequestCancelled();
            }

        }
    };
    /**
     * Zero means no native object exists, either because creation returned 0 or because release
     * has run; every method checks this value first.
     */
    private long mHandle = 0L;
    /**
     * This is a plain ArrayList used without a lock. Listeners are called in the order they were
     * added, a listener added twice is called twice, and remove drops only its first occurrence.
     */
    private ArrayList<RouteBriefRequestListener> mRouteBriefRequestListeners = new ArrayList();

    public RouteBriefQuerier() {
        // If nativeCreate returns 0, every later call only logs an error and does nothing.
        this.mHandle = nativeCreate(this.mInnerRouteBriefRequestListener);
    }

    /**
     * startRequest takes no arguments, so the request uses whatever positions and options were set
     * on the native object by the earlier setter calls. The result comes back through the
     * listeners, not as a return value.
     */
    public void startRequest() {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[startRequest]");
            }

            nativeStartRequest(this.mHandle);
        } else {
            Logger.e(TAG, "[startRequest] -> Uninitialized!");
        }

    }

    /**
     * Once the handle is zero, this only logs an error.
     */
    public void cancel() {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[cancel]");
            }

            nativeCancel(this.mHandle);
        } else {
            Logger.e(TAG, "[cancel] -> Uninitialized!");
        }

    }

    /**
     * position must not be null, because x and y are read even when DEBUG is off. The point is
     * passed to native code as two separate ints.
     */
    public void setStartPosition(Point position) {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[setStartPosition] setStartPosition = " + position.toString());
            }

            nativeSetStartPosition(this.mHandle, position.x, position.y);
        } else {
            Logger.e(TAG, "[setStartPosition] -> Uninitialized!");
        }

    }

    public void setEndPosition(Point position) {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[setEndPosition] endPosition = " + position.toString());
            }

            nativeSetEndPosition(this.mHandle, position.x, position.y);
        } else {
            Logger.e(TAG, "[setEndPosition] -> Uninitialized!");
        }

    }

    /**
     * Sets a flag on the native object for the next request; the setting is not kept on the Java
     * side.
     */
    public void enableEtaRequired(boolean required) {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[enableEtaRequired] enable = " + required);
            }

            nativeEnableEtaRequired(this.mHandle, required);
        } else {
            Logger.e(TAG, "[enableEtaRequired] -> Uninitialized!");
        }

    }

    public void enableTrafficLightCountRequired(boolean required) {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[enableTrafficLightCountRequired] enable = " + required);
            }

            nativeEnableTrafficLightCountRequired(this.mHandle, required);
        } else {
            Logger.e(TAG, "[enableTrafficLightCountRequired] -> Uninitialized!");
        }

    }

    /**
     * The "TiBar" options are set through two separate calls: this one for whether the data is
     * wanted and setTiBarLength for its length.
     */
    public void enableTiBarRequired(boolean required) {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[enableTiBarRequired] enableTiBarRequired = " + required);
            }

            nativeEnableTiBarRequired(this.mHandle, required);
        } else {
            Logger.e(TAG, "[enableTiBarRequired] -> Uninitialized!");
        }

    }

    /**
     * The length is passed to native code without any check on the Java side.
     */
    public void setTiBarLength(int number) {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[setTiBarLength] tiBarLength = " + number);
            }

            nativeSetTiBarLength(this.mHandle, number);
        } else {
            Logger.e(TAG, "[setTiBarLength] -> Uninitialized!");
        }

    }

    public void setUrl(String url) {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                // This logs through the overload that takes no level argument, unlike the other
                // methods in this class.
                Logger.i(TAG, "[setUrl] url = " + url);
            }

            nativeSetUrl(this.mHandle, url);
        } else {
            Logger.e(TAG, "[setUrl] -> Uninitialized!");
        }

    }

    /**
     * Returns null once the handle is zero, so callers must handle a null URL.
     */
    public String getUrl() {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getUrl]");
            }

            return nativeGetUrl(this.mHandle);
        } else {
            Logger.e(TAG, "[getUrl] -> Uninitialized!");
            return null;
        }
    }

    /**
     * Neither add nor remove checks for null or for duplicates.
     */
    public void addRouteBriefRequestListener(RouteBriefRequestListener listener) {
        this.mRouteBriefRequestListeners.add(listener);
    }

    public void removeRouteBriefRequestListener(RouteBriefRequestListener listener) {
        this.mRouteBriefRequestListeners.remove(listener);
    }

    /**
     * The handle is copied and the field is zeroed before nativeDestroy runs. A second call, such
     * as finalize after an explicit release, therefore sees 0 and only logs an error instead of
     * destroying the object twice.
     */
    public void release() {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[release] handle is " + this.mHandle);
            }

            long handle = this.mHandle;
            this.mHandle = 0L;
            nativeDestroy(handle);
        } else {
            Logger.e(TAG, "[release] -> Uninitialized!");
        }
    }

    /**
     * release runs before super.finalize. After an explicit release, this path only logs
     * "Uninitialized".
     */
    protected void finalize() throws Throwable {
        this.release();
        super.finalize();
    }

    /**
     * All the native methods are static and take the handle returned here, so the Java object
     * carries no native state other than mHandle.
     */
    private static native long nativeCreate(RouteBriefRequestListener routeBriefRequestListener);

    private static native void nativeStartRequest(long handle);

    private static native void nativeCancel(long handle);

    private static native void nativeDestroy(long handle);

    private static native void nativeSetStartPosition(long handle, int x, int y);

    private static native void nativeSetEndPosition(long handle, int x, int y);

    private static native void nativeEnableEtaRequired(long handle, boolean required);

    private static native void nativeEnableTrafficLightCountRequired(long handle, boolean reqiured);

    private static native void nativeEnableTiBarRequired(long handle, boolean required);

    private static native void nativeSetTiBarLength(long handle, int number);

    private static native void nativeSetUrl(long handle, String url);

    private static native String nativeGetUrl(long handle);

    /**
     * Error code constants, with 0 meaning no error.
     */
    public static class RouteBriefError {
        public static final int none = 0;
        public static final int routingFailed = 1;
        public static final int malformedUrl = 2;
        public static final int invalidTiBarLength = 3;
        public static final int requestFailed = 4;
        public static final int formatError = 5;

        public RouteBriefError() {
        }
    }

    public interface RouteBriefRequestListener {
        void onRouteBriefRequestSucceeded(RouteBrief routeBrief);

        void onRouteBriefRequestFailed(int errorCode, String errorMsg);

        void onRouteBriefRequestCancelled();
    }

    /**
     * Holds the values exactly as the native side supplies them; this class does not define their
     * units.
     */
    public static class RouteBrief {
        public int routeLength;
        public int routeEta;
        public int trafficLightCount;
        public TmcSections tmcSections;

        public RouteBrief(int length, int eta, int lightCount, TmcSections tmcSections) {
            this.routeLength = length;
            this.routeEta = eta;
            this.trafficLightCount = lightCount;
            this.tmcSections = tmcSections;
        }

        public String toString() {
            return "RouteBrief{routeLength=" + this.routeLength + ", routeEta=" + this.routeEta + ", trafficLightCount=" + this.trafficLightCount + ", tmcSections=" + this.tmcSections + '}';
        }
    }
}
