/*
 * Keeps the latest navigation snapshots in four fields: session, smooth tracking, traffic sections
 * and progress. Each private setter creates its object on first use and then refills that same
 * object with set. As a result, one instance of each kind lives for the holder's lifetime, and
 * code holding a reference sees later values. No Java code calls the setters; NaviProgressMonitor
 * hands the holder to native code through nativeCreate, and its inner listener reads these fields
 * directly.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Rect;

/**
 * Navi data we get from native.
 *
 */
class NaviDataHolder {
    /**
     * Each field stays null until its setter first runs, so readers must handle null before the
     * first update of that kind.
     */
    protected NaviSessionData naviSessionData;
    protected SmoothNaviData smoothNaviData;
    protected TmcSections tmcSections;
    protected NaviProgressData naviProgressData;

    /**
     * Lazily creates the smooth tracking object, then overwrites all six values in one set call.
     */
    private void setSmoothNaviData(int linkIdx, int pointIdx, float offset,
                                   float speed, float headingAngle, double lightBarOffset) {
        if (smoothNaviData == null)
            smoothNaviData = new SmoothNaviData();
        smoothNaviData.set(linkIdx, pointIdx, offset,
                speed, headingAngle, lightBarOffset);
    }

    /**
     * Takes every session value as a separate argument, including the Maneuver array and the
     * roundabout entry sequence, and forwards them in the same order to NaviSessionData.set.
     */
    private void setNaviSessionData(int
                                            gpsSignal,
                                    int speed, short linkIndex,
                                    float offsetOnLink,
                                    int currRouteDisLeft,
                                    int currTrafficLightsLeft,
                                    String roadName, String nextRoadName,
                                    String nextRoadGuidText,
                                    boolean isChangedCurrRoad,
                                    boolean isGoingOffPath,
                                    int currPointIdx,
                                    int currLaneNumber,
                                    int currLaneOnRoad,
                                    int intersectRefAngle,
                                    int simSpeed,
                                    boolean simEnabled,
                                    int totalSecondsOnCurrRoad,
                                    int totalSecondsOnNextRoad,
                                    String prevGuideText,
                                    String nextGuideText,
                                    int currZoomValue,
                                    int currentState,
                                    Maneuver[] maneuver,
                                    int roundEntrySequence) {

        if (naviSessionData == null)
            naviSessionData = new NaviSessionData();

        naviSessionData.set(gpsSignal, speed,
                linkIndex, offsetOnLink,
                currRouteDisLeft, currTrafficLightsLeft,
                roadName, nextRoadName,
                nextRoadGuidText,
                isChangedCurrRoad,
                isGoingOffPath,
                currPointIdx,
                currLaneNumber,
                currLaneOnRoad,
                intersectRefAngle,
                simSpeed,
                simEnabled,
                totalSecondsOnCurrRoad,
                totalSecondsOnNextRoad,
                prevGuideText,
                nextGuideText,
                currZoomValue,
                currentState,
                maneuver,
                roundEntrySequence);
    }

    /**
     * lens and speeds are passed on unchanged as parallel arrays.
     */
    private void setTmcSections(int[] lens, int[] speeds) {
        if (tmcSections == null)
            tmcSections = new TmcSections();
        tmcSections.set(lens, speeds);
    }

    /**
     * elapseTime is the only long value; gotoFinalViewRect is passed on as given.
     */
    private void setNaviProgressData(int
                                             currRouteDisLeft,
                                     int currRouteTimeLeft,
                                     int totalPassedLen,
                                     long elapseTime,
                                     int nextTurnDistance,
                                     int tibarTotalLen,
                                     Rect gotoFinalViewRect) {
        if (naviProgressData == null)
            naviProgressData = new NaviProgressData();

        naviProgressData.set(currRouteDisLeft,
                currRouteTimeLeft,
                totalPassedLen,
                elapseTime,
                nextTurnDistance,
                tibarTotalLen,
                gotoFinalViewRect);
    }
}
