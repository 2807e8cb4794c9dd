/*
 * Shows the results of a satellite-image search over an area, both as a list and as imagery on a
 * shared map. A search starts in selectAreaSearch, a mineAreaSearch overload or setRequestParams,
 * where the area becomes a GeoJSON boundary in the shared params; getData sends it, and
 * makePolygonData draws and frames it on the map. Returned groups fill dataList and the list
 * adapter, and choosing, scrolling to or autoplaying a group turns its images into a tile URL for
 * the map's satellite layer. Filter, date and sort controls change params or dataList and then
 * refetch or reshow, while the favourite button creates or cancels a subscription for the area and
 * keeps subscribeID and isSubscribe in step with the server. setMapInfo must supply the map before
 * any search, and clearMapInfo undoes the map and window changes on leaving.
 */
package com.vallavia.swearth.fragment;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.adpter.MapImageAdapter;
import com.vallavia.swearth.adpter.MapImageInfoAdapter;
import com.vallavia.swearth.bean.MapImageBean;
import com.vallavia.swearth.bean.MapImageInfoBean;
import com.vallavia.swearth.bean.RectBean;
import com.vallavia.swearth.bean.SiftResultBean;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.dialog.MapImageSiftDialog;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.AnimaionUtil;
import com.vallavia.swearth.utils.CenterLayoutManager;
import com.vallavia.swearth.utils.DateUtil;
import com.vallavia.swearth.utils.DensityUtil;
import com.vallavia.swearth.utils.GalleryItemDecoration;
import com.vallavia.swearth.utils.ILog;
import com.vallavia.swearth.utils.ScreenUtil;
import com.vallavia.swearth.utils.SystemBarHelper;
import com.vallavia.swearth.widget.SearchResultOrderPopup;
import com.vallavia.swearth.widget.SetFileNamePopup;
import com.lxj.xpopup.XPopup;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.PolygonOptions;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.Tools;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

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

public class ImageSearchResultFragment extends Fragment {

    /**
     * Public mode codes for setSearchState. The fragment only stores the mode and hands it back
     * unchanged through onBack when the close or back button is tapped.
     */
    public static int SEARCH_COMMON = 1;
    public static int SEARCH_MAP = 2;

    /**
     * Adapter for the grouped results. getData and switchListLayout push each new dataList to it
     * through updateData.
     */
    private MapImageAdapter mAdapter;
    private LRecyclerViewAdapter lmAapter;

    private MapImageInfoAdapter mDetailAdapter;
    private LRecyclerViewAdapter lmDetailAapter;

    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Groups of images from the last fetch, in display order. getData replaces the whole list,
     * while the sort popup sorts it in place. The autoplay runnable, the scroll listener and item
     * clicks all index into it by scrollCenterPosition.
     */
    private List<MapImageBean> dataList = new ArrayList<>();

    /**
     * Index of the group currently shown on the map. The autoplay runnable advances it, the scroll
     * listener recomputes it when a timeline scroll settles, and an item click with isMore sets
     * it. Switching back to the timeline scrolls to it.
     */
    private int scrollCenterPosition = 0;
    /**
     * Autoplay step in milliseconds. Each step reposts after 6000 ms, and the first step after
     * pressing play waits half of that, 3000 ms.
     */
    private static int HEART_BEAT = 6000;
    /**
     * True while the results show as a three-column grid and false for the vertical timeline. It
     * decides whether autoplay shows the next group directly or by scrolling, and whether the
     * scroll listener updates the selection.
     */
    private boolean isGridLayout = false;
    /**
     * Carries the autoplay runnable. The no-argument constructor binds it to the looper of the
     * thread that constructs the fragment.
     */
    Handler handler = new Handler();

    private LinearSnapHelper mLinearSnapHelper;
    private GalleryItemDecoration galleryItemDecoration;

    private MineMap mMineMap;
    private RelativeLayout rl_result;
    private RelativeLayout rl_bottom;
    private ImageView btnDown;
    private View maskView1;
    private View maskView2;
    private TextView time1;
    private TextView time2;

    private RelativeLayout rl_back;

    /**
     * Request body shared by every refetch. The search entry points replace it, while filter and
     * date changes add or overwrite keys in the same object, so the boundary and the other
     * settings carry over.
     */
    private JSONObject params;
    /**
     * Region code used for the subscription lookup and the area upload. It is empty for
     * drawn-outline and raw-boundary searches.
     */
    private String adCode;
    private UserInfo userInfo;

    /**
     * GeoJSON boundary of the current search area, taken from params in setRequestParams. It is
     * drawn on the map, passed to both adapters, used as the satellite layer's show range, and
     * sent as the geojson when subscribing under a new name.
     */
    private JSONObject cusBoundary;

    /**
     * Projected points for every vertex of the current boundary. makePolygonData rebuilds it, and
     * fitWorldPolygonAreaNew reads it to frame the map.
     */
    private List<Point> fitLines = new ArrayList<>();
    /**
     * Overlays currently drawn on the map. They are kept so that makePolygonData and clearMapInfo
     * can remove them before redrawing or leaving.
     */
    private List<com.talrirex.minenavi.map.Polygon> polygons = new ArrayList<>();

    private OnSearchResultFragmentListener onSearchResultFragmentListener;
    private int searchState;
    private ImageView searchResSubsImage;
    /**
     * An empty ID means no subscription record is known yet, so the favourite button asks for a
     * name. Once an ID is known, isSubscribe decides between cancelling and resubscribing by that
     * ID.
     */
    private String subscribeID = "";
    private Boolean isSubscribe = false;

