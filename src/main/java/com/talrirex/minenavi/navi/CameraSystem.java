/*
 * Static front end to the native camera engine. It registers one dispatcher with native code,
 * forwards filter and voice settings, and wraps native calls that read cameras and manage
 * user-defined cameras. Events run from native code into innerEventHandler and then out to each
 * handler added through addEventHandler, and the type of the data depends on the CameraEvent code.
 * The handler list is created, and the dispatcher is handed to nativeSetHandler, on the first
 * addEventHandler call, so no events reach Java before that. The user-camera helpers return
 * ErrorCode values or booleans straight from native code, except that a null camera is rejected in
 * Java.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

/**
 * 描述:电子眼相关功能</p>
 * 1. 电子眼引擎目前在导航和驾车模拟导航下产生事件。
 * 2. 目前引擎保证几种常规电子眼（如测速、监控等）的参数一定存在，其他参数可能存在也可能不存在
 * 3. 引擎针对每种事件都有定义的通知类型。当某种类型的事件整理后有多个电子眼信息需要上报，各电子眼的信息将以数组的形式上报
 */
public class CameraSystem {
    // ///////////////////////////// 字段定义区 /////////////////////////////
    private static final String TAG = "[CameraSystem]";
    /**
     * 本组件支持的最大的自定义电子眼个数
     */
    public static final int MAX_USER_CAMERA_NUMBER = 99;
    // ///////////////////////////// 内部类定义区 /////////////////////////////

    /**
     * 电子眼事件监听
     */
    public interface CameraEventHandler {
        /**
         * 电子眼事件通知
         *
         * @param eventType <code> CameraEvent </code>
         * @param data      此处的类型不保证固定，应该根据事件类型作不同的解释。
         */
        void onCameraEvent(int eventType, Object data);
    }

    /**
     * 电子眼过滤模式
     */
    public class FilterMode {
        /**
         * 只过滤真实电子眼
         */
        public static final int simple = 0;
        /**
         * 过滤电子眼并且过滤确认是可能会违章的监控
         */
        public static final int standard = 2;
        /**
         * 过滤所有电子眼和监控
         */
        public static final int all = 3;
    }

    /**
     * Codes passed as eventType to onCameraEvent; the type of data differs per code, so handlers
     * must switch on this value before casting data.
     */
    public class CameraEvent {
        /**
         * 无效事件
         */
        public static final int none = 0;
        /**
         * 超速事件
         */
        public static final int overspeed = 1;
        /**
         * 播报事件
         */
        public static final int broadcastText = 2;
        /**
         * 进入电子眼特区事件
         */
        public static final int speedCameraZoneEntered = 5;
        /**
         * 离开电子眼特区事件
         */
        public static final int speedCameraZoneLeft = 6;
        /**
         * 电子眼特区数据更新完毕
         */
        public static final int speedCameraZoneDataUpdated = 7;
        /**
         * 取消电子眼特区
         */
        public static final int speedCameraZoneCanceled = 8;

        /**
         * 超速提醒开始
         */
        public static final int overSpeedReminderStart = 9;

        /**
         * 超速提醒结束
         */
        public static final int overSpeedReminderEnd = 10;
    }

    /**
     * 提示电子眼的错误码
     */
    public class ErrorCode {
        /**
         * 无错误
         */
        public static final int noError = 0;
        /**
         * 电子眼无对应的用户电子眼文件
         */
        public static final int userCameraNoUserFile = 1;
        /**
         * 电子眼Index 越界
         */
        public static final int userCameraInvalidIndex = 2;
        /**
         * 电子眼文件超过最大界限
         */
        public static final int userCameraFull = 3;
        /**
         * 电子眼抓拍失败
         */
        public static final int userCameraGrabFailed = 4;
        /**
         * 包含相同的电子眼信息
         */
        public static final int userCameraRepeat = 5;
        /**
         * 删除电子眼的id非法（无效）
         */
        public static final int userCameraInvalidId = 6;
        /**
         * 非法的位置信息
         */
        public static final int userCameraInvalidPos = 7;

        /**
         * 非法的类型
         */
        public static final int userCameraInvalidType = 8;
    }

