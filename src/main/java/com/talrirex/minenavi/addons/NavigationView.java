/*
 * Builds and drives the on-screen turn-by-turn guidance overlay. It inflates one layout with
 * portrait and landscape copies of the turn, road-name, exit, arrival-time and traffic-light
 * readouts, along with a GPS-searching panel, a speed view, a lane view, a traffic bar and a GL
 * junction view. The host pushes guidance and progress data in through the public setters, which
 * write into both orientation copies of a readout. horizontalScreen and verticalScreen set
 * mVerticalScreen, and enableShowJunctionView sets mIsJunctionViewShow. Each of them then calls
 * changePositionByJunctionView, which reads both flags to place the bottom bar, the traffic bar
 * and the speed/lane block. Button taps go back to the host through OnSDKNavigationListener.
 */
package com.talrirex.minenavi.addons;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrirex.minenavi.R;
import com.talrirex.minenavi.navi.ExpandView3;
import com.talrirex.minenavi.navi.GuidanceText;
import com.talrirex.minenavi.navi.LaneDetector;
import com.talrirex.minenavi.navi.LaneView;
import com.talrirex.minenavi.navi.NaviProgressData;
import com.talrirex.minenavi.navi.NaviSessionData;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.navi.TmcSections;
import com.talrirex.minenavi.navi.TurnIconView;
import com.talrirex.minenavi.util.MineNaviUtil;
import com.talrirex.minenavi.util.NaviUtil;
import com.talrirex.minenavi.util.ScreenUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * All children come from the minenavi_navigation_view layout inflated in init. Fields declared
 * lower in the class are also filled there, before any public method can run.
 */
public class NavigationView extends FrameLayout {
    private Context mContext;
    private LinearLayout mNavigationInfoTopBar;
    private LinearLayout mTopDetailLayout;
    private LinearLayout mTopDetailHorizontalLayout;
    private TextView tv_turnDistance;
    private TextView tv_turnAction;
    private TextView tv_turnRoadName;
    private TurnIconView mTopBarTurnIconView;//转向图标
    private TextView mNavigationExitPortTv;//出口
    private TextView tv_arriveTimeHorizontal;//横屏到达时间
    private TextView tv_timeHorizontal;//时间差--分钟
    private TextView tv_turnDistanceHorizontal;
    private TextView tv_turnActionHorizontal;
    private TextView tv_turnRoadNameHorizontal;
    private TextView mNavigationExitPortHorizontalTv;//横屏出口
    private LinearLayout ll_residualTimeDistanceHorizontal;//横屏到达时间和距离
    private TextView tv_residualTimeDistanceHorizontal;
    private ImageView iv_bottomTrafficLightHorizontal;//横屏红绿灯图标
    private TextView tv_trafficLightNumberHorizontal;//横屏红绿灯数目
    private TextView tv_exitNavigationViewHorizontal;//退出
    private TextView tv_simNaiPause;
    private FrameLayout fl_navigationInfoBottomBarContainer;
    private View line1;
    private View line2;
    private LinearLayout message_container;
    private TextView distance_message;
    private TextView traffic_light_number;//红绿灯数目
    private TextView time_message;
    /**
     * Starts true, so until horizontalScreen is first called every orientation branch takes the
     * portrait path.
     */
    private boolean mVerticalScreen = true;//是否处于竖屏
    /**
     * Tracks the pause button state. Only the pause and exit click handlers flip it.
     */
    private boolean mIsNavigationPause = false;//是否暂停导航
    /**
     * Written only by enableShowJunctionView. changePositionByJunctionView reads it to choose the
     * portrait top margin.
     */
    private boolean mIsJunctionViewShow = false; //是否现实路口放大图

