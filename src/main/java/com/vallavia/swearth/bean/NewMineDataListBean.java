package com.vallavia.swearth.bean;

/**
 * One subscribed area of the subscription service (its "_id" key is read as id): name, GeoJSON
 * boundary and the time its data last changed.
 */
public class NewMineDataListBean {

    /**
     * Filled from the "_id" key, not "id", so renaming this field or its mapping loses the area
     * id.
     */
    private String id;
    private String area_name;
    private String geojson;
    /**
     * Kept as the service's text and not parsed here.
     */
    private String data_update_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getGeojson() {
        return geojson;
    }

    public void setGeojson(String geojson) {
        this.geojson = geojson;
    }

    public String getData_update_time() {
        return data_update_time;
    }

    public void setData_update_time(String data_update_time) {
        this.data_update_time = data_update_time;
    }
}
