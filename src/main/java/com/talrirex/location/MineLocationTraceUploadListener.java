/*
 * Callbacks reporting trace initialisation, new track id, and upload outcome.
 */
package com.talrirex.location;

public interface MineLocationTraceUploadListener {
    void onInit(boolean isInited);
    void onCreateTrid(String trid);
    void onUpload(boolean isUploaded);
}
