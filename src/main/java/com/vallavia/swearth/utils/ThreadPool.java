/*
 * Singleton around one cached thread pool: each task reuses an idle thread or gets a new one, with
 * no limit on the number of threads.
 */
package com.vallavia.swearth.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池。
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
