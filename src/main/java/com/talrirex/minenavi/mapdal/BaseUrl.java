/*
 * Holds the base endpoint strings named by each field, several sharing one service root. The
 * fields are public, static and not final, so any code can change an endpoint at run time, and
 * readers see whatever value is current when they read it.
 */
package com.talrirex.minenavi.mapdal;

public class BaseUrl {
    public static String SearchUrl = "https://lbs-service.example/service/lbs/";
    public static String InverseUrl = "https://lbs-service.example/service/lbs/";
    public static String StyleUrl = "https://lbs-service.example/service/lbs/nc/v1/tile/v2";
    public static String RouteingUrl = "https://lbs-service.example/service/lbs/route/nc/v1/routing";
    public static String TruckUrl = "https://lbs-service.example/service/lbs/nc/v1/truck/routing";
    public static String ExpandViewUrl = "https://lbs-service.example/service/lbs/nc/v1/jv/roadnet";
    public static String MonitorUrl = "https://www.company-site.example";
    public static String DataStoreUrl = "https://lbs-service.example/service/lbs/nc/v1/datastore/006000000/";
    public static String RouteTmcUrl = "https://lbs-service.example/service/lbs/nc/v1/nav2tmc";
    public static String RouteBusUrl = "https://lbs-service.example/service/lbs/route/v1/transit";
}
