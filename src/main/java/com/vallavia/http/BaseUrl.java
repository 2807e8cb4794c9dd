/*
 * Holds the static root addresses for API, data, message and map-search requests; the fields stay
 * reassignable.
 */
package com.vallavia.http;

public class BaseUrl {

    public static String baseUrl = "https://api.example";
    public static String dataUrl = "https://frontend.example";
    public static String messageUrl = "https://frontend.example";

    public static String searchUrl = "https://map.example/service/lbs/";
}
