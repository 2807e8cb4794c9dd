/*
 * Runs one online route POI search off the main thread. It builds request parameters from the
 * query's keyword, type and route points, sends them to the line-search URL, and turns the JSON
 * reply into a RoutePOISearchResult plus a numeric result code. The caller must set the page
 * number, page size and listener before execute(), because parseParams and parseResponse read
 * them. A successful parse also writes the total page count into RoutePOISearch's static field,
 * and onPostExecute hands the result and code to the listener on the main thread.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds its own copy of the paging state; RoutePOISearch copies its values in through the setters
 * before each execution.
 */
class RouteAsyncTask extends AsyncTask<RoutePOISearchQuery, Void, Integer> {
    private RoutePOISearch.OnRoutePOISearchListener routePOISearchListener;
    /**
     * Stays null unless the status is 0 and a POI array is present, so the listener can receive
     * null even with code 0.
     */
    RoutePOISearchResult routePOISearchResult;

    /**
     * Used both as the requested page size and as the divisor for the page count in parseResponse.
     */
    private int mPageSize = 0;
    /**
     * Zero-based here; parseParams sends it to the server as mPageNum + 1.
     */
    private int mPageNum = 0;
    private int mTotalPage = 0;

    @Override
    protected Integer doInBackground(RoutePOISearchQuery... routePOISearchQueries) {

        // Only the first query is used; any extra arguments are ignored.
        RoutePOISearchQuery query = routePOISearchQueries[0];

        Map<String, Object> params = parseParams(query);
        // With no keyword, no type and no route points the map is empty and no request is sent. A
        // keyword alone still triggers a request without line or paging parameters.
        if (params != null && params.size() != 0) {
            String url = generateUrl();
            String response = OkHttp3Utils.getOkHttpString(url, params);
            return parseResponse(response, query);
        }

        // Code 2 is also what parseResponse returns for an empty or non-JSON reply.
        return 2;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer errId) {
        super.onPostExecute(errId);
        // Runs on the main thread after doInBackground, so the listener gets the code and the
        // possibly null result there.
        routePOISearchListener.onRoutePoiSearched(routePOISearchResult,errId);
    }

    protected String generateUrl() {
        StringBuilder builder = new StringBuilder();

        String baseUrl = BaseUrl.SearchUrl;
        // The regex "\\\\" matches one literal backslash, so every backslash becomes a forward
        // slash.
        baseUrl = baseUrl.replaceAll("\\\\", "/");
        builder.append(baseUrl);
        if (baseUrl.endsWith("/")) {
            builder.append("search/v1/line");
        } else {
            builder.append("/search/v1/line");
        }

        return builder.toString();
    }

    protected Map<String, Object> parseParams(RoutePOISearchQuery query) {
        Map<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(query.keyword)) {
            params.put(ParamKeyName.KEYWORDS.getName(), query.keyword);
        }

        if (!TextUtils.isEmpty(query.type)) {
            String oldtype = query.type;
            // The online service takes comma-separated types, so "A|B" is sent as "A,B".
            String newType = oldtype.replaceAll("\\|", ",");

            params.put(ParamKeyName.TYPE.getName(), newType);
        }

        StringBuilder builder = new StringBuilder();
        // Flattens the fine points of every segment, in segment order, into one list of lat/lon
        // points.
        int segmentNum = query.routeBase.getSegmentNumber();
        List<LatLonPoint> latLonPoints = new ArrayList<>();
        for (int i = 0; i < segmentNum; i++) {
            Point[] finePoints = query.routeBase.getSegmentFinePoints(i);
            for (int j = 0; j < finePoints.length; j++) {
                latLonPoints.add(Tools.pointToLatLonPoint(finePoints[j]));
            }
        }

        // Without route points the request carries only keyword and type, with no line, range,
        // extensions, paging or sort.
        if (latLonPoints.size() == 0) {
            return params;
        }

        // Builds "lon,lat" pairs joined by semicolons, e.g. (lon 116.1, lat 39.9) and (116.2,
        // 40.0) give "116.1,39.9;116.2,40.0;" before trimming.
        for (LatLonPoint latLonPoint : latLonPoints) {
            builder.append(latLonPoint.getLongitude());
            builder.append(",");
            builder.append(latLonPoint.getLatitude());
            builder.append(";");
        }

        // Drops the trailing separator; the list is known to be non-empty here, so a ";" exists.
        builder.deleteCharAt(builder.lastIndexOf(";"));