    // ///////////////////////////// 内部实现区 /////////////////////////////
    private static ArrayList<CameraEventHandler> eventHandlers;
    /**
     * Static singleton dispatcher handed to native code once. It loops over a copy of
     * eventHandlers, so handlers that add or remove handlers during a callback do not
     * change the list being looped over.
     */
    private static CameraEventHandler innerEventHandler = new CameraEventHandler() {
        @Override
        public void onCameraEvent(int eventType, Object data) {
            // 将native事件分发给所有已注册的监听
            for (CameraEventHandler eventHandler : new ArrayList<>(eventHandlers)) {
                // Handlers are called one after another, in registration order, on the thread that
                // makes the native callback; a handler that throws stops delivery to the handlers
                // after it.
                eventHandler.onCameraEvent(eventType, data);
            }
        }
    };

    // ///////////////////////////// public内容区 /////////////////////////////

    /**
     * 添加CameraEventHandler
     *
     * @param eventHandler CameraEventHandler
     */
    public static void addEventHandler(CameraEventHandler eventHandler) {
        // The first registration creates the list and hands the dispatcher to native code once;
        // the list is assigned first, so the dispatcher never sees eventHandlers as null.
        if (eventHandlers == null) {
            eventHandlers = new ArrayList<>();
            nativeSetHandler(innerEventHandler);
        }
        // Duplicates are kept, so a handler added twice receives each event twice; each
        // removeEventHandler call drops only one occurrence.
        eventHandlers.add(eventHandler);
    }

    /**
     * 删除CameraEventHandler
     *
     * @param eventHandler CameraEventHandler
     */
    public static void removeEventHandler(CameraEventHandler eventHandler) {
        // Removing a handler before any was added does nothing. The list is never reset, and the
        // native dispatcher stays registered even when the list is empty.
        if (eventHandlers == null) {
            return;
        }
        eventHandlers.remove(eventHandler);
    }

