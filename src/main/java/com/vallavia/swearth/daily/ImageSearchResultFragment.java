/*
 * Shows the results of a satellite image search over one area and lets the user browse, filter,
 * sort, auto-play, subscribe to and buy that area. A search starts from drawn points, a stored
 * area string or a GeoJSON object; each becomes a boundary under "boundary", gets a date window
 * and is sent as the image list request, while the same boundary is drawn as outlines on the map
 * and the map is fitted to it. The reply fills dataList, and the selected group's images are shown
 * as a satellite tile layer clipped to mCusBoundary. The params, mCusBoundary, dataList and
 * scrollCenterPosition fields are shared by the request, scroll, autoplay, sort and date handlers.
 * setMapInfo must run before a search because drawing and tile display use mMineMap, and the view
 * must exist because results go to mAdapter; subscription and order actions read userInfo, which
 * onResume loads.
 */
package com.vallavia.swearth.daily;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import vallavia.com.cn.lrecyclerview_library.recyclerview.LRecyclerViewAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.adpter.MapImageAdapter;
import com.vallavia.swearth.adpter.MapImageInfoAdapter;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.MapImageBean;
import com.vallavia.swearth.bean.MapImageInfoBean;
import com.vallavia.swearth.bean.RectBean;
import com.vallavia.swearth.bean.SiftResultBean;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.constant.OrderConstants;
import com.vallavia.swearth.business.order.data.OrderBoundaryItemData;
import com.vallavia.swearth.business.order.data.OrderData;
import com.vallavia.swearth.business.order.listener.IFareListener;
import com.vallavia.swearth.business.order.stat.DailyOrderStatHelper;
import com.vallavia.swearth.business.order.view.OrderAreaPopup;
import com.vallavia.swearth.business.order.view.OrderPayActivity;
import com.vallavia.swearth.business.order.view.ProductProtocolDialog;
import com.vallavia.swearth.daily.stat.DailyStatManager;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.AnimaionUtil;
import com.vallavia.swearth.utils.DateUtil;
import com.vallavia.swearth.utils.DensityUtil;
import com.vallavia.swearth.utils.GalleryItemDecoration;
import com.vallavia.swearth.utils.ILog;
import com.vallavia.swearth.utils.ScreenUtil;
import com.vallavia.swearth.widget.SetFileNamePopup;
import com.lxj.xpopup.XPopup;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.Polygon;
import com.talrirex.minenavi.map.PolygonOptions;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.Tools;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

/**
 * 图像查询结果页
 */
public class ImageSearchResultFragment extends Fragment {
    /* ===== 布局控件 ===== */
    private LinearLayout rl_bottom;
    private RelativeLayout rl_result;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private ImageView btnDown;
    private TextView resPauseTxt;
    private ImageView resultControlPause;
    private ImageView searchResSubsImage;
    private ImageView mBtnEnterOrder;
    private RelativeLayout rl_back;
    private TextView rl_back_time;
    private LinearLayout mImageDetailView;
    private TextView detailTitle;
    private TextView detailTime;
    private View maskView1;
    private View maskView2;

    /* ===== 动态参数 ===== */
    private static final int HEART_BEAT = 6000;
    public static final int SEARCH_COMMON = 1;//普通搜索
    public static final int SEARCH_MAP = 2;//地图选区模式下搜索
    /**
     * Index in dataList of the selected group. Scrolling, timeline taps, autoplay and sorting set
     * it, and it decides which group's tiles are shown.
     */
    private int scrollCenterPosition = 0;
    private RecyclerView mRecyclerView;
    /**
     * True while the list shows the 3-column grid. When it is true the scroll-idle selection is
     * skipped and autoplay steps by index instead of by scrolling.
     */
    private boolean isGridLayout = false;
    private LinearSnapHelper mLinearSnapHelper;
    private MapImageAdapter mAdapter;
    private LRecyclerViewAdapter lmDetailAapter;
    private GalleryItemDecoration galleryItemDecoration;
    /**
     * Set when play is pressed and cleared by stopAutoPlay. A play press while it is already true
     * does nothing.
     */
    private boolean isAutoPaly = false;
    /**
     * Result groups of the last response. Each reply replaces the list, and the sort popup sorts
     * it in place.
     */
    private List<MapImageBean> dataList = new ArrayList<>();
    /**
     * Request body shared by all searches. It holds the boundary and time window, and later calls
     * add filter keys and the gcj02 flag, which stay in it until a new search replaces it.
     */
    private JSONObject params;
    private MineMap mMineMap;
    /**
     * Projected points of the current boundary. makePolygonData fills the list and
     * fitWorldPolygonAreaNew reads it to fit the map.
     */
    private List<Point> fitLines = new ArrayList<>();
    /**
     * Outline overlays now on the map. They are kept so a redraw or clearMapInfo can remove them.
     */
    private List<Polygon> polygons = new ArrayList<>();
    private Context mContext;
    private RecyclerView mDetailRecyclerView;
    private MapImageInfoAdapter mDetailAdapter;
    private List<MapImageInfoBean> dataDetailList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the fragment. It runs the autoplay steps
     * and brings order-service callbacks back onto that thread.
     */
    Handler handler = new Handler();
    private SetFileNamePopup producePopup;
    private OnSearchResultFragmentListener mSearchResultFragmentListener;
    /**
     * Value of scrollCenterPosition before its last change. The scroll listener compares the two
     * to decide whether to record a pick.
     */
    private int lastScrollPosition;
    /**
     * Area code given to setRequestParams. A non-empty code, with a logged-in user, triggers the
     * subscription lookup, and uploadMyAreaGeojson sends it.
     */
    private String adCode;
    private OrderManager mOrderManager;
    /**
     * Opaque state handed back unchanged through onBack when the close or back button is pressed.
     */
    private int searchState;
    /**
     * Order area built from the current boundary. processEnterIntoOrderArea turns it into order
     * data when the user buys.
     */
    private OrderBoundaryItemData mBoundaryData;
    OrderAreaPopup mOrderAreaPopup;
    private UserInfo userInfo;

    public interface OnSearchResultFragmentListener {
        /**
         * 结果页返回
         */
        void onBack(int state);

    }

    /**
     * Without a listener the close and back buttons do nothing.
     */
    public void setSearchResultFragmentListener(OnSearchResultFragmentListener searchFragmentListener) {
        this.mSearchResultFragmentListener = searchFragmentListener;
    }

    /**
     * The order service is looked up once, at construction. generateAreaBound(List) and
     * processEnterIntoOrderArea both check whether it is null.
     */
    public ImageSearchResultFragment() {
        //注册服务
        mOrderManager = ServiceManager.getService(OrderManager.class);
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param manager  设置的LayoutManager
     * @param mRecycle 要滚动的RecyclerView
     * @param n        要滚动的位置
     */
    public static void moveToPosition(LinearLayoutManager manager, RecyclerView mRecycle, int n) {
        ILog.e("moveToPosition");
        // 直接跳转到某一项
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecycle.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Subtracting firstItem turns the adapter position into an index among the laid-out
            // children.
            int top = mRecycle.getChildAt(n - firstItem).getTop();
            mRecycle.smoothScrollBy(0, top / 2);
        } else {
            mRecycle.smoothScrollToPosition(n);
        }
    }

