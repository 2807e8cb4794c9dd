package com.vallavia.swearth.launch;

import com.vallavia.swearth.launch.task.LaunchCrashTask;
import com.vallavia.swearth.launch.task.LaunchStatTask;

/**
 * 启动任务管理器，Application.onCreate 中执行。
 */
public class LaunchTaskManager {

    private LaunchTaskManager() {
    }

    /**
     * Both tasks read the privacy answer from LaunchSpWrapper; before consent they do only their
     * pre-initialisation.
     */
    public static void execLaunchTask() {
        // Each call runs both tasks again; nothing here stops a second call.
        LaunchCrashTask.init();
        LaunchStatTask.initStat();
    }
}
