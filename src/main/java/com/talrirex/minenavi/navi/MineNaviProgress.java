/*
 * Implements every MineNaviListener method with an empty body, so a subclass overrides only the
 * events it cares about. Creating an instance registers it with the NaviSession singleton straight
 * away.
 */
package com.talrirex.minenavi.navi;

import java.util.List;

public class MineNaviProgress
        implements MineNaviListener {

    /**
     * Registration happens in the constructor, so the session holds the object as soon as it is
     * built, before any subclass constructor body runs; this class has no call that removes it
     * again.
     */
    public MineNaviProgress() {
        NaviSession.getInstance().addMineNaviListener(this);
    }

    @Override
    public void onCalculateRouteSuccess(RouteCollection routeCollection) {

    }

    @Override
    public void onCalculateRouteFailed(RouterErrorInfo error) {

    }

    @Override
    public void onCalculateBusSuccess(List<BusRoute> routeList) {

    }

    @Override
    public void onNaviBegin() {

    }

    @Override
    public void onRouting() {

    }

    @Override
    public void onNaviEnded() {

    }

    @Override
    public void onSimNaviBegin() {

    }

    @Override
    public void onSimNaviEnd() {

    }

    @Override
    public void onNewRouteTaken() {

    }

    @Override
    public void onRouteCancelled() {

    }

    @Override
    public void onRouteStarted() {

    }

    @Override
    public void onRouteRemoved() {

    }

    @Override
    public void onRerouteStarted() {

    }

    @Override
    public void onRerouteFailed(RouterErrorInfo reason) {

    }

    @Override
    public void onRerouteCancelled() {

    }

    @Override
    public void onRerouteComplete(RouteBase route) {

    }

    @Override
    public void onSmoothTracking(SmoothNaviData naviData) {

    }

    @Override
    public void onTracking(NaviSessionData naviData) {

    }

    @Override
    public void onNeedsReroute() {

    }

    @Override
    public void onDistanceChanged(int currRouteDistanceLeft) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onWayPointArrived() {

    }

    @Override
    public void onNewArrow(ArrowInfo arrowInfo) {

    }

    @Override
    public void onDeleteArrow() {

    }

    @Override
    public void onTextChanged(GuidanceText guidanceText) {

    }

    @Override
    public void onRouteTmcUpdated(RouteBase route) {

    }

    @Override
    public void onTiBarUpdated(TmcSections tmcSections) {

    }

    /**
     * onDataUpdated and onTiBarUpdated take the same payload types that NaviProgressMonitor passes
     * to its own listeners.
     */
    @Override
    public void onDataUpdated(NaviProgressData naviProgressData) {

    }
}
