/*
 * Wraps a map style layer and forwards its id and zoom range calls to it, with getImpl giving
 * access to the wrapped layer.
 */
package com.talrirex.minemap.overlay;

import com.mapbox.maps.extension.style.layers.Layer;

public class OverLayer {
    private Layer impl;

    public OverLayer(Layer impl) {
        this.impl = impl;
    }

    public Layer getImpl() {
        return impl;
    }


    /**
     * @return 图层id
     */
    public String getId() {
        return impl.getLayerId();
    }

    /**
     * 设置最小zoom
     *
     * @param value
     */
    public void setMinZoom(Double value) {
        // Forwards to the wrapped layer; getMinZoom reads the value back from that same layer.
        impl.minZoom(value);
    }

    /**
     * @return 最小zoom
     */

    public Double getMinZoom() {
        return impl.getMinZoom();
    }


    /**
     * 设置最大zoom
     *
     * @param value
     */
    public void setMaxZoom(Double value) {
        impl.maxZoom(value);
    }

    /**
     * @return 最大zoom
     */
    public Double getMaxZoom() {
        return impl.getMaxZoom();
    }


}
