/*
 * Extends the navigation progress callback class so that several listeners can receive the same
 * events. Each overridden callback first runs the base implementation. It then passes the
 * unchanged argument to every registered listener, in the order they were registered. Listeners
 * join through addOnNaviPresenterListener, and nothing in this class removes them. So the list
 * only grows, and a listener added twice is notified twice for every event.
 */
package com.vallavia.swearth.utils;

import com.talrirex.minenavi.navi.ArrowInfo;
import com.talrirex.minenavi.navi.GuidanceText;
import com.talrirex.minenavi.navi.MineNaviProgress;
import com.talrirex.minenavi.navi.NaviProgressData;
import com.talrirex.minenavi.navi.NaviSessionData;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.navi.RouteCollection;
import com.talrirex.minenavi.navi.RouterErrorInfo;
import com.talrirex.minenavi.navi.SmoothNaviData;
import com.talrirex.minenavi.navi.TmcSections;

import java.util.ArrayList;

public class MineNaviProgressManager extends MineNaviProgress {

    /**
     * Plain ArrayList with no duplicate check and no locking. Adding a listener from inside a
     * callback would make the for-each iterator throw ConcurrentModificationException.
     */
    private ArrayList<OnMineNaviProgressListener>
            mOnMineNaviProgressListeners = new ArrayList<>();

    @Override
    public void onCalculateRouteSuccess(RouteCollection routeCollection) {
        // The base class handles each event before any listener sees it; every override below
        // keeps this order.
        super.onCalculateRouteSuccess(routeCollection);

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onCalculateRouteSuccess(routeCollection);
        }
    }

    @Override
    public void onCalculateRouteFailed(RouterErrorInfo errorInfo) {
        // Failures are forwarded like successes, with the same error object passed to each
        // listener.
        super.onCalculateRouteFailed(errorInfo);

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onCalculateRouteFailed(errorInfo);
        }
    }

    @Override
    public void onArriveDestination() {

        super.onArriveDestination();

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onArriveDestination();
        }
    }

    @Override
    public void onNewArrow(ArrowInfo arrowInfo) {
        super.onNewArrow(arrowInfo);

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onNewArrow(arrowInfo);
        }
    }

    @Override
    public void onDeleteArrow() {
        super.onDeleteArrow();

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onDeleteArrow();
        }
    }

    @Override
    public void onRerouteComplete(RouteBase routeBase) {
        // The rerouted route is handed to listeners after the base class has processed it.
        super.onRerouteComplete(routeBase);

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onRerouteComplete(routeBase);
        }
    }

    @Override
    public void onRerouteFailed(RouterErrorInfo errorInfo) {
        super.onRerouteFailed(errorInfo);

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onRerouteFailed(errorInfo);
        }
    }

    @Override
    public void onNaviBegin() {
        super.onNaviBegin();

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onNaviBegin();
        }
    }

    @Override
    public void onSimNaviBegin() {
        super.onSimNaviBegin();

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onSimNaviBegin();
        }
    }

    @Override
    public void onSimNaviEnd() {
        super.onSimNaviEnd();

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onSimNaviEnd();
        }
    }

    @Override
    public void onTracking(NaviSessionData naviSessionData) {
        // Listeners receive the same session data object, so a change made by one listener is
        // visible to the ones after it.
        super.onTracking(naviSessionData);

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onTracking(naviSessionData);
        }
    }

    @Override
    public void onSmoothTracking(SmoothNaviData smoothNaviData) {
        super.onSmoothTracking(smoothNaviData);

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onSmoothTracking(smoothNaviData);
        }
    }

    @Override
    public void onDataUpdated(NaviProgressData naviProgressData) {
        super.onDataUpdated(naviProgressData);

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onDataUpdated(naviProgressData);
        }
    }

    @Override
    public void onTextChanged(GuidanceText guidanceText) {
        super.onTextChanged(guidanceText);

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onTextChanged(guidanceText);
        }
    }

    @Override
    public void onDistanceChanged(int i) {
        // The distance value is passed on unchanged.
        super.onDistanceChanged(i);

        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners) {
            l.onDistanceChanged(i);
        }
    }

    @Override
    public void onTiBarUpdated(TmcSections tmcSections) {
        super.onTiBarUpdated(tmcSections);

        // With no listeners registered, only the base implementation runs.
        for (OnMineNaviProgressListener l : mOnMineNaviProgressListeners){
            l.onTiBarUpdated(tmcSections);
        }
    }

    /**
     * No null check: a null entry would throw NullPointerException at the next dispatch, when its
     * method is called.
     */
    public void addOnNaviPresenterListener(OnMineNaviProgressListener l) {
        mOnMineNaviProgressListeners.add(l);
    }

    /**
     * Implementers must provide every method, including onRouteStarted, which none of the
     * overrides here call.
     */
    public interface OnMineNaviProgressListener {

        void onCalculateRouteSuccess(RouteCollection routeCollection);

        void onCalculateRouteFailed(RouterErrorInfo errorInfo);

        void onRouteStarted();

        void onArriveDestination();

        void onNewArrow(ArrowInfo arrowInfo);

        void onDeleteArrow();

        void onRerouteComplete(RouteBase routeBase);

        void onRerouteFailed(RouterErrorInfo errorInfo);

        void onNaviBegin();

        void onSimNaviBegin();

        void onSimNaviEnd();

        void onTracking(NaviSessionData naviSessionData);

        void onSmoothTracking(SmoothNaviData smoothNaviData);

        void onDataUpdated(NaviProgressData naviProgressData);

        void onTextChanged(GuidanceText guidanceText);

        void onDistanceChanged(int i);

        void onTiBarUpdated(TmcSections tmcSections);

    }

}
