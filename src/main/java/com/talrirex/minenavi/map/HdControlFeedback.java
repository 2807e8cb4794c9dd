/*
 * Holds one steering-wheel angle, set by the constructor.
 */
package com.talrirex.minenavi.map;

class HdControlFeedback {
    public float steerWheelAngle;

    public HdControlFeedback(float steerWheelAngle) {
        this.steerWheelAngle = steerWheelAngle;
    }
}