    /**
     * 查询区域  圈选
     *
     * @param pointList
     */
    public void selectAreaSearch(List<LatLng> pointList) {
        // Builds a closed GeoJSON ring as text: each point is written as [lng,lat] followed by a
        // comma, then the first point is written again so the ring ends where it starts. Example:
        // points A, B, C give [[[A],[B],[C],[A]]]. The list must not be empty, because its first
        // point is read to close the ring.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < pointList.size(); i++) {
            LatLng latlng = pointList.get(i);
            stringBuilder.append("[");
            // Longitude comes first, as GeoJSON expects.
            stringBuilder.append(latlng.longitude);
            stringBuilder.append(",");
            stringBuilder.append(latlng.latitude);
            stringBuilder.append("]");
            stringBuilder.append(",");
        }
        LatLng latlng = pointList.get(0);
        stringBuilder.append("[");
        stringBuilder.append(latlng.longitude);
        stringBuilder.append(",");
        stringBuilder.append(latlng.latitude);
        stringBuilder.append("]");
        // The outer brackets make a coordinates array that holds this one ring.
        StringBuilder stringBuilder2 = new StringBuilder("[[" + stringBuilder + "]]");
        JSONObject object = new JSONObject();
        object.put("coordinates", JSONArray.parse(stringBuilder2.toString()));
        object.put("type", "Polygon");
        // A new object is used, so filter keys from an earlier search are not carried over.
        params = new JSONObject();
        params.put("boundary", object);
        // An empty adcode means no subscription lookup runs for a drawn area.
        setRequestParams(params, "");
        // The order boundary is built from the raw points, without the closing point added to the
        // request text.
        generateAreaBound(pointList);
    }

    /**
     * Converts the points into an org.json array of [lng,lat] pairs and asks the order service to
     * build the boundary data. org.json throws JSONException for non-finite doubles; in that case,
     * or when the service is null, mBoundaryData keeps its previous value.
     */
    private void generateAreaBound(List<LatLng> pointList) {
        org.json.JSONArray param_coverage = new org.json.JSONArray();
        try {
            for (int i = 0; i < pointList.size(); i++) {
                LatLng llpt = pointList.get(i);
                org.json.JSONArray point = new org.json.JSONArray();
                point.put(llpt.longitude);
                point.put(llpt.latitude);
                param_coverage.put(point);
            }
            if (mOrderManager != null) {
                mBoundaryData = mOrderManager.generateOrderBoundaryData(param_coverage, "Polygon");
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Stored only to be handed back through onBack.
     */
    public void setSearchState(int state) {
        this.searchState = state;
    }


    /**
     * Subscription state of the current area, shown by the favourite icon. mineAreaSearch sets it,
     * and the subscription replies update it.
     */
    private Boolean isSubscribe = false;
    /**
     * Server id of the saved area. When it is empty, the favourite button asks for a name and
     * creates a new record instead of toggling.
     */
    private String subscribeID = "";
    private String dataName = "";

    /**
     * 地块库区域  圈选 搜索
     *
     * @param data
     */
    public void mineAreaSearch(String areaName, String data, int isSub, String id) {
        JSONObject object = new JSONObject();
        boolean isMulti = false;
        // Only text longer than four characters is parsed. The fourth character picks the type: in
        // text like [[[[1,2]…, position 3 is another bracket, which means a list of polygons
        // (MultiPolygon); in [[[1,2]… it is a digit, which means one Polygon.
        if (!TextUtils.isEmpty(data) && data.length() > 4) {
            isMulti = data.substring(3, 4).equals("[");
            // JSONArray.parse returns a plain Object, so the cast expects the text to be an array.
            JSONArray po = (JSONArray) JSONArray.parse(data);
            // An empty array sends nothing and shows no message.
            if (po.size() > 0) {
                object.put("coordinates", po);
                if (isMulti) {
                    object.put("type", "MultiPolygon");
                } else {
                    object.put("type", "Polygon");
                }
                JSONObject object2 = new JSONObject();
                object2.put("boundary", object);
                setRequestParams(object2, "");
                // Any non-zero isSub counts as subscribed. The id and name are kept for the
                // favourite button.
                isSubscribe = (isSub != 0);
                subscribeID = id;
                dataName = areaName;
                // The order boundary is built from the wrapped geometry itself rather than through
                // the order service.
                generateAreaBound(object2);
            }
        } else {
            BaseActivty.showMiddleToast("数据异常!");
        }

    }

    /**
     * 地块库区域  圈选 搜索
     *
     * @param jsonObject
     */
    public void mineAreaSearch(String areaName, JSONObject jsonObject, int isSub, String id) {
        // The object is taken as the GeoJSON geometry itself, with type and coordinates, and is
        // wrapped under "boundary" as the request expects.
        if (jsonObject != null) {
            JSONObject object2 = new JSONObject();
            object2.put("boundary", jsonObject);
            setRequestParams(object2, "");
            isSubscribe = (isSub != 0);
            subscribeID = id;
            dataName = areaName;
            generateAreaBound(jsonObject);
        } else {
            BaseActivty.showMiddleToast("数据异常!");
        }

    }

    /**
     * Puts the fastjson geometry into an org.json object under "boundary" and builds the order
     * area from it directly, without the order service.
     */
    public void generateAreaBound(JSONObject boundary) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("boundary", boundary);
            mBoundaryData = new OrderBoundaryItemData(jsonObject);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * GeoJSON geometry of the current search. It is drawn as outlines, passed to both adapters,
     * sent when subscribing and used to clip the satellite layer.
     */
    private JSONObject mCusBoundary;

    /**
     * @param boundary
     */
    public void setRequestParams(JSONObject boundary, String adcode) {
        // The window runs from 00:00:00 of DateUtil.getLastDate(180) to 23:59:59 of today, the
        // same range initView writes into the two date fields.
        String allString = boundary.toString();
        String time = DateUtil.getTodayDate();
        String start = DateUtil.getLastDate(180);
        //相差180天
        params = boundary;
        //请求参数
        params.put("start_time", start + " 00:00:00");
        params.put("end_time", time + " 23:59:59");
        //发请求
        getData(params);
        // The geometry under "boundary" is kept and drawn; makePolygonData uses mMineMap, so
        // setMapInfo has to come first.
        mCusBoundary = boundary.getJSONObject("boundary");
        makePolygonData(mCusBoundary);
        adCode = adcode;
        // The subscription state is fetched only for a non-empty adcode and a logged-in user.
        // selectAreaSearch and both mineAreaSearch overloads pass an empty string, so they skip
        // it.
        if (!TextUtils.isEmpty(adCode)) {
            if (userInfo != null && userInfo.getLoginFlg() != 0) {
                getSubscribeInfo(adCode);
            }
        }
    }

    public void setMapInfo(MineMap map, Context context) {
        mContext = context;
        mMineMap = map;
    }

    /**
     * Undoes what a search put on the map: removes the outlines, turns off the satellite layer,
     * stops the autoplay steps and passes false to hideSatusBar, as stopAutoPlay does. It needs an
     * attached activity.
     */
    public void clearMapInfo() {
        if (polygons != null && polygons.size() > 0) {
            for (Polygon polygon : polygons) {
                mMineMap.removeOverlay(polygon);
            }
            polygons.clear();
        }
        if (mMineMap != null) {
            mMineMap.enableSatelliteLayer(false);
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        SystemBarHelper.hideSatusBar(false, Objects.requireNonNull(getActivity()).getWindow());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is reset to the hosting activity here, replacing any context given to
        // setMapInfo.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_image_search_result, container, false);
        initView(view);
        initImageDetailView(view);
        // Every creation of the view records a show event.
        execStatDailyImageEvent("show");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // userInfo is reloaded on each resume, so a login made elsewhere is seen on return. The
        // subscribe and buy buttons and getAK all read it.
        userInfo = UserManager.getInstance().getUserInfo();
    }

    /**
     * Clears the play flag, cancels pending steps, hides the playback bar and passes false to
     * hideSatusBar, undoing the true passed when play starts.
     */
    private void stopAutoPlay() {
        isAutoPaly = false;
        handler.removeCallbacks(runnable);
        rl_back.setVisibility(View.GONE);
        SystemBarHelper.hideSatusBar(false, Objects.requireNonNull(getActivity()).getWindow());
    }

    /**
     * Asks for a name and then creates a new saved area with the current boundary under that name.
     * The popup cannot be closed by touching outside; it closes only after a non-empty name is
     * accepted, and an empty name shows a toast and keeps it open.
     */
    private void showSetFileName() {
        HashMap<String, Object> dataMap = new HashMap<>();
        producePopup = new SetFileNamePopup(mContext, dataMap, new SetFileNamePopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String itemData) {
                if (itemData == null || itemData.length() == 0) {
                    BaseActivty.showMiddleToast("文件名不能为空");
                    return;
                }
                // No id is passed, so the request carries no _id and a new record is made.
                newSubscribe(mCusBoundary, itemData, "");
                producePopup.dismiss();
            }
        });
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(producePopup)
                .show();
    }

    /**
     * 筛选后  请求接口
     *
     * @param bean
     */
    private void getImageList(SiftResultBean bean) {
        // Filter values go into the shared params, so later date changes re-query with the same
        // filters until a new search replaces params.
        params.put("min_cloud_cover", bean.getCloudCoverMin());
        params.put("max_cloud_cover", bean.getCloudCoverMax());
        params.put("min_solar_azimuth", bean.getSunAziMin());
        params.put("max_solar_azimuth", bean.getSunAziMax());
        params.put("min_solar_elevation", bean.getSunAngleMin());
        params.put("max_solar_elevation", bean.getSunAngleMax());
        params.put("is_color_normal", bean.isOnlyShowStandard());
        params.put("area_cover_min", bean.getAreaCoverMin());
        params.put("area_cover_max", bean.getAreaCoverMax());
        int min = bean.getMin_resolution();
        int max = bean.getMax_resolution();
        // -1 from the filter means no resolution bound was chosen, and the key is removed.
        if (min != -1) {//说明传了数字
            params.put("min_resolution", bean.getMin_resolution());
        } else {
            params.remove("min_resolution");
        }
        if (max != -1) {
            params.put("max_resolution", bean.getMax_resolution());
        } else {
            params.remove("max_resolution");
        }
        getData(params);
    }

    /**
     * 网络请求
     */
    private void getData(JSONObject params) {
        // Every request asks for gcj02 output, the same coordinate type showWmtsPng sets on the
        // satellite layer.
        params.put("gcj02", 1);
        String paramsStr = params.toString();
        // The loading dialog is closed on both success and error.
        BaseActivty.showDialog(mContext);
        HttpManager.getMapImageList(params, "").observeOn(AndroidSchedulers.mainThread()).subscribe(jt -> {
                    BaseActivty.closeDialog();
                    // Reads result.item_list as JSON text of groups. A total_count of 0 gives an
                    // empty list whatever item_list holds.
                    JSONObject result = JSONObject.parseObject(jt).getJSONObject("result");
                    String data_name = result.getString("item_list");
                    int page = result.getIntValue("page_num");
                    int page_counts = result.getIntValue("page_count");
                    int count = result.getIntValue("total_count");
                    if (count == 0) {
                        dataList = new ArrayList<>();
                    } else {
                        dataList = new ArrayList<>(JSONArray.parseArray(data_name, MapImageBean.class));
                    }
                    // The adapter gets the new list and the boundary; when there is at least one
                    // group, the first group's images go on the map at once.
                    mAdapter.updateData(dataList, mCusBoundary);
                    if (dataList.size() > 0) {
                        showWmtsPng(dataList.get(0).getItem_list(), getAK());
                    }
                }
                , (OnError) (ErrorInfo info) -> {
                    BaseActivty.closeDialog();
                    String errStr = "失败: " + info;
                    ILog.e(errStr);
                });
    }

    /**
     * 区域拼接 绘制在地图上
     */
    private void makePolygonData(JSONObject boundary) {
        // Handles type "Polygon" and treats any other type as MultiPolygon. Only ring 0 of each
        // polygon is drawn, so inner rings are not shown.
        String type = boundary.getString("type");
        JSONArray arr = boundary.getJSONArray("coordinates");
        // Old outlines are removed before drawing, so only the current boundary is shown. fitLines
        // is cleared too, so only the current points take part in the fit.
        fitLines.clear();
        if (polygons.size() > 0) {
            for (Polygon polygon : polygons) {
                mMineMap.removeOverlay(polygon);
            }
            polygons.clear();
        }

        // For a Polygon, coordinates[0] is the outer ring of [lng,lat] pairs.
        if (type.equals("Polygon")) {
            JSONArray singlePolygon = arr.getJSONArray(0);
            List<LatLng> points = new ArrayList<>();
            int size = singlePolygon.size();
            for (int index = 0; index < size; index++) {
                JSONArray points1 = singlePolygon.getJSONArray(index);
                double longtitute = points1.getDouble(0);
                double latitude = points1.getDouble(1);
                // GeoJSON stores longitude first, while LatLng takes latitude first.
                LatLng point = new LatLng(latitude, longtitute);
                points.add(point);
                // Each point is also converted by Tools.latLngToPoint and collected for the fit
                // below.
                Point point1 = Tools.latLngToPoint(point);
                fitLines.add(point1);
            }
            drawPolygon(points);
        } else {
            // Here coordinates is a list of polygons, each a list of rings; every polygon's ring 0
            // becomes its own outline, and all points join one fit.
            int eachCount = arr.size();
            for (int i = 0; i < eachCount; i++) {
                JSONArray singleStart = arr.getJSONArray(i);
                JSONArray singlePolygon = singleStart.getJSONArray(0);
                List<LatLng> points = new ArrayList<>();
                int size2 = singlePolygon.size();
                for (int ii = 0; ii < size2; ii++) {
                    JSONArray points1 = singlePolygon.getJSONArray(ii);
                    double longtitute = points1.getDouble(0);
                    double latitude = points1.getDouble(1);
                    LatLng point = new LatLng(latitude, longtitute);
                    points.add(point);
                    Point point1 = Tools.latLngToPoint(point);
                    fitLines.add(point1);
                }
                drawPolygon(points);
            }

        }
        // The map is fitted to all points gathered above.
        fitWorldPolygonAreaNew();
    }

    /**
     * Draws a white outline of width 5 with a fully transparent fill (alpha 00), so the imagery
     * underneath stays visible. Each overlay is kept so it can be removed later.
     */
    private void drawPolygon(List<LatLng> points) {
        PolygonOptions mPolygonOptions = new PolygonOptions();
        mPolygonOptions.addAll(points);
        mPolygonOptions.strokeWidth(5).strokeColor(Color.parseColor("#FEFEFE")).fillColor(Color.parseColor("#00FFFFFF"));
        Polygon polygon = mMineMap.addPolygon(mPolygonOptions);
        polygons.add(polygon);
    }

    //适配地图最佳位置
    private void fitWorldPolygonAreaNew() {
        // Bounding box of fitLines. Going by the code, mMinRight ends as the smallest x, mMaxLeft
        // as the largest x, mMinBottom as the smallest y and mMaxTop as the largest y; the
        // ±200000000 starting values are replaced by the first point.
        int mMaxLeft = -200000000;
        int mMaxTop = -200000000;
        int mMinRight = 200000000;
        int mMinBottom = 200000000;
        for (int index = 0; index < fitLines.size(); index++) {
            Point item = fitLines.get(index);
            if (item.x < mMinRight) {
                mMinRight = item.x;
            }
            if (item.y < mMinBottom) {
                mMinBottom = item.y;
            }
            if (item.x > mMaxLeft) {
                mMaxLeft = item.x;
            }
            if (item.y > mMaxTop) {
                mMaxTop = item.y;
            }
        }
        // The y values are swapped so the Rect gets the smaller y as top and the larger as bottom.
        // Example: points (5,10) and (20,40) give Rect(5,10,20,40).
        if (mMaxTop > mMinBottom) {
            int normal = mMinBottom;
            mMinBottom = mMaxTop;
            mMaxTop = normal;
        }
        Rect polygonRect = new Rect(mMinRight, mMaxTop, mMaxLeft, mMinBottom);
        ILog.e(mMinRight + ",  " + mMaxTop + ",  " + mMaxLeft + ",   " + mMinBottom);
        fitWorldArea(polygonRect);
    }

    /**
     * The frame is inset by 50 dp on the left, top and right, and its bottom is the screen height
     * minus half the screen height. Example: on a 1080x2340 screen with 50 dp = 150 px, the frame
     * is (150,150,930,1170).
     */
    private void fitWorldArea(Rect polygonRect) {
        int shrinkHeight = ScreenUtil.getInstance().getScreenHeight();
        int padding = DensityUtil.dip2px(mContext, 50);
        Rect frameRect = new Rect(padding, padding, ScreenUtil.getInstance().getScreenWidth() - padding, ScreenUtil.getInstance().getScreenHeight() - shrinkHeight / 2);
        mMineMap.fitWorldAreaToRect(polygonRect, frameRect);
    }

    private void initView(View view) {
        maskView1 = view.findViewById(R.id.mask_view_1);
        maskView2 = view.findViewById(R.id.mask_view_2);
        rl_result = (RelativeLayout) view.findViewById(R.id.rl_result);
        rl_bottom = (LinearLayout) view.findViewById(R.id.rl_bottom);
        // Tapping the collapsed bar slides the result panel in. The panel is made visible when the
        // animation starts, and the bar and detail view are hidden then.
        rl_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载动画
                Animation slideIn = AnimaionUtil.moveToViewLocation();
                rl_result.startAnimation(slideIn);
                slideIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_result.setVisibility(View.VISIBLE);
                        rl_bottom.setVisibility(View.GONE);
                        mImageDetailView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_result.clearAnimation();
                    }
                });
            }
        });

        // Slides the panel out, and only when the animation ends hides it and shows the collapsed
        // bar again.
        btnDown = (ImageView) view.findViewById(R.id.btn_search_res_down);
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载动画
                Animation slideIn = AnimaionUtil.moveToViewBottom();
                rl_result.startAnimation(slideIn);
                //監聽動畫结束
                slideIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //动画结束后隐藏view
                        rl_result.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.VISIBLE);
                        mImageDetailView.setVisibility(View.GONE);
                        rl_result.clearAnimation();
                    }
                });
            }
        });

        // The close and back buttons behave the same: both hand searchState to the listener.
        view.findViewById(R.id.btn_search_res_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchResultFragmentListener != null) {
                    mSearchResultFragmentListener.onBack(searchState);
                }
            }
        });
        view.findViewById(R.id.btn_search_res_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchResultFragmentListener != null) {
                    mSearchResultFragmentListener.onBack(searchState);
                }
            }
        });

        // Timeline mode is a vertical list with a snap helper, so scrolling settles on an item,
        // plus the gallery decoration that switchListLayout removes in grid mode.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mLinearSnapHelper = new LinearSnapHelper();
        mLinearSnapHelper.attachToRecyclerView(mRecyclerView);

        galleryItemDecoration = new GalleryItemDecoration();
        mRecyclerView.addItemDecoration(galleryItemDecoration);
        mAdapter = new MapImageAdapter(mContext, dataList);
        // Stable ids have to be enabled before setAdapter registers an observer, which is why this
        // call comes first.
        mAdapter.setHasStableIds(true);
        mAdapter.setDefaultListType(2);//默认时间轴
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemViewCacheSize(30);
        linearLayoutManager.setInitialPrefetchItemCount(10);
        mAdapter.setListener(new MapImageAdapter.IEventSelectListener() {
            @Override
            public void onItemSelect(MapImageBean data, String select, boolean isTimeline, int position) {
                // When the adapter reports a non-timeline tap, a group with more than one image
                // opens the detail grid with its images. A single-image group does nothing here.
                if (!isTimeline) {
                    //显示更多条详情
                    List<MapImageInfoBean> infoList = data.getItem_list();
                    if (infoList.size() > 1) {
                        mImageDetailView.setVisibility(View.VISIBLE);
                        rl_result.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.GONE);
                        detailTitle.setText("共" + infoList.size() + "幅图像");
                        detailTime.setText(select);
                        mDetailAdapter.updateData(infoList,mCusBoundary,select);
                    }
                } else {
                    //展示wmts图
                    showWmtsPng(data.getItem_list(), getAK());
                    //单选的时候 点击不会回调到onscorllstateChanged,需要本地添加一套
                    lastScrollPosition = scrollCenterPosition;
                    // The tapped position becomes the selection, and the old one is saved the same
                    // way the scroll path saves it.
                    scrollCenterPosition = position;
                    execStatDailyImageEvent("pick");
                    DailyOrderStatHelper.onSearchPick();
                }
            }

            @Override
            public void onShowMoreImage(List<MapImageInfoBean> datas, String selectDate) {
                mImageDetailView.setVisibility(View.VISIBLE);
                rl_result.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.GONE);
                detailTitle.setText("共" + datas.size() + "幅图像");
                detailTime.setText(selectDate);
                mDetailAdapter.updateData(datas,mCusBoundary,selectDate);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollX;
            int scrollY;
            boolean mScrolled = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //SCROLL_STATE_IDLE  滚动停止SCROLL_STATE_Touch_SCROLL 正在被外部拖拽,一般为用户正在用手指滚动SCROLL_STATE_SETTLING 自动滚动开始
                if (newState == 0 && mScrolled) {
                    mScrolled = false;
                    //计算当前显示位置
                    if (!isGridLayout) {
                        lastScrollPosition = scrollCenterPosition;
                        // The centred index comes from calculateCurrentPosition. A pick is
                        // recorded unless the index moved exactly one forward, the step autoplay
                        // makes. Example: 4 to 5 records nothing, while 4 to 7 or 4 to 3 records a
                        // pick.
                        scrollCenterPosition = calculateCurrentPosition(recyclerView);
                        mAdapter.updateScrollCenterItem(scrollCenterPosition);
                        if (lastScrollPosition + 1 != scrollCenterPosition) {
                            execStatDailyImageEvent("pick");
                            DailyOrderStatHelper.onSearchPick();
                        }
                        // The index is checked against the list size before it is read, and a
                        // negative value, which calculateCurrentPosition can return, is raised to
                        // 0.
                        if (dataList.size() > scrollCenterPosition) {
                            if (scrollCenterPosition < 0) {
                                lastScrollPosition = scrollCenterPosition;
                                scrollCenterPosition = 0;
                            }
                            MapImageBean bean = dataList.get(scrollCenterPosition);
                            showWmtsPng(bean.getItem_list(), getAK());
                            // The playback label follows the selection even when play is off, so
                            // the play button later finds it non-empty and leaves it as it is.
                            rl_back_time.setText("播放中 " + bean.getAgg_time());
                        }
                    }
                    ILog.e("changeScorlledState  " + scrollCenterPosition);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) {
                    mScrolled = true;
                    scrollX = dx;
                    scrollY = dy;
                }
            }
        });
        mStartTimeTv = (TextView) view.findViewById(R.id.time1);
        mStartTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the start date clears the end date. isDateValid then fails, so no
                // request is sent until an end date is picked as well.
                setDate(mStartTimeTv);
                mEndTimeTv.setText("");
            }
        });
        mEndTimeTv = (TextView) view.findViewById(R.id.time2);
        mEndTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(mEndTimeTv);
            }
        });
        //默认初始化时间
        String time = DateUtil.getTodayDate();
        String start = DateUtil.getLastDate(180);
        mStartTimeTv.setText(start);
        mEndTimeTv.setText(time);

        view.findViewById(R.id.rl_search_res_sift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出筛选框
                execStatDailyImageEvent("sift");
                DailyOrderStatHelper.onSearchSift();
                showDialogForSift();
            }
        });
        ImageView showType = (ImageView) view.findViewById(R.id.search_res_type);
        TextView searchTxt = (TextView) view.findViewById(R.id.search_res_txt);
        // The icon's tag records the mode: "unselect" means the timeline is showing and a tap
        // switches to the 3-column grid, and any other tag switches back. A tag is expected on the
        // view from the start, because getTag() is compared directly.
        view.findViewById(R.id.rl_search_res_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                execStatDailyImageEvent("list");
                if (showType.getTag().equals("unselect")) {//网格
                    showType.setImageResource(R.drawable.ic_search_res_type_n);
                    showType.setTag("select");
                    searchTxt.setText("时间轴");
                    maskView1.setVisibility(View.GONE);//将两个mask 修改为gone
                    maskView2.setVisibility(View.GONE);//将两个mask 修改为gone
                    isGridLayout = true;
                    switchListLayout(3);
                    DailyOrderStatHelper.onSearchList();
                } else {//时间轴
                    showType.setImageResource(R.drawable.ic_search_res_type_1_n);
                    showType.setTag("unselect");
                    searchTxt.setText("列表");
                    maskView1.setVisibility(View.VISIBLE);//将两个mask 修改为visible
                    maskView2.setVisibility(View.VISIBLE);//将两个mask 修改为visible
                    isGridLayout = false;
                    switchListLayout(2);
                    // Returning to the timeline scrolls the selected index to 100 dp from the top.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int startPadding = DensityUtil.dip2px(mContext, 100);
                    linearLayoutManager.scrollToPositionWithOffset(scrollCenterPosition, startPadding);
                    DailyOrderStatHelper.onSearchTime();
                }
            }
        });

        resPauseTxt = (TextView) view.findViewById(R.id.res_pause_txt);
        resultControlPause = (ImageView) view.findViewById(R.id.search_res_pause);
        view.findViewById(R.id.rl_search_res_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play starts only when stopped: pending steps are cancelled, the first step runs
                // after 3000 ms, the playback bar appears and true is passed to hideSatusBar. The
                // label is filled only when it is empty and the selected index is inside the list.
                if (!isAutoPaly) {//暂停  显示播放
                    //自动播放
                    isAutoPaly = true;
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 3000);
                    rl_back.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(rl_back_time.getText()) && dataList.size() > 0 && (dataList.size() > scrollCenterPosition)) {//第一次点播放按钮
                        if (scrollCenterPosition < 0) {
                            lastScrollPosition = scrollCenterPosition;
                            scrollCenterPosition = 0;
                        }
                        MapImageBean bean = dataList.get(scrollCenterPosition);
                        rl_back_time.setText(MessageFormat.format("播放中 {0}", bean.getAgg_time()));
                    }

                    SystemBarHelper.hideSatusBar(true, Objects.requireNonNull(getActivity()).getWindow());
                }
            }
        });
        view.findViewById(R.id.rl_search_res_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出排序弹框
                execStatDailyImageEvent("sort");
                DailyOrderStatHelper.onSearchSort();
                showPopupForSearchOrder(v);
            }
        });
        //订阅or取消订阅
        searchResSubsImage = (ImageView) view.findViewById(R.id.search_res_fav);
        // Requires login. With no saved id it asks for a name and creates a record; with an id it
        // toggles, deleting the subscription when subscribed and otherwise recreating it with the
        // stored name and id.
        view.findViewById(R.id.rl_search_res_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是未登录 提示登录
                execStatDailyImageEvent("subscribe");
                if (userInfo == null || userInfo.getLoginFlg() == 0) {
                    BaseActivty.showMiddleToast("请先登录");
                    return;
                }
                if (TextUtils.isEmpty(subscribeID)) {
                    //我的订阅
                    DailyOrderStatHelper.onSearchSubscribe();
                    showSetFileName();
                } else {
                    if (isSubscribe) {
                        deleteSubscribe(subscribeID);
                    } else {
                        //我的订阅
                        DailyOrderStatHelper.onSearchSubscribe();
                        newSubscribe(mCusBoundary, dataName, subscribeID);
                    }
                }
            }
        });

        // isSubscribe can be set by mineAreaSearch before the view exists, so the icon starts from
        // it here.
        if (isSubscribe) {
            searchResSubsImage.setImageResource(R.drawable.ic_subscribe);
        } else {
            searchResSubsImage.setImageResource(R.drawable.ic_search_res_fav);
        }

        mBtnEnterOrder = (ImageView) view.findViewById(R.id.search_res_buy);
        // Requires login; then the protocol dialog must be accepted before the order flow starts.
        view.findViewById(R.id.rl_search_res_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //地图选中区域之后 点击  弹出协议弹框
                execStatDailyImageEvent("buy");
                DailyOrderStatHelper.onSearchBuyArea();
                if (userInfo == null || userInfo.getLoginFlg() == 0) {
                    BaseActivty.showMiddleToast("请登录后再购买");
                } else {
                    showProductProtocolDialog();
                }
            }
        });

        // Playback bar shown while autoplay runs; its button stops play.
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        view.findViewById(R.id.rl_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAutoPlay();
            }
        });
        rl_back_time = (TextView) view.findViewById(R.id.rl_back_time);
    }

    /**
     * The detail view lists a group's images in a 3-column grid, and its back button returns to
     * the result panel.
     */
    private void initImageDetailView(View view) {
        mImageDetailView = (LinearLayout) view.findViewById(R.id.ll_image_detail);
        detailTitle = (TextView) view.findViewById(R.id.temp_text9);
        detailTime = (TextView) view.findViewById(R.id.temp_text10);
        mDetailRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_1);
        //返回按钮
        view.findViewById(R.id.btn_res_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageDetailView.setVisibility(View.GONE);
                rl_result.setVisibility(View.VISIBLE);
            }
        });
        GridLayoutManager layoutManager_1 = new GridLayoutManager(mContext, 3);
        mDetailRecyclerView.setLayoutManager(layoutManager_1);
        mDetailAdapter = new MapImageInfoAdapter(mContext, dataDetailList);
        mDetailRecyclerView.setAdapter(mDetailAdapter);
        mRecyclerView.setItemViewCacheSize(30);
        layoutManager_1.setInitialPrefetchItemCount(10);

        // A tap shows only that one image, wrapped in a single-element list so showWmtsPng builds
        // its single-image tile URL.
        mDetailAdapter.setListener(new MapImageInfoAdapter.IEventSelectListener() {
            @Override
            public void onItemSelect(MapImageInfoBean select) {
                List<MapImageInfoBean> selectData = new ArrayList<>();
                selectData.add(select);
                showWmtsPng(selectData, getAK());
                execStatDailyImageEvent("pick");
                DailyOrderStatHelper.onSearchPick();
            }
        });
    }

    /**
     * 计算搜索时间轴滚动当前位置
     *
     * @param recycler 时间轴recyclerview
     * @return 时间轴滚动当前位置
     */
    private int calculateCurrentPosition(RecyclerView recycler) {
        // Guesses the centred item from the number of laid-out children and whether the first
        // child is fully visible. Example: first fully visible 5, first visible 5 and three
        // children give 6; first visible 4 partly shown, first fully visible 5 and four children
        // give 6; with two or three children the result is 5; other counts give 0. When no item is
        // fully visible the first position is -1, which can be returned, and callers raise it to
        // 0.
        LinearLayoutManager manager = (LinearLayoutManager) recycler.getLayoutManager();
        if (manager != null) {
            int scrollFirst = manager.findFirstCompletelyVisibleItemPosition();//第一个完全显示的item position
            int visibleFirst = manager.findFirstVisibleItemPosition();
            int visibleCount = manager.getChildCount();
            int itemCount = manager.getItemCount();
            if (scrollFirst == visibleFirst) {
                if (visibleCount == 2) {//只可能滑到最上或者最下
                    if (scrollFirst == 0) {
                        return scrollFirst;
                    }
                    return scrollFirst + 1;
                } else if (visibleCount == 3) {
                    return scrollFirst + 1;
                } else {
                    return 0;
                }
            } else {
                if (visibleCount == 2 || visibleCount == 3) {
                    return scrollFirst;
                } else if (visibleCount == 4) {
                    return scrollFirst + 1;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * 上传  获取id
     *
     * @param boundary
     */
    private void uploadMyAreaGeojson(JSONObject boundary, String name) {
        // Uploads the boundary with a name and the area code, then subscribes to the id the server
        // returns. A reply without an id only closes the dialog. userInfo must already be loaded.
        String ak = userInfo.getAk();
        JSONObject params = new JSONObject();
        params.put("name", name);
        params.put("geometry", boundary.toString());
        params.put("adCode", adCode);
        String paramsStr = params.toString();
        BaseActivty.showDialog(mContext);
        HttpManager.uploadMyArea(ak, params).observeOn(AndroidSchedulers.mainThread()).subscribe(jt -> {
                    JSONObject detail = JSONObject.parseObject(jt);
                    String id = detail.getString("data");
                    if (!TextUtils.isEmpty(id)) {
                        doSubscribe(id);
                    }
                    BaseActivty.closeDialog();
                }
                , (OnError) (ErrorInfo info) -> {
                    BaseActivty.showMiddleToast("新增失败");
                    BaseActivty.closeDialog();
                });
    }

    /**
     * 订阅
     *
     * @param fileName
     */
    private void doSubscribe(String fileName) {
        // The argument is an area id. When the reply's data is true, the icon, subscribeID and
        // isSubscribe are updated; a false reply is only logged.
        String ak = userInfo.getAk();
        BaseActivty.showDialog(mContext);
        HttpManager.doSubscribe(ak, fileName).observeOn(AndroidSchedulers.mainThread()).subscribe(jt -> {
                    BaseActivty.closeDialog();
                    JSONObject detail = JSONObject.parseObject(jt);
                    boolean data = detail.getBooleanValue("data");
                    if (data) {
                        BaseActivty.showMiddleToast("订阅成功");
                        searchResSubsImage.setImageResource(R.drawable.ic_subscribe);
                        subscribeID = fileName;
                        isSubscribe = true;
                    }
                    ILog.e(jt);
                }
                , (OnError) (ErrorInfo info) -> {
                    BaseActivty.closeDialog();
                    BaseActivty.showMiddleToast("订阅失败");
                });
    }

    /**
     * Sends only the non-empty fields. The parameter called adCode here carries the saved area id,
     * because the favourite handler passes subscribeID; when it is sent as _id the existing record
     * is reused. Success is status "$SUCCESS", and the returned _id becomes subscribeID.
     */
    private void newSubscribe(JSONObject boundary, String name, String adCode) {
        // userInfo must be non-null; both callers reach this only after a login check.
        String ak = userInfo.getAk();
        JSONObject params = new JSONObject();
        if (!TextUtils.isEmpty(name)) {
            params.put("area_name", name);
        }
        if (boundary != null) {
            params.put("geojson", boundary);
        }
        if (!TextUtils.isEmpty(adCode)) {
            params.put("_id", adCode);
        }
        String paramsStr = params.toString();
        BaseActivty.showDialog(mContext);
        HttpManager.newSubscribe(ak, params).observeOn(AndroidSchedulers.mainThread()).subscribe(jt -> {
                    JSONObject detail = JSONObject.parseObject(jt);
                    String status = detail.getString("status");
                    if (!TextUtils.isEmpty(status) && status.equals("$SUCCESS")) {
                        BaseActivty.showMiddleToast("订阅成功");
                        searchResSubsImage.setImageResource(R.drawable.ic_subscribe);
                        JSONObject result = detail.getJSONObject("result");
                        subscribeID = result.getString("_id");
                        isSubscribe = true;
                    } else {
                        BaseActivty.showMiddleToast("订阅失败");
                    }
                    BaseActivty.closeDialog();
                }
                , (OnError) (ErrorInfo info) -> {
                    BaseActivty.showMiddleToast("订阅失败");
                    BaseActivty.closeDialog();
                });
    }

    /**
     * Saves the boundary under a generated name, a fixed prefix plus the current milliseconds, so
     * each call gives a different name. The listener is called only on success, and failures just
     * close the dialog without a message.
     */
    private void newSubscribeForOrder(JSONObject boundary, ISubscribeForOrderListener listener) {
        String name = "已购买区域" + System.currentTimeMillis();
        String ak = userInfo.getAk();
        JSONObject params = new JSONObject();
        if (!TextUtils.isEmpty(name)) {
            params.put("area_name", name);
        }
        if (boundary != null) {
            params.put("geojson", boundary);
        }
        String paramsStr = params.toString();
        BaseActivty.showDialog(mContext);
        HttpManager.newSubscribe(ak, params).observeOn(AndroidSchedulers.mainThread()).subscribe(jt -> {
                    JSONObject detail = JSONObject.parseObject(jt);
                    String status = detail.getString("status");
                    if (!TextUtils.isEmpty(status) && status.equals("$SUCCESS")) {
                        searchResSubsImage.setImageResource(R.drawable.ic_subscribe);
                        JSONObject result = detail.getJSONObject("result");
                        subscribeID = result.getString("_id");
                        isSubscribe = true;
                        BaseActivty.closeDialog();
                        if (listener != null) {
                            listener.orderAreaSuccess();
                        }
                    } else {
                        BaseActivty.closeDialog();
                    }
                }
                , (OnError) (ErrorInfo info) -> {
                    BaseActivty.closeDialog();
                });
    }

    /**
     * Called once the area has been saved for an order.
     */
    private interface ISubscribeForOrderListener {
        void orderAreaSuccess();
    }


    /**
     * Falls back to UserManager when userInfo has not been loaded. The reply's data.isSub and
     * data.id set the state and the icon.
     */
    private void getSubscribeInfo(String adCode) {
        if (userInfo == null) {
            userInfo = UserManager.getInstance().getUserInfo();
        }
        String ak = userInfo.getAk();
        BaseActivty.showDialog(mContext);
        HttpManager.getSubscribeInfo(ak, adCode).observeOn(AndroidSchedulers.mainThread()).subscribe(jt -> {
                    BaseActivty.closeDialog();
                    JSONObject detail = JSONObject.parseObject(jt);
                    JSONObject data = detail.getJSONObject("data");
                    isSubscribe = data.getBoolean("isSub");
                    subscribeID = data.getString("id");
                    if (isSubscribe) {
                        searchResSubsImage.setImageResource(R.drawable.ic_subscribe);
                    } else {
                        searchResSubsImage.setImageResource(R.drawable.ic_search_res_fav);
                    }
                    ILog.e(jt);
                }
                , (OnError) (ErrorInfo info) -> {
                    BaseActivty.closeDialog();
                });
    }

    /**
     * Data true clears isSubscribe but keeps subscribeID, so the next favourite tap recreates the
     * record with the same id through newSubscribe. Data false shows nothing.
     */
    private void deleteSubscribe(String id) {
        if (userInfo == null) {
            userInfo = UserManager.getInstance().getUserInfo();
        }
        String ak = userInfo.getAk();
        BaseActivty.showDialog(mContext);
        HttpManager.deleteSubscribe(ak, id).observeOn(AndroidSchedulers.mainThread()).subscribe(jt -> {
                    BaseActivty.closeDialog();
                    JSONObject detail = JSONObject.parseObject(jt);
                    boolean data = detail.getBoolean("data");
                    if (data) {
                        BaseActivty.showMiddleToast("已取消");
                        searchResSubsImage.setImageResource(R.drawable.ic_search_res_fav);
                        isSubscribe = false;
                    }
                }
                , (OnError) (ErrorInfo info) -> {
                    BaseActivty.closeDialog();
                    BaseActivty.showMiddleToast("失败");
                });
    }

    /**
     * Sends the id as a one-element JSON array. Success is status "$SUCCESS"; any other status
     * shows a failure toast.
     */
    private void newDeleteSubscribe(String id) {
        if (userInfo == null) {
            userInfo = UserManager.getInstance().getUserInfo();
        }
        String ak = userInfo.getAk();
        BaseActivty.showDialog(mContext);
        JSONArray params = new JSONArray();
        params.add(id);
        HttpManager.newDeleteSubscribe(ak, params).observeOn(AndroidSchedulers.mainThread()).subscribe(jt -> {
                    BaseActivty.closeDialog();
                    JSONObject detail = JSONObject.parseObject(jt);
                    String status = detail.getString("status");
                    if (status.equals("$SUCCESS")) {
                        BaseActivty.showMiddleToast("已取消");
                        searchResSubsImage.setImageResource(R.drawable.ic_search_res_fav);
                        isSubscribe = false;
                    } else {
                        BaseActivty.showMiddleToast("失败");
                    }
                }
                , (OnError) (ErrorInfo info) -> {
                    BaseActivty.closeDialog();
                    BaseActivty.showMiddleToast("失败");
                });
    }


    /**
     * 校验时间开始时间 结束时间
     *
     * @return
     */
    private boolean isDateValid() {
        // Either field empty gives false with no message. The order check is left to
        // DateUtil.compareDate, and a false result shows a toast.
        CharSequence tv1 = mStartTimeTv.getText();
        CharSequence tv2 = mEndTimeTv.getText();
        if (TextUtils.isEmpty(tv1) || TextUtils.isEmpty(tv2)) {
            return false;
        }
        boolean result = DateUtil.compareDate(tv1.toString(), tv2.toString());
        if (!result) {//不合法
            BaseActivty.showMiddleToast("结束时间不能早于开始时间");
            return false;
        }
        return true;
    }

    private void setDate(TextView dateView) {
        // Only the first three wheels are shown, matching the yyyy-MM-dd text written into the
        // field.
        boolean[] type = {true, true, true, false, false, false};
        TimePickerView timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date goes into the tapped field. If both dates pass isDateValid, the
                // shared params are re-sent with the new window, keeping any filters.
                String time = DateUtil.getTime(date, "yyyy-MM-dd");
                dateView.setText(time);
                //重新查询
                boolean flag = isDateValid();
                if (flag) {
                    params.put("start_time", mStartTimeTv.getText() + " 00:00:00");
                    params.put("end_time", mEndTimeTv.getText() + " 23:59:59");
                    getData(params);
                }

            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {

                    }
                })
                .setType(type)
                .setItemVisibleCount(10)//滚轮显示的item个数
                .setBgColor(0xFF1D1D1D)
                .setTitleBgColor(0xFF1D1D1D)
                .setCancelColor(0xFF888888)
                .setDividerColor(0x00000000)
                .setSubmitColor(0xFFFFFFFF)
                .setTextColorCenter(0xFFFFFFFF)//设置选中项文字颜色
                .setTextColorOut(0xFF888888)//设置没有被选中的文字颜色
                .setLineSpacingMultiplier(2f)//条目间距倍数 ItemHeight
                .isAlphaGradient(true)//渐变透明度效果
                .build();
        timePickerView.show();
    }

    /**
     * Tile URLs use the user's ak when logged in and "guest" otherwise.
     */
    private String getAK() {
        if (userInfo != null && userInfo.getLoginFlg() != 0) {
            return userInfo.getAk();
        } else {
            return "guest";
        }
    }

    /**
     * Types 1 and 2 get a new vertical LinearLayoutManager with the gallery decoration; any other
     * type gets a 3-column grid without it. The adapter is then given the list type and the
     * selected index.
     */
    private void switchListLayout(int listType) {
        if (listType == 1 || listType == 2) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(galleryItemDecoration);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.removeItemDecoration(galleryItemDecoration);
        }
        mAdapter.updateData(dataList, listType, mCusBoundary);
        mAdapter.updateScrollCenterItem(scrollCenterPosition);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // One autoplay step, which reschedules itself every HEART_BEAT ms until removed. In
            // grid mode the index moves forward and that group is highlighted, shown and labelled;
            // past the end it stays on the last entry. In timeline mode the list is scrolled to
            // the next index, and the scroll listener then takes the settled item, shows its tiles
            // and updates the label.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (isGridLayout) {
                lastScrollPosition = scrollCenterPosition;
                scrollCenterPosition = scrollCenterPosition + 1;
                if (scrollCenterPosition < dataList.size()) {
                    mAdapter.updateScrollCenterItem(scrollCenterPosition);
                    if (dataList.size() > scrollCenterPosition) {
                        if (scrollCenterPosition < 0) {
                            lastScrollPosition = scrollCenterPosition;
                            scrollCenterPosition = 0;
                        }
                        MapImageBean bean = dataList.get(scrollCenterPosition);
                        showWmtsPng(bean.getItem_list(), getAK());
                        rl_back_time.setText("播放中 " + bean.getAgg_time());
                    }
                } else {
                    lastScrollPosition = scrollCenterPosition;
                    scrollCenterPosition = dataList.size() - 1;
                }
            } else {
                lastScrollPosition = scrollCenterPosition;
                scrollCenterPosition = scrollCenterPosition + 1;
                ImageSearchResultFragment.moveToPosition(Objects.requireNonNull(linearLayoutManager), mRecyclerView, scrollCenterPosition);
            }
            handler.postDelayed(this, HEART_BEAT);//每隔HEART_BEAT毫秒执行一次runnable.
        }
    };

    /**
     * Applying the filter dialog re-queries through getImageList.
     */
    private void showDialogForSift() {
        MapImageSiftDialog dialog = new MapImageSiftDialog(mContext, R.style.FullScreenDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new MapImageSiftDialog.ISiftDialogListener() {
            @Override
            public void onSiftSelect(SiftResultBean data) {
                //进行网络请求
                getImageList(data);
            }
        });
        dialog.show();
    }

    private void showPopupForSearchOrder(View view) {
        SearchResultOrderPopup popup = new SearchResultOrderPopup(mContext);
        popup.setListener(new SearchResultOrderPopup.IMapSearchPopupListener() {
            @Override
            public void onSelectItem(int position) {
                // Positions 1 to 4 are time ascending, time descending, coverage ascending and
                // coverage descending. Any other position keeps the order but still refreshes the
                // list and jumps to the first item.
                if (position == 1) {
                    Collections.sort(dataList, getTimeComparator("image_time asc"));
                }
                if (position == 2) {
                    Collections.sort(dataList, getTimeComparator("image_time"));
                }
                if (position == 3) {
                    Collections.sort(dataList, getCoverageRateComparator("coverage_rate asc"));
                }
                if (position == 4) {
                    Collections.sort(dataList, getCoverageRateComparator("coverage_rate"));
                }
                mAdapter.sortData(dataList);
                moveToFirstItemAfterSorted();
            }
        });
        new XPopup.Builder(mContext)
                .hasShadowBg(true)
                .atView(view)
                .asCustom(popup)
                .show();
    }

    private void moveToFirstItemAfterSorted() {
        // After a sort the first item is selected. In grid mode it is highlighted here, with no
        // top offset.
        lastScrollPosition = scrollCenterPosition;
        scrollCenterPosition = 0;
        if (!isGridLayout) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int startPadding = DensityUtil.dip2px(mContext, 100);
            linearLayoutManager.scrollToPositionWithOffset(0, startPadding);
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int startPadding = DensityUtil.dip2px(mContext, 0);
            linearLayoutManager.scrollToPositionWithOffset(0, startPadding);
            mAdapter.updateScrollCenterItem(scrollCenterPosition);
        }
        // When play is on, the step timer restarts at half of HEART_BEAT so the next step comes
        // from the new first item.
        if (dataList.size() > 0) {
            showWmtsPng(dataList.get(0).getItem_list(), getAK());
            if (rl_back.getVisibility() == View.VISIBLE) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, HEART_BEAT / 2);
                MapImageBean bean = dataList.get(0);
                rl_back_time.setText("播放中 " + bean.getAgg_time());
            }
        }
    }

    /**
     * Compares agg_time parsed as yyyy-MM-dd. Any order string other than "image_time asc" sorts
     * newest first; a later first date gives 1 ascending and -1 otherwise. A date that fails to
     * parse makes the pair compare as equal.
     */
    private Comparator<MapImageBean> getTimeComparator(String order) {
        return new Comparator<MapImageBean>() {
            @Override
            public int compare(MapImageBean o1, MapImageBean o2) {
                int ret = 0;
                SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
                String time1 = o1.getAgg_time();
                String time2 = o2.getAgg_time();
                try {
                    Date date1 = sdf.parse(time1);
                    Date date2 = sdf.parse(time2);
                    long result = date1.getTime() - date2.getTime();
                    if (order.equals("image_time asc")) {
                        if (result > 0) {
                            ret = 1;
                        } else if (result == 0) {
                            ret = 0;
                        } else {
                            ret = -1;
                        }
                    } else {
                        if (result > 0) {
                            ret = -1;
                        } else if (result == 0) {
                            ret = 0;
                        } else {
                            ret = 1;
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return ret;
            }
        };
    }

    /**
     * A coverage difference above 0 gives 1 in ascending mode and -1 otherwise. Example: 0.8
     * against 0.5 is 0.3, so the first sorts after the second in ascending order.
     */
    private Comparator<MapImageBean> getCoverageRateComparator(String order) {
        return new Comparator<MapImageBean>() {
            @Override
            public int compare(MapImageBean o1, MapImageBean o2) {
                int ret = 0;
                double result = o1.getCoverage_rate() - o2.getCoverage_rate();
                ILog.e("rate1 " + o1.getCoverage_rate() + "   rate2 " + o2.getCoverage_rate() + "  diff  " + result);
                if (order.equals("coverage_rate asc")) {
                    if (result > 0) {
                        ret = 1;
                    } else if (result == 0) {
                        ret = 0;
                    } else {
                        ret = -1;
                    }
                } else {
                    if (result > 0) {
                        ret = -1;
                    } else if (result == 0) {
                        ret = 0;
                    } else {
                        ret = 1;
                    }
                }
                return ret;
            }
        };
    }

    /**
     * Points the satellite layer at tiles for the given images, turns it on and clips it to the
     * boundary text. mCusBoundary must already be set.
     */
    private void showWmtsPng(List<MapImageInfoBean> infoList, String ak) {
        String layerUrl = getWmtsPngURL(infoList, ak);
        mMineMap.setSatelliteUrl(layerUrl);
        mMineMap.enableSatelliteLayer(true);
        mMineMap.setSatelliteImageType(8, CoordType.GCJ02);
        mMineMap.setSatelliteShowRange(mCusBoundary.toString());
    }

    /**
     * One image gives a tile URL for that data id; several give a list URL with the ids joined by
     * commas. Example: ids A, B and C give image_list=A,B,C, with no comma after the last. A null
     * or empty list returns the empty string.
     */
    private String getWmtsPngURL(List<MapImageInfoBean> layerList, String ak) {
        String currentSG = "";
        StringBuilder ids = new StringBuilder();
        double leftPoint = 1000;
        double topPoint = 1000;
        double rightPoint = -1000;
        double bottomPoint = -1000;
        if (layerList != null && layerList.size() == 1) {
            MapImageInfoBean bean = layerList.get(0);
            RectBean rectBean = bean.getRect();
            List<LatLng> points = new ArrayList<>();
            points.add(new LatLng(rectBean.getMaxy(), rectBean.getMinx()));
            points.add(new LatLng(rectBean.getMaxy(), rectBean.getMaxx()));
            points.add(new LatLng(rectBean.getMiny(), rectBean.getMaxx()));
            points.add(new LatLng(rectBean.getMiny(), rectBean.getMinx()));
            points.add(new LatLng(rectBean.getMaxy(), rectBean.getMinx()));
            currentSG = "https://imagery.example/sj_raster/v6/wmts/image_tile_mg/system/" + layerList.get(0).getData_id() + "/0?ak=" + ak + "&srs=EPSG:3857&product_id=101&" +
                    "Service=WMTS&Request=GetTile&Version=1.0.0&Format=image%2Fpng&TileMatrix={z}&TileCol={x}&TileRow={y}";
        } else if (layerList != null && layerList.size() > 1) {
            for (int index = 0; index < layerList.size(); index++) {
                MapImageInfoBean bean = layerList.get(index);
                if (index == layerList.size() - 1) {
                    ids.append(bean.getData_id());
                } else {
                    ids.append(bean.getData_id());
                    ids.append(",");
                }
                RectBean rectBean = bean.getRect();
                if (rectBean.getMinx() < leftPoint) {
                    leftPoint = rectBean.getMinx();
                }
                if (rectBean.getMiny() < topPoint) {
                    topPoint = rectBean.getMiny();
                }
                if (rectBean.getMaxx() > rightPoint) {
                    rightPoint = rectBean.getMaxx();
                }
                if (rectBean.getMaxy() > bottomPoint) {
                    bottomPoint = rectBean.getMaxy();
                }
            }
            List<LatLng> points = new ArrayList<>();
            points.add(new LatLng(bottomPoint, leftPoint));
            points.add(new LatLng(bottomPoint, rightPoint));
            points.add(new LatLng(topPoint, rightPoint));
            points.add(new LatLng(topPoint, leftPoint));
            points.add(new LatLng(bottomPoint, leftPoint));
            currentSG = "https://imagery.example/sj_raster/v6/wmts/image_list_tile_mg/system?ak=" + ak + "&image_list=" + ids.toString() + "" +
                    "&srs=EPSG:3857&product_id=101&Service=WMTS&Request=GetTile&Version=1.0.0&Format=image%2Fpng&TileMatrix={z}&TileCol={x}&TileRow={y}";
        }
        return currentSG;
    }

    /**
     * The order flow starts only when the protocol dialog reports agreement; showing it needs an
     * attached activity.
     */
    private void showProductProtocolDialog() {
        ProductProtocolDialog dialog = new ProductProtocolDialog(2, new ProductProtocolDialog.IEnterIntoOrderListener() {
            @Override
            public void onEnterIntoOrder() {
                processEnterIntoOrderArea();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "Order");
    }

    private void processEnterIntoOrderArea() {
        // Order data is built from the boundary of the last search, and a fare is requested for
        // it. On success the area popup opens, and an order it creates goes to payment; a missing
        // service or a failed fare shows a retry hint.
        OrderData orderData = new OrderData(false);
        orderData.generateAreaData(mBoundaryData, 0);
        if (mOrderManager == null) {
            showHintDialog("未查到相关信息，请稍后重试");
            return;
        }
        mOrderManager.queryFare(orderData, new IFareListener() {
            @Override
            public void onGetFareSuccess() {
                // The order service answers on its own thread; the popup is built on the UI thread.
                handler.post(() -> {
                // userInfo is non-null here, because the buy button checks login first.
                mOrderAreaPopup = new OrderAreaPopup(getContext(), orderData, userInfo.getAk());
                mOrderAreaPopup.setOrderAreaGenerateListener(new OrderAreaPopup.IOrderAreaGenerateListener() {
                    @Override
                    public void onOrderAreaCreated(OrderData orderData) {
                        enterIntoPayActivity(orderData);
                    }
                });
                new XPopup.Builder(getContext()).dismissOnBackPressed(false).enableDrag(false).hasShadowBg(false).asCustom(mOrderAreaPopup).show();
                });
            }

            @Override
            public void onGetFareFailed(int errorNo, String errorInfo) {
                //show hint...
                handler.post(() -> showHintDialog("未查到相关信息，请稍后重试"));
            }
        });
    }

    private void enterIntoPayActivity(OrderData orderData) {
        // Passes ak, order number, fare and type to the payment screen, and the result comes back
        // to onActivityResult under the same request code.
        Intent intent = new Intent(getContext(), OrderPayActivity.class);
        intent.putExtra("ak", orderData.getAk());
        intent.putExtra("orderNo", orderData.getOrderNo());
        intent.putExtra("fare", orderData.getFare());
        intent.putExtra("type", orderData.getType());
        startActivityForResult(intent, OrderConstants.ORDER_AREA_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment for the area request is handled, and it expects the popup from
        // processEnterIntoOrderArea to still exist.
        if (requestCode == OrderConstants.ORDER_AREA_REQUEST_CODE && resultCode == OrderConstants.ORDER_PAY_RESULT_SUCCESS_CODE) {
            //购买中心页Activity返回，关闭弹窗，重新登录后生效
            mOrderAreaPopup.dismiss();
            showHintDialog("购买成功！重新登录后生效。");
        }
    }

    private void showHintDialog(String msg) {
        // A simple notice with a single button, whose click only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    private void execStatDailyImageEvent(String event) {
        // Every event from this screen is recorded under the "resultPopup" source.
        DailyStatManager.getInstance().recordDailyImageEvent("resultPopup", event);
    }
}
