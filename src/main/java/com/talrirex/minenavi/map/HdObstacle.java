/*
 * Value holder for one detected obstacle. The constructor copies every argument into a public
 * field, and toString prints them all, using Arrays.toString for the bounding-box arrays.
 * timestamp is not a constructor argument, so it stays 0 until it is assigned directly.
 * ObstacleType lists int codes for obstacle kinds.
 */
package com.talrirex.minenavi.map;

import java.util.Arrays;

class HdObstacle {
    public int obstacleId;  //障碍物ID或特征
    public int obstacleType;    //物体类型
    public short contourHeight;    //凸面高度
    public long timestamp;   //时间戳
    public short speed;     //仿真全局运动速度
    public short speedOrientation;   //速度运动方向
    public short accelerate;     //仿真全局运动加速度
    public short accelerateOrientation;   //加速度运动方向
    public long carPointX; //本车坐标x值
    public long carPointY; //本车坐标y值
    /**
     * The constructor stores the caller's arrays themselves, not copies, so a later change the
     * caller makes to either array shows up here.
     */
    public short boundingBoxX[]; //Bounding box x坐标
    public short boundingBoxY[]; //Bounding box y坐标

    /**
     * 障碍物参数
     */
    public HdObstacle(int obstacleId, int obstacleType, short contourHeight, short speed,
                      short speedOrientation, short accelerate, short accelerateOrientation,
                      long carPointX, long carPointY, short[] boundingBoxX, short[] boundingBoxY) {
        this.obstacleId = obstacleId;
        this.obstacleType = obstacleType;
        this.contourHeight = contourHeight;
        this.speed = speed;
        this.speedOrientation = speedOrientation;
        this.accelerate = accelerate;
        this.accelerateOrientation = accelerateOrientation;
        this.carPointX = carPointX;
        this.carPointY = carPointY;
        this.boundingBoxX = boundingBoxX;
        this.boundingBoxY = boundingBoxY;
    }

    @Override
    public String toString() {
        // A null bounding-box array prints as null, because Arrays.toString accepts null.
        return "HdObstacle{" +
                "obstacleId=" + obstacleId +
                ", obstacleType=" + obstacleType +
                ", contourHeight=" + contourHeight +
                ", timestamp=" + timestamp +
                ", speed=" + speed +
                ", speedOrientation=" + speedOrientation +
                ", accelerate=" + accelerate +
                ", accelerateOrientation=" + accelerateOrientation +
                ", carPointX=" + carPointX +
                ", carPointY=" + carPointY +
                ", boundingBoxX=" + Arrays.toString(boundingBoxX) +
                ", boundingBoxY=" + Arrays.toString(boundingBoxY) +
                '}';
    }

    /**
     * The codes run from 0x0000 (none) to 0x0011 with no gaps, and Max is 0x0012, one past the
     * last. So a code t is in the list exactly when 0 <= t < Max.
     */
    public static class ObstacleType {
        // 物体初始类型
        public static int none = 0x0000;
        // 交通参与者-行人
        public static int pedestrian = 0x0001;
        // 交通参与者-车辆
        public static int vehicle = 0x0002;
        // 交通参与者-自行车
        public static int bicycle = 0x0003;
        // 圆柱形物体
        public static int pole = 0x0004;
        // 护栏
        public static int guardrail = 0x0005;
        // 树木
        public static int tree = 0x0006;
        // 平板车
        public static int flatcar = 0x0007;
        // 施工中
        public static int construction = 0x0008;
        // 锥形桶
        public static int cone = 0x0009;
        // 摩托车
        public static int motorcycle = 0x000A;
        // 三角形警示牌
        public static int triangleWarningSign = 0x000B;
        // 轮椅
        public static int wheelchair = 0x000C;
        // 婴儿车
        public static int pram = 0x000D;
        // v2x横穿道路行人
        public static int v2xCrossingPedestrain = 0x000E;
        // v2x紧急车辆（救护车）
        public static int v2xEmergencyAmbulance = 0x000F;
        // v2x抛洒物
        public static int v2xThrowingObject = 0x0010;
        // v2x车辆会车
        public static int v2xVehicleConversed = 0x0011;

        public static int Max = 0x0012;
    }
}
