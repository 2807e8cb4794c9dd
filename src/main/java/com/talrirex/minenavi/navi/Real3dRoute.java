package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.PointD;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * The class is used to transfer the route both in offline and online.
 * In offline, it simply hold a RouteBase instance.
 * In online, it hold all link informations and points informations.
 */
class Real3dRoute {
    private static final String TAG = "[Real3dRoute]";

    private long mRouteBasePtr = 0;
    /**
     * Sum of mLinkShapePointNums; it sizes both point arrays.
     */
    private int mTotalPointNum = 0; // total num of points in all links
    private long[] mLinkIds = null; // online usage, single route link ids
    private boolean[] mLinkDirs = null; // online usage, single route link directions
    private int[] mLinkLengths = null; // online usage, single route link lengths
    private int[] mLinkShapePointNums = null; // online usage, single route link point numbers
    private int[] mPointSetX = null; // online usage, all Xs of points in all links
    private int[] mPointSetY = null; // online usage, all Ys of points in all links
    /**
     * Set only by the online constructor; null for offline routes.
     */
    private String mVersionCode = null;
    private boolean mIsOnline = false;

    /**
     * offline usage, use RouteBase
     * @param routeBase
     */
    public Real3dRoute(RouteBase routeBase) {
        if (MineNaviConfig.DEBUG) Logger.i(TAG, "[Real3dRoute] routeBase is " + routeBase);
        // routeBase must be non-null; only its pointer is kept and the link arrays stay null.
        mRouteBasePtr = routeBase.getRouteBase();
    }

    /**
     * online usage, use link and point informations
     * @param linkIds
     * @param linkDirs
     * @param linkLengths
     * @param linkShapePointNums
     * @param points
     * @param versionCode
     */
    public Real3dRoute(long[] linkIds,
                       boolean[] linkDirs,
                       int[] linkLengths,
                       int[] linkShapePointNums,
                       ArrayList<ArrayList<PointD>> points,
                       String versionCode,
                       boolean isOnline) {
        if (MineNaviConfig.DEBUG) Logger.i(TAG, "[Real3dRoute] use NavInfo links");
        // Arrays are stored by reference, not copied.
        mLinkIds = linkIds;
        mLinkDirs = linkDirs;
        mLinkLengths = linkLengths;
        mLinkShapePointNums = linkShapePointNums;
        mVersionCode = versionCode;
        mIsOnline = isOnline;

        // get total num of points
        int totalPointNum = 0;
        // Example: link point counts {3, 2} give 5 slots for X and for Y.
        for (int idx = 0; idx < linkShapePointNums.length; idx++) {
            totalPointNum += linkShapePointNums[idx];
        }
        mTotalPointNum = totalPointNum;

        mPointSetX = new int[totalPointNum];
        mPointSetY = new int[totalPointNum];

        // get all points
        int resultIdx = 0;
        // The points are flattened in link order; their total must not exceed the sum of
        // linkShapePointNums or the writes overflow the arrays, and unused slots stay 0.
        for (int i = 0; i < points.size(); i++) {
            for (int j = 0; j < points.get(i).size(); j++) {
                PointD point = points.get(i).get(j);
                // Each PointD is converted to NDS integer coordinates before storing.
                NdsPoint ndsPoint = new NdsPoint(point);
                mPointSetX[resultIdx] = ndsPoint.x;
                mPointSetY[resultIdx] = ndsPoint.y;
                resultIdx++;
            }
        }
    }

    public long getRouteBase() {
        return mRouteBasePtr;
    }

    public int getTotalPointNum() {
        return mTotalPointNum;
    }

    public long[] getLinkIds() {
        return mLinkIds;
    }

    public boolean[] getLinkDirs() {
        return mLinkDirs;
    }

    public int[] getLinkLengths() {
        return mLinkLengths;
    }

    public int[] getLinkShapePointNums() {
        return mLinkShapePointNums;
    }

    public int[] getPointX() {
        return mPointSetX;
    }

    public int[] getPointY() {
        return mPointSetY;
    }

    public String getVersionCode() {
        return mVersionCode;
    }

    public boolean getIsOnline(){
        return mIsOnline;
    }

    /**
     * mIsOnline is not included in this string.
     */
    @Override
    public String toString() {
        return "Real3dRoute [mRouteBasePtr=" + mRouteBasePtr
                + ", mTotalPointNum=" + mTotalPointNum
                + ", mLinkIds=" + Arrays.toString(mLinkIds)
                + ", mLinkDirs=" + Arrays.toString(mLinkDirs)
                + ", mLinkLengths=" + Arrays.toString(mLinkLengths)
                + ", mLinkShapePointNums=" + Arrays.toString(mLinkShapePointNums)
                + ", mPointSetX=" + Arrays.toString(mPointSetX)
                + ", mPointSetY=" + Arrays.toString(mPointSetY)
                + ", mVersionCode=" + mVersionCode + "]";
    }
}
