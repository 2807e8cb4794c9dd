/*
 * Owns one fill manager and one line manager on a map view, uses them to build, track and delete
 * Polygon objects, and forwards clicks on a polygon's fill to registered listeners. The polygon
 * list and the listener list are copy-on-write, so either can change while being iterated.
 */
package com.talrirex.minemap.overlay;

import androidx.annotation.NonNull;

import com.mapbox.maps.MapView;
import com.mapbox.maps.plugin.annotation.AnnotationUtils;
import com.mapbox.maps.plugin.annotation.generated.OnPolygonAnnotationClickListener;
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManagerKt;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManagerKt;
import com.talrirex.minemap.map.MineMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PolygonManager implements OnPolygonAnnotationClickListener {

    private final MapView mapView;
    private final List<Polygon> polygonList = new CopyOnWriteArrayList<>();
    private PolygonAnnotationManager polygonAnnotationManager = null;
    private PolylineAnnotationManager polylineAnnotationManager = null;
    private List<MineMap.OnPolygonClickListener> onPolygonClickListenerList = new CopyOnWriteArrayList<>();

    public PolygonManager(MapView mapView) {
        this.mapView = mapView;
        init();
    }

    /**
     * Init polygon and polyline annotation managers
     */
    private void init() {
        // The click listener is added to the fill manager only, so taps on a polygon's fill reach
        // onAnnotationClick but taps on its outline do not.
        polygonAnnotationManager = PolygonAnnotationManagerKt.createPolygonAnnotationManager(AnnotationUtils.getAnnotations(mapView));
        polygonAnnotationManager.addClickListener(this);

        polylineAnnotationManager = PolylineAnnotationManagerKt.createPolylineAnnotationManager(AnnotationUtils.getAnnotations(mapView));
    }

    public void addOnPolygonClickListener(MineMap.OnPolygonClickListener listener) {
        onPolygonClickListenerList.add(listener);
    }

    public void removeOnPolygonClickListener(MineMap.OnPolygonClickListener listener) {
        onPolygonClickListenerList.remove(listener);
    }

    /**
     * The polygon is added to the list even if preparation returned early; it then never matches a
     * click, and removePolygon leaves it in the list.
     */
    public Polygon addPolygon(Polygon polygon) {
        polygon.prepareAnnotationPolygon(polygonAnnotationManager, polylineAnnotationManager);
        polygonList.add(polygon);
        return polygon;
    }

    public void removePolygon(Polygon polygon) {
        if (!polygon.prepared) {
            return;
        }
        polygonList.remove(polygon);
        polygon.destroy();

    }

    public void destroy() {
        // The copy-on-write list iterates over a snapshot, so removing polygons during this loop
        // does not disturb it.
        for (Polygon polygon : polygonList) {
            removePolygon(polygon);
        }

        polygonAnnotationManager.removeClickListener(this);
        // Only the fill manager is removed from the map's annotation plugin here.
        AnnotationUtils.getAnnotations(mapView).removeAnnotationManager(polygonAnnotationManager);

        if (onPolygonClickListenerList.size() > 0) {
            onPolygonClickListenerList.clear();
            onPolygonClickListenerList = null;
        }


    }

    @Override
    public boolean onAnnotationClick(@NonNull PolygonAnnotation annotation) {
        for (Polygon polygon : polygonList) {
            // Matches by reference to the fill annotation; every listener is told, in registration
            // order.
            if (polygon.polygonAnnotation == annotation) {
                if (onPolygonClickListenerList.size() > 0) {
                    for (MineMap.OnPolygonClickListener listener : onPolygonClickListenerList) {
                        listener.onPolygonClick(polygon);
                    }
                }
            }
        }
        // Returns true for every click, including one that matches no polygon.
        return true;
    }
}
