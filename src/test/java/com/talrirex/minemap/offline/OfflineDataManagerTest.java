/*
 * Runs the offline data manager end to end against LocalBackend. Init reports through the
 * listener, and the catalogue then lists a base-data record and a map record for one city.
 * Starting a download of the city's package completes it, writes its navigation file under the
 * resources cache path, and marks the record completed at its full size. Events arrive
 * asynchronously through the main looper, so each step waits for its event before it checks any
 * state.
 */
package com.talrirex.minemap.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The offline data manager against the stand-in backend's catalogue and packages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineDataManagerTest {
    /**
     * Each entry is the {event, error} pair the listener received, appended in arrival order, so
     * index 0 holds the first event.
     */
    private final List<int[]> events = new ArrayList<>();

    /** Lets the background tasks finish and post to the main looper (ten seconds at most). */
    private void awaitEvent(int event) throws InterruptedException {
        // Stops once any recorded event matches. If none arrives within 1000 rounds of 10 ms, the
        // loop ends quietly and the asserts that follow fail instead.
        for (int i = 0; i < 1000 && events.stream().noneMatch(e -> e[0] == event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void listsTheCatalogueAndRecordsADownload() throws Exception {
        LocalBackend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        OfflineDataManager manager = OfflineDataManager.getInstance();
        manager.init(app, (event, error, info) -> events.add(new int[]{event, error}), null);
        awaitEvent(OfflineDataManager.Event.INIT);
        assertArrayEquals(new int[]{OfflineDataManager.Event.INIT, OfflineDataManager.Error.NONE}, events.get(0));

        OfflineRecord[] records = manager.getOfflineRecords();
        assertEquals(2, records.length);
        assertEquals("基础数据", records[0].getName());
        assertEquals(OfflineDataManager.DataType.BASE, records[0].getType());
        assertEquals("北京市", records[1].getName());
        assertEquals(OfflineDataManager.DataType.MAP, records[1].getType());
        OfflineRecordInfo beijing = records[1].getOfflineRecordInfos()[0];
        assertEquals("beijing.zip", beijing.getDataId());
        assertEquals(2.0, beijing.getVersion(), 0);
        // A record not yet downloaded has a down size of 0; after completion the down size must
        // equal the file size.
        assertEquals(0, beijing.getDownSize());

        manager.start("beijing.zip");
        awaitEvent(OfflineDataManager.Event.COMPLETED);
        OfflineRecordInfo done = manager.getOfflineRecordInfo("beijing.zip");
        assertEquals(OfflineDataManager.Status.COMPLETED, done.getStatus());
        assertEquals(beijing.getFileSize(), done.getDownSize());
        File navi = new File(manager.getResourcesCachePath(app), "cn/beijing_navi.dat");
        assertTrue(navi.exists());
        assertEquals("beijing cn/beijing_navi.dat 2.0", new String(Files.readAllBytes(navi.toPath()), "UTF-8"));
    }
}
