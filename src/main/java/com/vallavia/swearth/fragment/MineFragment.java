/*
 * Shows the signed-in user's profile header and five tabs: subscribed data, publications,
 * activities, shared spaces and orders. The order tab holds two sub-lists, so there are six paged
 * lists in all, and only the current tab's list is visible. Each list has its own page counter and
 * SmartRefresh layout. Pull-to-refresh sets the counter to 1, load-more adds 1, and both then call
 * getData, which turns currentIndex back into a tab and lets setTabTextViewStatus restyle the tabs
 * and fetch that list through HttpManager. Responses are handled on the main thread: page 1 clears
 * the list, later pages append, and errors roll the counter back. onViewCreated runs
 * getAccountInfo before any list fetch, because almost every request reads the ak from the
 * userInfo it loads.
 */
package com.vallavia.swearth.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImagePageChangeListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.BaseUrl;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.PosterActivity;
import com.vallavia.swearth.activity.QuotaActivity;
import com.vallavia.swearth.activity.account.AccountSafeActivity;
import com.vallavia.swearth.activity.account.CodeLoginActivity;
import com.vallavia.swearth.adpter.MineActiveAdapter;
import com.vallavia.swearth.adpter.MineAdapter;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.bean.ActivityListBean;
import com.vallavia.swearth.bean.NewMineDataListBean;
import com.vallavia.swearth.bean.PublishListBean;
import com.vallavia.swearth.bean.ResultBackBean;
import com.vallavia.swearth.bean.ShareListBean;
import com.vallavia.swearth.bean.UserCountStatusBean;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.adapter.MineBuyAreaAdapter;
import com.vallavia.swearth.business.order.adapter.MineBuyFlowAdapter;
import com.vallavia.swearth.business.order.constant.OrderConstants;
import com.vallavia.swearth.business.order.data.BuyAreaData;
import com.vallavia.swearth.business.order.data.BuyFlowData;
import com.vallavia.swearth.business.order.data.QuotaData;
import com.vallavia.swearth.business.order.stat.OrderStatManager;
import com.vallavia.swearth.business.order.view.BuyAreaDetailDialog;
import com.vallavia.swearth.business.order.view.BuyFlowDetailDialog;
import com.vallavia.swearth.business.order.view.OrderListHeaderView;
import com.vallavia.swearth.business.order.view.OrderPayActivity;
import com.vallavia.swearth.business.order.view.ProductProtocolDialog;
import com.vallavia.swearth.daily.stat.DailyStatManager;
import com.vallavia.swearth.databinding.FragmentMineBinding;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.dialog.ShareDialog;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.publish.MinePublishAdapter;
import com.vallavia.swearth.utils.ActivityUtils;
import com.vallavia.swearth.utils.BitmapUtils;
import com.vallavia.swearth.utils.DrawCellUtils;
import com.vallavia.swearth.utils.GlideLoader;
import com.vallavia.swearth.utils.MapUtils;
import com.vallavia.swearth.utils.WeChatShareUtils;
import com.vallavia.swearth.widget.DeleteConfirmPopup;
import com.vallavia.swearth.widget.OrderOprationPopup;
import com.vallavia.swearth.widget.SetFileNamePopup;
import com.vallavia.swearth.widget.SpaceItemDecoration;
import com.vallavia.swearth.zone.MineShareAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.waterfairy.imageselect.ImageSelector;
import com.waterfairy.imageselect.options.SelectImgOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick switch handles every view that initView registers: the five tab labels, settings,
 * the avatar, the account row, quota and the purchase button. Each list adapter gets its own item
 * and child-click listeners.
 */
public class MineFragment extends Fragment implements View.OnClickListener {


    /**
     * Created in onCreateView and used for every view access, so any method that touches views
     * assumes the view already exists.
     */
    private FragmentMineBinding mBinding;

    /**
     * 0 数据
     * 1 发布
     * 2 活动
     * 3 空间
     * 4 订单
     */
    private int currentIndex = 0;
    /**
     * Set in onAttach and used to build adapters, popups, dialogs and intents; it is still null
     * before the fragment is attached.
     */
    private Context mContext;
    private MineAdapter mineAdapter;
    private MineActiveAdapter activeAdapter;
    private MinePublishAdapter publishAdapter;

    private MineShareAdapter shareAdapter;
    private MineBuyAreaAdapter buyAreaAdapter;
    private MineBuyFlowAdapter buyFlowAdapter;
    /**
     * Host callbacks for settings and map search. A tap that needs them does nothing while this is
     * null, and that includes opening the order detail dialogs.
     */
    private OnMineFragmentListener onMineFragmentListener;
    /**
     * Kept so that a new rename request can dismiss any earlier popup, and so the popup's own
     * listener can dismiss it after the input passes validation.
     */
    private SetFileNamePopup renamePopup;
    private DeleteConfirmPopup confirmPopup;
    /**
     * Rebuilt on every item-menu tap; the menu's listener dismisses it through this field before
     * it acts on the choice.
     */
    private OrderOprationPopup oprationPopup;
    private SetFileNamePopup shareRenamePopup;
    /**
     * Created lazily in setUserData the first time the avatar is loaded.
     */
    private GlideLoader glideLoader;
    /**
     * Loaded from UserManager in getAccountInfo. Its ak goes with nearly every request, so most
     * methods below read it without a null check.
     */
    private UserInfo userInfo;
    /**
     * Page counters, one per list, each starting at 1. Refresh sets a counter to 1, load-more adds
     * 1, and a failed request subtracts 1 when the counter is above 1. Example: pageShare at 2
     * becomes 3 on load-more, and a network error brings it back to 2.
     */
    private int pageData = 1;
    private int pagePublish = 1;
    private int pageActivity = 1;
    private int pageShare = 1;
    private int pageBuyArea = 1;
    private int pageBuyFlow = 1;
    /**
     * Order sub-list chosen in the header: 0 for flow orders, 1 for area orders. It is kept so
     * that reopening the order tab fetches the same sub-list again.
     */
    private int mOrderTypeSelected = 0;
    /**
     * Lets updateFlowData write the initial "0" into the flow counter only on the first onStart;
     * later starts keep whatever value was last shown.
     */
    private boolean mDataInit;
    /**
     * Obtained from ServiceManager in onAttach; it is checked for null before quota data is saved
     * through it.
     */
    private OrderManager mOrderManager;
    /**
     * Controls the reload in onResume. It starts true so the first resume reloads, onResume clears
     * it, and only setCanRefreshData sets it again.
     */
    private boolean canRefreshData = true;

    /**
     * Lets the host ask for a full reload from page 1 on the next onResume.
     */
    public void setCanRefreshData(boolean canRefreshData) {
        this.canRefreshData = canRefreshData;
    }

    /**
     * The fetch methods change these lists in place with clear and addAll, then notify the adapter
     * that initView built on the same list.
     */
    private List<NewMineDataListBean> dataList = new ArrayList<>();
    private List<PublishListBean.DataBean.RecordsBean> publishList = new ArrayList<>();
    private List<ActivityListBean.DataBean.ItemsBean> activeList = new ArrayList<>();

