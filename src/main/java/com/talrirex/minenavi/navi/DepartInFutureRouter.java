/*
 * Runs native routing over future departure times built from a RoutePlan and relays the results to
 * Java listeners. The constructor creates the native router with an InnerListener. Its callbacks
 * wrap native route ids as RouteBase objects and pass them, along with failure codes and ETA-bar
 * data, to every registered Listener. The visible time slices native code asks for come from the
 * first listener only. Queries reach native code only while the handle is non-zero; otherwise they
 * return -1, 0, 0 and false. release frees the handle once and zeroes it.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

class DepartInFutureRouter {
    private static final String TAG = "[DepartInFutureRouter]";
    /**
     * Public callback contract; onGetVisibleTimeSlices returns data to native code instead of
     * receiving it.
     */
    public interface Listener {
        void onRouteFailed(int errorCode);
        void onRouteArrayAdded(RouteBase[] route);
        void onRouteArrayRemoved(RouteBase[] route);
        void onEtaBarUpdated(long[] timeslices, int[] times);
        long[] onGetVisibleTimeSlices();
    }

    /**
     * Native router; zero before creation and after release, which makes every query return its
     * fallback.
     */
    private long mHandle = 0;

    /**
     * Plain ArrayList that the native callbacks walk directly.
     */
    private ArrayList<Listener> mListeners;

    /**
     * Shape of the callbacks native code calls, with routes as raw long ids; the constructor's
     * anonymous class turns them into Listener calls.
     */
    public interface InnerListener {
        void departInFutureRouterRouteFailed(int errorCode);
        void departInFutureRouterRouteArrayAdded(long[] route);
        void departInFutureRouterRouteArrayRemoved(long[] route);
        void departInFutureRouterEtaBarUpdated(long[] timeslices, int[] times);
        long[] departInFutureRouterGetVisibleTimeSlices();
    }

    public DepartInFutureRouter(RoutePlan routePlan) {
        mListeners = new ArrayList<>();
        // A new object always has a zero handle here, so each construction creates a native
        // router.
        if (mHandle == 0) {
            mHandle = nativeCreate(routePlan.getRoutePlan(), new InnerListener() {

                @Override
                public void departInFutureRouterRouteFailed(int errorCode) {
                    for(Listener listener : mListeners) {
                        listener.onRouteFailed(errorCode);
                    }
                }

                @Override
                public void departInFutureRouterRouteArrayAdded(long[] route) {
                    // One RouteBase is built per id, and the same array goes to every listener;
                    // for example, ids {7, 9} become a two-element array shared by all listeners.
                    RouteBase[] result = new RouteBase[route.length];
                    for(int i = 0; i < route.length; i++) {
                        result[i] = new RouteBase(route[i]);
                    }
                    for(Listener listener : mListeners) {
                        listener.onRouteArrayAdded(result);
                    }
                }

                @Override
                public void departInFutureRouterRouteArrayRemoved(long[] route) {
                    // Same wrapping as for added routes, applied to the removed ids.
                    RouteBase[] result = new RouteBase[route.length];
                    for(int i = 0; i < route.length; i++) {
                        result[i] = new RouteBase(route[i]);
                    }
                    for(Listener listener : mListeners) {
                        listener.onRouteArrayRemoved(result);
                    }
                }

                @Override
                public void departInFutureRouterEtaBarUpdated(long[] timeslices, int[] times) {
                    for(Listener listener : mListeners) {
                        // Both arrays are passed without copying, so every listener sees the same
                        // instances.
                        listener.onEtaBarUpdated(timeslices, times);
                    }
                }

                @Override
                public long[] departInFutureRouterGetVisibleTimeSlices() {
                    // Only the first listener is asked.
                    for(Listener listener : mListeners) {
                       return listener.onGetVisibleTimeSlices();
                    }
                    // With no listeners registered, native code gets null.
                    return null;
                }
            });

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG,"[DepartInFutureRouter] init");
            }
        }
    }

    /**
     * Returns the native result, or -1 when the handle is zero.
     */
    public int selectWithTime(long time) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG,"[selectWithTime] utcTimestamp = "+ time);
            }
            return nativeSelectWithTime(mHandle, time);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,"[selectWithTime] Handle is null");
            }
        }
        return -1;
    }

    public long selectedTime() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG,"[selectedTime]");
            }
            return nativeSelectedTime(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,"[selectedTime] Handle is null");
            }
        }

        return 0;
    }

    /**
     * The time goes to native code unchanged; 0 comes back when there is no handle.
     */
    public int etaAtTime(long time) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG,"[selectedTime]  = "+time);
            }
            return nativeEtaAtTime(mHandle, time);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,"[selectedTime] Handle is null");
            }
        }

        return 0;
    }

    public boolean isRouting() {
        if (mHandle != 0) {
            boolean isRouting = nativeIsRouting(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG,"[isRouting] = "+isRouting);
            }
            return isRouting;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,"[isRouting] Handle is null");
            }
        }
        return false;
    }

    public void release() {
        if (mHandle != 0) {
            // Native release happens before zeroing; after that the guard makes a second release
            // only log.
            nativeRelease(mHandle);
            mHandle = 0;
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG,"[release] ");
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,"[release] Handle is null");
            }
        }
    }

    public void addListener(Listener listener) {
        // Avoid calling this or removeListener from inside a listener callback: the callbacks
        // iterate this ArrayList, and a structural change during that loop can throw
        // ConcurrentModificationException.
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }



    private static native long nativeCreate(long routePlan, InnerListener listener);

    private static native int nativeSelectWithTime(long handle, long time);

    private static native long nativeSelectedTime(long handle);

    private static native int nativeEtaAtTime(long handle, long time);

    private static native boolean nativeIsRouting(long handle);

    private static native void nativeRelease(long handle);

}
