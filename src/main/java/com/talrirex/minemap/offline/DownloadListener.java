/*
 * Single-method callback that receives an integer total.
 */
package com.talrirex.minemap.offline;

interface DownloadListener {
    void onDownload(int total);
}
