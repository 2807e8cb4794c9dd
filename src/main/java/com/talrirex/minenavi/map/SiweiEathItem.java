/*
 * Holds one entry of a polygon query result, as filled by the query task's parseResponse: an
 * identifier, a version, an image type and a bounding box.
 */
package com.talrirex.minenavi.map;

class SiweiEathItem {
    protected int dataId;
    protected int dataVersion;
    protected int imageType;
    /**
     * The four rect fields hold the response's double coordinates multiplied by 100000 and
     * truncated toward zero, so 12.5 is stored as 1250000.
     */
    protected int rect_minx;
    protected int rect_miny;
    protected int rect_maxx;
    protected int rect_maxy;

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getRect_minx() {
        return rect_minx;
    }

    public void setRect_minx(int rect_minx) {
        this.rect_minx = rect_minx;
    }

    public int getRect_miny() {
        return rect_miny;
    }

    public void setRect_miny(int rect_miny) {
        this.rect_miny = rect_miny;
    }

    public int getRect_maxx() {
        return rect_maxx;
    }

    public void setRect_maxx(int rect_maxx) {
        this.rect_maxx = rect_maxx;
    }

    public int getRect_maxy() {
        return rect_maxy;
    }

    public void setRect_maxy(int rect_maxy) {
        this.rect_maxy = rect_maxy;
    }
}