    /**
     * The other two constructors chain to this one, so inflation and view lookup run for every
     * construction path.
     */
    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.mContext = context;
        // The context is cast to Activity, so this view can only be created with an Activity
        // context. ScreenUtil must be set up here because the portrait junction height at the end
        // of init is computed from it.
        ScreenUtil.getInstance().init((Activity) context, ((Activity) context).getWindow());
        // Passing this as root attaches the inflated tree as children of this frame, which is the
        // tree the findViewById calls below search.
        LayoutInflater.from(mContext).inflate(R.layout.minenavi_navigation_view, this);
        mNavigationInfoTopBar = (LinearLayout) findViewById(R.id.ll_navingInfoTopBar);
        mTopDetailLayout = findViewById(R.id.ll_details);
        mTopDetailHorizontalLayout = findViewById(R.id.ll_corner_detail);
        tv_turnDistance = (TextView) findViewById(R.id.tv_turnDistance);
        tv_turnAction = (TextView) findViewById(R.id.tv_turnAction);
        tv_turnRoadName = (TextView) findViewById(R.id.tv_turnRoadName);
        mNavigationExitPortTv = (TextView) findViewById(R.id.tv_naving_exit_port);
        mTopBarTurnIconView = (TurnIconView) findViewById(R.id.naving_top_bar_turnIconView);
        tv_turnDistanceHorizontal = findViewById(R.id.tv_turnDistanceHorizontal);
        tv_turnActionHorizontal = findViewById(R.id.tv_turnActionHorizontal);
        tv_turnRoadNameHorizontal = findViewById(R.id.tv_turnRoadNameHorizontal);
        mNavigationExitPortHorizontalTv = findViewById(R.id.tv_naving_exit_port_horizontal);
        ll_residualTimeDistanceHorizontal = findViewById(R.id.ll_residualTimeDistanceHorizontal);
        tv_arriveTimeHorizontal = findViewById(R.id.tv_arriveTimeHorizontal);
        tv_timeHorizontal = findViewById(R.id.tv_timeHorizontal);
        tv_residualTimeDistanceHorizontal = findViewById(R.id.tv_residualTimeDistanceHorizontal);
        iv_bottomTrafficLightHorizontal = findViewById(R.id.iv_bottomTrafficLightHorizontal);
        tv_trafficLightNumberHorizontal = findViewById(R.id.tv_trafficLightNumberHorizontal);

        fl_navigationInfoBottomBarContainer = (FrameLayout) findViewById(R.id.fl_navingInfoBottomBarContainer);

