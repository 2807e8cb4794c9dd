/*
 * Records a movement track on a map while a trace session runs, then uploads a screenshot of the
 * map under a name the user enters. One Handler drives two self-rescheduling runnables. Every 2000
 * ms the first appends the location provider's latest point to pointsList and redraws the live
 * polyline. Every 1000 ms the second advances the elapsed-seconds counter. Pausing freezes
 * pointsList into trackList as a finished segment with its own colored polyline, so the shown
 * distance sums every frozen segment plus the live one. setTraceMap must supply a non-null map
 * before tracing starts, because drawing, overlay removal and the screenshot all use mMineMap and
 * mMapView.
 */
package com.vallavia.swearth.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.loaction.MyLocationProvider;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.toolbox.stat.ToolboxStatHelper;
import com.vallavia.swearth.utils.BitmapUtils;
import com.vallavia.swearth.utils.douglas.NoiseFilterUtil;
import com.vallavia.swearth.widget.CircularProgressView;
import com.vallavia.swearth.widget.SetFileNamePopup;
import com.lxj.xpopup.XPopup;
import com.mapbox.common.AccountManager;
import com.talrirex.minenavi.location.MineLocation;
import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.Polyline;
import com.talrirex.minenavi.map.PolylineOptions;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.MineNaviUtil;
import com.talrirex.minenavi.util.Tools;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TraceFragment extends Fragment {

    private OnTraceFragmentListener onTraceFragmentListener;
    private Context mContext;
    private MineMap mMineMap;
    private MapView mMapView;

    private UserInfoDao userInfoDao;

    private SetFileNamePopup producePopup;


    /**
     * Created lazily on the first tick of savePoinstAndDrawLine, so it stays null until a trace
     * has been started once.
     */
    private List<LatLng> pointsList;//轨迹点
    /**
     * Rebuilt from zero in countDistance on every accepted point rather than added to per tick.
     */
    private int totalDistance = 0;//轨迹总距离
    private Polyline polyline;//轨迹线

    //渐变颜色
    private String [] colorList={"#FE0000","#FF7216", "#FFDE00","#94DE21","#24E3A3","#1FC4FF","#0F4EFF","#FE0000"};
    /**
     * Index into colorList; each pause advances it and wraps past the last index, so with 8
     * entries the ninth segment reuses index 0.
     */
    private int currentColor=0;//当前的颜色,
    /**
     * Each pause adds one copy here, but polylineList only grows when that copy has at least two
     * points, so the two lists can differ in length.
     */
    private List<List<LatLng>> trackList=new ArrayList<>();//轨迹段
    private List<Polyline> polylineList=new ArrayList<>();//轨迹对应线

    private UserInfo userInfo;
    private String fileName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_map_trace, container, false);
        initView(view);
        userInfoDao = new UserInfoDao(mContext);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Without this the runnables keep firing after the view is gone and would keep writing to
        // shijian and juli.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runCount);
        super.onDestroyView();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment; both
     * runnables touch views, so that has to be the main thread.
     */
    Handler handler=new Handler();
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            savePoinstAndDrawLine();
            // Rescheduling itself keeps the loop alive until removeCallbacks is called by pause,
            // stop completion, back or onDestroyView.
            handler.postDelayed(this,2000);
        }
    };
    /**
     * 保存位置点到轨迹点集中，并绘制轨迹线
     */
    private void savePoinstAndDrawLine() {
        if(pointsList==null) pointsList=new ArrayList<>();

        LatLng locationPoint = MyLocationProvider.getInstance().locationPoint;
        MineLocation mMineLocation = MyLocationProvider.getInstance().mMineLocation;
        // With no fix yet the tick adds nothing, while the time counter keeps running
        // independently.
        if(locationPoint==null) return;
        // The first point of a segment is always accepted; later fixes are checked against the
        // previous point, and a null result from the filter drops this tick's fix.
        if(pointsList.size()>0){
            LatLng latLng = pointsList.get(pointsList.size() - 1);
            //过滤掉噪音点
            LatLng pointx = NoiseFilterUtil.filterNoise(latLng,mMineLocation,2000);
            if(pointx==null) return;
        }
        //添加点
        pointsList.add(locationPoint);

        // Each tick removes the old overlay and adds a new one built from the whole segment. For
        // example, after three accepted ticks, one polyline with all three points replaces the
        // two-point one.
        if(pointsList.size()>1){
            countDistance();
            if(polyline!=null)
                mMineMap.removeOverlay(polyline);
            PolylineOptions polylineOptions = new PolylineOptions().addAll(pointsList)
                    .width(15).color(Color.parseColor(colorList[currentColor])).outlineColor(Color.parseColor("#33FE0000"))
                    .setDottedLine(false).setDottedLineType(1).zLevel(7);
            polylineOptions.lineCapType(PolylineOptions.LineCapType.LineCapButt);//线端点类型为平头
            polylineOptions.setDottedLineType(1);
            polyline = mMineMap.addPolyline(polylineOptions);
        }
    }
    /**
     * Draws a frozen segment in colorList[color] and keeps the overlay so reset and back can
     * remove it; a 0- or 1-point segment stays in trackList but gets no line.
     */
    private void setHistoryPolyline(List<LatLng> list,int color){
        //轨迹点数量大于等于2，才划线
        if (list.size() < 2) {
            return;
        }
        PolylineOptions polylineOptions = new PolylineOptions().addAll(list)
                .width(15).color(Color.parseColor(colorList[color])).outlineColor(Color.parseColor("#33FE0000"))
                .setDottedLine(false).setDottedLineType(1).zLevel(7);
        polylineOptions.lineCapType(PolylineOptions.LineCapType.LineCapButt);//线端点类型为平头
        polylineOptions.setDottedLineType(1);
        polylineList.add(mMineMap.addPolyline(polylineOptions));
    }

    /**
     * Sums each frozen segment and then the live one. With segment totals 100.4, 50.4 and 20.4,
     * the compound int assignment gives 100, then (int)150.4 = 150, then (int)170.4 = 170, which
     * is formatted into juli.
     */
    private void countDistance(){
        totalDistance=0;
        for(int i=0;i<trackList.size();i++){
            getTrackCurrent(trackList.get(i));
        }
        getTrackCurrent(pointsList);
        String distanceString = MineNaviUtil.distance2String(new Double(totalDistance).intValue(), 1, false).distanceString;
        juli.setText(distanceString);
    }
    /**
     * Adds the distance between each consecutive pair after converting both with
     * Tools.latLngToPoint; lists of 0 or 1 points add nothing.
     */
    private void getTrackCurrent(List<LatLng> list){
        double distance=0;
        for(int i=1;i<list.size();i++){
            distance += MineNaviUtil.distanceF(Tools.latLngToPoint(list.get(i-1)), Tools.latLngToPoint(list.get(i)));
        }
        // totalDistance is an int, so the legs are summed as a double first and only the list
        // total is truncated.
        totalDistance+=distance;
    }

    /**
     * Elapsed seconds counted by ticks of runCount, not by wall clock, so paused time is not
     * counted; reset sets it back to 0.
     */
    private int totalTime;
    Runnable runCount=new Runnable() {
        @Override
        public void run() {
            countTime();
            handler.postDelayed(this,1000);
        }
    };
    /**
     * Shared by every stringForTime call; the Formatter appends into this builder, which is why it
     * is cleared before each format.
     */
    StringBuilder mFormatBuilder = new StringBuilder();
    Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    private void countTime(){
        totalTime++;
        shijian.setText(stringForTime(totalTime));
    }
    /**
     * Examples: 3725 gives hours 1, minutes 62 % 60 = 2 and seconds 5, so "1:02:05"; 125 has no
     * hours, so "02:05".
     */
    private String stringForTime(int time) {
        int totalSeconds = time;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Without clearing, each result would include every earlier formatted string.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }




    /**
     * A null map is ignored and the previous one kept; otherwise the map is zoomed to 13 and
     * centered on the last known location, if there is one.
     */
    public void setTraceMap(MineMap mMineMap, MapView mapView) {
        if (mMineMap != null) {
            this.mMineMap = mMineMap;
            mMapView = mapView;
            this.mMineMap.setZoomLevel(13F);
            LatLng latLng = MyLocationProvider.getInstance().locationPoint;
            if(latLng!=null)
                this.mMineMap.setWorldCenterNds(Tools.latLngToNdsPoint(latLng));
        }
    }

    private LinearLayout ll_control,ll_control_1;
    private ImageView traceStart, tracePause, traceStop, traceReset, traceSave, traceShare;
    private TextView shijian;
    private TextView juli;
    private CircularProgressView circular_progress_view;
    private void initView(View view) {
        ll_control=view.findViewById(R.id.ll_control);
        ll_control_1=view.findViewById(R.id.ll_control_1);
        traceStart = view.findViewById(R.id.trace_start);
        traceStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始记录里程
                traceStart.setVisibility(View.GONE);
                tracePause.setVisibility(View.VISIBLE);
                traceStop.setVisibility(View.VISIBLE);
                // A delay of 0 runs both loops at the next message, so the first point and the
                // first second are taken right away. The start button is hidden while running,
                // which keeps the runnables from being posted twice.
                handler.postDelayed(runnable, 0);
                handler.postDelayed(runCount,0);

                ToolboxStatHelper.onTraceStart();
            }
        });

        tracePause = view.findViewById(R.id.trace_pause);
        tracePause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //暂停记录里程,保存点集和轨迹线
                handler.removeCallbacks(runnable);
                handler.removeCallbacks(runCount);
                traceStart.setVisibility(View.VISIBLE);
                tracePause.setVisibility(View.GONE);
                // A copy is needed because pointsList is cleared below; storing the same list
                // would leave the saved segment empty.
                List<LatLng> list=new ArrayList<>();
                list.addAll(pointsList);
                trackList.add(list);

                setHistoryPolyline(list,currentColor);
                // The history polyline now draws these points, so the live one is removed to avoid
                // two overlapping lines.
                if(polyline!=null)
                    mMineMap.removeOverlay(polyline);
                pointsList.clear();

                currentColor++;
                if(currentColor>colorList.length-1)
                    currentColor=0;
            }
        });


        traceStop = view.findViewById(R.id.trace_stop);
        // Stop works as a hold. Pressing starts a 4000 ms ring animation, and only if it finishes
        // do the timers stop and the save/share controls appear. Releasing earlier cancels the
        // animation. Returning true consumes the gesture so ACTION_UP arrives here.
        traceStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    circular_progress_view.setVisibility(View.VISIBLE);
                    circular_progress_view.setProgress(100, 4000L);//执行进度动画，

                    // Set again on every press, so the latest press's listener is the one that
                    // receives completion.
                    circular_progress_view.setListener(new CircularProgressView.IProgressCompleteListener() {
                        @Override
                        //完成监听
                        public void onComplete() {
                            //完成里程记录，有保存按钮
                            circular_progress_view.setVisibility(View.GONE);
                            traceStart.setVisibility(View.VISIBLE);
                            tracePause.setVisibility(View.GONE);
                            traceStop.setVisibility(View.GONE);
                            ll_control.setVisibility(View.GONE);
                            ll_control_1.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(runnable);
                            handler.removeCallbacks(runCount);
                        }
                    });
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    circular_progress_view.stopProgress();//停止绘制动画
                    circular_progress_view.setVisibility(View.GONE);
                    // Reported on every release, whether or not the hold lasted long enough to
                    // complete.
                    ToolboxStatHelper.onTraceEnd();
                }

                return true;
            }
        });

        traceReset = view.findViewById(R.id.trace_reset);
        traceReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置
                if(polyline!=null){
                    mMineMap.removeOverlay(polyline);
                    for(int i=0;i< polylineList.size();i++)
                        mMineMap.removeOverlay(polylineList.get(i));
                    polylineList.clear();
                    trackList.clear();
                    currentColor=0;
                }
                pointsList.clear();
                // Returns to the start controls and zeroes both counters and their labels.
                ll_control.setVisibility(View.VISIBLE);
                ll_control_1.setVisibility(View.GONE);
                totalDistance=0;
                totalTime=0;
                shijian.setText("00:00:00");
                juli.setText("0");
            }
        });
        traceSave = view.findViewById(R.id.trace_save);
        traceShare = view.findViewById(R.id.trace_share);
        // Asks for a file name first; the upload happens in the popup callback.
        traceShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetFileName();
            }
        });

        view.findViewById(R.id.iv_back).setOnClickListener(view1 -> onBack());
        circular_progress_view=view.findViewById(R.id.circular_progress_view);
        shijian=view.findViewById(R.id.shijian);
        juli=view.findViewById(R.id.juli);
    }

    /**
     * An empty or null name shows a toast and leaves the popup open; a valid name dismisses it,
     * stores fileName and starts the upload. Outside touches do not close it.
     */
    private void showSetFileName() {
        HashMap<String, Object> mData = new HashMap<>();
        producePopup = new SetFileNamePopup(mContext, mData,
                new SetFileNamePopup.OnDataClickedListener() {

            @Override
            public void onItemClick(String positionData) {
                if(positionData==null||positionData.length()==0){
                    BaseActivty.showMiddleToast("文件名不能为空");
                    return;
                }
                producePopup.dismiss();
                fileName=positionData;

                ToolboxStatHelper.onTraceSave();
                saveBitmap(positionData);
            }
        });
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false) // 点最外部是否取消
                .asCustom(producePopup)
                .show();
    }

    /**
     * Timers are stopped before the host is told, then all overlays and segments are dropped. The
     * null check is needed because pointsList exists only after a first tick.
     */
    private void onBack() {
        handler.removeCallbacks(runCount);
        handler.removeCallbacks(runnable);
        if (onTraceFragmentListener != null)
            onTraceFragmentListener.onBackBtnClick();
        if(polyline!=null)
            mMineMap.removeOverlay(polyline);
        if(polyline!=null)
            mMineMap.removeOverlay(polyline);
        for(int i=0;i< polylineList.size();i++)
            mMineMap.removeOverlay(polylineList.get(i));
        polylineList.clear();
        trackList.clear();
        currentColor=0;
        if(pointsList!=null)
            pointsList.clear();

    }

    /**
     * Sends ak, type "2", the map screenshot as Base64 and the chosen name in one JSON body while
     * a blocking dialog is shown. Results arrive on the main thread, and both paths close the
     * dialog. An error shows a toast only when it carries a message.
     */
    private void saveBitmap(String s) {
        // Falls back to the application context when onCreateView has not set the DAO.
        if (userInfoDao == null) { userInfoDao = new UserInfoDao(AccountManager.getApplicationContext()); }
        userInfo = userInfoDao.queryLoginUserInfo();
        JSONObject params = new JSONObject();
        params.put("ak",userInfo.getAk());
        params.put("type","2");
        Bitmap bitmap = mMapView.screenShot();
        String img = BitmapUtils.bitmapToBase64(bitmap);
        params.put("img",img);
        params.put("name",s);
        BaseActivty.showDialog(mContext);
        HttpManager.saveScrawl(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    BaseActivty.closeDialog();
                    BaseActivty.showMiddleToast("已保存至用户空间");
                }, (OnError) (ErrorInfo info) -> {
                    BaseActivty.closeDialog();
                    if (info.getErrorMsg() != null)
                        BaseActivty.showMiddleToast(info.getErrorMsg());
                });
    }

    /**
     * Callback for the host; onBack calls it after the timers stop but before the overlays are
     * removed.
     */
    public interface OnTraceFragmentListener {
        void onBackBtnClick();
    }

    public void setOnTraceFragmentListener (OnTraceFragmentListener onTraceFragmentListener){
        this.onTraceFragmentListener = onTraceFragmentListener;
    }
}
