/*
 * Runs background tasks on one lazily created shared thread pool. execute creates the pool on
 * first use, with threads named from a counter, and submits the task; shutdown stops the pool and
 * clears it so the next execute builds a new one. Both methods lock the instance, so creation,
 * submission and shutdown do not interleave.
 */
package com.quatevik.android.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LocationThreadPool {
    private static LocationThreadPool instance;
    private ExecutorService executor;

    public static LocationThreadPool getInstance() {
        if (instance == null) {
            instance = new LocationThreadPool();
        }
        return instance;
    }

    private LocationThreadPool() {
    }

    public final synchronized void execute(Runnable runnable) {
        try {
            if (this.executor == null) {
                final NamedThreadFactoryBuilder builder = new NamedThreadFactoryBuilder((byte) 0).setNameFormat("location-pool-%d");
                ThreadFactory threadFactory = new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable task) {
                        // Threads are named location-pool-0, location-pool-1 and so on; the
                        // counter rises once for each thread created.
                        return new Thread(task, String.format(builder.nameFormat, builder.threadCounter++));
                    }
                };
                // With 5 core threads and a queue of 1024, threads beyond 5 start only when the
                // queue is full, up to 200. A task arriving when both are full is rejected by
                // AbortPolicy, and the exception is caught and printed below.
                this.executor = new ThreadPoolExecutor(5, 200, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(1024), threadFactory, new ThreadPoolExecutor.AbortPolicy());
            }
            this.executor.submit(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized void shutdown() {
        try {
            if (this.executor != null) {
                // shutdownNow interrupts running tasks and drops queued ones; clearing the field
                // lets a later execute start a fresh pool.
                this.executor.shutdownNow();
                this.executor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class NamedThreadFactoryBuilder {
        int threadCounter;
        String nameFormat;

        private NamedThreadFactoryBuilder() {
        }

        NamedThreadFactoryBuilder(byte b) {
            this();
        }

        public final NamedThreadFactoryBuilder setNameFormat(String nameFormat) {
            this.nameFormat = nameFormat;
            return this;
        }
    }
}