        tv_exitNavigationViewHorizontal = findViewById(R.id.tv_exitNavingViewHorizontal);
        // Exit calls the host listener directly, so setOnSDKNavigationListener must have run
        // first. Clearing the pause flag makes the next tap on the pause button send
        // pauseNavigation again.
        tv_exitNavigationViewHorizontal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnSDKNavigationListener.endNavigation();
                mIsNavigationPause = false;
            }
        });
        tv_simNaiPause = (TextView) findViewById(R.id.tv_simNaiPause);
        // Each tap toggles between pause and resume. The label names the action the next tap
        // performs: 继续 while paused and 暂停 while running.
        tv_simNaiPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mIsNavigationPause) {
                    mOnSDKNavigationListener.pauseNavigation();
                    tv_simNaiPause.setText("继续");
                    mIsNavigationPause = true;
                } else {
                    mOnSDKNavigationListener.resumeNavigation();
                    tv_simNaiPause.setText("暂停");
                    mIsNavigationPause = false;
                }
            }
        });

        line1 = (View) findViewById(R.id.line1);
        line2 = (View) findViewById(R.id.line2);
        message_container = (LinearLayout) findViewById(R.id.message_container);
        distance_message = (TextView) findViewById(R.id.distance_message);
        traffic_light_number = (TextView) findViewById(R.id.traffic_light_number);
        time_message = (TextView) findViewById(R.id.time_message);
        tb_tmcBar = findViewById(R.id.tb_tmcBar);
        //视图初始化
        mSpeedAndLaneLayout = findViewById(R.id.layout_speed_lane);
        laneViewTop = findViewById(R.id.layout_lane_view);
        // Lane detector events control the lane view's visibility. Code 1 shows it, code 2 removes
        // it from layout, and other codes leave it unchanged.
        laneViewTop.addListener(new LaneDetector.OnLaneDetectorListener() {
            @Override
            public void onLaneDetectorEvent(int eventCode, Object obj) {
                switch (eventCode) {
                    case 1:
                        laneViewTop.setVisibility(VISIBLE);
                        break;
                    case 2:
                        laneViewTop.setVisibility(GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        mJunctionViewDecorView = findViewById(R.id.minenavi_ll_junctionViewDecorView);
        rl_junctionViewContainer = findViewById(R.id.minenavi_rl_junctionViewContainer);
        tv_turnDistanceInJunctionView = findViewById(R.id.minenavi_tv_turnDistanceInJunctionView);
        tv_turnRoadNameInJunctionView = findViewById(R.id.minenavi_tv_turnRoadNameInJunctionView);
        mTurnIconViewInJunctionView = findViewById(R.id.minenavi_turnIconViewInJunctionView);
        tv_turnActionInJunctionView = findViewById(R.id.minenavi_tv_turnActionInJunctionView);
        // The GL junction view is built in code and stretched to fill its container. Tapping it
        // closes the junction panel.
        junctionView = new MyJunctionView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl_junctionViewContainer.addView(junctionView, params);
        junctionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enableShowJunctionView(false);
            }
        });
        // The expand-view settings and the event handler are applied in the surface-created
        // callback, so show and hide events reach this view only once its GL surface exists.
        junctionView.setOnJunctionViewListener(new MyJunctionView.OnJunctionViewListener() {

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                ExpandView3.enableV4(true);
                ExpandView3.setDataPreference(3);
                junctionView.addEventHandler(new ExpandView3.EventHandler() {
                    @Override
                    public void onExpandViewEvent(int eventCode) {
                        // Event show opens the junction view and hide closes it; other codes are
                        // ignored.
                        switch (eventCode) {
                            case ExpandView3.Event.show:
                                enableShowJunctionView(true);
                                break;
                            case ExpandView3.Event.hide:
                                enableShowJunctionView(false);
                                break;
                        }
                    }
                });
            }
        });
        // The portrait junction panel height is 3/8 of the screen height plus 1/15 of it, in
        // integer pixels. For a 1920 px screen that is 720 + 128 = 848.
        // changePositionByJunctionView pushes the traffic and speed blocks below this height plus
        // a small margin.
        mJunctionViewDecorViewVerticalHeight = ScreenUtil.getInstance().getScreenHeight() * 3 / 8 + ScreenUtil.getInstance().getScreenHeight() / 15;

        mCarSpeedView = findViewById(R.id.carSpeedView);
        rl_navigationViewGpsSearching = (RelativeLayout) findViewById(R.id.rl_navingViewGpsSearching);
        iv_navigationViewGpsSearching = findViewById(R.id.iv_navingViewGpsSearching);
        tv_positioningRight = (TextView) findViewById(R.id.tv_positioningRight);
        tv_positioningBottom = (TextView) findViewById(R.id.tv_positioningBottom);
        mCurrentRoadNameTextView = (TextView) findViewById(R.id.tv_current_road_name);
    }


    /**
     * Opens or closes the junction panel and swaps it with the top turn bar. The bar is made
     * INVISIBLE, keeping its space, while the panel shows. The flag must be written before the
     * final layout call, because changePositionByJunctionView reads mIsJunctionViewShow.
     */
    private void enableShowJunctionView(boolean enable) {
        mIsJunctionViewShow = enable;
        if (enable) {
            mJunctionViewDecorView.setVisibility(VISIBLE);
            rl_junctionViewContainer.setVisibility(VISIBLE);
            junctionView.setVisibility(VISIBLE);
            // Asks the GL view for a fresh frame as soon as the panel opens.
            junctionView.requestRender();
            mNavigationInfoTopBar.setVisibility(INVISIBLE);
        } else {
            mJunctionViewDecorView.setVisibility(INVISIBLE);
            junctionView.setVisibility(INVISIBLE);
            rl_junctionViewContainer.setVisibility(INVISIBLE);
            mNavigationInfoTopBar.setVisibility(VISIBLE);
        }
        changePositionByJunctionView();
    }

    /**
     * Switches to the landscape arrangement. The top bar becomes a full-height left column of
     * nz_px_400 width, and the bottom bar, junction panel and speed block are placed beside it.
     * The exit label moves to its landscape copy only if the portrait one is showing, so a hidden
     * exit stays hidden.
     */
    public void horizontalScreen() {
        mVerticalScreen = false;
        mTopDetailLayout.setVisibility(GONE);
        tv_turnDistanceHorizontal.setVisibility(VISIBLE);
        tv_turnActionHorizontal.setVisibility(VISIBLE);
        tv_turnRoadNameHorizontal.setVisibility(VISIBLE);
        ll_residualTimeDistanceHorizontal.setVisibility(VISIBLE);
        if (mNavigationExitPortTv.getVisibility() == VISIBLE) {
            mNavigationExitPortHorizontalTv.setVisibility(VISIBLE);
            mNavigationExitPortTv.setVisibility(GONE);
        }

        //横屏下路口放大图视图的宽度
        mJunctionViewDecorViewHorizontalWidth = getResources().getDimensionPixelSize(R.dimen.nz_px_400);
        //图此时的父布局，相对父布局，占满
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mTopDetailHorizontalLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        mTopDetailHorizontalLayout.setLayoutParams(layoutParams);
        //左上角布局
        layoutParams = (MarginLayoutParams) mNavigationInfoTopBar.getLayoutParams();
        layoutParams.width = mJunctionViewDecorViewHorizontalWidth;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(0, 0, 0, 0);
        mNavigationInfoTopBar.setLayoutParams(layoutParams);

        //1.初始隐藏竖屏控件，显示横屏控件
        tv_turnDistance.setVisibility(GONE);
        tv_turnDistanceHorizontal.setVisibility(VISIBLE);
        tv_turnAction.setVisibility(GONE);
        tv_turnActionHorizontal.setVisibility(VISIBLE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        message_container.setVisibility(View.GONE);

        //2.GPS信号搜索视图
        if (rl_navigationViewGpsSearching.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_navigationViewGpsSearching.getLayoutParams();
            layoutParams1.width = mJunctionViewDecorViewHorizontalWidth;
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.setMargins(getResources().getDimensionPixelOffset(R.dimen.nz_px_20), getResources().getDimensionPixelSize(R.dimen.nz_px_15)
                    , 0, getResources().getDimensionPixelOffset(R.dimen.nz_px_20));

            rl_navigationViewGpsSearching.setLayoutParams(layoutParams1);
            tv_positioningRight.setVisibility(GONE);
            tv_positioningBottom.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) iv_navigationViewGpsSearching.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_navigationViewGpsSearching.setLayoutParams(layoutParams2);
        }
        //3.底部信息栏
        ViewGroup.MarginLayoutParams layoutParams2 = (MarginLayoutParams) fl_navigationInfoBottomBarContainer.getLayoutParams();
        layoutParams2.leftMargin = mJunctionViewDecorViewHorizontalWidth;
        fl_navigationInfoBottomBarContainer.setLayoutParams(layoutParams2);
        //4.实景图
        ViewGroup.MarginLayoutParams layoutParams3 = (MarginLayoutParams) mJunctionViewDecorView.getLayoutParams();
        layoutParams3.width = mJunctionViewDecorViewHorizontalWidth;
        layoutParams3.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams3.setMargins(getResources().getDimensionPixelOffset(R.dimen.nz_px_20), getResources().getDimensionPixelSize(R.dimen.nz_px_15)
                , 0, getResources().getDimensionPixelOffset(R.dimen.nz_px_20));
        mJunctionViewDecorView.setLayoutParams(layoutParams3);
        //5.动态调整视图的删格线
        changePositionByJunctionView();

    }

    /**
     * Restores the portrait arrangement. This gives a full-width top bar with nz_px_20 margins, a
     * wrap-content detail block, and a junction panel of the precomputed portrait height with
     * nz_px_16 margins. The exit label moves back only if its landscape copy is showing.
     */
    public void verticalScreen() {
        mVerticalScreen = true;
        mTopDetailLayout.setVisibility(VISIBLE);
        tv_turnDistanceHorizontal.setVisibility(GONE);
        tv_turnActionHorizontal.setVisibility(GONE);
        tv_turnRoadNameHorizontal.setVisibility(GONE);
        ll_residualTimeDistanceHorizontal.setVisibility(GONE);
        tv_residualTimeDistanceHorizontal.setVisibility(VISIBLE);
        if (mNavigationExitPortHorizontalTv.getVisibility() == VISIBLE) {
            mNavigationExitPortTv.setVisibility(VISIBLE);
            mNavigationExitPortHorizontalTv.setVisibility(GONE);
        }

        //基础布局
        ViewGroup.MarginLayoutParams topDetailLayoutParams = (MarginLayoutParams) mTopDetailHorizontalLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams topInfoBarLayoutParams = (MarginLayoutParams) mNavigationInfoTopBar.getLayoutParams();
        topInfoBarLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        topInfoBarLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int marginValue = getResources().getDimensionPixelSize(R.dimen.nz_px_20);
        int smallMarginValue = getResources().getDimensionPixelSize(R.dimen.nz_px_16);
        topInfoBarLayoutParams.setMargins(marginValue, marginValue, marginValue, marginValue);
        topDetailLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        topDetailLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mNavigationInfoTopBar.setLayoutParams(topInfoBarLayoutParams);
        mTopDetailHorizontalLayout.setLayoutParams(topDetailLayoutParams);

        //1.恢复竖屏控件视图
        tv_turnDistance.setVisibility(VISIBLE);
        tv_turnDistanceHorizontal.setVisibility(GONE);
        tv_turnAction.setVisibility(VISIBLE);
        tv_turnActionHorizontal.setVisibility(GONE);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        message_container.setVisibility(View.VISIBLE);

        //2.恢复GPS搜索视图
        if (rl_navigationViewGpsSearching.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_navigationViewGpsSearching.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams1.setMargins(marginValue, marginValue, marginValue, marginValue);
            rl_navigationViewGpsSearching.setLayoutParams(layoutParams1);
            tv_positioningRight.setVisibility(VISIBLE);
            tv_positioningBottom.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) iv_navigationViewGpsSearching.getLayoutParams();
            layoutParams2.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            iv_navigationViewGpsSearching.setLayoutParams(layoutParams2);
        }
        //3.恢复到达时间和距离布局
        ViewGroup.MarginLayoutParams layoutParams4 = (MarginLayoutParams) fl_navigationInfoBottomBarContainer.getLayoutParams();
        layoutParams4.leftMargin = marginValue;
        fl_navigationInfoBottomBarContainer.setLayoutParams(layoutParams4);
        //4.恢复实景图布局
        ViewGroup.MarginLayoutParams layoutParams3 = (MarginLayoutParams) mJunctionViewDecorView.getLayoutParams();
        layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams3.height = mJunctionViewDecorViewVerticalHeight;
        layoutParams3.setMargins(smallMarginValue, smallMarginValue, smallMarginValue, smallMarginValue);
        mJunctionViewDecorView.setLayoutParams(layoutParams3);
        //5.动态调整视图的删格线
        changePositionByJunctionView();
    }

    //GPS搜索
    private ImageView iv_navigationViewGpsSearching;
    private RelativeLayout rl_navigationViewGpsSearching;
    private AnimationDrawable mGpsSearchingAnimationDrawable;
    private TextView tv_positioningRight;
    private TextView tv_positioningBottom;

    /**
     * Shows the searching panel with the label that matches the current orientation and starts its
     * frame animation. The AnimationDrawable is taken from the background resource on the first
     * call and reused after that. start is issued on every call.
     */
    public void showGpsSearchingView() {
        if (mVerticalScreen) {
            tv_positioningRight.setVisibility(VISIBLE);
            tv_positioningBottom.setVisibility(GONE);
        } else {
            tv_positioningRight.setVisibility(GONE);
            tv_positioningBottom.setVisibility(VISIBLE);
        }
        rl_navigationViewGpsSearching.setVisibility(VISIBLE);
        if (mGpsSearchingAnimationDrawable == null) {
            iv_navigationViewGpsSearching.setBackgroundResource(R.drawable.minenavi_gps_status);
            mGpsSearchingAnimationDrawable = (AnimationDrawable) iv_navigationViewGpsSearching.getBackground();
        }
        mGpsSearchingAnimationDrawable.start();
    }

    /**
     * Does nothing when the panel is already hidden, which lets it run on every guidance text
     * update. The animation is stopped before the panel is removed.
     */
    private void hideGPSSearchingView() {
        if (rl_navigationViewGpsSearching.getVisibility() == VISIBLE) {
            if (mGpsSearchingAnimationDrawable != null) {
                if (mGpsSearchingAnimationDrawable.isRunning()) {
                    mGpsSearchingAnimationDrawable.stop();
                }
            }
            rl_navigationViewGpsSearching.setVisibility(GONE);
        }
    }

    //底部导航栏

    /**
     * 根据路口放大图的展示动态调整
     */
    private void changePositionByJunctionView() {
        // Computes margins from mVerticalScreen and mIsJunctionViewShow. In portrait, the bottom
        // bar's left margin is nz_px_30. The traffic bar and speed/lane block start below the
        // junction panel (its height plus nz_px_16) when the panel shows, and at nz_px_220 when it
        // does not. Landscape ignores the junction flag: both blocks sit nz_px_16 from the top,
        // and the bottom bar and speed block start nz_px_16 past the left column.
        int smallMargin = getResources().getDimensionPixelSize(R.dimen.nz_px_16);
        ViewGroup.MarginLayoutParams bottomInfoBarLayoutParams = (ViewGroup.MarginLayoutParams) fl_navigationInfoBottomBarContainer.getLayoutParams();
        ViewGroup.MarginLayoutParams bottomTmcBarLayoutParams = (MarginLayoutParams) tb_tmcBar.getLayoutParams();
        // The traffic bar height is reset to MATCH_PARENT on every call, so only its margins vary.
        bottomTmcBarLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.MarginLayoutParams speedLaneLayoutParams = (ViewGroup.MarginLayoutParams) mSpeedAndLaneLayout.getLayoutParams();
        if (mVerticalScreen) {
            bottomInfoBarLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.nz_px_30);
            if (mIsJunctionViewShow) {
                bottomTmcBarLayoutParams.setMargins(0, mJunctionViewDecorViewVerticalHeight + smallMargin, 0, smallMargin);
                speedLaneLayoutParams.setMargins(0, mJunctionViewDecorViewVerticalHeight + smallMargin, 0, 0);
            } else {
                bottomTmcBarLayoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.nz_px_220), 0, smallMargin);
                speedLaneLayoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.nz_px_220), 0, 0);
            }
        } else {
            bottomInfoBarLayoutParams.leftMargin = mJunctionViewDecorViewHorizontalWidth + smallMargin;
            bottomTmcBarLayoutParams.setMargins(0, smallMargin, 0, smallMargin);
            speedLaneLayoutParams.setMargins(mJunctionViewDecorViewHorizontalWidth + smallMargin, smallMargin, 0, 0);
        }
        // The params objects were changed in place, and setLayoutParams makes the views lay out
        // again with them.
        fl_navigationInfoBottomBarContainer.setLayoutParams(bottomInfoBarLayoutParams);
        tb_tmcBar.setLayoutParams(bottomTmcBarLayoutParams);
        mSpeedAndLaneLayout.setLayoutParams(speedLaneLayoutParams);
    }

    //路口放大图
    private LinearLayout mJunctionViewDecorView;//路口放大图视图装饰部分(外层带圆角)
    /**
     * Zero until horizontalScreen first runs.
     */
    private int mJunctionViewDecorViewHorizontalWidth;//横屏状态下路口放大图视图的宽度
    /**
     * Computed once in init from the screen height and never changed by a rotation.
     */
    private int mJunctionViewDecorViewVerticalHeight;//竖屏状态下实景图边界的距离={高度+上下边距}
    private RelativeLayout rl_junctionViewContainer;
    private MyJunctionView junctionView;
    private TextView tv_turnDistanceInJunctionView;
    private TextView tv_turnRoadNameInJunctionView;
    private TextView tv_turnActionInJunctionView;
    private TurnIconView mTurnIconViewInJunctionView;

    private CarSpeedView mCarSpeedView;

    /**
     * Refreshes the traffic-light count and the remaining distance and time. Lights are counted
     * from the current position to the route end. The remaining distance is routeLength minus
     * curDistance, e.g. 12000 − 4500 = 7500. Both traffic-light counts are set, and the landscape
     * icon and count are made visible on every call.
     */
    public void onDataUpdated(NaviProgressData progressData, RouteBase route) {
        iv_bottomTrafficLightHorizontal.setVisibility(VISIBLE);
        tv_trafficLightNumberHorizontal.setVisibility(VISIBLE);
        int count = route.calculateTrafficLightCountInDistanceRange(progressData.curDistance, progressData.routeLength);
        tv_trafficLightNumberHorizontal.setText(count + "");
        traffic_light_number.setText(count + "");
        setResidualDistance(progressData.routeLength - progressData.curDistance, progressData);
        setResidualTime(progressData);
    }

    private TmcBar tb_tmcBar;
    private LinearLayout mSpeedAndLaneLayout;
    private LaneView laneViewTop;

    /**
     * Can be called off the UI thread, because the update is queued through tb_tmcBar.post. A null
     * section list is dropped inside the runnable, so the bar keeps its previous sections.
     */
    public void onTiBarUpdated(final TmcSections tmcSections) {
        tb_tmcBar.post(new Runnable() {
            @Override
            public void run() {
                if (tmcSections != null) {
                    tb_tmcBar.setTmcSections(tmcSections);
                }
            }
        });
    }

    /**
     * Shows displaySpeed and pulses the speed view only when the speed exceeds speedLimit and
     * naviType is 0 or 1. Otherwise any running animation is stopped. The float cast makes the
     * progress ratio a floating-point division: 2500 travelled of 10000 gives 0.25, not the
     * integer result 0.
     */
    public void updateRatio(NaviSessionData naviSessionData, int naviType) {
        mCarSpeedView.setSpeed(naviSessionData.displaySpeed + "");
        if (naviSessionData.displaySpeed > naviSessionData.speedLimit && (naviType == 0 || naviType == 1)) {
            mCarSpeedView.startSpeedAnimation();
        } else {
            mCarSpeedView.stopSpeedAnimation();
        }
        tb_tmcBar.updateRatio((float) naviSessionData.travelledDistance / naviSessionData.routeLength);
    }

    /**
     * Puts the traffic bar progress back at the start of the route.
     */
    public void updateRatioZero() {
        tb_tmcBar.updateRatio(0);
    }

    private TextView mCurrentRoadNameTextView;

    public void setCurrentRoadName(String currentRoadName) {
        mCurrentRoadNameTextView.setText(currentRoadName);
    }

    /*======底部信息栏方法===========*/
    //到达时间
    public void setResidualTime(NaviProgressData data) {
        // Puts 预计 before and 到达 after the relative arrival string and writes the result to both
        // the landscape and portrait labels. A null argument leaves both untouched. When the
        // string contains 天 or 日, it is split just after the first occurrence and the halves are
        // appended back in order, so the result matches the plain case.
        if (data == null) {
            return;
        }
        // The clock format follows the device's 24-hour setting.
        String relativeTime = MineNaviUtil.relativeTimeStringFromNow(data.remainingTime, NaviUtil.is24Hour(mContext));

        StringBuilder arriveTimeBuilder = new StringBuilder();
        if (relativeTime.contains("天")) {
            arriveTimeBuilder.append("预计");
            int index = relativeTime.indexOf("天");
            arriveTimeBuilder.append(relativeTime.substring(0, index + 1));
            arriveTimeBuilder.append(relativeTime.substring(relativeTime.indexOf("天") + 1, relativeTime.length()));
            arriveTimeBuilder.append("到达");
        } else if (relativeTime.contains("日")) {
            arriveTimeBuilder.append("预计");
            int index = relativeTime.indexOf("日");
            arriveTimeBuilder.append(relativeTime.substring(0, index + 1));
            arriveTimeBuilder.append(relativeTime.substring(relativeTime.indexOf("日") + 1, relativeTime.length()));
            arriveTimeBuilder.append("到达");
        } else {
            arriveTimeBuilder.append("预计");
            arriveTimeBuilder.append(relativeTime);
            arriveTimeBuilder.append("到达");
        }
        tv_arriveTimeHorizontal.setText(arriveTimeBuilder.toString());
        time_message.setText(arriveTimeBuilder.toString());
    }

    //到达距离
    public void setResidualDistance(int distance, NaviProgressData mNaviProgressData) {
        // Writes the formatted remaining distance to the landscape distance view, then reuses the
        // builder for the remaining time. The argument must be non-null because remainingTime is
        // read from it. Hours are omitted when zero, and the minute unit shortens once hours
        // appear: 0 h 42 min gives 剩余42分钟, and 1 h 5 min gives 剩余1小时5分.
        DistanceBean distanceBean = NaviUtil.formatDistance(distance, false);
        TimeBean timeBean = NaviUtil.calcTimeBean(mNaviProgressData.remainingTime);
        StringBuilder residualBuilder = new StringBuilder();
        residualBuilder.append(distanceBean.distanceValue);
        residualBuilder.append(distanceBean.distanceUnit);
        tv_residualTimeDistanceHorizontal.setText(residualBuilder.toString());
        //移除上面内容
        residualBuilder.delete(0, residualBuilder.length());
        residualBuilder.append("剩余");
        residualBuilder.append(timeBean.hour == 0 ? "" : String.valueOf(timeBean.hour));
        residualBuilder.append(timeBean.hour == 0 ? "" : "小时");
        residualBuilder.append(String.valueOf(timeBean.minute));
        residualBuilder.append(timeBean.hour == 0 ? "分钟" : "分");
        tv_timeHorizontal.setText(residualBuilder);
        distance_message.setText(residualBuilder);
    }

    /**
     * Prepares the display for a session. The GPS-searching panel shows until the first guidance
     * text arrives, the remaining time and distance texts are shown, and the landscape row appears
     * only in landscape. The pause label is reset to 暂停 and a placeholder speed is shown.
     */
    public void showNavigationView() {
        showGpsSearchingView();
        tv_timeHorizontal.setVisibility(VISIBLE);
        tv_residualTimeDistanceHorizontal.setVisibility(VISIBLE);
        if (mVerticalScreen) {
            ll_residualTimeDistanceHorizontal.setVisibility(GONE);
        } else {
            ll_residualTimeDistanceHorizontal.setVisibility(VISIBLE);
        }
        tv_simNaiPause.setText("暂停");
        mCarSpeedView.setSpeed("- -");
    }

    /**
     * Applies a new maneuver to the portrait bar, the landscape bar and the junction panel. Every
     * call first hides the GPS-searching panel, so the first guidance text ends the searching
     * state.
     */
    public void onGuidanceTextTextChanged(GuidanceText guidanceText) {
        //GPS状态
        hideGPSSearchingView();
        // Icon 1 shows the exit label only in the current orientation's copy. An empty exit number
        // gives plain 出口; otherwise the label is 出口 followed by the number passed through toDBC.
        if (guidanceText.icon == 1) {
            if (mVerticalScreen) {
                mNavigationExitPortTv.setVisibility(VISIBLE);
                mNavigationExitPortHorizontalTv.setVisibility(GONE);
            } else {
                mNavigationExitPortTv.setVisibility(GONE);
                mNavigationExitPortHorizontalTv.setVisibility(VISIBLE);
            }
            if (TextUtils.isEmpty(guidanceText.exitNumber)) {
                mNavigationExitPortTv.setText("出口");
                mNavigationExitPortHorizontalTv.setText("出口");
            } else {
                mNavigationExitPortTv.setText(String.format("出口%s", NaviUtil.toDBC(guidanceText.exitNumber)));
                mNavigationExitPortHorizontalTv.setText(String.format("出口%s", NaviUtil.toDBC(guidanceText.exitNumber)));
            }
        } else {
            mNavigationExitPortTv.setVisibility(GONE);
            mNavigationExitPortHorizontalTv.setVisibility(GONE);
        }

        // A valid model of type 1 or 2 is drawn from the model itself, and type 3 from its icon
        // id. A valid model of any other type leaves both icons unchanged. An invalid model still
        // falls back to its icon id.
        if (guidanceText.turnIconModel.valid) {
            switch (guidanceText.turnIconModel.type) {
                case 1:
                case 2:
                    mTopBarTurnIconView.setTurnIconModel(guidanceText.turnIconModel);
                    mTurnIconViewInJunctionView.setTurnIconModel(guidanceText.turnIconModel);
                    break;
                case 3:
                    mTopBarTurnIconView.setTurnIconId(guidanceText.turnIconModel.iconId);
                    mTurnIconViewInJunctionView.setTurnIconId(guidanceText.turnIconModel.iconId);
                    break;
            }
        } else {
            mTopBarTurnIconView.setTurnIconId(guidanceText.turnIconModel.iconId);
            mTurnIconViewInJunctionView.setTurnIconId(guidanceText.turnIconModel.iconId);
        }

        //方向
        tv_turnAction.setText(guidanceText.action);
        tv_turnActionInJunctionView.setText(guidanceText.action);
        tv_turnActionHorizontal.setText(guidanceText.action);
        //道路名称
        if (TextUtils.isEmpty(guidanceText.name)) {
            tv_turnRoadName.setVisibility(GONE);
            tv_turnRoadNameHorizontal.setVisibility(GONE);
        } else {
            if (mVerticalScreen) {
                tv_turnRoadName.setVisibility(VISIBLE);
            } else {
                tv_turnRoadNameHorizontal.setVisibility(VISIBLE);
            }
            tv_turnRoadName.setText(NaviUtil.toDBC(guidanceText.name));
            tv_turnRoadNameHorizontal.setText(NaviUtil.toDBC(guidanceText.name));
            tv_turnRoadNameInJunctionView.setText(NaviUtil.toDBC(guidanceText.name));
        }
    }

    public void onGuidanceTextDistanceChanged(int distance) {
        // Formats the distance once and renders it in two sizes. The landscape view gets value 72
        // and unit 36, and the junction panel gets value 60 and unit 30. tv_turnDistance is set
        // twice, so it ends with the 60/30 text.
        DistanceBean db = NaviUtil.formatDistance(distance, false);
        Spannable sp2 = SpannableBuilder.create(mContext)
                .append(db.distanceValue, R.dimen.nz_px_72, R.color.white)
                .append(db.distanceUnit, R.dimen.nz_px_36, R.color.white).build();
        tv_turnDistance.setText(sp2);
        tv_turnDistanceHorizontal.setText(sp2);

        sp2 = SpannableBuilder.create(mContext)
                .append(db.distanceValue, R.dimen.nz_px_60, R.color.white)
                .append(db.distanceUnit, R.dimen.nz_px_30, R.color.white).build();
        tv_turnDistance.setText(sp2);
        tv_turnDistanceInJunctionView.setText(sp2);
    }

    //监听
    private OnSDKNavigationListener mOnSDKNavigationListener;

    /**
     * Must be called before the exit or pause buttons are tapped, because their handlers call the
     * listener without a null check.
     */
    public void setOnSDKNavigationListener(OnSDKNavigationListener onSDKNavigationListener) {
        this.mOnSDKNavigationListener = onSDKNavigationListener;
    }

    /**
     * Implemented by the host to act on the exit button and on both directions of the pause/resume
     * toggle.
     */
    public interface OnSDKNavigationListener {
        void endNavigation();

        void pauseNavigation();

        void resumeNavigation();
    }
}
