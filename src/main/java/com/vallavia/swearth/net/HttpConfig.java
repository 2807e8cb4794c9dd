/*
 * Shared constants for map tile URLs and an intent extra key.
 */
package com.vallavia.swearth.net;

public class HttpConfig {

    public static final String BASE_MAP_URL = "https://tiles.example/sj_raster/v6/wmts/tile/10002601/0";

    public static final String BASE_MAP_URL_2022 = "https://tiles.example/sj_raster/v6/wmts/tile/10000201/3";

    public static final String BASE_MAP_URL_2023 = "https://tiles.example/sj_raster/v6/wmts/tile/10001601/1";


    /**
     * This string is appended to a base URL. {z}, {x} and {y} are placeholders for the tile
     * matrix, column and row, and product_id is left open for a value appended after it.
     */
    public static final String MAP_BASE_URL_SUFFIX = "&service=wmts&request=gettile&tilematrix={z}&tilecol={x}&tilerow={y}&product_id=";

    public static final String INTENT_KEY_SOLUTION_INFO = "SOLUTION_INFO";

}