    @Override
    public void onResume() {
        super.onResume();
        userInfo = UserManager.getInstance().getUserInfo();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // This cast also works in grid mode because GridLayoutManager extends
            // LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if(isGridLayout){
                // Grid mode advances one group and shows its images directly, because the grid is
                // not scrolled. Example with 5 groups at index 3: the step shows group 4. The next
                // step makes it 5, which is out of range, so the else branch sets it back to 4,
                // and the last group stays on screen while the runnable keeps reposting.
                scrollCenterPosition = scrollCenterPosition+1;

                if(scrollCenterPosition < dataList.size()) {//播放图片
                    mAdapter.updateScrollCenterItem(scrollCenterPosition);

                    if (dataList.size() > scrollCenterPosition) {
                        if (scrollCenterPosition < 0) {
                            scrollCenterPosition = 0;
                        }
                        MapImageBean mapImageBean = dataList.get(scrollCenterPosition);
                        List<MapImageInfoBean> item_list = mapImageBean.getItem_list();
                        String time = mapImageBean.getAgg_time();

                        String ak = getAK();
                        showWmtsPng(item_list, ak);
                        // Keeps the playback bar's label on the aggregate time of the group now
                        // shown.
                        rl_back_time.setText("播放中 " + time);

                    }
                }else{//停留在最后一项
                    scrollCenterPosition = dataList.size() - 1;
                }
            }else{//滚动列表
                // Timeline mode only scrolls to the next position. Once the scroll settles, the
                // scroll listener shows that group's imagery and overwrites scrollCenterPosition
                // with the item it finds at the centre.
                scrollCenterPosition = scrollCenterPosition+1;
                Objects.requireNonNull(layoutManager);
                moveToPosition(layoutManager, mRecyclerView, scrollCenterPosition);
            }
            // The runnable reposts itself, so playback continues until stopAutoPlay or
            // clearMapInfo removes the callback.
            handler.postDelayed(this, HEART_BEAT);
        }
    };

    private RelativeLayout rl_image;
    private RecyclerView mDetailRecyclerView;
    private TextView detailTitle, detailTime;

    private ImageView resultControlPause;
    private int startGroup = -1;
    private int endGroup = -1;
    private int startChild = -1;
    private int endChild = -1;

    private TextView resPauseTxt;

    /**
     * Label in the playback bar. The play button fills it with the first group's time only while
     * it is still empty.
     */
    private TextView rl_back_time;

    private SetFileNamePopup producePopup;

    /**
     * Starting list for the detail adapter. The actual images arrive later through updateData.
     */
    private List<MapImageInfoBean> dataDetailList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is set from the activity here, which replaces any context passed earlier
        // through setMapInfo. initView must run before initImageDetailView, because the latter
        // calls mRecyclerView, which initView assigns.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_image_search_result, container, false);
        initView(view);
        initImageDetailView(view);

        return view;
    }

    /**
     * Removes every pending post of the runnable, hides the playback bar, and passes false to
     * hideSatusBar. This reverses what the play button set up.
     */
    private void stopAutoPlay(){
        handler.removeCallbacks(runnable);
        rl_back.setVisibility(View.GONE);
        SystemBarHelper.hideSatusBar(false, getActivity().getWindow());
    }

    //移动到指定位置
    public static void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        ILog.e("moveToPosition");
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.smoothScrollBy(0, top/2);
        } else {
            mRecyclerView.smoothScrollToPosition(n);
        }
    }

    /**
     * Asks for a name before an area's first subscription. An empty or null name only shows a
     * toast, and the popup stays open because touching outside does not dismiss it. A non-empty
     * name subscribes with the current boundary and no ID, then closes the popup.
     */
    private void showSetFileName() {
        HashMap<String,Object> map = new HashMap<>();
        producePopup = new SetFileNamePopup(mContext,map, new SetFileNamePopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String inputName) {
                if(inputName == null || inputName.length() == 0){
                    BaseActivty.showMiddleToast("文件名不能为空");
                }else{
                    newSubscribe(cusBoundary,inputName,"");
                    producePopup.dismiss();
                }
            }
        });
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(producePopup)
                .show();
    }

    /**
     * Turns a drawn outline into a GeoJSON Polygon and starts a fresh search. Each point is
     * written longitude first, and the first point is appended again to close the ring, so points
     * A, B, C give [[[A],[B],[C],[A]]]. The list must hold at least one point, because get(0) runs
     * unconditionally. Subscription state is reset, and the empty adCode skips the server lookup.
     */
    public void selectAreaSearch( List<LatLng> latLngList){
        StringBuilder coordinatesStr = new StringBuilder();
        for (int i = 0; i < latLngList.size(); i++) {
            LatLng latLng = latLngList.get(i);
            coordinatesStr.append("[").append(latLng.longitude).append(",")
                    .append(latLng.latitude).append("],");
        }

        LatLng firstLatLng = latLngList.get(0);
        coordinatesStr.append("[").append(firstLatLng.longitude).append(",")
                .append(firstLatLng.latitude).append("]");

        StringBuilder coordinates = new StringBuilder("[["+coordinatesStr+"]]");
        JSONObject boundary = new JSONObject();
        // Parsing the text produces nested JSON arrays, so the boundary holds numbers rather than
        // one string.
        boundary.put("coordinates", JSONArray.parse(coordinates.toString()));
        boundary.put("type", "Polygon");

        params = new JSONObject();
        params.put("boundary",boundary);
        subscribeID = "";
        isSubscribe = false;

        setRequestParams(params,"");
    }

    public void setSearchState(int searchState) {
        this.searchState = searchState;
    }

    /**
     * Searches an area given as a raw coordinates string. The character at index 3 tells the
     * nesting depth. A MultiPolygon string opens with four brackets, so index 3 is '['. In a
     * Polygon string, index 3 is the first character of a number. The length check keeps
     * substring(3,4) in range. An empty parsed array does nothing and shows no toast; only an
     * empty or too-short string shows the error toast.
     */
    public void mineAreaSearch(String boundaryStr, int subscribeState, String id) {

        JSONObject boundary = new JSONObject();
        if(!TextUtils.isEmpty(boundaryStr) && boundaryStr.length() > 4){
            boolean isDuiXiang = boundaryStr.substring(3,4).equals("[");
            JSONArray jsonArray = (JSONArray) JSONArray.parse(boundaryStr);

            if(jsonArray.size() > 0) {
                boundary.put("coordinates", jsonArray);
                if (isDuiXiang) {
                    boundary.put("type", "MultiPolygon");
                } else {
                    boundary.put("type", "Polygon");
                }

                JSONObject params = new JSONObject();
                params.put("boundary", boundary);
                setRequestParams(params, "");

                // The subscription state comes from the caller, because the empty adCode means
                // setRequestParams does no lookup. Any non-zero state counts as subscribed.
                isSubscribe = subscribeState != 0;
                subscribeID = id;
            }
        }else{
            BaseActivty.showMiddleToast("数据异常!");
        }
    }

    /**
     * Same as the string form, but with a ready-made boundary. A null boundary only shows the
     * error toast and leaves the previous search and results in place.
     */
    public void mineAreaSearch(JSONObject boundary, int subscribeState, String id) {
        if(boundary != null) {
            JSONObject params = new JSONObject();
            params.put("boundary", boundary);
            setRequestParams(params, "");

            isSubscribe = subscribeState != 0;
            subscribeID = id;
        }else{
            BaseActivty.showMiddleToast("数据异常!");
        }
    }

    /**
     * Common path for every new search. The given object becomes the shared params field and is
     * changed in place. A 90-day window ending today is added, starting at 00:00:00 and ending at
     * 23:59:59, and getData then adds gcj02. Results come back through the main-thread scheduler,
     * so they are handled after this method has set cusBoundary.
     */
    public void setRequestParams(JSONObject params,String adCode) {
        String json = params.toString();
        String endDate = DateUtil.getTodayDate();
        String startDate = DateUtil.getLastDate(90);

        this.params = params;

        this.params.put("start_time",startDate+" 00:00:00");
        this.params.put("end_time",endDate+" 23:59:59");

        getData(this.params);
        cusBoundary = params.getJSONObject("boundary");
        makePolygonData(cusBoundary);

        this.adCode = adCode;
        // The subscription lookup by region code runs only for a non-empty adCode and a logged-in
        // user. Other searches keep the subscription fields that their caller set.
        if(!TextUtils.isEmpty(adCode)){
            if(userInfo!= null && userInfo.getLoginFlg() != 0){
                getSubscribeInfo(adCode);
            }
        }
    }

    /**
     * Applies the filter dialog's choices to the shared params, so the current boundary and date
     * window stay in the request, and then refetches. Every cloud, solar, colour and area key is
     * overwritten on each apply.
     */
    private void getImageList(SiftResultBean siftResultBean) {
        params.put("min_cloud_cover", siftResultBean.getCloudCoverMin());
        params.put("max_cloud_cover", siftResultBean.getCloudCoverMax());

        params.put("min_solar_azimuth", siftResultBean.getSunAziMin());
        params.put("max_solar_azimuth", siftResultBean.getSunAziMax());

        params.put("min_solar_elevation", siftResultBean.getSunAngleMin());
        params.put("max_solar_elevation", siftResultBean.getSunAngleMax());

        params.put("is_color_normal", (siftResultBean.isOnlyShowStandard()));

        params.put("area_cover_min", siftResultBean.getAreaCoverMin());
        params.put("area_cover_max", siftResultBean.getAreaCoverMax());
        int min_resolution = siftResultBean.getMin_resolution();
        int max_resolution = siftResultBean.getMax_resolution();

        // -1 means no limit on resolution, so the key is left out, and a value from an earlier
        // filter is removed from params.
        if(min_resolution != -1){
            params.put("min_resolution", siftResultBean.getMin_resolution());
        }else{
            params.remove("min_resolution");
        }

        if(max_resolution != -1){
            params.put("max_resolution", siftResultBean.getMax_resolution());
        }else{
            params.remove("max_resolution");
        }

        getData(params);
    }

    /**
     * Fetches the result groups for the given body and shows a blocking progress dialog until the
     * response or error arrives.
     */
    private void getData(JSONObject params) {
        // This key is added to every request, including requests that reuse params.
        params.put("gcj02",1);
        String json = params.toString();
        BaseActivty.showDialog(mContext);
        // The list request is sent with an empty ak. Only the tile URLs use getAK.
        String ak = "";
        Observable<String> downloadObservable1 = HttpManager.getMapImageList(params,ak);
        downloadObservable1.observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> {
                            BaseActivty.closeDialog();
                            JSONObject jsonObject = JSONObject.parseObject(str);
                            JSONObject data = jsonObject.getJSONObject("result");
                            String mapImageStr = data.getString("item_list");
                            int pageNum =data.getIntValue("page_num");
                            int totalCount =data.getIntValue("page_count");
                            int dataCount =data.getIntValue("total_count");
                            // A zero total_count gives an empty list without parsing item_list.
                            // Otherwise the parsed groups go into a new ArrayList, so the field no
                            // longer points at the adapter's earlier list, and updateData hands
                            // the new one over.
                            if(dataCount == 0){
                                dataList = new ArrayList<>();
                            }else {
                                dataList = new ArrayList<>(JSONArray.parseArray(mapImageStr, MapImageBean.class));
                            }

                            mAdapter.updateData(dataList,cusBoundary);

                            // Shows the first group's imagery at once. An empty result leaves
                            // whatever satellite layer was already on the map.
                            if(dataList.size() > 0){
                                List<MapImageInfoBean> wmtsPngList = dataList.get(0).getItem_list();
                                showWmtsPng(wmtsPngList,getAK());
                            }
                        },
                        (OnError) errorInfo -> {
                            BaseActivty.closeDialog();
                            ILog.e("失败: "+errorInfo);
                        });
    }

    /**
     * Redraws the search boundary and frames the map on it. Old overlays and projected points are
     * cleared first, so repeated searches do not pile up outlines.
     */
    private void makePolygonData(JSONObject boundary){
        String type = boundary.getString("type");
        JSONArray coordinates = boundary.getJSONArray("coordinates");

        if(polygons.size() > 0){
            for (com.talrirex.minenavi.map.Polygon polygon : polygons) {
                mMineMap.removeOverlay(polygon);
            }
            polygons.clear();
        }

        fitLines.clear();
        // GeoJSON stores each pair as [longitude, latitude], so the pair is swapped into
        // LatLng(lat, lng). Only ring 0, the outer ring, is read.
        if(type.equals("Polygon")){
            //单个多边形
            JSONArray jsonArray = coordinates.getJSONArray(0);
            //循环拿到每一个点
            List<com.talrirex.minenavi.mapdal.LatLng> cus2 = new ArrayList<>();
            for (int j = 0; j < jsonArray.size(); j++) {
                JSONArray data = jsonArray.getJSONArray(j);
                double log = data.getDouble(0);
                double lat = data.getDouble(1);
                com.talrirex.minenavi.mapdal.LatLng latLng = new com.talrirex.minenavi.mapdal.LatLng(lat,log);
                cus2.add(latLng);

                Point point = Tools.latLngToPoint(latLng);
                fitLines.add(point);
            }
            drawPolygon(cus2);
        }else{
            //多个多边形
            for (int i = 0; i < coordinates.size(); i++) {
                JSONArray jsonArray = coordinates.getJSONArray(i);
                //单个多边形
                JSONArray jsonArray1 = jsonArray.getJSONArray(0);
                //循环拿到每一个点
                List<com.talrirex.minenavi.mapdal.LatLng> cus2 = new ArrayList<>();
                for (int j = 0; j < jsonArray1.size(); j++) {
                    JSONArray data = jsonArray1.getJSONArray(j);
                    double log = data.getDouble(0);
                    double lat = data.getDouble(1);
                    com.talrirex.minenavi.mapdal.LatLng latLng = new com.talrirex.minenavi.mapdal.LatLng(lat,log);
                    cus2.add(latLng);

                    Point point = Tools.latLngToPoint(latLng);
                    fitLines.add(point);
                }
                drawPolygon(cus2);
            }
        }
        // Framing runs only after fitLines holds every vertex of every ring.
        fitWorldPolygonAreaNew();
    }

    /**
     * Draws one ring as an outline only: a 5-pixel white stroke and a fill whose alpha byte is 00,
     * so the imagery underneath stays visible. The returned overlay is stored so it can be removed
     * later.
     */
    private void drawPolygon( List<com.talrirex.minenavi.mapdal.LatLng> cus2) {
        PolygonOptions options = new PolygonOptions();
        options.addAll(cus2);
        options.strokeWidth(5f).strokeColor(Color.parseColor("#FEFEFE"))
                .fillColor(Color.parseColor("#00FFFFFF"));

        com.talrirex.minenavi.map.Polygon polygon = mMineMap.addPolygon(options);
        polygons.add(polygon);
    }

    /**
     * Computes the bounding box of fitLines in projected point space. Whatever the names say,
     * minlat and maxlat hold the x range, and minlon and maxlon hold the y range. After the loop
     * maxlon is at least minlon, so the swap puts the smallest y into maxlon and the largest into
     * minlon. These become the Rect's top and bottom. Example: points (10,40) and (30,20) give
     * Rect(10, 20, 30, 40).
     */
    private void fitWorldPolygonAreaNew() {
        int maxlat, minlat, maxlon, minlon;
        maxlon = maxlat = -200000000;
        minlon = minlat = 200000000;
        for(int i =0; i < fitLines.size(); i++) {
            Point p = fitLines.get(i);

            if (p.x < minlat) {
                minlat = p.x;
            }
            if (p.y < minlon) {
                minlon = p.y;
            }
            if (p.x > maxlat) {
                maxlat = p.x;
            }
            if (p.y > maxlon) {
                maxlon = p.y;
            }
        }

        if ( maxlon >  minlon) {
            int temp = minlon;
            minlon = maxlon;
            maxlon = temp;
        }

        Rect rect = new Rect( minlat,  maxlon, maxlat, minlon);
        ILog.e(minlat+",  "+maxlon+",  "+maxlat+",   "+minlon);
        fitWorldArea(rect);
    }

    /**
     * Fits the boundary into the upper half of the screen, inset by 50 dp on the left, top and
     * right. Example: on a 1080 x 2340 screen where 50 dp is 150 px, the target is Rect(150, 150,
     * 930, 1170), which leaves the lower half for the result panel.
     */
    private void fitWorldArea(Rect rect) {
        int height = ScreenUtil.getInstance().getScreenHeight();
        int dis = DensityUtil.dip2px(mContext, 50);

        Rect rectNew = new Rect(dis, dis, ScreenUtil.getInstance().getScreenWidth()-dis,
                ScreenUtil.getInstance().getScreenHeight()-height/2);
        mMineMap.fitWorldAreaToRect(rect,rectNew);
    }

    /**
     * Must be called before any search, because drawing, framing and imagery all go through
     * mMineMap.
     */
    public void setMapInfo(MineMap map, Context context) {
        mContext = context;
        mMineMap = map;

    }

    /**
     * Binds the result panel's views and wires every control. It also puts the list into timeline
     * mode with snapping and shows the default 90-day date labels.
     */
    private void initView(View view) {
        maskView1 = view.findViewById(R.id.mask_view_1);
        maskView2 = view.findViewById(R.id.mask_view_2);
        rl_result = view.findViewById(R.id.rl_result);
        rl_bottom = view.findViewById(R.id.rl_bottom);
        // Tapping the collapsed bar slides the result panel back up. Visibility is swapped when
        // the animation starts, so the panel is visible while it moves.
        rl_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimaionUtil.moveToViewLocation();
                rl_result.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_result.setVisibility(View.VISIBLE);
                        rl_bottom.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_result.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        btnDown = view.findViewById(R.id.btn_search_res_down);
        // Collapsing runs the other way: the panel stays visible while it slides down. It is
        // hidden, and the bar shown, only when the animation ends.
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimaionUtil.moveToViewBottom();
                rl_result.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_result.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.VISIBLE);
                        rl_result.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // The close and back buttons both report the same searchState to the host, which decides
        // what leaving means.
        view.findViewById(R.id.btn_search_res_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSearchResultFragmentListener != null){
                    onSearchResultFragmentListener.onBack(searchState);
                }
            }
        });

        view.findViewById(R.id.btn_search_res_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSearchResultFragmentListener != null){
                    onSearchResultFragmentListener.onBack(searchState);
                }
            }
        });

        mRecyclerView = view.findViewById(R.id.recycler_view);

        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The snap helper brings each fling to rest on an item before the idle handler below works
        // out the selected group.
        mLinearSnapHelper = new LinearSnapHelper();
        mLinearSnapHelper.attachToRecyclerView(mRecyclerView);

        galleryItemDecoration = new GalleryItemDecoration();
        mRecyclerView.addItemDecoration(galleryItemDecoration);

        // Stable ids are enabled, and type 2 is the timeline layout. These are the same codes
        // switchListLayout uses, with 3 for the grid.
        mAdapter = new MapImageAdapter(mContext, dataList);
        mAdapter.setHasStableIds(true);
        mAdapter.setDefaultListType(2);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemViewCacheSize(30);
        layoutManager.setInitialPrefetchItemCount(10);

        // A plain tap (isMore false) opens the detail panel only for groups with two or more
        // images; a single-image group does nothing here. The isMore path puts the whole group on
        // the map and makes it the current autoplay position.
        mAdapter.setListener(new MapImageAdapter.IEventSelectListener() {
            @Override
            public void onItemSelect(MapImageBean mapImageBean, String times, boolean isMore,int position) {
                if(!isMore){
                    List<MapImageInfoBean> item_list = mapImageBean.getItem_list();
                    if(item_list.size() > 1){
                        rl_image.setVisibility(View.VISIBLE);
                        detailTitle.setText("共"+item_list.size()+"幅图像");
                        detailTime.setText(times);

                        mDetailAdapter.updateData(item_list,cusBoundary,times);
                    }
                }else{
                    List<MapImageInfoBean> item_list = mapImageBean.getItem_list();
                    String ak = getAK();
                    showWmtsPng(item_list,ak);
                    scrollCenterPosition = position;
                }
            }

            @Override
            public void onShowMoreImage(List<MapImageInfoBean> item_list, String datetime) {
                rl_image.setVisibility(View.VISIBLE);
                detailTitle.setText("共"+item_list.size()+"幅图像");
                detailTime.setText(datetime);
                mDetailAdapter.updateData(item_list,cusBoundary,datetime);
            }
        });

        // mScrolled is set only when onScrolled reports real movement, so an idle state reached
        // without moving leaves the selection alone. In timeline mode, the item that settles at
        // the centre becomes the current group and its imagery is shown. This also completes each
        // autoplay step that moveToPosition started.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int scrollX;
            int scrollY;
            boolean mScrolled = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                    mScrolled = false;
                    if(!isGridLayout) {
                        scrollCenterPosition = caculateNowPosition(recyclerView);
                        mAdapter.updateScrollCenterItem(scrollCenterPosition);
                        if (dataList.size() > scrollCenterPosition) {
                            if (scrollCenterPosition < 0) {
                                scrollCenterPosition = 0;
                            }
                            MapImageBean mapImageBean = dataList.get(scrollCenterPosition);
                            List<MapImageInfoBean> item_list = mapImageBean.getItem_list();
                            String time = mapImageBean.getAgg_time();
                            String ak = getAK();
                            showWmtsPng(item_list, ak);
                            rl_back_time.setText("播放中 " + time);
                        }
                    }
                    ILog.e( "changeScorlledState  "+scrollCenterPosition);
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) {
                    mScrolled = true;
                    scrollX = dx;
                    scrollY = dy;
                }
            }
        });

        // Picking a start date clears the end date, so isRightTime fails and no request is sent
        // until an end date is picked too.
        time1 = view.findViewById(R.id.time1);
        time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(time1);
                time2.setText("");
            }
        });

        time2 = view.findViewById(R.id.time2);
        time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(time2);
            }
        });

        // The labels start on the same 90-day window that setRequestParams sends.
        String endDate = DateUtil.getTodayDate();
        String startDate = DateUtil.getLastDate(90);
        time1.setText(startDate);
        time2.setText(endDate);

        view.findViewById(R.id.rl_search_res_sift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForSift();
            }
        });

        ImageView showType = view.findViewById(R.id.search_res_type);
        TextView searchTxt = view.findViewById(R.id.search_res_txt);
        // The icon's tag holds the mode and must be set before the first tap, because getTag() is
        // compared directly. Switching to the grid hides both masks and uses layout type 3.
        // Switching back restores the masks and type 2, then scrolls the current group to 100 dp
        // from the top.
        view.findViewById(R.id.rl_search_res_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(showType.getTag().equals("unselect")){
                    showType.setImageResource(R.drawable.ic_search_res_type_1);
                    showType.setTag("select");
                    searchTxt.setText("列表");

                    maskView1.setVisibility(View.GONE);
                    maskView2.setVisibility(View.GONE);
                    isGridLayout = true;

                    switchListLayout(3);
                }else{
                    showType.setImageResource(R.drawable.ic_search_res_type);
                    showType.setTag("unselect");
                    searchTxt.setText("时间轴");

                    maskView1.setVisibility(View.VISIBLE);
                    maskView2.setVisibility(View.VISIBLE);
                    isGridLayout = false;

                    switchListLayout(2);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int dis = DensityUtil.dip2px(mContext, 100);
                    layoutManager.scrollToPositionWithOffset(scrollCenterPosition,dis);
                }
            }
        });

        resPauseTxt = view.findViewById(R.id.res_pause_txt);
        resultControlPause = view.findViewById(R.id.search_res_pause);
        view.findViewById(R.id.rl_search_res_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts autoplay: the first step comes after 3000 ms and then every 6000 ms. If
                // nothing has played yet, the label falls back to the first group's time. The
                // status bar is hidden during playback.
                handler.postDelayed(runnable,HEART_BEAT/2);
                rl_back.setVisibility(View.VISIBLE);

                if(TextUtils.isEmpty(rl_back_time.getText()) && dataList.size() > 0){
                    rl_back_time.setText(MessageFormat.format("播放中 {0}", dataList.get(0).getAgg_time()));
                }

                SystemBarHelper.hideSatusBar(true, Objects.requireNonNull(getActivity()).getWindow());

            }
        });

        view.findViewById(R.id.rl_search_res_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupForSearchOrder(view);
            }
        });
        searchResSubsImage = view.findViewById(R.id.search_res_fav);
        // Guests only get a login toast. For a logged-in user there are three cases. With no ID
        // yet, a name prompt leads to a new subscription with the boundary. When subscribed, the
        // ID is cancelled. When the ID is known but not subscribed, it is resubscribed by ID
        // alone, with no boundary or name.
        view.findViewById(R.id.rl_search_res_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(userInfo != null && userInfo.getLoginFlg() != 0){
                    if(TextUtils.isEmpty(subscribeID)){
                        showSetFileName();
                    }else{
                        if(isSubscribe){
                            newDeleteSubscribe(subscribeID);
                        }else{
                            newSubscribe(null,"",subscribeID);
                        }
                    }
                }else{
                    BaseActivty.showMiddleToast("请先登录");
                }

            }
        });
        // The icon matches isSubscribe at the time the view is created. Network callbacks update
        // it afterwards.
        if(isSubscribe){
            searchResSubsImage.setImageResource(R.drawable.ic_subscribe);
        }else{
            searchResSubsImage.setImageResource(R.drawable.ic_search_res_fav);
        }

        rl_back = view.findViewById(R.id.rl_back);
        view.findViewById(R.id.rl_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopAutoPlay();
            }
        });
        rl_back_time = view.findViewById(R.id.rl_back_time);
    }

    /**
     * Estimates which timeline item sits at the centre from how many rows are attached and whether
     * the first one is fully visible. When the first visible item is fully shown, two children
     * give the next item unless the top is index 0, and three children give the middle one. When
     * the first item is cut off, two or three children give the first fully visible item, and four
     * give the one after it. Example: first visible 5, first complete 6, four children gives 7.
     * Any other count returns 0.
     */
    private int caculateNowPosition(RecyclerView recyclerView) {
        int position = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int leftPos = layoutManager.findFirstCompletelyVisibleItemPosition();
            int leftPos2 = layoutManager.findFirstVisibleItemPosition();
            int childCount = layoutManager.getChildCount();
            int itemCount = layoutManager.getItemCount();

            if (leftPos == leftPos2) {
                if (childCount == 2) {
                    if (leftPos != 0) {
                        position = leftPos + 1;
                    } else {
                        position = leftPos;
                    }
                }

                if (childCount == 3) {
                    position = leftPos + 1;
                }
            } else {
                if (childCount == 2) {
                    position = leftPos;
                }

                if (childCount == 3) {
                    position = leftPos;
                }

                if (childCount == 4) {
                    position = leftPos + 1;
                }
            }
        }

        return position;
    }

    /**
     * Saves the area under a name, with the geometry as a JSON string and the region code. If the
     * server returns a non-empty data value, it then subscribes using that value as the ID. Needs
     * a logged-in userInfo, because its key is read directly.
     */
    private void uploadMyAreaGeojson(JSONObject geojson,String fileName){

        String token = userInfo.getAk();
        JSONObject params = new JSONObject();
        params.put("name",fileName);
        params.put("geometry",geojson.toString());
        params.put("adCode",adCode);
        String json = params.toString();
        BaseActivty.showDialog(mContext);
        Observable<String> downloadObservable1 = HttpManager.uploadMyArea(token,params);
        downloadObservable1.observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> {
                            JSONObject jsonObject = JSONObject.parseObject(str);
                            String data = jsonObject.getString("data");

                            if(!TextUtils.isEmpty(data)){
                                doSubscribe(data);
                            }
                            BaseActivty.closeDialog();
                        },
                        (OnError) errorInfo -> {
                            BaseActivty.showMiddleToast("新增失败");
                            BaseActivty.closeDialog();
                        });
    }
    /**
     * Subscribes by an existing ID. A true data flag switches the icon and stores the ID as
     * current; a false one only logs the response.
     */
    private void doSubscribe(String id){

        String token = userInfo.getAk();
        BaseActivty.showDialog(mContext);
        Observable<String> downloadObservable1 = HttpManager.doSubscribe(token,id);
        downloadObservable1.observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> {
                            BaseActivty.closeDialog();
                            JSONObject jsonObject = JSONObject.parseObject(str);
                            boolean data = jsonObject.getBooleanValue("data");
                            if(data){
                                BaseActivty.showMiddleToast("订阅成功");
                                searchResSubsImage.setImageResource(R.drawable.ic_subscribe);
                                subscribeID = id;
                                isSubscribe = true;
                            }
                            ILog.e(str);
                        },
                        (OnError) errorInfo -> {
                            BaseActivty.closeDialog();
                            BaseActivty.showMiddleToast("订阅失败");
                        });
    }

    /**
     * Creates or renews a subscription. Keys are added only when present: a name and boundary for
     * a first subscription from showSetFileName, or only _id to resubscribe. Success is the
     * literal status $SUCCESS, and the server's result _id replaces subscribeID so that a later
     * tap can cancel it.
     */
    private void newSubscribe(JSONObject boundary,String fileName ,String id){
        String token = userInfo.getAk();
        JSONObject params = new JSONObject();
        if(!TextUtils.isEmpty(fileName)) {
            params.put("area_name", fileName);
        }
        if(boundary != null){
            params.put("geojson",boundary);
        }
        if(!TextUtils.isEmpty(id)){
            params.put("_id",id);
        }
        String json = params.toString();
        BaseActivty.showDialog(mContext);
        Observable<String> downloadObservable1 = HttpManager.newSubscribe(token,params);
        downloadObservable1.observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> {
                            JSONObject jsonObject = JSONObject.parseObject(str);
                            String data = jsonObject.getString("status");
                            if(!TextUtils.isEmpty(data) && data.equals("$SUCCESS")){
                                BaseActivty.showMiddleToast("订阅成功");
                                searchResSubsImage.setImageResource(R.drawable.ic_subscribe);
                                JSONObject result =  jsonObject.getJSONObject("result");
                                subscribeID = result.getString("_id");
                                isSubscribe = true;
                            }else{
                                BaseActivty.showMiddleToast("订阅失败");
                            }
                            BaseActivty.closeDialog();
                        },
                        (OnError) errorInfo -> {
                            BaseActivty.showMiddleToast("订阅失败");
                            BaseActivty.closeDialog();
                        });
    }

    /**
     * Looks up by region code whether the area is already subscribed, and under which ID, then
     * sets the icon to match. Errors only close the dialog and keep the previous state.
     */
    private void getSubscribeInfo(String adCode) {
        if(userInfo == null){
            userInfo = UserManager.getInstance().getUserInfo();
        }

        String token = userInfo.getAk();
        BaseActivty.showDialog(mContext);
        Observable<String> downloadObservable1 = HttpManager.getSubscribeInfo(token,adCode);
        downloadObservable1.observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> {
                            BaseActivty.closeDialog();
                            JSONObject resultObj = JSONObject.parseObject(str);
                            JSONObject jsonObject = resultObj.getJSONObject("data");
                            isSubscribe = jsonObject.getBoolean("isSub");
                            subscribeID = jsonObject.getString("id");
                            if(isSubscribe){
                                searchResSubsImage.setImageResource(R.drawable.ic_subscribe);
                            }else{
                                searchResSubsImage.setImageResource(R.drawable.ic_search_res_fav);
                            }

                            ILog.e(str);
                        },
                        (OnError) errorInfo -> {
                            BaseActivty.closeDialog();
                        });
    }

    /**
     * Cancels by ID through the endpoint whose data field is a boolean. subscribeID is kept, so a
     * later tap can resubscribe with it.
     */
    private void deleteSubscribe(String id){
        if(userInfo == null){
            userInfo = UserManager.getInstance().getUserInfo();
        }
        String token = userInfo.getAk();
        BaseActivty.showDialog(mContext);
        Observable<String> downloadObservable1 = HttpManager.deleteSubscribe(token,id);
        downloadObservable1.observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> {
                            BaseActivty.closeDialog();
                            JSONObject jsonObject = JSONObject.parseObject(str);
                            boolean data = jsonObject.getBoolean("data");
                            if(data){
                                BaseActivty.showMiddleToast("已取消");
                                searchResSubsImage.setImageResource(R.drawable.ic_search_res_fav);
                                isSubscribe = false;
                            }
                        },
                        (OnError) errorInfo -> {
                            BaseActivty.closeDialog();
                            BaseActivty.showMiddleToast("失败");
                        });
    }

    /**
     * Cancels one subscription. The endpoint takes an array of IDs, so the single ID is wrapped in
     * one. subscribeID is kept, so the next tap resubscribes with the same ID instead of asking
     * for a name.
     */
    private void newDeleteSubscribe(String id){
        if(userInfo == null){
            userInfo = UserManager.getInstance().getUserInfo();
        }
        String token = userInfo.getAk();
        BaseActivty.showDialog(mContext);

        JSONArray jsonArray = new JSONArray();
        jsonArray.add(id);
        Observable<String> downloadObservable1 = HttpManager.newDeleteSubscribe(token,jsonArray);
        downloadObservable1.observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> {
                            BaseActivty.closeDialog();
                            JSONObject jsonObject = JSONObject.parseObject(str);
                            String data = jsonObject.getString("status");
                            if(data.equals("$SUCCESS")){
                                BaseActivty.showMiddleToast("已取消");
                                searchResSubsImage.setImageResource(R.drawable.ic_search_res_fav);
                                isSubscribe = false;
                            }else{
                                BaseActivty.showMiddleToast("失败");
                            }
                        },
                        (OnError) errorInfo -> {
                            BaseActivty.closeDialog();
                            BaseActivty.showMiddleToast("失败");
                        });
    }

    /**
     * Sets up the detail panel, which lists a group's images three per row. Tapping one wraps it
     * in a one-item list, so the map shows just that image through the single-image branch of
     * getWmtsPngURL.
     */
    private void initImageDetailView(View view) {

        rl_image = view.findViewById(R.id.rl_image_detail);
        view.findViewById(R.id.btn_res_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_image.setVisibility(View.GONE);
            }
        });

        detailTitle = view.findViewById(R.id.temp_text9);
        detailTime = view.findViewById(R.id.temp_text10);

        mDetailRecyclerView = view.findViewById(R.id.recycler_view_1);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);

        mDetailRecyclerView.setLayoutManager(layoutManager);

        mDetailAdapter = new MapImageInfoAdapter(mContext, dataDetailList);
        mDetailRecyclerView.setAdapter(mDetailAdapter);
        mRecyclerView.setItemViewCacheSize(30);
        layoutManager.setInitialPrefetchItemCount(10);

        mDetailAdapter.setListener(new MapImageInfoAdapter.IEventSelectListener() {
            @Override
            public void onItemSelect(MapImageInfoBean mapImageBean) {
                List<MapImageInfoBean> array = new ArrayList<>();
                array.add(mapImageBean);

                String ak = getAK();
                showWmtsPng(array,ak);
            }
        });
    }

    /**
     * Undoes the fragment's effects on the shared map and window before leaving. It removes the
     * drawn outlines, turns the satellite layer off, stops autoplay and restores the status bar.
     * The fragment must be attached, because getActivity() is used.
     */
    public void clearMapInfo(){
        if(polygons != null && polygons.size() > 0){
            for (com.talrirex.minenavi.map.Polygon polygon : polygons) {
                mMineMap.removeOverlay(polygon);
            }
            polygons.clear();
        }

        if(mMineMap != null){
            mMineMap.enableSatelliteLayer(false);
        }

        if(handler != null){
            handler.removeCallbacks(runnable);
        }
        SystemBarHelper.hideSatusBar(false, getActivity().getWindow());

    }

    /**
     * The range is valid only when both dates are filled and compareDate accepts start against
     * end. An empty field fails without a toast, which is what holds back the request right after
     * the start date changes.
     */
    private boolean isRightTime(){
        if(TextUtils.isEmpty(time1.getText()) || TextUtils.isEmpty(time2.getText())){
            return false;
        }

        if (DateUtil.compareDate(time1.getText().toString(), time2.getText().toString()) == false) {
            BaseActivty.showMiddleToast("结束时间不能早于开始时间");
            return false;
        }
        return true;
    }

    /**
     * Shows a dark year-month-day picker. The picked day goes into the tapped label as yyyy-MM-dd.
     * If both labels then form a valid range, the window in params is replaced with whole days and
     * the list is refetched, keeping the current boundary and filters.
     */
    private void setDate(TextView view){
        // 时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = DateUtil.getTime(date, "yyyy-MM-dd");
                view.setText(time);
                if (isRightTime()) {
                    params.put("start_time",time1.getText().toString()+" 00:00:00");
                    params.put("end_time",time2.getText().toString()+" 23:59:59");
                    getData(params);
                }
            }

        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setItemVisibleCount(10)
                .setBgColor(0xFF1D1D1D)
                .setTitleBgColor(0xFF1D1D1D)
                .setCancelColor(0xFF888888)
                .setDividerColor(Color.TRANSPARENT)
                .setSubmitColor(Color.WHITE)
                .setTextColorCenter(Color.WHITE)
                .setTextColorOut(0xFF888888)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        pvTime.show();
    }

    /**
     * Tile requests use the user's own key when logged in and the guest key otherwise. The choice
     * rests on the userInfo cached at the last resume or lookup.
     */
    private String getAK(){
        String ak = "guest";

        if(userInfo != null && userInfo.getLoginFlg() != 0) {
            ak = userInfo.getAk();
        }
        return ak;
    }

    /**
     * 切换列表布局，并更新数据
     */
    private void switchListLayout(int type) {
        if (type == 2 || type == 1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(galleryItemDecoration);
        }else {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.removeItemDecoration(galleryItemDecoration);
        }
        mAdapter.updateData(dataList,type,cusBoundary);
    }

    /**
     * Opens the full-screen filter dialog. Confirming applies the filters through getImageList,
     * which refetches.
     */
    private void showDialogForSift(){
        MapImageSiftDialog siftDialog = new MapImageSiftDialog(mContext,R.style.FullScreenDialogStyle);
        siftDialog.setCanceledOnTouchOutside(false);  //设置dialog点击外部不消失
        siftDialog.setListener(new MapImageSiftDialog.ISiftDialogListener() {
            @Override
            public void onSfitSelect(SiftResultBean bean) {
                getImageList(bean);
            }
        });

        siftDialog.show();
    }

    /**
     * Choices 1 and 2 sort by image time ascending and descending; 3 and 4 sort by coverage rate
     * ascending and descending. The list is sorted in place and handed to the adapter, then the
     * view jumps to the first item and shows its imagery.
     */
    private void showPopupForSearchOrder(View view){
        SearchResultOrderPopup popup = new SearchResultOrderPopup(mContext);
        popup.setListener(new SearchResultOrderPopup.IMapSearchPopupListener() {
            @Override
            public void onSelectItem(int which) {

                if(which == 1){
                    Collections.sort(dataList,getTimeComparator("image_time asc"));
                }
                if(which == 2){
                    Collections.sort(dataList,getTimeComparator("image_time"));
                }
                if(which == 3){
                    Collections.sort(dataList,getCoverageRateComparator("coverage_rate asc"));
                }
                if(which == 4){
                    Collections.sort(dataList,getCoverageRateComparator("coverage_rate"));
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

    /**
     * The cast also holds in grid mode, because GridLayoutManager extends LinearLayoutManager. The
     * timeline places the first item 100 dp from the top, and the grid places it at offset 0.
     */
    private void moveToFirstItemAfterSorted() {

        if(!isGridLayout){
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int dis = DensityUtil.dip2px(mContext, 100);
            layoutManager.scrollToPositionWithOffset(0,dis);
        }else{
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int dis = DensityUtil.dip2px(mContext, 0);
            layoutManager.scrollToPositionWithOffset(0,dis);

        }

        if(dataList.size() > 0){
            List<MapImageInfoBean> wmtsPngList = dataList.get(0).getItem_list();
            showWmtsPng(wmtsPngList,getAK());
        }

    }

    // 按采集时间排序，image_time asc 为正序，否则为逆序
    private Comparator<MapImageBean> getTimeComparator(String order) {
        return new Comparator<MapImageBean>() {
            @Override
            public int compare(MapImageBean object1, MapImageBean object2) {
                int flag = 0;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                String agg_time1 = object1.getAgg_time();
                String agg_time2 = object2.getAgg_time();

                try {
                    Date date1 = sdf.parse(agg_time1);
                    Date date2 = sdf.parse(agg_time2);

                    // Only the sign of the difference is used; casting the long to int would
                    // overflow for gaps beyond about 24.8 days. Example, ascending: a later day
                    // against an earlier one gives a positive diff, so 1, and the later day sorts
                    // after.
                    long diff = date1.getTime() - date2.getTime();
                    if(order.equals("image_time asc")){
                        if (diff > 0) {
                            flag = 1;
                        } else if (diff == 0) {
                            flag = 0; // 相同
                        } else {
                            flag = -1;
                        }
                    }else {
                        if (diff > 0) {
                            flag = -1;
                        } else if (diff == 0) {
                            flag = 0; // 相同
                        } else {
                            flag = 1;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return flag;
            }
        };
    }

    // 按覆盖率排序，coverage_rate asc 为正序，否则为逆序
    private Comparator<MapImageBean> getCoverageRateComparator(String order) {
        return new Comparator<MapImageBean>() {
            @Override
            public int compare(MapImageBean object1, MapImageBean object2) {

                double rate1 = object1.getCoverage_rate();
                double rate2 = object2.getCoverage_rate();
                double diff = rate1 - rate2;

                ILog.e("rate1 "+rate1+"   rate2 "+rate2+"  diff  "+diff);

                int flag = 0;
                if(order.equals("coverage_rate asc")){
                    if (diff > 0) {
                        flag = 1;
                    } else if (diff == 0) {
                        flag = 0; // 相同
                    } else {
                        flag = -1;
                    }
                }else {
                    if (diff > 0) {
                        flag = -1;
                    } else if (diff == 0) {
                        flag = 0; // 相同
                    } else {
                        flag = 1;
                    }
                }
                return flag;
            }
        };
    }

    /**
     * Points the satellite layer at the tile template for the given images and turns it on. It
     * then sets image type 8 with GCJ-02 coordinates and passes the boundary JSON as the layer's
     * show range, so cusBoundary must already be set.
     */
    private void showWmtsPng(List<MapImageInfoBean> item_list, String ak) {
        String url = getWmtsPngURL(item_list, ak);

        mMineMap.setSatelliteUrl(url);
        mMineMap.enableSatelliteLayer(true);
        mMineMap.setSatelliteImageType(8, CoordType.GCJ02);

        mMineMap.setSatelliteShowRange(cusBoundary.toString());
    }

    // 单幅影像使用单图瓦片服务，多幅影像则把所有影像 id 拼接后一起显示
    private String getWmtsPngURL( List<MapImageInfoBean> wmtsPngList, String ak) {
        String url = "";
        if (wmtsPngList != null && wmtsPngList.size() == 1) {
            RectBean rect = wmtsPngList.get(0).getRect();
            List<LatLng> latLngs = new ArrayList<>();
            latLngs.add(new LatLng(rect.getMaxy(), rect.getMinx()));
            latLngs.add(new LatLng(rect.getMaxy(), rect.getMaxx()));
            latLngs.add(new LatLng(rect.getMiny(), rect.getMaxx()));
            latLngs.add(new LatLng(rect.getMiny(), rect.getMinx()));
            latLngs.add(new LatLng(rect.getMaxy(), rect.getMinx()));

            String wmtsPngStr = wmtsPngList.get(0).getData_id();
            url = "https://raster-api.example/sj_raster/v6/wmts/image_tile_mg/system/"+wmtsPngStr+"/" +
                    "0?ak="+ak+"&srs=EPSG:3857&product_id=101&Service=WMTS&Request=GetTile" +
                    "&Version=1.0.0&Format=image%2Fpng&TileMatrix={z}&TileCol={x}&TileRow={y}";
        } else if (wmtsPngList != null && wmtsPngList.size() > 1) {
            double min_x = 1000;
            double min_y = 1000;
            double max_x = -1000;
            double max_y = -1000;
            StringBuilder idsStr = new StringBuilder();
            for (int i = 0; i < wmtsPngList.size(); i++) {
                MapImageInfoBean png = wmtsPngList.get(i);

                if (i == wmtsPngList.size() - 1) {
                    idsStr.append(png.getData_id());
                }else{
                    idsStr.append(png.getData_id()).append(",");
                }

                RectBean rect = png.getRect();
                if (rect.getMinx() < min_x) {
                    min_x = rect.getMinx();
                }
                if (rect.getMiny() < min_y) {
                    min_y = rect.getMiny();
                }
                if (rect.getMaxx() > max_x) {
                    max_x = rect.getMaxx();
                }
                if (rect.getMaxy() > max_y) {
                    max_y = rect.getMaxy();
                }
            }

            List<LatLng> latLngs = new ArrayList<>();

            latLngs.add(new LatLng(max_y, min_x));
            latLngs.add(new LatLng(max_y, max_x));
            latLngs.add(new LatLng(min_y, max_x));
            latLngs.add(new LatLng(min_y, min_x));
            latLngs.add(new LatLng(max_y, min_x));

            url = "https://raster-api.example/sj_raster/v6/wmts/image_list_tile_mg/system" +
                    "?ak="+ak+"" +
                    "&image_list="+idsStr.toString()+"" +
                    "&srs=EPSG:3857&product_id=101&Service=WMTS&Request=GetTile" +
                    "&Version=1.0.0&Format=image%2Fpng&TileMatrix={z}&TileCol={x}&TileRow={y}";
        }
        return url;
    }

    private void createCustomDatePicker(View view, TextView text) {
    }

    /**
     * Host callback for leaving the results. It receives the mode given to setSearchState.
     */
    public interface OnSearchResultFragmentListener{
        void onBack(int type);
    }

    /**
     * Without a listener, the close and back buttons do nothing.
     */
    public void setOnSearchResultFragmentListener(OnSearchResultFragmentListener onSearchResultFragmentListener){
        this.onSearchResultFragmentListener = onSearchResultFragmentListener;
    }
}
