/*
 * Plain holder for a photo's title and url, set within the package.
 */
package com.talrirex.minenavi.poiquery;

/**
 * POI 图片：标题和地址
 */
public class Photo {
    protected String title;
    protected String url;
}
