package com.talrirex.minenavi.poiquery;

/**
 * 地理编码查询条件
 */
public class GeocodeQuery {
    /**
     * Both values are kept as given, with no null or empty check here.
     */
    protected String locationName;
    protected String city;

    /**
     * @param locationName 地址
     * @param city         城市，可为空
     */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
