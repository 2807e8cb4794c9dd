package com.talrirex.minenavi.poiquery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import backend.LocalBackend;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.PoiItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's online searches (network active) against the stand-in backend's place list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineSearchTest {
    private final Object[] answer = new Object[2];

    @Before
    public void startSdkOnTheBackend() throws Exception {
        LocalBackend.start();
        SDKInitializer.initialize(Robolectric.buildActivity(Activity.class).setup().get(), new SDKInitializer.InitListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailed(String msg) {
            }
        });
    }

    /** Lets the AsyncTask finish and post its result to the main looper (ten seconds at most). */
    private void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 1000 && answer[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void keywordSearchDeliversParsedPois() throws Exception {
        PoiSearch search = new PoiSearch(RuntimeEnvironment.getApplication(), new PoiSearch.Query("故宫", "", "北京市"));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                answer[0] = result;
                answer[1] = rCode;
            }

            @Override
            public void onPoiItemSearched(PoiItem result, int rCode) {
            }
        });
        search.searchPOIAsyn();
        awaitAnswer();

        assertEquals(0, answer[1]);
        PoiItem item = ((PoiResult) answer[0]).getPois().get(0);
        assertEquals("故宫博物院", item.getTitle());
        assertEquals("110101", item.getAdCode());
        assertEquals(39.9175, item.getLatLonPoint().getLatitude(), 1e-9);
        assertEquals(116.397, item.getLatLonPoint().getLongitude(), 1e-9);
    }

    @Test
    public void reverseGeocodeDeliversTheAddress() throws Exception {
        GeocodeSearch search = new GeocodeSearch(RuntimeEnvironment.getApplication());
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                answer[0] = result;
                answer[1] = rCode;
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(39.905, 116.3975));
        query.setExtensions("all");
        search.getFromLocationAsyn(query);
        awaitAnswer();

        assertEquals(0, answer[1]);
        RegeocodeAddress address = ((RegeocodeResult) answer[0]).getRegeocodeAddressList().get(0);
        assertEquals("北京市东城区东长安街", address.formatAddress);
        assertEquals("东城区", address.district);
        assertEquals("天安门广场", address.pois.get(0).getTitle());
    }
}
