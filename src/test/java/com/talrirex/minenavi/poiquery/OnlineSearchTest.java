/*
 * Exercises the SDK's asynchronous online searches against LocalBackend's place data: keyword,
 * around and polygon POI searches, POI detail by id, reverse geocoding, input tips, district
 * search and search along a route. Before each test the backend starts and an SDK host activity
 * initializes the SDK. Each test issues one async request, then pumps the main looper until a
 * listener has stored its result and code in the shared answer array. A code of 0 counts as
 * success, except in the district search, which compares against the SDK's success constant.
 */
package com.talrirex.minenavi.poiquery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import backend.LocalBackend;

import com.talrirex.minenavi.SdkHost;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.standin.NativeObjects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's online searches (network active) against the stand-in backend's place list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineSearchTest {
    /**
     * Slot 0 holds the delivered result and slot 1 the result code. awaitAnswer waits for slot 1
     * to stop being null, so a test that reuses the array must clear slot 1 first.
     */
    private final Object[] answer = new Object[2];
    /**
     * One listener serves both the list search and the id search, so each test casts answer[0] to
     * the type its own request returns.
     */
    private final PoiSearch.OnPoiSearchListener record = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            answer[0] = result;
            answer[1] = rCode;
        }

        @Override
        public void onPoiItemSearched(PoiItem result, int rCode) {
            answer[0] = result;
            answer[1] = rCode;
        }
    };

    @Before
    public void startSdkOnTheBackend() throws Exception {
        // Starts the backend before the host screen initializes the SDK; SdkHost fails the test if
        // initialization does not report success.
        LocalBackend.start();
        SdkHost.start(Activity.class);
    }

    /** Lets the AsyncTask finish and post its result to the main looper (ten seconds at most). */
    private void awaitAnswer() throws InterruptedException {
        // Exits as soon as a code is stored; after 1000 idle-and-sleep rounds the loop ends and
        // the asserts report the missing answer.
        for (int i = 0; i < 1000 && answer[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static List<String> titles(List<PoiItem> pois) {
        List<String> titles = new ArrayList<>();
        for (PoiItem p : pois) {
            titles.add(p.getTitle());
        }
        return titles;
    }

    @Test
    public void keywordSearchDeliversParsedPois() throws Exception {
        PoiSearch search = new PoiSearch(RuntimeEnvironment.getApplication(), new PoiSearch.Query("故宫", "", "北京市"));
        search.setOnPoiSearchListener(record);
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
        // 南山区's box equals 深圳市's: the tie goes to the district
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(22.5044, 113.9462));
        // Asking for "all" extensions is what fills address.pois, which the last assert reads.
        query.setExtensions("all");
        search.getFromLocationAsyn(query);
        awaitAnswer();

        assertEquals(0, answer[1]);
        RegeocodeAddress address = ((RegeocodeResult) answer[0]).getRegeocodeAddressList().get(0);
        assertEquals("广东省深圳市南山区滨海大道", address.formatAddress);
        assertEquals("南山区", address.district);
        assertEquals("深圳湾公园", address.pois.get(0).getTitle());
    }

    @Test
    public void aroundAndPolygonSearchesKeepToTheirBound() throws Exception {
        PoiSearch search = new PoiSearch(RuntimeEnvironment.getApplication(), new PoiSearch.Query("", ""));
        search.setOnPoiSearchListener(record);
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(39.905, 116.3975), 2000));
        search.searchPOIAsyn();
        awaitAnswer();

        assertEquals(0, answer[1]);
        List<PoiItem> pois = ((PoiResult) answer[0]).getPois();
        assertEquals(Arrays.asList("天安门广场", "故宫博物院"), titles(pois));
        // The circle's two places come nearest first, and the first one carries its distance from
        // the centre, 178.
        assertEquals(178, pois.get(0).getDistance());

        // Clearing the code makes awaitAnswer wait for the second search instead of returning at
        // once on the first answer.
        answer[1] = null;
        // The polygon bound replaces the circle on the same search object, so only places inside
        // the four corners are expected.
        search.setBound(new PoiSearch.SearchBound(Arrays.asList(new LatLonPoint(31.23, 121.48), new LatLonPoint(31.23, 121.51),
                new LatLonPoint(31.25, 121.51), new LatLonPoint(31.25, 121.48))));
        search.searchPOIAsyn();
        awaitAnswer();

        assertEquals(0, answer[1]);
        assertEquals(Arrays.asList("东方明珠", "外滩"), titles(((PoiResult) answer[0]).getPois()));
    }

    @Test
    public void idSearchDeliversThePoiDetail() throws Exception {
        PoiSearch search = new PoiSearch(RuntimeEnvironment.getApplication());
        search.setOnPoiSearchListener(record);
        search.searchPOIIdAsyn("P0005");
        awaitAnswer();

        assertEquals(0, answer[1]);
        assertEquals("北京大学", ((PoiItem) answer[0]).getTitle());
        assertEquals("010-62752114", ((PoiItem) answer[0]).getTel());
    }

    @Test
    public void inputTipsDeliverMatchingPlaces() throws Exception {
        Inputtips tips = new Inputtips(RuntimeEnvironment.getApplication(), new InputtipsQuery("东站", "广州市"));
        tips.setInputtipsListener((list, rCode) -> {
            answer[0] = list;
            answer[1] = rCode;
        });
        tips.requestInputtipsAsyn();
        awaitAnswer();

        assertEquals(0, answer[1]);
        Tip tip = ((List<Tip>) answer[0]).get(0);
        assertEquals("广州东站", tip.name);
        assertEquals("广州市", tip.city);
        assertEquals(23.1505, tip.point.getLatitude(), 1e-9);
    }

    @Test
    public void districtSearchDeliversBoundaryAndSubdistricts() throws Exception {
        DistrictSearch search = new DistrictSearch(RuntimeEnvironment.getApplication());
        search.setOnDistrictSearchListener(result -> {
            answer[0] = result;
            // The district listener receives no separate code, so the code is read from the
            // result's exception object, which carries the success code when the search worked.
            answer[1] = result.getMineNaviException().getErrorCode();
        });
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords("广东省");
        query.setSubDistrict(1);
        query.setShowBoundary(true);
        search.setQuery(query);
        search.searchDistrictAsyn();
        awaitAnswer();

        assertEquals(MineNaviException.CODE_MINENAVI_SUCCESS, answer[1]);
        DistrictItem province = ((DistrictResult) answer[0]).getDistrict().get(0);
        // The centre is the midpoint of the boundary's latitudes 22.47 and 23.25, which is 22.86.
        // The boundary string lists the box corners as longitude,latitude pairs joined by
        // semicolons and closed on the first corner.
        assertEquals((22.47 + 23.25) / 2, province.getCenter().getLatitude(), 1e-9);
        assertArrayEquals(new String[]{"113.3,22.47;114.0,22.47;114.0,23.25;113.3,23.25;113.3,22.47"}, province.districtBoundary());
        // With setSubDistrict(1) the province lists its cities, and the city at index 1 is checked
        // by name.
        assertEquals("深圳市", province.mSubDistrict.get(1).mName);
    }

    @Test
    public void routePoiSearchFindsPlacesAlongTheRoute() throws Exception {
        // The route is made from parallel x and y arrays: x runs from 11639000 to 11643000 at one
        // shared y, giving a straight line along x.
        RouteBase route = new RouteBase(NativeObjects.create(new int[]{11639000, 11643000}, new int[]{3990300, 3990300}, false));
        RoutePOISearch search = new RoutePOISearch(RuntimeEnvironment.getApplication(),
                new RoutePOISearchQuery(new LatLonPoint(39.903, 116.39), route, "", 500));
        search.setPoiSearchListener((result, rCode) -> {
            answer[0] = result;
            answer[1] = rCode;
        });
        search.searchRoutePOIAsyn();
        awaitAnswer();

        assertEquals(0, answer[1]);
        List<String> titles = new ArrayList<>();
        for (RoutePOIItem item : ((RoutePOISearchResult) answer[0]).getRoutePois()) {
            titles.add(item.getTitle());
        }
        assertEquals(Arrays.asList("天安门广场", "北京站"), titles);
    }
}
