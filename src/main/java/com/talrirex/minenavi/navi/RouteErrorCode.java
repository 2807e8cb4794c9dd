package com.talrirex.minenavi.navi;

/**
 * 路线错误具体信息
 */
class RouteErrorCode {

    //no error, default value
    public static final int none = 0;
    //route failed in general
    public static final int routeFailed = 1001;
    //route is too short
    public static final int routeTooShort = 1002;
    //route is too long
    public static final int routeTooLong = 1003;
    //memory not enough
    public static final int memoryNotEnough = 1004;
    //off course reroute failed
    public static final int offCourseRerouteFailed = 1005;
    //off course route grab failed
    public static final int offCourseGrabFailed = 1006;
    //user is not off course
    public static final int notOffCourse = 1007;
    //too many waypoints
    public static final int tooManyWaypoints = 1008;

    //network error in general
    public static final int networkError = 3001;
    //unsupported version
    public static final int unsupportedVersion = 3002;
    //parameter error
    public static final int paramError = 3003;
    //obsolete point encoding
    public static final int obsoletePointEncoding = 3004;
    //invalid response JSON format
    public static final int responseJsonFormatError = 3005;
    //response version error
    public static final int responseVersionError = 3006;

    //incomplete route points
    public static final int incompleteRoutePoints = 4001;
    //cannot locate any road segment around the start point
    public static final int noRoadAroundStartPoint = 4002;
    //cannot locate any road segment around the end point
    public static final int noRoadAroundEndPoint = 4003;
    //cannot locate any road segment around a via point
    public static final int noRoadAroundViaPoint = 4004;
    //regulation is disabled but required
    public static final int regulationDisabledButRequired = 4005;
    //regulation is required when rerouting
    public static final int requiredRegulationWhenRerouting = 4006;
    //regulation is required when exploring route
    public static final int requiredRegulaionWhenExploringRoute = 4007;
    //regulation is required when wandering route
    public static final int requiredRegulaionWhenWanderingRoute = 4008;
    //physical restriction is disabled but required
    public static final int physicalRestrictionDisabledButRequired = 4009;
    //more than one route points when wander routing
    public static final int moreThanOneRoutePointsWhenWanderRouting = 4010;

    //departure time is earlier than system time
    public static final int departTimeEarlierThanSystemTime = 5001;
    //TI forecast request failed
    public static final int tiForecastRequestFailed = 5002;
    //TI forecast response JSON invalid
    public static final int tiForecastResponseJsonFormatError = 5003;

    //en-route ETA request failed
    public static final int enrouteEtaRequestFailed = 6001;
    //route explorer route creator failed
    public static final int routeExplorerRouteCreatorFailed = 6002;

}
