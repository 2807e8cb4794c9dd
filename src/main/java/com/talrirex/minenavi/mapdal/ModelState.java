package com.talrirex.minenavi.mapdal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Manage the model dialog. All of these methods must be
 * called from the main thread to make sure other messages
 * (including the model dialog messages) are discarded during
 * an operation.
 */
@Deprecated
final class ModelState {
    private static final String TAG = "[ModelState]";

    /**
     * The model dialog state.
     */
    private ModelStateHandler mHandler = null;

    private int mBeginCount = 0;
    private int mEndCount = 0;

    public ModelState() {
        mBeginCount = 0;
        mEndCount = 0;
    }

    /**
     * Prevent other messages from being handled.
     */
    public void begin() {
        if (MineNaviConfig.DEBUG) {
            NativeEnv.enforceMainThread();
        }

        // begin() runs a nested message loop while the counters match; it stays inside
        // Looper.loop() until end() posts a message that ModelStateHandler turns into a
        // QuitException. Any other exception from a message handler leaves begin() as it is.
        if (mBeginCount == mEndCount) {
            // A begin() from inside a running loop nests another loop; when it ends, the outer
            // loop's handler is put back so that the outer end() can still wake it.
            ModelStateHandler outerHandler = mHandler;
            try {
                mHandler = new ModelStateHandler();
                Looper.loop();
            } catch (QuitException quitException) {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "Quit the model dialog");
                }
                // Queued messages for this handler are dropped so a later nested loop does not
                // exit at once on a stale quit message.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = outerHandler;
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[begin] -> mBeginCount = " + mBeginCount + "; mEndCount = " + mEndCount);
            }
        }
        // These updates undo end()'s changes after the loop returns, so a matched begin/end pair
        // leaves both counters where they started.
        mEndCount--;
        mBeginCount++;
    }

    /**
     * Allow other messages to be handled.
     */
    public void end() {
        mEndCount++;
        mBeginCount--;

        // Waking the nested loop only matters while a handler exists, that is, while begin() is
        // inside Looper.loop().
        if (mHandler != null) mHandler.sendEmptyMessage(0);
    }

    /**
     * Handler to discard all messages (used to discard
     * the messages when a model dialog is present).
     */
    private static final class ModelStateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Throwing here unwinds Looper.loop() in begin(); any message this handler receives
            // ends the nested loop.
            throw new QuitException();
        }
    }

    private static final class QuitException extends RuntimeException {
    }
}
