/*
 * Builds and fully sets up an activity of the given class through Robolectric, initializes the SDK
 * on it, and asserts that the success callback ran before returning the controller. The assert
 * reads the one-element flag right after initialize returns, so it depends on the callback firing
 * synchronously.
 */
package com.talrirex.minenavi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A screen of the given class, set up, with the SDK initialized on it. */
public final class SdkHost {

    public static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        final boolean[] initialized = new boolean[1];
        SDKInitializer.initialize(controller.get(), new SDKInitializer.InitListener() {
            @Override
            public void onInitSuccess() {
                initialized[0] = true;
            }

            @Override
            public void onInitFailed(String msg) {
            }
        });
        assertTrue(initialized[0]);
        return controller;
    }
}
