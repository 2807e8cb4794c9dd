/*
 * Gives callers a control surface over the one LocationService returned for the context, reading
 * and writing that service's fields directly. Enabling clears stale caches, tells the registered
 * listeners that the "cell" provider is on, and starts or wakes the worker thread with message 1.
 * It also registers the GPS status listener. Disabling reverses this and resets the
 * GpsLocationManager flags. The remaining methods put listeners, parameters, query URLs, the scan
 * span and the sleep flag into the shared service state.
 */
package com.elvenia.android.location;

import android.content.Context;
import android.location.LocationListener;
import android.os.SystemClock;

import java.util.Map;
import java.util.Random;

public final class CellLocationImpl {
    LocationService impl;

    public CellLocationImpl(Context context) {
        impl = LocationService.getInstance(context);
    }

    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final void enableLocation() {
        LocationService service = impl;
        LocationLog.log("CellLocationImpl  " + "enableLocation is called");
        // lastStopTime is set to 0 below, so on a later call this difference is the whole elapsed
        // time since boot.
        long sinceStop = SystemClock.elapsedRealtime() - service.lastStopTime;
        // 距上次停止已超过缓存有效期，清除缓存数据
        if (sinceStop > LocationService.CACHE_EXPIRE_TIME) {
            service.lastLocation = null;
            service.lastCellData = null;
            service.lastWifiData = null;
        }
        // Resetting lastStopTime to 0 marks the service as running again. requestState goes back
        // to -1 on every call, even when the service is already enabled.
        service.lastStopTime = 0L;
        service.requestState = -1;
        // The listener notification, thread start and GPS registration run only on the switch from
        // disabled to enabled. Repeated calls skip them.
        if (!service.enabled) {
            service.enabled = true;
            if (service.listeners != null)
            {
                // Each callback is guarded on its own, so a listener that throws only gets its
                // stack trace printed and the remaining listeners are still notified.
                for (LocationListener listener : service.listeners.values())
                    if (listener != null)
                        try
                        {
                            listener.onProviderEnabled("cell");
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }

            }
            if (service.thread == null)
            {
                LocationLog.log("CellLocationImpl  " + "mThread start");
                // The thread is created lazily on the first enable. LocationThread is an inner
                // class, so it needs the service instance as its outer object.
                service.thread = service.new LocationThread("LocationService");
                service.thread.start();
            } else
            if (service.thread.handler != null)
            {
                LocationLog.log("CellLocationImpl  " + "mThread.mCellLocationHandler.sendEmptyMessage(1);");
                // Removing any queued message 1 before sending a new one leaves at most one
                // pending wake-up for the worker.
                service.thread.handler.removeMessages(1);
                service.thread.handler.sendEmptyMessage(1);
            }
            // Any failure while registering for GPS status is ignored, so enabling still
            // completes.
            try
            {
                GpsLocationManager gpsLocation = GpsLocationManager.getInstance(service.context);
                gpsLocation.locationManager.addGpsStatusListener(gpsLocation);
            }
            catch(Exception exception1)
            {
            }
        }
    }

    public final void disableLocation() {
        LocationService service = impl;
        // Clearing enabled first lets a later enableLocation run its full start-up path again.
        // Dropping message 1 cancels a pending wake-up, but the thread keeps running.
        service.enabled = false;
        if (service.thread != null && service.thread.handler != null)
            service.thread.handler.removeMessages(1);
        if (service.listeners != null)
        {
            for (LocationListener listener : service.listeners.values())
                if (listener != null)
                    try
                    {
                        listener.onProviderDisabled("cell");
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }

        }
        // Unregisters both the GPS status listener and the location updates, and resets the
        // manager's fix flags. Any exception is ignored.
        try
        {
            GpsLocationManager gpsLocation = GpsLocationManager.getInstance(service.context);
            gpsLocation.locationManager.removeGpsStatusListener(gpsLocation);
            gpsLocation.hasLocation = false;
            gpsLocation.hasFix = false;
            gpsLocation.listening = false;
            gpsLocation.locationManager.removeUpdates(gpsLocation);
        }
        catch(Exception exception)
        {
        }
    }

    /**
     * Returns the map key for the listener, or null when the listener or the service's map is
     * null. Keys come from a fresh random int, so two listeners that draw the same number share
     * one entry, and the later put replaces the earlier one.
     */
    public final String addListener(LocationListener listener)
    {
        boolean isClientListener = listener instanceof LocationDispatcher.ClientListener;
        if(isClientListener)
            LocationLog.log((new StringBuilder()).append(((LocationDispatcher.ClientListener)listener).name).append("CellLocationImpl  ").append("is added to LocationClient").toString());
        LocationService service = impl;
        if(isClientListener)
            LocationLog.log((new StringBuilder()).append(((LocationDispatcher.ClientListener)listener).name).append("CellLocationImpl  ").append("is added to LocationClient").toString());
        if(listener == null || service.listeners == null)
            return null;
        String key = (new StringBuilder()).append("CELL_LISTENER_").append((new Random()).nextInt()).toString();
        service.listeners.put(key, listener);
        return key;
    }

    public final void clearListeners()
    {
        LocationService service = impl;
        if(service.listeners != null)
            service.listeners.clear();
    }

    public final void setScanSpan(long span) {
        LocationService service = impl;
        service.setScanSpan(span, true);
    }

    public final void addParams(Map<String, String> map)
    {
        LocationService service = impl;
        // A null or empty map is ignored. Entries whose keys are already present overwrite the
        // earlier values.
        if(map != null && map.size() > 0)
            service.params.putAll(map);
    }

    public final void setSleep(boolean sleep)
    {
        LocationService service = impl;
        LocationLog.log((new StringBuilder()).append("CellLocationImpl  ").append("sleep()called").append(sleep).toString());
        service.sleeping = sleep;
    }

    public final void addQueryUrl(String url)
    {
        LocationService service = impl;
        // Appends a fixed query string, so "abc" becomes "abc?tp=13&ch=utf-8&ict=0&key=". A null
        // url becomes the text "null" followed by the same suffix.
        url = (new StringBuilder()).append(url).append("?tp=13&ch=").append("utf-8").append("&ict=").append(0).append("&key=").toString();
        service.queryUrls.add(url);
        service.queryUrls.add(url);
        service.queryUrls.add(url);
        service.queryUrls.add(url);
    }
}
