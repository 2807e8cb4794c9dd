/*
 * Describes a single image entry by its size, timing, identifiers, status codes, coverage rate and
 * two rectangle objects, all held as package-private fields behind matching getters and setters.
 * No accessor validates or converts: times stay as strings, codes stay as raw ints, and object
 * fields are handed back by reference. Code in the same package can also read and write the fields
 * directly, bypassing the setters.
 */
package com.vallavia.swearth.bean;

public class MapImageInfoBean {
    /**
     * Stored as float, so a value keeps about seven significant digits; it is 0 until set.
     */
    float resolution;
    String projection;
    /**
     * Declared long, so sizes above Integer.MAX_VALUE (about 2.1 billion) fit without overflow.
     */
    long file_size;
    /**
     * Kept as an unparsed string with no format check, so comparing two times here compares text,
     * not points in time.
     */
    String image_time;
    long priority;
    int band_size;
    int overview_count;
    int cloud_cover;
    /**
     * sat_id, data_id and layer_id are long while sensor_id and the custom ids are int, so moving
     * a value from a long field into an int one needs a narrowing cast that can drop high bits.
     */
    long sat_id;
    String thumbnail;
    /**
     * The four custom ids are independent ints with no range rule here; custom_id4 is declared
     * further down, apart from the first three.
     */
    int custom_id1;
    int custom_id2;
    int custom_id3;
    int enhance_type;
    int pub_status;
    /**
     * Width and height are ints with no check, so zero or negative values are stored as given.
     */
    int width;
    int height;
    String image_uuid;
    long data_id;
    long layer_id;
    String data_update_time;
    int data_update_user;
    int custom_id4;
    String image_url;
    int type;
    int image_type;
    int sensor_id;
    int stats_type;
    /**
     * Separate from MapImageBean.coverage_rate; nothing here keeps the per-image value and the
     * set-level value in step.
     */
    double coverage_rate;
    /**
     * Both rectangle fields start as null, and the getters return the stored object itself, so a
     * caller that changes it also changes what this bean holds.
     */
    Wgs84RectBean wgs84_rect;
    RectBean rect;

    public float getResolution() {
        return resolution;
    }

    public void setResolution(float resolution) {
        this.resolution = resolution;
    }

    public String getProjection() {
        return projection;
    }

    public void setProjection(String projection) {
        this.projection = projection;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public String getImage_time() {
        return image_time;
    }

    public void setImage_time(String image_time) {
        this.image_time = image_time;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public int getBand_size() {
        return band_size;
    }

    public void setBand_size(int band_size) {
        this.band_size = band_size;
    }

    public int getOverview_count() {
        return overview_count;
    }

    public void setOverview_count(int overview_count) {
        this.overview_count = overview_count;
    }

    public int getCloud_cover() {
        return cloud_cover;
    }

    public void setCloud_cover(int cloud_cover) {
        this.cloud_cover = cloud_cover;
    }

    public long getSat_id() {
        return sat_id;
    }

    public void setSat_id(long sat_id) {
        this.sat_id = sat_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getCustom_id1() {
        return custom_id1;
    }

    public void setCustom_id1(int custom_id1) {
        this.custom_id1 = custom_id1;
    }

    public int getCustom_id2() {
        return custom_id2;
    }

    public void setCustom_id2(int custom_id2) {
        this.custom_id2 = custom_id2;
    }

    public int getCustom_id3() {
        return custom_id3;
    }

    public void setCustom_id3(int custom_id3) {
        this.custom_id3 = custom_id3;
    }

    public int getEnhance_type() {
        return enhance_type;
    }

    public void setEnhance_type(int enhance_type) {
        this.enhance_type = enhance_type;
    }

    public int getPub_status() {
        return pub_status;
    }

    public void setPub_status(int pub_status) {
        this.pub_status = pub_status;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImage_uuid() {
        return image_uuid;
    }

    public void setImage_uuid(String image_uuid) {
        this.image_uuid = image_uuid;
    }

    public long getData_id() {
        return data_id;
    }

    public void setData_id(long data_id) {
        this.data_id = data_id;
    }

    public long getLayer_id() {
        return layer_id;
    }

    public void setLayer_id(long layer_id) {
        this.layer_id = layer_id;
    }

    public String getData_update_time() {
        return data_update_time;
    }

    public void setData_update_time(String data_update_time) {
        this.data_update_time = data_update_time;
    }

    public int getData_update_user() {
        return data_update_user;
    }

    public void setData_update_user(int data_update_user) {
        this.data_update_user = data_update_user;
    }

    public int getCustom_id4() {
        return custom_id4;
    }

    public void setCustom_id4(int custom_id4) {
        this.custom_id4 = custom_id4;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImage_type() {
        return image_type;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public int getSensor_id() {
        return sensor_id;
    }

    public void setSensor_id(int sensor_id) {
        this.sensor_id = sensor_id;
    }

    public int getStats_type() {
        return stats_type;
    }

    public void setStats_type(int stats_type) {
        this.stats_type = stats_type;
    }

    public double getCoverage_rate() {
        return coverage_rate;
    }

    /**
     * Like every setter in this class, it overwrites without checks, so out-of-range values such
     * as a negative rate are kept.
     */
    public void setCoverage_rate(double coverage_rate) {
        this.coverage_rate = coverage_rate;
    }

    public Wgs84RectBean getWgs84_rect() {
        return wgs84_rect;
    }

    public void setWgs84_rect(Wgs84RectBean wgs84_rect) {
        this.wgs84_rect = wgs84_rect;
    }

    public RectBean getRect() {
        return rect;
    }

    public void setRect(RectBean rect) {
        this.rect = rect;
    }
}