    private List<ShareListBean.DataBean.RecordsBean> shareList = new ArrayList<>();
    private ArrayList<BuyAreaData> buyAreaList = new ArrayList<>();
    private ArrayList<BuyFlowData> buyFlowList = new ArrayList<>();
    /**
     * Share dialog kept so that opening a new one first dismisses the old one.
     */
    private ShareDialog dialog;
    /**
     * Filled only by saveBitmapFile, which appends each path it writes.
     */
    private List<String> previewList = new ArrayList<>();
    /**
     * Load strategy passed to ImagePreview each time preview opens an image.
     */
    ImagePreview.LoadStrategy loadStrategy = ImagePreview.LoadStrategy.Default;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot set to false, because the fragment manager attaches the
        // returned root view itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        return mBinding.getRoot();
    }

    /**
     * Stores the context and the order service before any view exists, so that initView can build
     * adapters with mContext.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mOrderManager = ServiceManager.getService(OrderManager.class);
    }

    /**
     * On the first resume, or after setCanRefreshData(true), this sets every page counter to 1 and
     * reloads the current tab through getData; any other resume does nothing. The flag is cleared
     * before loading, so a later resume does not start another load unless the host asks for one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (canRefreshData) {
            canRefreshData = false;
            pageData = 1;
            pagePublish = 1;
            pageActivity = 1;
            pageShare = 1;
            pageBuyArea = 1;
            pageBuyFlow = 1;
            getData();
        }
    }

    /**
     * Nothing is saved on pause; only canRefreshData decides whether onResume reloads.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The order matters here. initView builds the adapters and listeners that the responses need,
     * getAccountInfo loads userInfo, and getNewDataManagerList returns at once if userInfo is
     * still null.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        getAccountInfo();
        getNewDataManagerList();
    }

    /**
     * Connects each of the six RecyclerViews to its adapter and list and sets the item and
     * child-click handlers. It also sets the order header switch and the click targets for
     * onClick, then configures the refresh layouts last.
     */
    private void initView() {
        //init列表
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mBinding.rvData.setLayoutManager(manager);
        mineAdapter = new MineAdapter(dataList, mContext);
        mBinding.rvData.setAdapter(mineAdapter);
        // Only these two child views report to the child-click listener below; taps elsewhere in
        // the row are not handled.
        mineAdapter.addChildClickViewIds(R.id.iv_item_subscribe_operation,R.id.rl_subscribe_info);
        // Every list gets the same decoration, with 10dp converted to pixels by MapUtils.
        mBinding.rvData.addItemDecoration(new SpaceItemDecoration(1, MapUtils.dp2px(10), 0xFF0000));
        mineAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                execStatDailyImageEvent("mineSubList", "click");
                // The operation icon opens the item menu with status "2". The info area instead
                // passes the item to the host for a map search.
                if(view.getId() == R.id.iv_item_subscribe_operation) {
                    showOrderOprationPopup("2", dataList.get(position).getArea_name(), dataList.get(position).getId(), null);
                }else if(view.getId() == R.id.rl_subscribe_info){
                    if (onMineFragmentListener != null) {
                        NewMineDataListBean areaBean = dataList.get(position);
                        // A geojson shorter than three characters is rejected with an error toast
                        // instead of being searched. For example, "[]" has length 2 and is
                        // refused.
                        if(areaBean.getGeojson() == null || areaBean.getGeojson().length() < 3){
                            BaseActivty.showMiddleToast("数据异常");
                            return;
                        }
                        onMineFragmentListener.onSearch(areaBean);
                    }
                }
            }
        });

        //init列表
        LinearLayoutManager managerPublish = new LinearLayoutManager(mContext);
        mBinding.rvDataPublish.setLayoutManager(managerPublish);
        publishAdapter = new MinePublishAdapter(publishList, mContext);
        mBinding.rvDataPublish.setAdapter(publishAdapter);
        mBinding.rvDataPublish.addItemDecoration(new SpaceItemDecoration(1, MapUtils.dp2px(10), 0xFF0000));
        publishAdapter.addChildClickViewIds(R.id.iv_item_publish_operation);
        publishAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check skips any tap whose position is no longer inside publishList.
                if(view.getId() == R.id.iv_item_publish_operation && publishList.size() > position){
                    // Publications open the menu with status "4". showOrderOprationPopup sends
                    // that type to a delete confirmation for any choice.
                    showOrderOprationPopup("4", publishList.get(position).getTitle(), publishList.get(position).getId(), null);
                }
            }
        });

        //init列表
        LinearLayoutManager managerActivity = new LinearLayoutManager(mContext);
        mBinding.rvDataAvtivity.setLayoutManager(managerActivity);
        mBinding.rvDataAvtivity.addItemDecoration(new SpaceItemDecoration(1, MapUtils.dp2px(10), 0xFF0000));
        activeAdapter = new MineActiveAdapter(activeList, mContext);
        mBinding.rvDataAvtivity.setAdapter(activeAdapter);
        // A tap on an activity opens PosterActivity and passes the activity id as the "id" extra.
        activeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if(activeList.size() > position){
                    Intent intent = new Intent(mContext, PosterActivity.class);
                    intent.putExtra("id", activeList.get(position).getActivityId());
                    startActivity(intent);
                }
            }
        });

        //init列表
        LinearLayoutManager managerShare = new LinearLayoutManager(mContext);
        mBinding.rvDataShare.setLayoutManager(managerShare);
        shareAdapter = new MineShareAdapter(shareList, mContext);
        mBinding.rvDataShare.setAdapter(shareAdapter);
        shareAdapter.addChildClickViewIds(R.id.iv_item_share_operation);
        mBinding.rvDataShare.addItemDecoration(new SpaceItemDecoration(1, MapUtils.dp2px(10), 0xFF0000));
        shareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (shareList.size() > position) {
                    // The name is built from the record's create time and its string form; preview
                    // gets it together with the single image URL.
                    String fileName = shareList.get(position).getCreateTime()+shareList.get(position)+".jpg";
                    preview(shareList.get(position).getImg(),fileName);
                }
            }
        });
        shareAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_item_share_operation && shareList.size() > position) {
                    // Shared spaces open the menu with status "5" and the image URL, which is the
                    // only case where a URL reaches the share option.
                    showOrderOprationPopup("5", shareList.get(position).getName(), shareList.get(position).getId(), shareList.get(position).getImg());
                }
            }
        });

        //init列表
        LinearLayoutManager managerBuyArea = new LinearLayoutManager(mContext);
        mBinding.rvDataBuyArea.setLayoutManager(managerBuyArea);
        buyAreaAdapter = new MineBuyAreaAdapter(buyAreaList, mContext);
        mBinding.rvDataBuyArea.setAdapter(buyAreaAdapter);
        mBinding.rvDataBuyArea.addItemDecoration(new SpaceItemDecoration(1,
                MapUtils.dp2px(10), 0xFF0000));
        buyAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The click is recorded as a stat event before the listener check, so it is
                // counted even when no dialog opens.
                execStatDailyImageEvent("mineOrderList", "click");
                // Area orders open their detail dialog only while a host listener is set; a null
                // entry is skipped.
                if (onMineFragmentListener != null) {
                    BuyAreaData areaBean = buyAreaList.get(position);
                    if(areaBean == null) return;
                    showOrderAreaDetailDialog(areaBean);
                }
            }
        });

        // The flow-order list is set up the same way as the area list above; the header below
        // switches between the two.
        LinearLayoutManager managerBuyFlow = new LinearLayoutManager(mContext);
        mBinding.rvDataBuyFlow.setLayoutManager(managerBuyFlow);
        buyFlowAdapter = new MineBuyFlowAdapter(buyFlowList, mContext);
        mBinding.rvDataBuyFlow.setAdapter(buyFlowAdapter);
        mBinding.rvDataBuyFlow.addItemDecoration(new SpaceItemDecoration(1,
                MapUtils.dp2px(10), 0xFF0000));
        buyFlowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                execStatDailyImageEvent("mineOrderList", "click");
                if (onMineFragmentListener != null) {
                    BuyFlowData flowData = buyFlowList.get(position);
                    if(flowData == null) return;
                    showOrderFlowDetailDialog(flowData);
                }
            }
        });

        // Selecting 0 shows flow orders and selecting 1 shows area orders. Each switch hides the
        // other refresh layout and fetches using the stored page counter, which is not reset here.
        mBinding.rvBuyHeader.setListener(new OrderListHeaderView.OnOrderHeaderListener() {
            @Override
            public void onSelectChanged(int selected) {
                mOrderTypeSelected = selected;
                if(selected == 0){
                    mBinding.refreshLayoutBuyFlow.setVisibility(View.VISIBLE);
                    mBinding.refreshLayoutBuyArea.setVisibility(View.GONE);
                    getBuyFlowList();
                } else if(selected == 1){
                    mBinding.refreshLayoutBuyFlow.setVisibility(View.GONE);
                    mBinding.refreshLayoutBuyArea.setVisibility(View.VISIBLE);
                    getBuyAreaList();
                }
            }
        });

        // All five tab labels go through onClick, which passes them to setTabTextViewStatus.
        mBinding.tvActiveList.setOnClickListener(this);
        mBinding.tvDataList.setOnClickListener(this);
        mBinding.tvPublicList.setOnClickListener(this);
        mBinding.tvShareList.setOnClickListener(this);
        mBinding.tvBuyList.setOnClickListener(this);

        // 设置
        mBinding.ivSetting.setOnClickListener(this);
        mBinding.civ.setOnClickListener(this);
        mBinding.llUpdateInfo.setOnClickListener(this);
        mBinding.llQuota.setOnClickListener(this);
        mBinding.tvBuyDaily.setOnClickListener(this);

        // The refresh layouts are configured only after every adapter exists, because their
        // callbacks reach getData and the fetch methods.
        setRefresh();
    }

    /**
     * Gives each of the six SmartRefresh layouts a ClassicsHeader and ClassicsFooter. Refresh is
     * paired with page = 1 and load-more with page + 1, and both then call getData. getData
     * fetches only the current tab's list, so each callback relies on its layout being the visible
     * one.
     */
    private void setRefresh() {
        ClassicsHeader headerData = new ClassicsHeader(mContext);
        headerData.setAccentColor(Color.parseColor("#333333"));
        mBinding.refreshLayoutData.setRefreshHeader(headerData);
        mBinding.refreshLayoutData.setRefreshFooter(new ClassicsFooter(mContext));
        // Load-more is enabled explicitly only on the data list.
        mBinding.refreshLayoutData.setEnableLoadMore(true);
        mBinding.refreshLayoutData.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageData = 1;
                getData();
            }
        });
        mBinding.refreshLayoutData.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the fetch because getNewDataManagerList reads
                // pageData, and its error handler undoes this step.
                pageData++;
                getData();
            }
        });


        // From here on the headers also get a white primary color, which the data list's header
        // does not set.
        ClassicsHeader headerPublish = new ClassicsHeader(mContext);
        headerPublish.setPrimaryColor(Color.parseColor("#FFFFFF"));
        headerPublish.setAccentColor(Color.parseColor("#333333"));
        mBinding.refreshLayoutPublish.setRefreshHeader(headerPublish);
        mBinding.refreshLayoutPublish.setRefreshFooter(new ClassicsFooter(mContext));
        mBinding.refreshLayoutPublish.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pagePublish = 1;
                getData();
            }
        });
        mBinding.refreshLayoutPublish.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pagePublish++;
                getData();
            }
        });

        ClassicsHeader headerActivity = new ClassicsHeader(mContext);
        headerActivity.setPrimaryColor(Color.parseColor("#FFFFFF"));
        headerActivity.setAccentColor(Color.parseColor("#333333"));
        mBinding.refreshLayoutAvtivity.setRefreshHeader(headerActivity);
        mBinding.refreshLayoutAvtivity.setRefreshFooter(new ClassicsFooter(mContext));
        mBinding.refreshLayoutAvtivity.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageActivity = 1;
                getData();
            }
        });
        mBinding.refreshLayoutAvtivity.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageActivity++;
                getData();
            }
        });

        ClassicsHeader headerShare = new ClassicsHeader(mContext);
        headerShare.setPrimaryColor(Color.parseColor("#FFFFFF"));
        headerShare.setAccentColor(Color.parseColor("#333333"));
        mBinding.refreshLayoutShare.setRefreshHeader(headerShare);
        mBinding.refreshLayoutShare.setRefreshFooter(new ClassicsFooter(mContext));
        mBinding.refreshLayoutShare.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageShare = 1;
                getData();
            }
        });
        mBinding.refreshLayoutShare.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageShare++;
                getData();
            }
        });

        // Both order layouts reload through getData, which maps tab 4 to whichever order sub-list
        // mOrderTypeSelected names.
        ClassicsHeader headerBuyArea = new ClassicsHeader(mContext);
        headerBuyArea.setPrimaryColor(Color.parseColor("#FFFFFF"));
        headerBuyArea.setAccentColor(Color.parseColor("#333333"));
        mBinding.refreshLayoutBuyArea.setRefreshHeader(headerBuyArea);
        mBinding.refreshLayoutBuyArea.setRefreshFooter(new ClassicsFooter(mContext));
        mBinding.refreshLayoutBuyArea.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageBuyArea = 1;
                getData();
            }
        });
        mBinding.refreshLayoutBuyArea.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageBuyArea++;
                getData();
            }
        });

        ClassicsHeader headerBuyFlow = new ClassicsHeader(mContext);
        headerBuyFlow.setPrimaryColor(Color.parseColor("#FFFFFF"));
        headerBuyFlow.setAccentColor(Color.parseColor("#333333"));
        mBinding.refreshLayoutBuyFlow.setRefreshHeader(headerBuyFlow);
        mBinding.refreshLayoutBuyFlow.setRefreshFooter(new ClassicsFooter(mContext));
        mBinding.refreshLayoutBuyFlow.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageBuyFlow = 1;
                getData();
            }
        });
        mBinding.refreshLayoutBuyFlow.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageBuyFlow++;
                getData();
            }
        });
    }

    /**
     * Turns currentIndex into its tab label and reuses setTabTextViewStatus, so a reload repaints
     * the tabs and fetches the list at its current page. Index 0 maps to data, 1 to publications,
     * 2 to activities and 3 to spaces; any other value, 4 included, falls to the order tab.
     */
    private void getData() {
        TextView tv = mBinding.tvDataList;
        if (currentIndex == 0) {
            tv = mBinding.tvDataList;
        } else if (currentIndex == 1) {
            tv = mBinding.tvPublicList;
        } else if (currentIndex == 2) {
            tv = mBinding.tvActiveList;
        } else if (currentIndex == 3) {
            tv = mBinding.tvShareList;
        } else {
            tv = mBinding.tvBuyList;
        }
        setTabTextViewStatus(tv);
    }

    /**
     * The tab labels go through setTabTextViewStatus, which switches the tab and fetches its list
     * in one step. The purchase button needs userInfo to be loaded, because it reads the ak
     * directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_update_info:
                startActivity(new Intent(getActivity(), AccountSafeActivity.class));
                break;
            case R.id.iv_setting:
                if (onMineFragmentListener != null) {
                    onMineFragmentListener.onStartSetting();
                }
                break;
            case R.id.civ:
                //点击了头像
                pickImage();
                break;
            case R.id.tv_data_list:
                setTabTextViewStatus(mBinding.tvDataList);
                break;
            case R.id.tv_public_list:
                setTabTextViewStatus(mBinding.tvPublicList);
                break;
            case R.id.tv_active_list:
                setTabTextViewStatus(mBinding.tvActiveList);
                break;
            case R.id.tv_share_list:
                setTabTextViewStatus(mBinding.tvShareList);
                break;
            case R.id.tv_buy_list:
                setTabTextViewStatus(mBinding.tvBuyList);
                break;
            case R.id.ll_quota:
                ActivityUtils.start(mContext, QuotaActivity.class);
                break;
            case R.id.tv_buy_daily:
                invokeProductProtocol(userInfo.getAk());
                break;
        }
    }

    /**
     * Builds a new menu for every tap; status is handed to the popup, and the callback's type and
     * position pick the action. For types "1" and "2", position 1 renames and 3 deletes. Type "4"
     * deletes for any position. Type "5" renames at 1, shares the image at 2 and deletes at 3. Any
     * other position does nothing.
     */
    private void showOrderOprationPopup(String status, String name, String id, String imgUrl) {
        oprationPopup = new OrderOprationPopup(mContext, status, new OrderOprationPopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String type, int position) {
                // The menu closes before any follow-up popup opens, so the two never stack.
                oprationPopup.dismiss();
                if(type.equals("1")){
                    switch (position){
                        case 1:
                            showSetFileName(id, name);
                            break;
                        case 3:
                            showDeleteConfirmPopup(id, name, type);
                            break;
                    }
                }else if(type.equals("2")){
                    switch (position){
                        case 1:
                            showSetFileName(id, name);
                            break;
                        case 3:
                            showDeleteConfirmPopup(id, name, type);
                            break;
                    }
                }else if(type.equals("4")){
                    showDeleteConfirmPopup(id, name, type);
                } else if(type.equals("5")){
                    switch (position){
                        case 1:
                            // Spaces are renamed through a separate popup that saves the name
                            // through updateShareFileName.
                            showShareSetFileName(id, name);
                            break;
                        case 2:
                            // imgUrl is non-null only when the menu was opened from the share
                            // list.
                            showDialogForShare(imgUrl);
                            break;
                        case 3:
                            showDeleteConfirmPopup(id, name, type);
                            break;
                    }
                }
            }
        });
        // Touching outside closes this menu, unlike the rename and delete popups, which close only
        // through their own buttons.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(true)
                .asCustom(oprationPopup)
                .show();
    }


    /**
     * Dismisses and drops any earlier share dialog so only one is open, then maps the user's
     * choice to a target: which = 1 becomes 0, and any other value becomes 1.
     */
    private void showDialogForShare(String url) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ShareDialog(mContext, R.style.FullScreenDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setListener(new ShareDialog.IShareDialogListener() {
            @Override
            public void onShare(int which) {
                share(which == 1 ? 0 : 1, url);
            }
        });
        dialog.show();
    }

    /**
     * Downloads the image on a new background thread, because Android does not allow network
     * access on the main thread. It shares only when WeChatShareUtils reports support. The try
     * covers only starting the thread; exceptions thrown inside run are not caught here.
     */
    private void share(int i, String url) {
        try {
            new Thread() {
                public void run() {
                    super.run();
                    Bitmap bt = BitmapUtils.netToLoacalBitmap(url);
                    WeChatShareUtils wx = WeChatShareUtils.getInstance(mContext);
                    if (wx.isSupportWX()) {
                        wx.sharePic(bt, i);
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches tabs. It greys all five labels, darkens the chosen one and shows only its dot, then
     * sets currentIndex from the label id and fetches that tab's list. Last, it shows only the
     * matching list container. A TextView that is none of the five labels leaves currentIndex
     * unchanged and fetches nothing, while the container visibility is still recomputed from the
     * old index.
     */
    private void setTabTextViewStatus(TextView tv) {
        mBinding.tvActiveList.setTextColor(Color.parseColor("#92929F"));
        mBinding.tvDataList.setTextColor(Color.parseColor("#92929F"));
        mBinding.tvPublicList.setTextColor(Color.parseColor("#92929F"));
        mBinding.tvShareList.setTextColor(Color.parseColor("#92929F"));
        mBinding.tvBuyList.setTextColor(Color.parseColor("#92929F"));
        tv.setTextColor(Color.parseColor("#3A3B3F"));

        mBinding.tvCircleActive.setVisibility(View.GONE);
        mBinding.tvCircleData.setVisibility(View.GONE);
        mBinding.tvCirclePublish.setVisibility(View.GONE);
        mBinding.tvCircleShare.setVisibility(View.GONE);
        mBinding.tvCircleBuy.setVisibility(View.GONE);

        switch (tv.getId()) {
            case R.id.tv_data_list:// 数据
                currentIndex = 0;
                mBinding.tvCircleData.setVisibility(View.VISIBLE);
                getNewDataManagerList();
                // Only the data tab and the order tab record a show event.
                execStatDailyImageEvent("mineSubList", "show");
                break;
            case R.id.tv_public_list:  // 发布
                currentIndex = 1;
                getPublishList();
                mBinding.tvCirclePublish.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_active_list:  // 活动
                currentIndex = 2;
                getActivityList();
                mBinding.tvCircleActive.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_share_list:  // 空间
                currentIndex = 3;
                getShareList();
                mBinding.tvCircleShare.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_buy_list:  // 订单
                currentIndex = 4;
                // Fetches the order sub-list the header last selected; a value other than 0 or 1
                // fetches nothing.
                if(mOrderTypeSelected == 0){
                    getBuyFlowList();
                } else if(mOrderTypeSelected == 1){
                    getBuyAreaList();
                }
                mBinding.tvCircleBuy.setVisibility(View.VISIBLE);
                execStatOrderShow();
                break;
        }
        // These visibilities are computed after the switch, so they follow the currentIndex that
        // was just set.
        mBinding.refreshLayoutData.setVisibility(currentIndex == 0 ? View.VISIBLE : View.GONE);
        mBinding.refreshLayoutPublish.setVisibility(currentIndex == 1 ? View.VISIBLE : View.GONE);
        mBinding.refreshLayoutAvtivity.setVisibility(currentIndex == 2 ? View.VISIBLE : View.GONE);
        mBinding.refreshLayoutShare.setVisibility(currentIndex == 3 ? View.VISIBLE : View.GONE);
        mBinding.llBuyList.setVisibility(currentIndex == 4 ? View.VISIBLE : View.GONE);
    }

    /**
     * Renames a subscribed data set. The map gives the popup its title, hint and starting text.
     * The name must be 1 to 15 characters, counted as Java string length. Example: a 16-character
     * name shows a toast and leaves the popup open, while a 6-character name closes it and calls
     * updateDataFileName.
     */
    private void showSetFileName(String dataId, String name) {
        if (renamePopup != null) {
            renamePopup.dismiss();
        }
        Map<String, Object> map = new HashMap<>();
        String title = "重命名";
        map.put("title", title);
        map.put("holder", "请输入");
        map.put("edit_text", name);
        renamePopup = new SetFileNamePopup(mContext, map, new SetFileNamePopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String data) {
                if (data == null || data.length() == 0) {
                    BaseActivty.showMiddleToast("文件名不能为空");
                    return;
                }
                if (data.length() > 15) {
                    BaseActivty.showMiddleToast("文件名不超过15个字");
                    return;
                }
                renamePopup.dismiss();
                //更新数据
                updateDataFileName(dataId, data);
            }
        });
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(renamePopup)
                .show();
        // The default name is set again after show, in addition to the edit_text entry in the map.
        renamePopup.setDefaultFileName(name);
    }

    /**
     * Same rules as showSetFileName, but for shared spaces; a valid name goes to
     * updateShareFileName, which reloads the space list.
     */
    private void showShareSetFileName(String dataId, String name) {
        if (shareRenamePopup != null) {
            shareRenamePopup.dismiss();
        }
        Map<String, Object> map = new HashMap<>();
        String title = "重命名";
        map.put("title", title);
        map.put("holder", "请输入");
        map.put("edit_text", name);
        shareRenamePopup = new SetFileNamePopup(mContext, map, new SetFileNamePopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String data) {
                if (data == null || data.length() == 0) {
                    BaseActivty.showMiddleToast("文件名不能为空");
                    return;
                }
                if (data.length() > 15) {
                    BaseActivty.showMiddleToast("文件名不超过15个字");
                    return;
                }
                shareRenamePopup.dismiss();
                //更新数据
                updateShareFileName(dataId, data);
            }
        });
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(shareRenamePopup)
                .show();
    }

    /**
     * Sends the confirmed delete by status: "4" deletes a publication, "5" deletes a shared space,
     * and "1" or "2" cancels the subscription. Any other status only closes the popup.
     */
    private void showDeleteConfirmPopup(String dataId, String name, String status) {
        if (confirmPopup != null) {
            confirmPopup.dismiss();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", "删除");
        map.put("text", "是否要删除该数据?");
        confirmPopup = new DeleteConfirmPopup(mContext, map, new DeleteConfirmPopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String data) {
                confirmPopup.dismiss();
                if (status.equals("4")) {
                    deletePublish(dataId, name);
                }else if (status.equals("5")) {
                    deleteShare(dataId, name);
                } else if(status.equals("1")||status.equals("2")){
                    cancelSubscribe(dataId);
                }
            }
        });
        // Touching outside is disabled, so the popup closes only through its own buttons.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(confirmPopup)
                .show();
    }




    /**
     * 上传头像
     */

    public void pickImage() {
        // Picker options with GIFs excluded. The result returns to onActivityResult under request
        // code 12345, which must match the check there.
        SelectImgOptions options = new SelectImgOptions()
                .setContainsGif(false)
                .setModelType(1)
                .setGridNum(3)
                .setMaxNum(9)
                .setSearchDeep(4)
                .setLoadCache(false);
        ImageSelector.with(this)
                .options(options)
                .execute(12345);
    }


    /**
     * Handles two results. From the image picker, the first path in the "data" list is uploaded if
     * that file exists. A successful area-order payment shows a hint that the purchase takes
     * effect after logging in again. Flow-order payments return under a different request code and
     * are not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12345 && data != null) {
            ArrayList<String> path = data.getStringArrayListExtra("data");
            File f = new File(path.get(0));
            if (f.exists()) {
                uploadImage(f);
            }
        } else if (requestCode == OrderConstants.ORDER_AREA_REQUEST_CODE && resultCode == OrderConstants.ORDER_PAY_RESULT_SUCCESS_CODE){
            showHintDialog("购买成功！重新登录后生效。");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Account info is read again on start when nobody was logged in, so a login finished on
        // the login screen is picked up when this screen comes back.
        if (userInfo == null || userInfo.getLoginFlg() == 0) {
            UserInfo info = UserManager.getInstance().getUserInfo();
            if (info != null && info.getLoginFlg() != 0) {
                getAccountInfo();
            }
        }
        // Runs on every start, so the flow counter is fetched again each time the screen returns.
        updateFlowData();
    }

    /**
     * Writes "0" once, then asks the server for the real count, but only for a loaded user with
     * role 0, 1 or 2. Other roles get no request; role 3 also has the flow row hidden by
     * getAccountInfo.
     */
    private void updateFlowData() {
        if (!mDataInit) {
            mBinding.tvFlowAccess.setText("0");
            mDataInit = true;
        }
        if (userInfo == null) return;
        if (userInfo.getRole() == 0 || userInfo.getRole() == 1 || userInfo.getRole() == 2) {
            getUserFlowCountStatus();
        }
    }

    /**
     * Uploads the picked file with the user's ak, data id and user type. Success and failure both
     * reload the avatar without the cache, so the header shows whatever image the server now
     * holds.
     */
    private void uploadImage(File file) {
        HttpManager.uploadImage(userInfo.getAk(), userInfo.getDataId() + "", userInfo.getUserType(), file)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> setUserData(false), throwable -> setUserData(false));

    }


    /**
     * 个人信息
     */
    private void getAccountInfo() {
        userInfo = UserManager.getInstance().getUserInfo();
        // With no stored user, or a login flag of 0, the login screen is opened and the rest of
        // the setup is skipped. In that case userInfo may stay null; getNewDataManagerList and
        // updateFlowData then skip their requests, while later calls such as onClick read it
        // without a check.
        if (userInfo == null || userInfo.getLoginFlg() == 0) {
            startActivity(new Intent(mContext, CodeLoginActivity.class));
            return;
        }
        // Accounts that are empty or longer than 14 characters use text size 12, and others use
        // 16. Example: an 11-character account stays at 16.
        String account = userInfo.getAccount();
        if (TextUtils.isEmpty(account) || account.length() > 14) {
            mBinding.tvUserName.setTextSize(12);
        } else {
            mBinding.tvUserName.setTextSize(16);
        }

        mBinding.tvUserName.setText(userInfo.getAccount());
        // Role 3 users see neither the flow counter nor the daily purchase button.
        if (userInfo.getRole() == 3) {
            mBinding.llFlowShow.setVisibility(View.GONE);
            mBinding.tvBuyDaily.setVisibility(View.GONE);
        }

        // For user type 1, the profile is fetched only when no phone is cached. The response is
        // copied into userInfo, saved through UserManager, and then the avatar is loaded. If that
        // fetch fails, the avatar is not loaded. Every other user type loads the avatar straight
        // away.
        if (userInfo != null && userInfo.getUserType() == 1) {
            if (userInfo.getPhone() != null) {
                setUserData(true);
                return;
            }
            HttpManager.getAccountInfo(userInfo.getAk(), userInfo.getDataId() + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(individualUserInfoDto -> {
                        userInfo.setAccount(individualUserInfoDto.getAccount());
                        userInfo.setName(individualUserInfoDto.getName());
                        userInfo.setDataVersion(individualUserInfoDto.getData_version());
                        userInfo.setPhone(individualUserInfoDto.getCellphone());
                        userInfo.setEmail(individualUserInfoDto.getEmail());
                        userInfo.setUserType(individualUserInfoDto.getUser_type());
                        userInfo.setPhoto(individualUserInfoDto.getPhoto());
                        UserManager.getInstance().updateUserInfo(userInfo);
                        setUserData(true);
                    }, throwable -> {
                    });

        } else {
            setUserData(true);
        }

    }

    /**
     * Builds the avatar download URL from BaseUrl, the data id and the ak, using the
     * enterprise_user path for user type 2 and the user path otherwise. It then loads the URL as a
     * circle with a placeholder. Passing false skips Glide's cache, which is needed after an
     * upload because the URL stays the same while the image changes.
     */
    private void setUserData(boolean isUseCache) {
        String photo
                = BaseUrl.baseUrl +
                "/sj_user/v6/api/user/" + userInfo.getDataId() + "?ak=" + userInfo.getAk() + "&op=download_file&name=photo" +
                "";

        if (userInfo.getUserType() == 2) {
            photo
                    = BaseUrl.baseUrl +
                    "/sj_user/v6/api/enterprise_user/" + userInfo.getDataId() + "?ak=" + userInfo.getAk() + "&op=download_file&name=photo" +
                    "";
        }
        if (glideLoader == null)
            glideLoader = new GlideLoader();

        if (isUseCache) {
            glideLoader.loadCircleImage(mBinding.civ, photo, R.drawable.ic_mine_header_holder);
        } else {
            glideLoader.loadCircleImageWithOutCache(mBinding.civ, photo, R.drawable.ic_mine_header_holder);
        }
    }

    //获取订阅列表
    private void getNewDataManagerList(){
        // No request is made before a user is loaded, as on the first call from onViewCreated when
        // the login screen was opened.
        if (userInfo == null) return;
        // Requests 20 items per page, starting at pageData.
        HttpManager.getNewDataSubscribeList(userInfo.getAk(), pageData, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Page 1 finishes the pull-to-refresh and clears the old rows before the new
                    // ones are added; later pages append.
                    if (pageData == 1) {
                        mBinding.refreshLayoutData.finishRefresh();
                        dataList.clear();
                    }
                    JSONObject resultJO = JSONObject.parseObject(s);
                    String status = resultJO.getString("status");
                    // Any status other than $SUCCESS leaves the list, the empty view and the
                    // footer as they are.
                    if(status.equals("$SUCCESS")){
                        resultJO = resultJO.getJSONObject("result");
                        int total_count = resultJO.getIntValue("total_count");
                        int page_num = resultJO.getIntValue("page_num");
                        int page_count = resultJO.getIntValue("page_count");
                        //实体列表
                        String item_list_str = resultJO.getString("item_list");
                        // A plain text replacement on the raw JSON, so every "_id" anywhere in it
                        // becomes "id". For example, "data_id" turns into "dataid".
                        item_list_str =  item_list_str.replace("_id","id");
                        List<NewMineDataListBean> itemList = JSONArray.parseArray(item_list_str,NewMineDataListBean.class);
                        dataList.addAll(itemList);
                        mineAdapter.notifyDataSetChanged();
                        mBinding.llEmpty.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                        mBinding.refreshLayoutData.finishLoadMore();
                        // A page with fewer than 10 items turns off further loading.
                        if (itemList.size() < 10) {
                            mBinding.refreshLayoutData.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    throwable.getErrorMsg();
                    // Undoes the load-more increment so that the next attempt asks for the same
                    // page again.
                    if (pageData > 1) {
                        pageData--;
                    }
                    mBinding.refreshLayoutData.finishRefresh();
                    mBinding.refreshLayoutData.finishLoadMore();
                });
    }

    /**
     * 空间列表
     */
    private void getShareList() {
        // Requests 10 items per page with the pageNo key set to pageShare.
        JSONObject param = new JSONObject();
        param.put("ak", userInfo.getAk());
        param.put("pageSize", 10);
        param.put("pageNo", pageShare);
        HttpManager.getShareList(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    // On page 1 the adapter is notified right after clearing, so old rows
                    // disappear even when the new page has no records.
                    if (pageShare == 1) {
                        mBinding.refreshLayoutShare.finishRefresh();
                        shareList.clear();
                        shareAdapter.notifyDataSetChanged();
                    }
                    mBinding.refreshLayoutShare.setVisibility(View.VISIBLE);
                    ShareListBean fileBean = new Gson().fromJson(resultStr, ShareListBean.class);
                    if (fileBean.getData() != null && fileBean.getData().getRecords().size() > 0) {
                        shareList.addAll(fileBean.getData().getRecords());
                        shareAdapter.notifyDataSetChanged();
                    }
                    mBinding.llEmpty.setVisibility(shareList.size() == 0 ? View.VISIBLE : View.GONE);
                    mBinding.refreshLayoutShare.finishLoadMore();
                    // Fewer than 10 records ends paging for the space list.
                    if (fileBean.getData().getRecords() == null || fileBean.getData().getRecords().size() < 10) {
                        mBinding.refreshLayoutShare.finishLoadMoreWithNoMoreData();
                    }
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    throwable.getErrorMsg();
                    if (pageShare > 1) {
                        pageShare--;
                    }
                    mBinding.refreshLayoutShare.finishRefresh();
                    mBinding.refreshLayoutShare.finishLoadMore();
                });
    }

    /**
     * 活动列表
     */
    private void getActivityList() {
        // The activity list uses pageIndex with 20 per page, unlike the pageNo keys of the other
        // lists.
        JSONObject param = new JSONObject();
        param.put("ak", userInfo.getAk());
        param.put("pageIndex", pageActivity);
        param.put("pageSize", 20);
        HttpManager.getActivityList(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    if (pageActivity == 1) {
                        mBinding.refreshLayoutAvtivity.finishRefresh();
                        activeList.clear();
                    }
                    ActivityListBean activityBean = new Gson().fromJson(resultStr, ActivityListBean.class);
                    // Rows are added only when a parsed body with data arrives. This list never
                    // marks the end of data, so load-more stays available.
                    if (activityBean != null && activityBean.getData() != null) {
                        activeList.addAll(activityBean.getData().getItems());
                        activeAdapter.notifyDataSetChanged();
                        mBinding.llEmpty.setVisibility(activeList.size() == 0 ? View.VISIBLE : View.GONE);
                        mBinding.refreshLayoutAvtivity.finishLoadMore();
                    }
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    // Only the activity list shows the server's error message as a toast.
                    if (throwable.getErrorMsg() != null)
                        BaseActivty.showMiddleToast(throwable.getErrorMsg());
                    if (pageActivity > 1) {
                        pageActivity--;
                    }
                    mBinding.refreshLayoutAvtivity.finishRefresh();
                    mBinding.refreshLayoutAvtivity.finishLoadMore();
                });
    }

    /**
     * 我的发布
     */
    private void getPublishList() {
        // Publications are requested 10 per page with the pageNo key.
        JSONObject param = new JSONObject();
        param.put("ak", userInfo.getAk());
        param.put("pageSize", 10);
        param.put("pageNo", pagePublish);
        HttpManager.getPublishList(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    if (pagePublish == 1) {
                        mBinding.refreshLayoutPublish.finishRefresh();
                        publishList.clear();
                    }
                    mBinding.refreshLayoutPublish.setVisibility(View.VISIBLE);
                    PublishListBean activityBean = new Gson().fromJson(resultStr, PublishListBean.class);
                    // A page with no records adds nothing but still updates the empty view and
                    // finishes load-more.
                    if (activityBean.getData() != null && activityBean.getData().getRecords().size() > 0) {
                        publishList.addAll(activityBean.getData().getRecords());
                        publishAdapter.notifyDataSetChanged();
                    }
                    mBinding.llEmpty.setVisibility(publishList.size() == 0 ? View.VISIBLE : View.GONE);
                    mBinding.refreshLayoutPublish.finishLoadMore();
                    if (activityBean.getData().getRecords() != null) {
                        activityBean.getData().getRecords().size();
                    }
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    throwable.getErrorMsg();
                    if (pagePublish > 1) {
                        pagePublish--;
                    }
                    mBinding.refreshLayoutPublish.finishRefresh();
                    mBinding.refreshLayoutPublish.finishLoadMore();
                });
    }

    /**
     * Fetches area orders with type_i "1101", 10 per page. Each BuyAreaData is rebuilt field by
     * field from item_list, and paging ends when fewer than 10 items come back.
     */
    private void getBuyAreaList() {
        JSONObject parame = new JSONObject();
        parame.put("ak", userInfo.getAk());
        parame.put("type_i", "1101");
        parame.put("page_num", pageBuyArea);
        parame.put("page_count", 10);

        HttpManager.getBuyAreaList(parame)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    if (pageBuyArea == 1) {
                        mBinding.refreshLayoutBuyArea.finishRefresh();
                        buyAreaList.clear();
                        buyAreaAdapter.notifyDataSetChanged();
                    }
                    // Whatever the header last showed, an area response makes the order container
                    // and the area list visible and hides the flow list.
                    mBinding.llBuyList.setVisibility(View.VISIBLE);
                    mBinding.refreshLayoutBuyArea.setVisibility(View.VISIBLE);
                    mBinding.refreshLayoutBuyFlow.setVisibility(View.GONE);
                    JSONObject resultJO = JSONObject.parseObject(resultStr);
                    String status = resultJO.getString("status");
                    // A failed status, a total_count of 0, or an empty item_list returns early. On
                    // a failed status load-more is not finished, so on later pages the footer
                    // stays in its loading state. The other two cases end paging.
                    if(!TextUtils.equals(status, "$SUCCESS")) {
                        BaseActivty.showMiddleToast("查询失败");
                        return;
                    }
                    resultJO = resultJO.getJSONObject("result");
                    int total_count = resultJO.getInteger("total_count");
                    if(total_count == 0){
                        BaseActivty.showMiddleToast("无购买数据");
                        mBinding.refreshLayoutBuyArea.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    JSONArray itemListJA = resultJO.getJSONArray("item_list");
                    if(itemListJA == null || itemListJA.size() == 0) {
                        mBinding.refreshLayoutBuyArea.finishLoadMoreWithNoMoreData();
                        return;
                    }
                    // Each key in the response maps to one setter; price and area are read as
                    // doubles, status and bill_status as integers.
                    for(int i = 0; i < itemListJA.size(); i++){
                        JSONObject itemJO = itemListJA.getJSONObject(i);
                        int dataId = itemJO.getInteger("data_id");
                        String name = itemJO.getString("name");
                        BuyAreaData buyAreaData = new BuyAreaData(dataId, name);
                        buyAreaData.setBoundary(itemJO.getString("boundary"));
                        buyAreaData.setCreateTime(itemJO.getString("create_time"));
                        buyAreaData.setStartTime(itemJO.getString("start_time"));
                        buyAreaData.setEndTime(itemJO.getString("end_time"));
                        buyAreaData.setStatus(itemJO.getInteger("status"));
                        buyAreaData.setBillStatus(itemJO.getInteger("bill_status"));
                        buyAreaData.setPrice(itemJO.getDouble("price"));
                        buyAreaData.setArea(itemJO.getDouble("area"));
                        buyAreaList.add(buyAreaData);
                    }
                    buyAreaAdapter.notifyDataSetChanged();
                    mBinding.llEmpty.setVisibility(buyAreaList.size() == 0 ? View.VISIBLE : View.GONE);
                    mBinding.refreshLayoutBuyArea.finishLoadMore();
                    if (itemListJA.size() < 10) {
                        mBinding.refreshLayoutBuyArea.finishLoadMoreWithNoMoreData();
                    }
                }, throwable -> {
                    BaseActivty.closeDialog();
                    if (pageBuyArea > 1) {
                        pageBuyArea--;
                    }
                    mBinding.refreshLayoutBuyArea.finishRefresh();
                    mBinding.refreshLayoutBuyArea.finishLoadMore();
                });
    }

    /**
     * Fetches flow orders with product_id "1101", 10 per page, in the same way as getBuyAreaList.
     */
    private void getBuyFlowList() {
        JSONObject parame = new JSONObject();
        parame.put("ak", userInfo.getAk());
        parame.put("product_id", "1101");
        parame.put("page_num", pageBuyFlow);
        parame.put("page_count", 10);

        HttpManager.getBuyOrderList(parame)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    if (pageBuyFlow == 1) {
                        mBinding.refreshLayoutBuyFlow.finishRefresh();
                        buyFlowList.clear();
                    }
                    mBinding.llBuyList.setVisibility(View.VISIBLE);
                    mBinding.refreshLayoutBuyArea.setVisibility(View.GONE);
                    mBinding.refreshLayoutBuyFlow.setVisibility(View.VISIBLE);
                    JSONObject resultJO = JSONObject.parseObject(resultStr);
                    String status = resultJO.getString("status");
                    if(!TextUtils.equals(status, "$SUCCESS")) {
                        BaseActivty.showMiddleToast("查询失败");
                        return;
                    }
                    resultJO = resultJO.getJSONObject("result");
                    int total_count = resultJO.getInteger("total_count");
                    // A total of 0, or an empty or missing item_list, returns without marking the
                    // end of paging, unlike the area list.
                    if(total_count == 0){
                        BaseActivty.showMiddleToast("无购买数据");
                        return;
                    }
                    JSONArray itemListJA = resultJO.getJSONArray("item_list");
                    if(itemListJA == null) return;
                    if(itemListJA.size() == 0) return;
                    for(int i = 0; i < itemListJA.size(); i++){
                        JSONObject itemJO = itemListJA.getJSONObject(i);
                        int dataId = itemJO.getInteger("data_id");
                        BuyFlowData buyAreaData = new BuyFlowData(dataId);
                        buyAreaData.setCreateTime(itemJO.getString("create_time"));
                        buyAreaData.setStartTime(itemJO.getString("start_time"));
                        buyAreaData.setExpireTime(itemJO.getString("expire_time"));
                        buyAreaData.setStatus(itemJO.getInteger("status"));
                        buyAreaData.setBillStatus(itemJO.getInteger("bill_status"));
                        buyAreaData.setPrice(itemJO.getInteger("price"));
                        // total_count and cur_count are divided by 10 using integer division, the
                        // same scaling getUserFlowCountStatus uses. Example: 125 becomes 12.
                        buyAreaData.setTotalCount(itemJO.getInteger("total_count")/10);
                        buyAreaData.setCurCount(itemJO.getInteger("cur_count")/10);
                        buyFlowList.add(buyAreaData);
                    }
                    buyFlowAdapter.notifyDataSetChanged();
                    mBinding.llEmpty.setVisibility(buyFlowList.size() == 0 ? View.VISIBLE : View.GONE);
                    mBinding.refreshLayoutBuyFlow.finishLoadMore();
                    if (itemListJA.size() < 10) {
                        mBinding.refreshLayoutBuyFlow.finishLoadMoreWithNoMoreData();
                    }
                }, throwable -> {
                    BaseActivty.closeDialog();
                    if (pageBuyFlow > 1) {
                        pageBuyFlow--;
                    }
                    mBinding.refreshLayoutBuyFlow.finishRefresh();
                    mBinding.refreshLayoutBuyFlow.finishLoadMore();
                });
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to path, then adds path to previewList. The add
     * comes after the try block, so it also runs after a caught IOException.
     */
    public void saveBitmapFile(Bitmap bitmap,String path){
        File file = new File(path);//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        previewList.add(path);
    }

    /**
     * Opens ImagePreview on a one-image list starting at index 0. The viewer closes on a tap or a
     * vertical drag and shows no close or download button. Its page listener does nothing.
     */
    private void preview (String objUrl,String fieldName){
        List<String> objList = new ArrayList<>();
        objList.add(objUrl);
        ImagePreview.getInstance()
                .setContext(mContext)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(0)
                .setImageList(objList)
                .setLoadStrategy(loadStrategy)
                .setFolderName("四维地球")
                .setZoomTransitionDuration(300)
                .setShowErrorToast(false)
                .setEnableClickClose(true)
                .setEnableDragClose(true)//上下滑动关闭
                .setShowCloseButton(false)
                .setShowDownButton(false)
                .setShowIndicator(true)
                .setBigImagePageChangeListener(new OnBigImagePageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }
                    @Override
                    public void onPageSelected(int position) {
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                })
                // 开启预览
                .start();
    }

    /*
     * 订阅数据
     */
    private void subscribe(String id, int position){
        JSONObject obj = new JSONObject();
        obj.put("ak", userInfo.getAk());
        obj.put("data_id", id);
        BaseActivty.showDialog(mContext);
        HttpManager.subscribe(obj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    BaseActivty.closeDialog();
                    ResultBackBean re = new Gson().fromJson(result, ResultBackBean.class);
                    if (re.isData()){
                        BaseActivty.showMiddleToast("数据已订阅成功");
                        mineAdapter.notifyItemChanged(position);
                    }
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    throwable.getErrorMsg();
                });
    }

    /**
     * When data is true, reloads from page 1 through getData. That fetches the current tab's list,
     * which is the data list when the menu came from it.
     */
    private void cancelSubscribe(String id) {
        JSONObject obj = new JSONObject();
        obj.put("ak", userInfo.getAk());
        obj.put("data_id", id);
        BaseActivty.showDialog(mContext);
        HttpManager.cancelSubscribe(obj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    BaseActivty.closeDialog();
                    ResultBackBean re = new Gson().fromJson(result, ResultBackBean.class);
                    if (re.isData()){
                        BaseActivty.showMiddleToast("数据已取消订阅");
                        pageData = 1;
                        getData();
                    }
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    throwable.getErrorMsg();
                });
    }

    /*
     * 删除空间
     */
    private void deleteShare(String spaceId, String name) {
        BaseActivty.showDialog(mContext);
        HttpManager.deleteShare(spaceId,userInfo.getAk())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    BaseActivty.closeDialog();
                    BaseActivty.showMiddleToast("空间删除成功");
                    ResultBackBean re = new Gson().fromJson(resultStr, ResultBackBean.class);
                    if (re.isData()){
                        pageShare = 1;
                        getData();
                    }
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    throwable.getErrorMsg();
                });
    }

    /**
     * Deletes by sending a one-element JSON array of ids. It reloads from page 1 only when status
     * is $SUCCESS and shows a failure toast otherwise. userInfo is loaded here if it is still
     * null.
     */
    private void newDeleteData(String dataId) {
        if (userInfo == null)
            userInfo = UserManager.getInstance().getUserInfo();
        String ak = userInfo.getAk();
        BaseActivty.showDialog(mContext);
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(dataId);
        HttpManager.newDeleteSubscribe(ak, jsonArray)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    BaseActivty.closeDialog();
                    JSONObject backobj = JSONObject.parseObject(resultStr);
                    String resultJOStatus = backobj.getString("status");
                    if(resultJOStatus.equals("$SUCCESS")) {
                        pageData = 1;
                        getData();
                    } else {
                        BaseActivty.showMiddleToast("失败");
                    }
                }, throwable -> {
                    BaseActivty.closeDialog();
                    BaseActivty.showMiddleToast("失败");
                });
    }

    /*
     * 删除数据
     */
    private void deleteData(String dataId, String name) {
        BaseActivty.showDialog(mContext);
        HttpManager.deleteData(dataId, userInfo.getAk())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    BaseActivty.closeDialog();
                    BaseActivty.showMiddleToast("数据删除成功");
                    ResultBackBean re = new Gson().fromJson(resultStr, ResultBackBean.class);
                    if (re.isData()){
                        pageData = 1;
                        getData();
                    }
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    throwable.getErrorMsg();
                });
    }

    /**
     * 更新 空间 文件名
     *
     */
    private void updateShareFileName(final String dataId, String name) {
        //通过网络修改文件名
        JSONObject obj = new JSONObject();
        obj.put("ak",userInfo.getAk());
        obj.put("id",dataId);
        obj.put("name",name);

        BaseActivty.showDialog(mContext);
        HttpManager.updateShareFileName(obj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    BaseActivty.closeDialog();
                    ResultBackBean re = new Gson().fromJson(resultStr, ResultBackBean.class);
                    if (re.isData()){
                        pageShare = 1;
                        getData();
                        BaseActivty.showMiddleToast("数据重命名成功");
                    }else {
                        BaseActivty.showMiddleToast("数据重命名失败");
                    }
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    throwable.getErrorMsg();
                });
    }

    /**
     * 新接口修改数据集名
     *
     */
    private void newUpdateDataFileName(final String dataId, String name) {
        //通过网络修改文件名
        BaseActivty.showDialog(mContext);
        HttpManager.changeDataFileName(dataId,userInfo.getAk(), name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    BaseActivty.closeDialog();
                    JSONObject backobj = JSONObject.parseObject(resultStr);
                    String resultJOStatus = backobj.getString("status");
                    if(resultJOStatus.equals("$SUCCESS")) {
                        pageData = 1;
                        getData();
                    } else {
                        BaseActivty.showMiddleToast("失败");
                    }
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    throwable.getErrorMsg();
                });
    }

    /**
     * 更新文件名
     */
    private void updateDataFileName(final String dataId, String name) {
        //通过网络修改文件名
        BaseActivty.showDialog(mContext);
        HttpManager.updateDataFileName(dataId,userInfo.getAk(), name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    BaseActivty.closeDialog();
                    ResultBackBean re = new Gson().fromJson(resultStr, ResultBackBean.class);
                    if (re.isData()){
                        BaseActivty.showMiddleToast("数据重命名成功");
                        pageData = 1;
                        getData();
                    }else {
                        BaseActivty.showMiddleToast("数据重命名失败");
                    }
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    throwable.getErrorMsg();
                });


    }

    /**
     * 删除发布
     */
    private void deletePublish(String dataId, String name) {
        BaseActivty.showDialog(mContext);
        HttpManager.deletePublish(dataId,userInfo.getAk())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    BaseActivty.closeDialog();
                    BaseActivty.showMiddleToast("发布删除成功");
                    pagePublish = 1;
                    getData();
                    DrawCellUtils.getInstance().getDataList();
                }, (OnError) throwable -> {
                    BaseActivty.closeDialog();
                    throwable.getErrorMsg();
                });
    }

    /**
     * Implemented by the host. onSearch receives either a subscribed item or one built from an
     * area order's id, name and boundary.
     */
    public interface OnMineFragmentListener {
        void onStartSetting();
        void onSearch(NewMineDataListBean areaBean);
    }

    /**
     * Should be set before the user taps items that search, open settings or open order details.
     */
    public void setOnMineFragmentListener(OnMineFragmentListener onMineFragmentListener) {
        this.onMineFragmentListener = onMineFragmentListener;
    }

    /**
     * Looks through the returned rows for product id 1101. It shows that row's count divided by
     * 10, so 250 shows "25". The same value is saved as both the accessible and the total flow in
     * a QuotaData through OrderManager, if that service exists. Empty or null results change
     * nothing.
     */
    private void getUserFlowCountStatus() {
        HttpManager.getUserFlowCountStatus(userInfo.getAk())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if(result == null) return;
                    if(result.size() == 0) return;
                    for(int i = 0; i < result.size(); i++){
                        UserCountStatusBean.ResultBean countStatusBean = result.get(i);
                        if(countStatusBean == null) continue;
                        int productId = countStatusBean.getProduct_id();
                        if(productId == 1101){
                            long totalCount = countStatusBean.getCount();
                            mBinding.tvFlowAccess.setText("" + totalCount/10);

                            QuotaData quotaData = new QuotaData();
                            quotaData.setFlowAccessCount(totalCount/10);
                            quotaData.setFlowTotalCount(totalCount/10);
                            if(mOrderManager != null) mOrderManager.saveQuotaData(quotaData);
                        }
                    }

                }, throwable -> {
                    //获取配额信息,返回错误时流量数据显示为0
                    mBinding.tvFlowAccess.setText("0");
                });
    }

    /**
     * Shows the purchase dialog with the ak and 1 under the "Order" tag; it needs getActivity to
     * be non-null.
     */
    private void invokeProductProtocol(String ak) {
        ProductProtocolDialog dialogFragment = new ProductProtocolDialog(ak, 1);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "Order");
    }

    /**
     * Records one order show event each time the order tab is selected.
     */
    private void execStatOrderShow() {
        OrderStatManager.getInstance().recordOrderEvent("order", "show");
    }

    /**
     * Recording is skipped when either string is empty.
     */
    private void execStatDailyImageEvent(String event, String action) {
        if(TextUtils.isEmpty(event) || TextUtils.isEmpty(action)) return;
        DailyStatManager.getInstance().recordDailyImageEvent(event, action);
    }

    /**
     * The dialog has three outcomes. Paying opens OrderPayActivity for this order. Searching turns
     * the order into a NewMineDataListBean, with its boundary as the geojson, and passes it to the
     * host. Cancelling reloads area orders at the current page.
     */
    private void showOrderAreaDetailDialog(BuyAreaData areaData) {
        String ak = userInfo.getAk();
        BuyAreaDetailDialog dialogFragment = new BuyAreaDetailDialog(ak, areaData);
        dialogFragment.setListener(new BuyAreaDetailDialog.IOrderAreaDetailListener() {
            @Override
            public void onEnterIntoOrderPay() {
                dialogFragment.dismiss();
                enterIntoPayWithAreaBean(areaData);
            }
            @Override
            public void onSearchDailyImage() {
                dialogFragment.dismiss();
                if (onMineFragmentListener != null) {
                    NewMineDataListBean areaBean = new NewMineDataListBean();
                    areaBean.setId(areaData.getId() + "");
                    areaBean.setArea_name(areaData.getName());
                    areaBean.setGeojson(areaData.getBoundary());
                    onMineFragmentListener.onSearch(areaBean);
                }
            }
            @Override
            public void onOrderCanceled() {
                dialogFragment.dismiss();
                getBuyAreaList();
            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), "Order");
    }

    /**
     * Like the area dialog, but without a search option; cancelling reloads flow orders at the
     * current page.
     */
    private void showOrderFlowDetailDialog(BuyFlowData flowData) {
        String ak = userInfo.getAk();
        BuyFlowDetailDialog dialogFragment = new BuyFlowDetailDialog(ak, flowData);
        dialogFragment.setListener(new BuyFlowDetailDialog.IOrderFlowDetailListener() {
            @Override
            public void onEnterIntoOrderPay() {
                dialogFragment.dismiss();
                enterIntoPayWithFlowBean(flowData);
            }
            @Override
            public void onOrderCanceled() {
                dialogFragment.dismiss();
                getBuyFlowList();
            }
        });
        dialogFragment.show(getActivity().getSupportFragmentManager(), "Order");
    }

    /**
     * Starts payment with type 1, the order id as orderNo and the price as the fare. The area
     * request code is what onActivityResult checks to show the success hint.
     */
    private void enterIntoPayWithAreaBean(BuyAreaData areaBean){
        Intent intent = new Intent(getContext(), OrderPayActivity.class);
        intent.putExtra("ak", userInfo.getAk());
        intent.putExtra("orderNo", "" + areaBean.getId());
        intent.putExtra("fare", areaBean.getPrice());
        intent.putExtra("type", 1);
        startActivityForResult(intent, OrderConstants.ORDER_AREA_REQUEST_CODE);
    }

    /**
     * Starts payment with type 2 and the flow order's dataId as orderNo. Its request code is not
     * handled in onActivityResult.
     */
    private void enterIntoPayWithFlowBean(BuyFlowData flowBean){
        Intent intent = new Intent(getContext(), OrderPayActivity.class);
        intent.putExtra("ak", userInfo.getAk());
        intent.putExtra("orderNo", "" + flowBean.getDataId());
        intent.putExtra("fare", flowBean.getPrice());
        intent.putExtra("type", 2);
        startActivityForResult(intent, OrderConstants.ORDER_FLOW_REQUEST_CODE);
    }

    /**
     * Plain alert with a title and one button; the button's empty listener only lets the dialog
     * close.
     */
    private void showHintDialog(String title) {
        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(title).setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

}
