/*
 * Plain holder for one trajectory point. The constructor copies all seven arguments into public
 * fields, and toString prints them in declaration order.
 */
package com.talrirex.minenavi.map;

class HdTrajectoryItem {

    public int hdPoint3Dx;//x，轨迹点热度在K面中投影点
    public int hdPoint3Dy;//y，轨迹点热度在K面中投影点
    public int hdPoint3Dz;//z，轨迹点热度在K面中投影点
    public short heading;//方位角
    public int accumulations;//次数，轨迹点热度
    public int kappa;//曲率，轨迹点热度
    /**
     * Stored as a byte, so toString prints it as a number such as 0 or 1, not as true or false.
     */
    public byte lastUsePoint;//是否使用过该点

    public HdTrajectoryItem(int hdPoint3Dx, int hdPoint3Dy, int hdPoint3Dz, short heading,
                            int accumulations, int kappa, byte lastUsePoint) {
        this.hdPoint3Dx = hdPoint3Dx;
        this.hdPoint3Dy = hdPoint3Dy;
        this.hdPoint3Dz = hdPoint3Dz;
        this.heading = heading;
        this.accumulations = accumulations;
        this.kappa = kappa;
        this.lastUsePoint = lastUsePoint;

    }

    @Override
    public String toString() {
        return "HdTrajectoryItem{" +
                "hdPoint3Dx=" + hdPoint3Dx +
                ", hdPoint3Dy=" + hdPoint3Dy +
                ", hdPoint3Dz=" + hdPoint3Dz +
                ", heading=" + heading +
                ", accumulations=" + accumulations +
                ", kappa=" + kappa +
                ", lastUsePoint=" + lastUsePoint +
                '}';
    }
}
