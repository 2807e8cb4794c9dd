/*
 * Passes vehicle sensor readings to native code. A caller packs one reading into CarSensorData and
 * calls updateData, which logs in debug builds and then forwards every field to nativeCallback in
 * constructor order. MinenaviGearPosition holds int codes for gear. openCarSensor and
 * closeCarSensor have empty bodies.
 */
package com.talrirex.minenavi.mapdal;

import java.util.Arrays;

class CarSensorManager {
    private static final String TAG = "[CarSensorManager]";

    private static void openCarSensor() {
    }

    private static void closeCarSensor() {
    }

    public static void updateData(CarSensorData data) {

        if (MineNaviConfig.DEBUG)
            Logger.d(1, TAG, "[updateData]");

        // data must be non-null, and its arrays reach native code as the same references the
        // caller filled.
        nativeCallback(data.timestamp, data.wheelSpeeds, data.speed, data.steeringAngle,
                data.pitch, data.accelerations, data.gear, data.brake);
    }

    private static native void nativeCallback(long timestamps, float[] wheelSpeeds, float speed, float steeringAngle, float pitch, float[] accelerations, int gear, int brake);

    /**
     * Codes 0 to 4, with 0 named none.
     */
    public static class MinenaviGearPosition {

        public static final int none = 0;
        public static final int N = 1;
        public static final int D = 2;
        public static final int R = 3;
        public static final int P = 4;
    }

    /**
     * The constructor stores the given arrays by reference, so edits made to them afterwards show
     * up in the reading.
     */
    public static class CarSensorData {

        public long timestamp;
        public float[] wheelSpeeds;
        public float speed;
        public float steeringAngle;
        public float pitch;
        public float[] accelerations;
        public int gear;
        public int brake;

        public CarSensorData(long timestamp, float[] wheelSpeeds, float speed, float steeringAngle, float pitch, float[] accelerations, int gear, int brake) {
            this.timestamp = timestamp;
            this.wheelSpeeds = wheelSpeeds;
            this.speed = speed;
            this.steeringAngle = steeringAngle;
            this.pitch = pitch;
            this.accelerations = accelerations;
            this.gear = gear;
            this.brake = brake;
        }

        @Override
        public String toString() {
            // The accelerations array is printed under the label "acceleration".
            return "CarSensorData{" +
                    "timestamp=" + timestamp +
                    ", wheelSpeeds=" + Arrays.toString(wheelSpeeds) +
                    ", speed=" + speed +
                    ", steeringAngle=" + steeringAngle +
                    ", pitch=" + pitch +
                    ", acceleration=" + Arrays.toString(accelerations) +
                    ", gear=" + gear +
                    ", brake=" + brake +
                    '}';
        }
    }
}