    /**
     * 设置过滤模式，在导航过程中可修改
     *
     * @param mode FilterMode
     */
    public static void setFilterMode(int mode) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[setFilterMode] -> mode = " + mode);
        }
        // Expects a FilterMode value (0, 2 or 3) and passes it straight through; Java does no
        // range check.
        nativeSetFilterMode(mode);
    }

    /**
     * 设置不过滤电子眼类型
     *
     * @param cameraTypes 不过滤的电子眼类型
     * @param enable      是否过滤
     */
    public static void setFilter(int[] cameraTypes, boolean enable) {
        // A null array is ignored without any message; an empty array is still forwarded.
        if (cameraTypes == null) {
            return;
        }

        nativeSetFilter(cameraTypes, enable);
    }

    /**
     * 是否启用播报， 如果启用，则导航时会自动播报电子眼信息。
     *
     * @param enable
     */
    public static void enableVoice(boolean enable) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[enableVoice] -> enable = " + enable);
        }
        nativeEnableVoice(enable);
    }

    /**
     * 设置电子眼过滤距离
     *
     * @param distance
     */
    public static void setCameraFilterDistance(int distance) {
        // Forwarded to native code with no validation and no logging.
        nativeSetCameraFilterDistance(distance);
    }

    // ///////////////////////////// 函数调用区 /////////////////////////////
    private static CameraData[] getCameras() {
        // Returns the native array as it is; the debug log reads only its length.
        CameraData[] ret = nativeGetCameras();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getCameras] -> result size = " + ret.length);
        }
        return ret;
    }

    /**
     * 此处的异常处理已经按如下情况进行了处理。 <br>
     * 电子眼异常枚举顺序响应参考[noError，userCameraNoUserFile，userCameraInvalidIndex，userCameraFull，userCameraGrabFailed，userCameraRepeat]
     *
     * @param camera 要添加的电子眼实体
     * @return 添加失败返回的错误码
     */
    private static int addUserCamera(UserCameraData camera) {
        int errorCode = ErrorCode.noError;
        // A null camera never reaches native code and yields userCameraInvalidIndex (2) instead of
        // noError, so callers see a failure.
        if (camera != null) {
            // position.x is passed as longitude and position.y as latitude, matching the native
            // parameter names.
            errorCode = nativeAddUserCamera(camera.position.x, camera.position.y, camera.type, camera.speedLimit,
                    camera.name, camera.userData);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[addUserCamera] -> errorCode = " + errorCode);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[addUserCamera] UserCameraData is null!");
            }
            errorCode = ErrorCode.userCameraInvalidIndex;
        }

        return errorCode;
    }

    /**
     * 获取当前的用户电子眼数目
     *
     * @return 当前的用户电子眼数目
     */
    private static int getUserCameraNum() {
        int number = nativeGetUserCameraNum();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getUserCameraNum] -> num = " + number);
        }
        return number;
    }

    /**
     * 此处获取电子眼的下标索引范围是0~(userCameraNum-1)
     *
     * @param start 获取电子眼的起始位置
     * @return 对应的电子眼，不存在时为null
     */
    private static UserCameraData getUserCamera(int start) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getUserCamera] -> index = " + start);
        }
        UserCameraData userCameraData = null;
        // Asks for a batch of one and unwraps it; a result of any length other than exactly 1,
        // such as an empty array, gives null.
        UserCameraData[] result = nativeGetUserCamera(start, 1);
        if (result.length == 1) {
            userCameraData = result[0];
        }
        return userCameraData;
    }

    /**
     * 获取从start开始的number个用户电子眼
     *
     * @param start  电子眼的起始位置
     * @param number 获取的电子眼数目
     * @return 返回的电子眼列表
     */
    private static UserCameraData[] getUserCameras(int start, int number) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getUserCameras] -> start = " + start + ", number = " + number);
        }
        // Passes the native array back unchanged; nothing turns a null result into an empty array.
        return nativeGetUserCamera(start, number);
    }

    /**
     * 删除指定Index的电子眼
     *
     * @return true为删除成功 ，false为删除失败
     */
    private static boolean removeUserCamera(int index) {
        // Deletes by position in the user-camera list, whereas removeUserCameraById deletes by the
        // camera's ID; index 0 is the first camera.
        boolean bRet = nativeRemoveUserCamera(index);
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[removeUserCamera] -> res = " + bRet);
        }
        return bRet;
    }

    /**
     * 通过ID 删除电子眼
     *
     * @param userCameraId ID
     * @return true为删除成功 ，false为删除失败
     */
    private static boolean removeUserCameraById(int userCameraId) {
        boolean bRet = nativeRemoveUserCameraById(userCameraId);
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[removeUserCameraById] -> res = " + bRet);
        }
        return bRet;
    }

    /**
     * 此处的异常是和addUserCamera 一样
     *
     * @param index        要更新电子眼的下标
     * @param updateCamera 要更新为的电子眼实体
     * @return error code
     */
    private static int replaceUserCamera(int index, UserCameraData updateCamera) {
        int errorCode = ErrorCode.noError;
        // Mirrors addUserCamera: a null replacement is rejected in Java with
        // userCameraInvalidIndex. Otherwise the index and the camera's fields go to native code in
        // the same order as when adding.
        if (updateCamera != null) {
            errorCode = nativeReplaceUserCamera(index, updateCamera.position.x, updateCamera.position.y,
                    updateCamera.type, updateCamera.speedLimit, updateCamera.name, updateCamera.userData);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[replaceUserCamera] -> errorCode = " + errorCode);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[replaceUserCamera] UserCameraData is null!");
            }
            errorCode = ErrorCode.userCameraInvalidIndex;
        }

        return errorCode;
    }

    /**
     * 主动保存用户的电子眼数据到文件中去
     *
     * @return true为保存成功， false为保存失败
     */
    private static boolean saveUserCamera2File() {
        // Returns the native save result unchanged, with no logging.
        return nativeSaveUserCamera2File();
    }

    /*************************************************native******************
     * native方法
     */
    private static native void nativeSetHandler(CameraEventHandler h);

    private static native void nativeSetFilterMode(int mode);

    private static native void nativeSetFilter(int[] cameraTypes, boolean filter);

    private static native void nativeEnableVoice(boolean enableVoice);

    private static native void nativeSetCameraFilterDistance(int filterDistance);

    private static native CameraData[] nativeGetCameras();

    /**
     * The coordinates are ints named longitude and latitude; the Java callers fill them from
     * Point.x and Point.y of UserCameraData.
     */
    private static native int nativeAddUserCamera(int longitude, int latitude, int userCameraType, short speedLimit, String name, String userData);

    private static native int nativeGetUserCameraNum();

    /**
     * Shared by getUserCamera, which asks for a number of 1, and getUserCameras.
     */
    private static native UserCameraData[] nativeGetUserCamera(int index, int number);

    private static native boolean nativeRemoveUserCamera(int startIndex);

    private static native boolean nativeRemoveUserCameraById(int userCameraId);

    private static native int nativeReplaceUserCamera(int index, int longitude, int latitude, int userCameraType, short speedLimit, String name, String userData);

    private static native boolean nativeSaveUserCamera2File();
}
