/*
 * Plain data holder for one trip's summary: start and end times and places, an ETA version and
 * estimated time, coverage percentage, counts of driving events, and length, time and average
 * speed. The full constructor copies each argument into the matching public field. The empty
 * constructor leaves every field at its Java default (false, 0, 0.0f or null) for callers to set
 * directly.
 */
package com.talrirex.minenavi.navi;

/**
 * 行程摘要
 */
class TripSummary {
    public boolean mIsComplete; //此行程是否完整
    public long mStartTime; //开始时间戳
    public long mEndTime; //结束时间戳
    public String mStart; //起点
    public String mEnd; //终点
    public String mEtaVersion;//ETA版本
    public long mEstimatedTime; //预计时间
    public int mTiCoverage; //路况覆盖百分比
    public int mQuickAccelerationTimes; //快速加速次数
    public int mHardBreakingTimes; //急减速次数
    public int mIdelSpeedTimes; //怠速次数
    public float mTripLength; //行程长度
    public long mTripTime; //行程时间
    public long mAverageSpeed; //平均速度

    /**
     * Parameters follow the field declaration order, so positional callers must keep the three
     * event counts in the order quick acceleration, hard braking, idle speed.
     */
    public TripSummary(boolean isComplete,
                       long startTime, long endTime,
                       String start, String end,
                       String etaVersion,
                       long estimatedTime,
                       int TiCoverage,
                       int quickAccelerationTimes, int hardBreakingTimes, int idelSpeedTimes,
                       float tripLength,
                       long tripTime,
                       long averageSpeed) {
        this.mIsComplete = isComplete;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mStart = start;
        this.mEnd = end;
        this.mEtaVersion = etaVersion;
        this.mEstimatedTime = estimatedTime;
        this.mTiCoverage = TiCoverage;
        this.mQuickAccelerationTimes = quickAccelerationTimes;
        this.mHardBreakingTimes = hardBreakingTimes;
        this.mIdelSpeedTimes = idelSpeedTimes;
        this.mTripLength = tripLength;
        this.mTripTime = tripTime;
        this.mAverageSpeed = averageSpeed;
    }

    //构造
    public TripSummary() {

    }
}
