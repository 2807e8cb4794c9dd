/*
 * Pairs the text of a camera announcement with the car's distance from the route start, both as
 * public mutable fields; toString prints both for logging.
 */
package com.talrirex.minenavi.navi;

class BroadcastCamera {

    public String text;
    public int carDistanceFromRouteStart; // 在路线上的距离，车辆位置

    public BroadcastCamera(String text, int carDistance) {
        this.text = text;
        this.carDistanceFromRouteStart = carDistance;
    }

    @Override
    public String toString() {
        return "BroadcastCamera{" +
                "text='" + text + '\'' +
                ", carDistanceFromRouteStart=" + carDistanceFromRouteStart +
                '}';
    }
}
