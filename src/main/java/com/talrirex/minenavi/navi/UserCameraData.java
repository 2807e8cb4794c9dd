/*
 * Describes a user-defined camera by adding a name, an id and optional user data to the CameraData
 * base fields. Limits of 31 and 255 bytes for the name and the data are declared as constants,
 * while the constructors store the strings as given.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

class UserCameraData extends CameraData {

    //用户电子眼name的最大字节数
    public static final int MAX_USER_CAMERA_NAME_LENGTH = 31;
    //用户电子眼data最大字节数
    public static final int MAX_USER_CAMERA_USERDATA_LENGTH = 255;

    //用户电子眼名称
    public String name;
    //用户电子眼来源
    public int id;
    //用户电子眼用户数据
    public String userData;

    /**
     * Only the Point's coordinates, the type and the speed limit reach the base, and the remaining
     * numeric base arguments are 0.
     */
    public UserCameraData(Point point, int type, short limitSpeed, String name) {
        super(point.x, point.y, type, 0, (short) 0, limitSpeed, 0, 0, true);

        this.name = name;
        id = 0;
        userData = null;
    }

    public UserCameraData(Point point, int type, short limitSpeed, String name, String data) {
        super(point.x, point.y, type, 0, (short) 0, limitSpeed, 0, 0, true);

        this.name = name;
        this.id = 0;
        this.userData = data;
    }

    private UserCameraData(int x, int y, int type, int angle, short limitSpeed, short realtimeSpeed, int distance, String name, int id, String data) {
        super(x, y, type, angle, limitSpeed, realtimeSpeed, distance, 0, true);
        this.name = name;
        this.id = id;
        // An empty data string is stored as null, which matches the no-data state of the public
        // constructors.
        this.userData = data.length() == 0 ? null : data;
    }

    @Override
    public String toString() {
        return "UserCameraData [name=" + name + ", id=" + id + ", userData=" + userData + ", " + super.toString() + "]";
    }
}
