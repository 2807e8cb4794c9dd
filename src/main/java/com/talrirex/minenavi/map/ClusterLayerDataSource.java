/*
 * Creates the native data source for a cluster-type layer from weighted points and the zoom range
 * and radius options. The returned handle is kept in mHandle.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NcObject;

/**
 * 聚合类图层（点聚合、热力图、海量点）的数据源：按图层与聚合参数在底层建立
 */
public class ClusterLayerDataSource extends NcObject {

    public ClusterLayerDataSource(long layerHandle, ClusterElement[] elements, SuperclusterOptions options) {
        // Splits the elements into three index-aligned arrays, so x[i], y[i] and weight[i]
        // describe the same point. An empty array gives three empty arrays.
        int[] x = new int[elements.length];
        int[] y = new int[elements.length];
        int[] weight = new int[elements.length];
        for (int i = 0; i < elements.length; i++) {
            x[i] = elements[i].x;
            y[i] = elements[i].y;
            weight[i] = elements[i].weight;
        }
        // The creation call runs under the engine lock that drawing also holds.
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeCreate(layerHandle, x, y, weight, options.getMinZoom(), options.getMaxZoom(), options.getRadius());
        }
    }

    private static native long nativeCreate(long layerHandle, int[] x, int[] y, int[] weight,
                                            int minZoom, int maxZoom, int radius);
}
