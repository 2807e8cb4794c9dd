/*
 * Replays lines from MockLocationProvider.mFileReader into the test provider, one Location per
 * record, waiting the recorded gap from the first field divided by mPlaySpeed. It runs on
 * MockLocationProvider.mThread and shares that class's static reader, manager, lock and speed. It
 * stops at end of file or once mThread refers to another thread.
 */
package com.talrirex.minenavi.location;

import android.location.Location;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.io.IOException;

/**
 * 按记录的时间间隔回放模拟位置，跳过重复行
 */
class MockLocationPlaybackTask implements Runnable {
    @Override
    public void run() {
        try {
            String line;
            String previousLine;
            String[] resultsPrevious = null;
            line = MockLocationProvider.mFileReader.readLine();
            if (line != null) {
                resultsPrevious = line.split(",");
            }
            // Checked once per record, so a reassigned mThread only takes effect after the current
            // wait.
            while (MockLocationProvider.mThread == Thread.currentThread() && line != null) {
                // Rows without 11 fields give null and are not published, but playback still moves
                // past them.
                Location loc = MockLocationProvider.getLocation(resultsPrevious);
                if (loc != null) {
                    MockLocationProvider.mLocationManager.setTestProviderLocation(MockLocationProvider.PROVIDER, loc);
                    if (MineNaviConfig.DEBUG) Logger.i(1, "[MockLocationProvider]", loc.toString());
                }
                previousLine = line;
                // Only consecutive identical lines are skipped; TextUtils.equals handles null, so
                // end of file leaves the loop.
                do {
                    line = MockLocationProvider.mFileReader.readLine();
                } while (TextUtils.equals(line, previousLine));

                if (line == null) break;
                String[] resultsNext = line.split(",");
                // The pause is applied only when both rows have 11 fields; otherwise the next
                // record follows at once.
                if (resultsNext != null && resultsNext.length == 11 && resultsPrevious.length == 11) {
                    long timePrevious = Long.parseLong(resultsPrevious[0]);
                    long timeNext = Long.parseLong(resultsNext[0]);

                    // Example: timestamps 1000 and 3000 at mPlaySpeed 2 wait 1000 ms; a gap of
                    // zero or less means no wait.
                    long timeInterval = (timeNext - timePrevious) / MockLocationProvider.mPlaySpeed;
                    if (timeInterval > 0) {
                        // Waiting on synObject lets a notify on the same object cut the pause
                        // short.
                        synchronized (MockLocationProvider.synObject) {
                            try {
                                MockLocationProvider.synObject.wait(timeInterval);
                            } catch (InterruptedException e) {
                                if (MineNaviConfig.DEBUG) e.printStackTrace();
                            }
                        }
                    }
                }
                resultsPrevious = resultsNext;
            }
            if (MineNaviConfig.DEBUG) Logger.d("[MockLocationProvider]", "[start] -> mock location thead stopped");
        } catch (IOException e) {
            if (MineNaviConfig.DEBUG) e.printStackTrace();
        }
    }
}