        params.put(ParamKeyName.LINE.getName(), builder.toString());
        params.put(ParamKeyName.RANGE.getName(), query.range);
        params.put(ParamKeyName.EXTENSIONS.getName(), query.extensions);
        params.put(ParamKeyName.PAGE_IDX.getName(), mPageNum + 1);
        params.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);

        // Only SORT_TYPE_HIT adds an order parameter; every other sort type sends none.
        switch (query.sortType) {
            case SORT_TYPE_HIT:
                params.put(ParamKeyName.ORDERBY.getName(), SortType.SORT_TYPE_HIT.getType());
                break;
        }

        return params;
    }

    protected int parseResponse(String response, RoutePOISearchQuery query) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = JsonUtil.getJSONObject(response);
            if (jsonObject != null) {
                // Default for any non-zero status not listed below.
                int errId = 21;
                int errCode = JsonUtil.getInt(jsonObject, ResponseKeyName.STATUS.getName());
                switch (errCode) {
                    case 0:
                        JSONArray array = JsonUtil.getJSONArray(jsonObject, ResponseKeyName.POIS.getName());
                        if (array != null) {
                            ArrayList<RoutePOIItem> listPois = new ArrayList<>();
                            RouteBase routeBase = query.routeBase;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject tempJsonObj = null;
                                try {
                                    // Entries that cannot be read as objects are skipped instead
                                    // of failing the whole page.
                                    tempJsonObj = array.getJSONObject(i);
                                } catch (Exception e) {
                                    tempJsonObj = null;
                                }
                                if (tempJsonObj != null) {
                                    RoutePOIItem nearbyPoi = new RoutePOIItem();
                                    String strName = JsonUtil.getString(tempJsonObj, ResponseKeyName.NAME.getName());
                                    String strNid = JsonUtil.getString(tempJsonObj, ResponseKeyName.NID.getName());
                                    String location = JsonUtil.getString(tempJsonObj, ResponseKeyName.LOCATION.getName());
                                    if (!TextUtils.isEmpty(location)) {
                                        // The reply gives "lon,lat", while LatLonPoint takes
                                        // latitude first, so "116.4,39.9" gives lat 39.9 and lon
                                        // 116.4.
                                        String locString[] = location.split(",");
                                        nearbyPoi.point = new LatLonPoint(Double.parseDouble(locString[1]), Double.parseDouble(locString[0]));
                                    }
                                    nearbyPoi.id = strNid;
                                    nearbyPoi.title = strName;
                                    // Every POI gets the route's overall estimated time, not a
                                    // time to that POI.
                                    nearbyPoi.duration = routeBase.getEstimatedTime();

                                    listPois.add(nearbyPoi);
                                }
                            }
                            routePOISearchResult = new RoutePOISearchResult(listPois, query);
                        }

                        // The page count is the ceiling of count / mPageSize: 23 hits at size 10
                        // gives 2 + 1 = 3 pages, 20 gives 2, and 0 gives 0.
                        int count = JsonUtil.getInt(jsonObject, ResponseKeyName.COUNT.getName());

                        int pageCount = 0;

                        if (count % mPageSize == 0) {
                            pageCount = count / mPageSize;
                        } else {
                            pageCount = (count / mPageSize) + 1;
                        }

                        mTotalPage = pageCount;

                        // Written to RoutePOISearch's static field from this background thread so
                        // that loadNextPage can bound the page number.
                        RoutePOISearch.setTotalPage(pageCount);
                        return 0;
                    case 401:
                        errId = 20;
                        break;
                    case 403:
                        errId = 24;
                        break;
                    case 10508:
                        errId = 22;
                        break;
                    case 20302:
                        errId = 25;
                        break;
                    case 10101:
                        errId = 23;
                        break;
                    case 10102:
                        errId = 7;
                        break;
                }
                return errId;
            }

        }

        // Returned when the reply is empty or cannot be parsed into a JSON object.
        return 2;
    }

    protected RoutePOISearch.OnRoutePOISearchListener getRoutePOISearchListener() {
        return routePOISearchListener;
    }

    protected void setRoutePOISearchListener(RoutePOISearch.OnRoutePOISearchListener listener) {
        this.routePOISearchListener = listener;
    }

    protected int getPageSize() {
        return mPageSize;
    }

    protected void setPageSize(int size) {
        mPageSize = size;
    }

    protected int getPageNum() {
        return mPageNum;
    }

    protected void setPageNum(int num) {
        mPageNum = num;
    }

    /**
     * Set only by a successful parseResponse or by setTotalPage.
     */
    protected int getTotalPage() {
        return mTotalPage;
    }

    protected void setTotalPage(int total) {
        mTotalPage = total;
    }

}
