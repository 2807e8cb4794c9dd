/*
 * Wraps a native handle to an arrow's shape points, together with their count and a flag that says
 * whether the renderer's vertex buffer must be refreshed. The getters return these fields and log
 * when MineNaviConfig.DEBUG is set. getArrowPoints turns the handle into NdsPoint objects through
 * native code. A zero handle or a zero count marks the instance as empty, which valid() reports
 * and getArrowPoints turns into an empty array.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NdsPoint;

/**
 * 描述:引导箭头形状点信息</p>
 *
 */
public class ArrowInfo {
    private static final String TAG = "[ArrowInfo]";
    //VectorInfo
    private long mPoints;
    //形状点个数
    private int mSize;
    //需要更新vbo
    private boolean mNeedUpdate;

    /**
     * 构造函数
     *
     * @param points     引导线-箭头的形状点
     * @param size       点的个数
     * @param needUpdate 是否需要更新vbo数据
     */
    private ArrowInfo(long points, int size, boolean needUpdate) {
        mPoints = points;
        mSize = size;
        mNeedUpdate = needUpdate;
    }

    /**
     * 获取引导线形状点
     *
     * @return 获取引导线形状点
     */
    public long getPoints() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getPoints] -> " + mPoints);
        }
        return mPoints;
    }

    /**
     * 获取箭头经纬度点坐标
     *
     * @return 箭头经纬度点坐标
     */
    public NdsPoint[] getArrowPoints() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getArrowPoints] -> size = " + mSize);
        }
        // Either zero stops the native call, so size 5 with handle 0 still returns an array of
        // length 0.
        if (mSize == 0 || mPoints == 0) {
            return new NdsPoint[0];
        }
        return nativeGetArrowPoints(mPoints, mSize);
    }

    /**
     * 获取箭头形状点个数
     *
     * @return 箭头形状点个数
     */
    public int getPointNumber() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getPointNumber] -> number = " + mSize);
        }
        return mSize;
    }

    /**
     * 是否有效
     *
     * @return true有效；false无效
     */
    public boolean valid() {
        // Uses the same test as the guard in getArrowPoints, so true here means that call will go
        // to native code.
        boolean valid = mSize != 0 && mPoints != 0;
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[valid] -> " + valid);
        }
        return valid;
    }

    /**
     * 是否需要更新vbo
     *
     * @return true：需要更新vbo；false：不需要更新vbo
     */
    public boolean needUpdate() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[needUpdate] -> " + mNeedUpdate);
        }
        return mNeedUpdate;
    }

    private void clearRef() {
        // Resets only the Java fields, after which valid() returns false; mNeedUpdate keeps its
        // value.
        mPoints = 0;
        mSize = 0;
    }

    /**
     * 去除箭头点
     *
     * @param points arrowPtr
     */
    private static native void nativeFreeNativeMemory(long points);

    private static native NdsPoint[] nativeGetArrowPoints(long points, int size);
}
