/*
 * Checks that text queued on NaviSpeaker is spoken by Android's TextToSpeech. After the host
 * activity initializes the SDK and the main looper runs the queue, the test reads the player's
 * engine by reflection, fires its init listener with success, and expects the queued text as the
 * last one spoken.
 */
package com.talrirex.minenavi.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.talrirex.minenavi.SdkHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NaviSpeakerTest {

    @Test
    public void queuedTextIsSpokenByTheSystemTextToSpeech() {
        SdkHost.start(Activity.class);
        NaviSpeaker.enqueue("前方三百米右转");
        shadowOf(Looper.getMainLooper()).idle();
        // the player's system TextToSpeech (made for its first text) reports ready
        TextToSpeech tts = ReflectionHelpers.getField(TTSPlayer.getInstance(), "mTts");
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("前方三百米右转", shadowOf(tts).getLastSpokenText());
    }
}
