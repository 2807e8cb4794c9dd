/*
 * Pairs a camera's speed limit with the current speed, both as public mutable floats, and prints
 * both in toString for logging.
 */
package com.talrirex.minenavi.navi;

class CameraOverspeedInfo {
    public float cameraSpeedLimit;
    public float currentSpeed;

    public CameraOverspeedInfo(float cameraSpeedLimit, float currentSpeed) {
        this.cameraSpeedLimit = cameraSpeedLimit;
        this.currentSpeed = currentSpeed;
    }

    @Override
    public String toString() {
        return "CameraOverspeedInfo{" +
                "cameraSpeedLimit=" + cameraSpeedLimit +
                ", currentSpeed=" + currentSpeed +
                '}';
    }
}
