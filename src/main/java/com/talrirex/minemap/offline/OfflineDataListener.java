/*
 * Receives offline events as an Event code, an Error code and a payload.
 */
package com.talrirex.minemap.offline;

public interface OfflineDataListener {
    public abstract void onOfflineDataEvent(int status, int event, Object obj);
}
