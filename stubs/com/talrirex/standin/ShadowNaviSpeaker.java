package com.talrirex.standin;

import com.talrirex.minenavi.tts.NaviSpeaker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's speech front end: enqueue and stop act on the speech queue
 * kept by ShadowTTSManager.
 */
@Implements(NaviSpeaker.class)
public class ShadowNaviSpeaker {

    @Implementation
    protected static void nativeEnqueue(String str) {
        ShadowTTSManager.enqueue(str);
    }

    @Implementation
    protected static void nativeStop() {
        ShadowTTSManager.stop();
    }
}
