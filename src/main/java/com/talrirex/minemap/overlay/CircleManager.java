/*
 * Owns a single circle annotation manager for one MapView and the Circle objects added through it.
 * addCircle hands each circle that annotation manager so it can create its annotation. Clicks on
 * any annotation come back to this class, which finds the matching Circle and forwards it to the
 * registered listeners. destroy removes all circles, the click listener and the annotation manager
 * from the map view.
 */
package com.talrirex.minemap.overlay;

import androidx.annotation.NonNull;

import com.mapbox.maps.MapView;
import com.mapbox.maps.plugin.annotation.AnnotationUtils;
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotation;
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationManager;
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationManagerKt;
import com.mapbox.maps.plugin.annotation.generated.OnCircleAnnotationClickListener;
import com.talrirex.minemap.map.MineMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 圆覆盖物管理类
 */
public class CircleManager implements OnCircleAnnotationClickListener {
    private CircleAnnotationManager circleAnnotationManager = null;
    /**
     * Copy-on-write lists allow removing items while another loop over the same list is running,
     * as removeCircle does inside destroy.
     */
    private List<MineMap.OnCircleClickListener> onCircleClickListenerList = new CopyOnWriteArrayList<>();
    private final List<Circle> circleList = new CopyOnWriteArrayList<>();
    private final MapView mapView;

    public CircleManager(MapView mapView) {
        this.mapView = mapView;
        init();
    }

    private void init() {
        // create annotation manager
        circleAnnotationManager = CircleAnnotationManagerKt.createCircleAnnotationManager(AnnotationUtils.getAnnotations(mapView));
        // Registering this object here is what routes every circle click to onAnnotationClick.
        circleAnnotationManager.addClickListener(this);
    }

    /**
     * 添加圆覆盖物点击事件监听
     *
     * @param listener 监听器
     */
    public void addOnCircleClickListener(MineMap.OnCircleClickListener listener) {
        onCircleClickListenerList.add(listener);
    }

    /**
     * 移除圆覆盖物点击事件监听
     *
     * @param listener 监听器
     */
    public void removeOnCircleClickListener(MineMap.OnCircleClickListener listener) {
        onCircleClickListenerList.remove(listener);
    }

    /**
     * 添加圆覆盖物
     *
     * @param circle 圆覆盖物
     */
    public Circle addCircle(Circle circle) {
        // The circle is prepared before it is listed, since click handling compares against the
        // annotation it creates.
        circle.prepareAnnotationCircle(circleAnnotationManager);
        circleList.add(circle);
        return circle;
    }

    /**
     * 移除圆覆盖物
     *
     * @param circle 圆覆盖物
     */
    public void removeCircle(Circle circle) {
        // A circle that was never added has no annotation to delete.
        if (!circle.prepared) {
            return;
        }
        circleList.remove(circle);
        circleAnnotationManager.delete(circle.circleAnnotation);
        //取消拖拽监听
        if (circle.isDraggable()) {
            // Only circles that were draggable when prepared had this listener added.
            circleAnnotationManager.removeDragListener(circle);
        }
    }

    /**
     * 销毁管理类
     */
    public void destroy() {
        for (Circle circle : circleList) {
            removeCircle(circle);
        }
        circleAnnotationManager.removeClickListener(this);
        AnnotationUtils.getAnnotations(mapView).removeAnnotationManager(circleAnnotationManager);
        if (onCircleClickListenerList.size() > 0) {
            onCircleClickListenerList.clear();
            onCircleClickListenerList = null;
        }
    }

    /**
     * 圆覆盖物点击事件
     *
     * @param circleAnnotation the circle annotation which has been clicked
     * @return true 事件被消费，不再进行默认处理
     */
    @Override
    public boolean onAnnotationClick(@NonNull CircleAnnotation circleAnnotation) {
        for (Circle circle : circleList) {
            // Matching is by object identity with the annotation returned when the circle was
            // created.
            if (circle.circleAnnotation == circleAnnotation) {
                if (onCircleClickListenerList.size() > 0) {
                    for (MineMap.OnCircleClickListener listener : onCircleClickListenerList) {
                        listener.onCircleClick(circle);
                    }
                }
            }
        }
        // Returns true in every case, including when no circle matches, so the click always counts
        // as consumed.
        return true;
    }
}
