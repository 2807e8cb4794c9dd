/*
 * Drives animated zooming of a MineMap. zoom() finds the screen position of the map's world centre
 * and rounds it to integers, zoomAtPoint adds or subtracts mZoomStep from the current level, and
 * zoomToTargetLevelAtPoint records the target and starts a MapAnimator with the target level and
 * mAnimationDuration.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.talrirex.minenavi.mapdal.NdsPoint;

class MapZoomController {
    private float mZoomLevel;
    private float mZoomStep;
    private float mTargetZoomLevel;
    private float mAnimationDuration;
    private float mNewZoomLevel;
    private float mSlope;
    private float mInitialSlope;
    private Point mZoomCenter;
    private MapAnimator mAnimationController;
    private MineMap mMineMap;

    public MapZoomController(MineMap mineMap) {
        mZoomLevel = 13.0f;
        mZoomStep = 1.0f;
        mAnimationDuration = 0.3f;
        mSlope = 0.0f;
        mInitialSlope = 0.0f;
        mZoomCenter = new Point();
        mAnimationController = null;
        mMineMap = null;

        mMineMap = mineMap;
    }

    public void zoom(boolean bZoomIn) {
        NdsPoint mapCenterNds = mMineMap.getWorldCenterNds();
        PointF mapCenterSrceen = mMineMap.world2screenNds(mapCenterNds);
        Point mapCenterScreenInt = new Point();
        // Adding 0.5 before the cast rounds halves upward for non-negative values, e.g. 100.6
        // becomes 101 and 100.4 becomes 100.
        mapCenterScreenInt.x = (int)(mapCenterSrceen.x + 0.5f);
        mapCenterScreenInt.y = (int)(mapCenterSrceen.y + 0.5f);

        zoomAtPoint(bZoomIn, mapCenterScreenInt);
    }

    public void zoomAtPoint(boolean bZoomIn, Point ptZoomPoint) {
        float fNewZoomLevel = bZoomIn ? (mZoomLevel + mZoomStep) : (mZoomLevel - mZoomStep);
        zoomToTargetLevelAtPoint(fNewZoomLevel, ptZoomPoint);
    }

    public void zoomToTargetLevelAtPoint(float fTargetZoomLevel, Point ptZoomPoint) {
        // The stored level jumps to the target at once, so two quick zoom-ins from 13 with step 1
        // aim at 14 and then 15 even while the first animation is still running.
        mZoomLevel = fTargetZoomLevel;
        mTargetZoomLevel = fTargetZoomLevel;
        mInitialSlope = mSlope;
        mZoomCenter.set(ptZoomPoint.x,ptZoomPoint.y);

        // Created on first use and reused by every later zoom.
        if (mAnimationController == null) {
            mAnimationController = new MapAnimator(mMineMap);
        }

        // Only the target level and duration go to the animator; the zoom point is kept in
        // mZoomCenter but is not passed here.
        mAnimationController.beginAnimation()
                .setZoomLevel(mTargetZoomLevel)
                .setDuration(mAnimationDuration)
                .commitAnimation();
    }

    public void setZoomLevel(float fZoomLevel) {
        mZoomLevel = fZoomLevel;
    }

    public float getZoomLevel() {
        return mZoomLevel;
    }

    public void setZoomStep(float fZoomStep) {
        mZoomStep = fZoomStep;
    }

    public float getZoomStep() {
        return mZoomStep;
    }

    public void setAnimationDuration(float fDuration) {
        mAnimationDuration = fDuration;
    }

    public float getAnimationDuration() {
        return mAnimationDuration;
    }
}
