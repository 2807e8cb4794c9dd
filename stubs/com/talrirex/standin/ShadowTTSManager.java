package com.talrirex.standin;

import com.talrirex.minenavi.tts.TTSManager;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stands in for the native engine's speech queue: texts queued through NaviSpeaker wait here, and
 * each callback TTSManager's handler makes on the main thread hands the next one to the handler
 * it registered at init, which plays it. A stop empties the queue and stops the playing.
 */
@Implements(TTSManager.class)
public class ShadowTTSManager {
    private static final String HANDLER = "com.talrirex.minenavi.tts.TTSManager$InternalEventHandler";
    private static final Queue<String> sQueue = new ConcurrentLinkedQueue<>();
    private static Object sHandler;

    @Implementation
    protected static void nativeInit(@ClassName(HANDLER) Object handler) {
        sHandler = handler;
    }

    @Implementation
    protected static void nativeCallback() {
        String text = sQueue.poll();
        if (text != null) {
            NativeObjects.call(sHandler, HANDLER, "onPlayTTSText", new Class<?>[]{String.class}, text);
        }
    }

    /** Queues the text and asks TTSManager for a callback on the main thread. */
    static void enqueue(String text) {
        sQueue.add(text);
        NativeObjects.call(null, "com.talrirex.minenavi.tts.TTSManager", "sendMessageToMainThread", new Class<?>[0]);
    }

    static void stop() {
        sQueue.clear();
        NativeObjects.call(sHandler, HANDLER, "onForceStop", new Class<?>[0]);
    }
}
