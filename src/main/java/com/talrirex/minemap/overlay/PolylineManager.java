/*
 * Manages polylines drawn through the Mapbox annotation plugin. At construction it creates one
 * PolylineAnnotationManager for the map view and registers itself as that manager's click
 * listener. Each added Polyline prepares its annotation on that manager and is kept in a list.
 * Click handling searches this list to map a clicked annotation back to its Polyline, then
 * notifies every registered listener. destroy removes each polyline, then detaches the click
 * listener and removes the annotation manager from the plugin.
 */
package com.talrirex.minemap.overlay;

import androidx.annotation.NonNull;

import com.mapbox.maps.MapView;
import com.mapbox.maps.plugin.annotation.AnnotationPlugin;
import com.mapbox.maps.plugin.annotation.AnnotationUtils;
import com.mapbox.maps.plugin.annotation.generated.OnPolylineAnnotationClickListener;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManagerKt;
import com.talrirex.minemap.map.MineMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * polyline管理器。<br/>
 */
public class PolylineManager implements OnPolylineAnnotationClickListener {

    private PolylineAnnotationManager polylineAnnotationManager = null;
    private final MapView mapView;
    /**
     * Copy-on-write lists let destroy iterate while removePolyline removes from the same list, and
     * let listeners be added or removed during a click dispatch.
     */
    private final List<Polyline> polylineList = new CopyOnWriteArrayList<>();

    private List<MineMap.OnPolylineClickListener> onPolylineClickListenerList = new CopyOnWriteArrayList<>();

    public PolylineManager(MapView mapView) {
        this.mapView = mapView;
        init();
    }

    /**
     * 初始化 annotation manager
     */
    private void init() {
        AnnotationPlugin annotationPlugin = AnnotationUtils.getAnnotations(mapView);
        polylineAnnotationManager = PolylineAnnotationManagerKt.createPolylineAnnotationManager(annotationPlugin);
        polylineAnnotationManager.addClickListener(this);
    }

    /**
     * 添加点击事件
     */
    public void addOnPolylineClickListener(MineMap.OnPolylineClickListener listener) {
        this.onPolylineClickListenerList.add(listener);
    }

    /**
     * 移除点击事件
     */
    public void removeOnPolylineClickListener(MineMap.OnPolylineClickListener listener) {
        this.onPolylineClickListenerList.remove(listener);
    }

    /**
     * 添加 polyline
     */
    public Polyline addPolyline(@NonNull Polyline polyline) {
        // The annotation is prepared before the polyline enters the list, so clicks can match it
        // as soon as it is listed.
        polyline.prepareAnnotationPolyline(polylineAnnotationManager);
        polylineList.add(polyline);
        return polyline;
    }

    /**
     * 移除 polyline
     */
    public void removePolyline(Polyline polyline) {

        // A polyline whose prepared flag is false is skipped without touching the list or the
        // annotation manager.
        if (!polyline.prepared) {
            return;
        }
        polylineList.remove(polyline);
        polylineAnnotationManager.delete(polyline.polylineAnnotation);
        // The drag listener is detached only for draggable polylines.
        if (polyline.isDraggable()) {
            polylineAnnotationManager.removeDragListener(polyline);
        }
    }

    /**
     * 销毁所有polyline
     */
    public void destroy() {
        // Removal goes through removePolyline, so each polyline's annotation and drag listener are
        // released before the manager itself leaves the plugin.
        for (Polyline polyline : polylineList) {
            removePolyline(polyline);
        }
        polylineAnnotationManager.removeClickListener(this);
        AnnotationPlugin annotationPlugin = AnnotationUtils.getAnnotations(mapView);
        annotationPlugin.removeAnnotationManager(polylineAnnotationManager);
        if (onPolylineClickListenerList.size() > 0) {
            onPolylineClickListenerList.clear();
            onPolylineClickListenerList = null;
        }
    }

    @Override
    public boolean onAnnotationClick(@NonNull PolylineAnnotation polylineAnnotation) {
        for (Polyline polyline : polylineList) {
            // Matching is by reference identity, so only the exact annotation object held by that
            // Polyline counts.
            if (polyline.polylineAnnotation == polylineAnnotation) {
                if (onPolylineClickListenerList.size() > 0) {
                    for (MineMap.OnPolylineClickListener clickListener : onPolylineClickListenerList) {
                        clickListener.onPolylineClick(polyline);
                    }
                }
            }
        }
        // Returning true reports the click as handled to the annotation plugin, even when no
        // Polyline matched.
        return true;
    }

}
