/*
 * Callback contract for navigation events: route and bus calculation results, start and end of
 * real and simulated navigation, rerouting, position tracking, guidance arrows and text, traffic
 * updates and progress data. Implementers must supply every method; MineNaviProgress gives empty
 * versions to extend.
 */
package com.talrirex.minenavi.navi;

import java.util.List;

/**
 * Defines a number of navigation events that you can take action on.
 *
 */
public interface MineNaviListener {

    void onCalculateRouteSuccess(RouteCollection routeCollection);


    void onCalculateRouteFailed(RouterErrorInfo error);

    void onCalculateBusSuccess(List<BusRoute> routeList);

    void onNaviBegin();

    void onRouting();

    void onNaviEnded();

    void onSimNaviBegin();

    void onSimNaviEnd();

    void onNewRouteTaken();

    void onRouteCancelled();

    void onRouteStarted();

    void onRouteRemoved();

    void onRerouteStarted();

    void onRerouteFailed(RouterErrorInfo reason);

    void onRerouteCancelled();

    void onRerouteComplete(RouteBase route);

    /**
     * onSmoothTracking and onTracking carry the SmoothNaviData and NaviSessionData types that
     * NaviDataHolder keeps.
     */
    void onSmoothTracking(SmoothNaviData naviData);

    void onTracking(NaviSessionData naviData);

    void onNeedsReroute();

    void onDistanceChanged(int currRouteDistanceLeft);

    void onArriveDestination();

    void onWayPointArrived();

    void onNewArrow(ArrowInfo arrowInfo);

    void onDeleteArrow();

    void onTextChanged(GuidanceText guidanceText);

    void onRouteTmcUpdated(RouteBase route);

    /**
     * onTiBarUpdated and onDataUpdated carry the same payloads as
     * NaviProgressMonitor.NaviProgressUpdatedListener.
     */
    void onTiBarUpdated(TmcSections tmcSections);

    void onDataUpdated(NaviProgressData naviProgressData);

}
