/*
 * Extends the navigation map view so that several objects can observe its map events. Each
 * overridden event callback first runs the parent's handling, then calls the matching method on
 * every registered listener in the order the listeners were added. The two surface callbacks only
 * call the parent and notify no listener. Listeners are added through addListener and stay for the
 * view's lifetime, because nothing here removes them.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.map.Marker;
import com.talrirex.minenavi.map.TrafficEventInfo;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyMapView extends MapView {
    /**
     * Registration order is call order, and a listener added twice is called twice for each event.
     */
    private ArrayList<Listener> mListeners = new ArrayList<Listener>();

    public MyMapView(Context context) {
        super(context);
    }

    public MyMapView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Adding a listener from inside one of the callbacks below would change this list during a
     * for-each loop and throw ConcurrentModificationException.
     */
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
    }

    /**
     * 地图状态
     */
    @Override
    public void onCameraChanged(int nCameraMode) {
        super.onCameraChanged(nCameraMode);
        for (Listener listener : mListeners) {
            listener.onCameraChanged(nCameraMode);
        }
    }

    @Override
    public void onTrafficEventIconClicked(int evenType, TrafficEventInfo trafficEventInfo) {
        super.onTrafficEventIconClicked(evenType, trafficEventInfo);
        for (Listener listener : mListeners) {
            listener.onTrafficEventIconClicked(evenType, trafficEventInfo);
        }
    }

    @Override
    public void onScrollStarted() {
        super.onScrollStarted();
        for (Listener listener : mListeners) {
            listener.onScrollStarted();
        }
    }

    @Override
    public void onScrollFinished(boolean bByUser) {
        // The listener method takes no arguments, so bByUser is not passed on. The same holds for
        // the tapped point in onDoubleClick.
        super.onScrollFinished(bByUser);
        for (Listener listener : mListeners) {
            listener.onScrollFinished();
        }
    }

    @Override
    public void onDoubleClick(Point point) {
        super.onDoubleClick(point);
        for (Listener listener : mListeners) {
            listener.onDoubleClick();
        }
    }

    @Override
    public void onMarkerClicked(Marker marker, int index) {
        super.onMarkerClicked(marker, index);
        for (Listener listener : mListeners) {
            listener.onMarkerClicked(marker, index);
        }
    }

    public interface Listener {
        void onCameraChanged(int nCameraMode);

        void onTrafficEventIconClicked(int type, TrafficEventInfo trafficEventInfo);

        void onScrollStarted();

        void onScrollFinished();

        void onDoubleClick();

        void onMarkerClicked(Marker marker, int type);
    }
}
