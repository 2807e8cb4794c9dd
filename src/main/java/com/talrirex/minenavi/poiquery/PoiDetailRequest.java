/*
 * Exposes only the handle, which stays 0 unless the package or a subclass assigns it.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 离线 POI 详情请求，持有底层对象句柄
 */
class PoiDetailRequest {
    protected long mHandle = 0;

    protected long getHandle() {
        return mHandle;
    }
}
