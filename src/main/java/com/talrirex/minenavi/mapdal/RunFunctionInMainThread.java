/*
 * Runs a native call on the main thread and blocks the calling thread until the call finishes.
 * Each sendToMainThread overload wraps its arguments and this object in a Message and hands it to
 * NativeEnv. It then waits on this object's monitor until mNotified is true, and returns whatever
 * setReturnValue stored in the meantime. The constructor flag decides which NativeEnv route the
 * Object overload takes.
 */
package com.talrirex.minenavi.mapdal;

import android.os.Message;

final class RunFunctionInMainThread {
    private static final String TAG = "[RunFunctionInMainThread]";

    /**
     * Completion flag checked by both wait loops; it is volatile so that a value written by
     * another thread is seen by the waiting one.
     */
    protected volatile boolean mNotified = false;
    private int  mReturnValue = 0;
    /**
     * Selects the Java message route in the Object overload; false sends ptr down the long[] route
     * instead.
     */
    private boolean mInJava = false;

    RunFunctionInMainThread() {
        mNotified = false;
        mReturnValue = 0;
        mInJava = false;
    }

    RunFunctionInMainThread(boolean inJava) {
        mNotified = false;
        mReturnValue = 0;
        mInJava = inJava;
    }

    protected int sendToMainThread(Object ptr, Object functionPtr) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "Before RunFunctionInMainThread.sendToMainThread(obj)");
        }

        if (mInJava) {
            Message msg = Message.obtain();

            // This object travels with the pointers so the receiver can reach setReturnValue and
            // the monitor the caller waits on.
            Object[] args = {ptr, functionPtr, this};
            msg.obj = args;

            NativeEnv.sendRunInMainThreadMessageInJava(msg);

            synchronized (this) {
                // A loop rather than a single wait, so a spurious wakeup before mNotified is true
                // simply waits again; an interrupt is logged and waiting resumes.
                while (!mNotified) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // functionPtr is not forwarded here, and ptr must be a long[] or the cast throws
            // ClassCastException.
            sendToMainThread((long[]) ptr);
        }

        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "After RunFunctionInMainThread.sendToMainThread(obj)");
        }
        return mReturnValue;
    }

    protected int sendToMainThread(long[] args) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "Before RunFunctionInMainThread.sendToMainThread");
        }
        Message msg = Message.obtain();

        Object[] objs = new Object[2];
        objs[0] = args;
        objs[1] = this;

        msg.obj = objs;
        NativeEnv.sendRunInMainThreadMessage(msg);

        synchronized (this) {
            while (!mNotified) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "After RunFunctionInMainThread.sendToMainThread");
        }
        return mReturnValue;
    }

    protected int getReturnValue() {
        return mReturnValue;
    }

    protected void setReturnValue(int returnValue) {
        mReturnValue = returnValue;
    }
}
