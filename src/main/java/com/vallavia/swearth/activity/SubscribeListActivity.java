/*
 * Shows the user's subscribed data areas as a paged list with pull-to-refresh and load-more,
 * fetched with the "ak" extra passed in by the caller. Tapping an item's info area returns its id,
 * name and boundary GeoJSON to the caller through setResult and closes. Tapping the operation icon
 * opens a popup that leads to renaming or cancelling the subscription, and both reload the list
 * from page 1 after success. mPageSubscribe and mSubscribeList are the shared state: the listeners
 * change the page and getSubscribeList() fills the list that the adapter renders.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.adpter.MineAdapter;
import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.NewMineDataListBean;
import com.vallavia.swearth.bean.ResultBackBean;
import com.vallavia.swearth.daily.stat.DailyStatManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.widget.DeleteConfirmPopup;
import com.vallavia.swearth.widget.OrderOprationPopup;
import com.vallavia.swearth.widget.SetFileNamePopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅数据列表
 */
public class SubscribeListActivity extends AppCompatActivity {
    private Context mContext;
    private static final boolean DEBUG = AppConfig.isDebug();
    private LinearLayout mLlBack;

    private SmartRefreshLayout mSRLSubscribe;
    private RecyclerView mRvSubscribe;
    private MineAdapter mSubscribeAdapter;
    /**
     * 1-based page index sent to the server; refresh resets it to 1, load-more increments it, and
     * a failed request rolls it back.
     */
    private int mPageSubscribe = 1;
    /**
     * The adapter holds this same list instance, so changes made here become visible only after
     * notifyDataSetChanged().
     */
    private List<NewMineDataListBean> mSubscribeList = new ArrayList<>();
    private LinearLayout mLlEmpty;
    /**
     * Access key from the launching Intent, used for the list, rename and cancel requests.
     */
    private String mAk;


    private OrderOprationPopup mOperationPopup;
    private DeleteConfirmPopup mConfirmPopup;//删除二次弹出框
    private SetFileNamePopup mSubscribeRenamePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_subscribe_list);

        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.order_white), 1f);

        mAk = getIntent().getStringExtra("ak");

        initView();
        initListener();
    }

    private void initView() {
        mLlBack = findViewById(R.id.ll_activity_subscribe_list_back);
        mSRLSubscribe = findViewById(R.id.srl_subscribe_list);
        mRvSubscribe = findViewById(R.id.rv_subscribe_list);
        mLlEmpty = findViewById(R.id.ll_subscribe_list_empty);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        mRvSubscribe.setLayoutManager(linearLayoutManager);
        mSubscribeAdapter = new MineAdapter(mSubscribeList, mContext);
        mRvSubscribe.setAdapter(mSubscribeAdapter);

        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        classicsHeader.setPrimaryColor(Color.parseColor("#031B27"));
        classicsHeader.setAccentColor(Color.parseColor("#AFAFAF"));
        mSRLSubscribe.setRefreshHeader(classicsHeader);
        ClassicsFooter classicsFooter = new ClassicsFooter(mContext);
        mSRLSubscribe.setRefreshFooter(classicsFooter);

        // The first page is fetched as soon as the views exist, before any listener is attached.
        getSubscribeList();
        execStatDailyImageEvent("mineSubList", "show");
    }

    private void initListener() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 0 equals RESULT_CANCELED, so the caller receives no selection.
                setResult(0);
                finish();
            }
        });

        // 刷新数据
        mSRLSubscribe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageSubscribe = 1;
                getSubscribeList();
            }
        });
        // 加载更多数据
        mSRLSubscribe.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPageSubscribe++;
                getSubscribeList();
            }
        });

        // Only these two child views inside an item fire the child-click listener below.
        mSubscribeAdapter.addChildClickViewIds(R.id.iv_item_subscribe_operation);
        mSubscribeAdapter.addChildClickViewIds(R.id.rl_subscribe_info);
        mSubscribeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                execStatDailyImageEvent("mineSubList", "click");
                if (view.getId() == R.id.iv_item_subscribe_operation) {
                    // The operation popup gets type "2" with the item's name and id; no original
                    // file name is passed.
                    showSubscribeOperationPopup("2",
                            mSubscribeList.get(position).getArea_name(),
                            mSubscribeList.get(position).getId(), null);
                } else if (view.getId() == R.id.rl_subscribe_info) {
                    NewMineDataListBean bean = mSubscribeList.get(position);
                    // The item is returned only when it has a boundary string of at least 3
                    // characters; otherwise a toast appears and the screen stays open.
                    if (bean.getGeojson() != null && bean.getGeojson().length() >= 3) {
                        Intent intent = new Intent();
                        intent.putExtra("subscribeId", bean.getId());
                        intent.putExtra("dataName", bean.getArea_name());
                        intent.putExtra("boundary", bean.getGeojson());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        BaseActivty.showMiddleToast("数据异常");
                    }
                }
            }
        });
    }

    // 查询订阅数据
    private void getSubscribeList() {
        // Requests 20 items per page for the current mPageSubscribe.
        HttpManager.getNewDataSubscribeList(mAk, mPageSubscribe, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On page 1 the old items are cleared only when a reply arrives, so a refresh
                    // keeps showing the previous list until then.
                    if (mPageSubscribe == 1) {
                        mSRLSubscribe.finishRefresh();
                        mSubscribeList.clear();
                    }

                    JSONObject jsonObject = JSONObject.parseObject(result);
                    String status = jsonObject.getString("status");
                    // A non-success status shows a toast and stops parsing.
                    if (!TextUtils.equals(status, "$SUCCESS")) {
                        BaseActivty.showMiddleToast("查询失败");
                        mSRLSubscribe.finishLoadMore();
                        mSubscribeAdapter.notifyDataSetChanged();
                        return;
                    }

                    JSONObject obj = jsonObject.getJSONObject("result");
                    int total_count = obj.getIntValue("total_count");
                    // A zero total only shows a toast; parsing continues so the empty state below
                    // is still applied.
                    if (total_count == 0) {
                        BaseActivty.showMiddleToast("无订阅数据");
                    }

                    String item_list = obj.getString("item_list");
                    // The replacement runs on the raw JSON text, so every "_id" substring in keys
                    // or values becomes "id", which lets a server key "_id" fill the bean's id.
                    item_list = item_list.replace("_id", "id");
                    List<NewMineDataListBean> mineDataListBeans =
                            JSONArray.parseArray(item_list, NewMineDataListBean.class);

                    // An empty or missing page marks both refresh and load-more as having no more
                    // data.
                    if (mineDataListBeans != null && mineDataListBeans.size() > 0) {
                        mSubscribeList.addAll(mineDataListBeans);
                    } else {
                        mSRLSubscribe.finishRefreshWithNoMoreData();
                        mSRLSubscribe.finishLoadMoreWithNoMoreData();
                    }
                    // Visibility follows the accumulated list, not just the last page, so an empty
                    // page 3 keeps earlier items on screen.
                    if (mSubscribeList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                        mSRLSubscribe.setVisibility(View.GONE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                        mSRLSubscribe.setVisibility(View.VISIBLE);
                    }

                    mSRLSubscribe.finishLoadMore();
                    mSubscribeAdapter.notifyDataSetChanged();

                    // Load-more is closed when a page holds fewer than 10 items: with the size of
                    // 20, a page of 12 leaves it open, while a page of 7 closes it.
                    if (mineDataListBeans == null || mineDataListBeans.size() < 10) {
                        mSRLSubscribe.finishLoadMoreWithNoMoreData();
                    }
                }, (OnError) info -> {
                    info.getErrorMsg();
                    // Undoing the increment makes the next load-more request the same page again,
                    // e.g. a failed page 3 returns to 2 and the next pull asks for 3 again.
                    if (mPageSubscribe > 1) {
                        mPageSubscribe--;
                    }
                    mSRLSubscribe.finishRefresh();
                    mSRLSubscribe.finishLoadMore();
                });
    }

    // 显示订阅数据列表操作弹出窗
    private void showSubscribeOperationPopup(String dataType, String dataFileName, String dataId, String originFileName) {
        // Position 1 of the popup leads to rename and position 3 to delete; any other position
        // only dismisses it. The clicked data string is passed on to the delete popup.
        mOperationPopup = new OrderOprationPopup(mContext, dataType, new OrderOprationPopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String data, int position) {
                mOperationPopup.dismiss();
                switch (position) {
                    case 1://文件重命名
                        showSetFileName(dataId, dataFileName);
                        break;
                    case 3://删除数据
                        showDeleteConfirmPopup(dataId, dataFileName, data);
                        break;
                    default:
                        break;
                }
            }
        });

        new XPopup.Builder(mContext).
                dismissOnTouchOutside(true).
                asCustom(mOperationPopup).
                show();
    }

    // 显示文件重命名弹出框
    private void showSetFileName(String dataId, String defaultFileName) {
        // Any earlier rename popup is dismissed before a new one replaces the field.
        if (mSubscribeRenamePopup != null) {
            mSubscribeRenamePopup.dismiss();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", "重命名");
        map.put("holder", "请输入");
        map.put("edit_text", defaultFileName);
        mSubscribeRenamePopup = new SetFileNamePopup(mContext, map, new SetFileNamePopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String data) {
                // Invalid input shows a toast and leaves the popup open; only a name of 1 to 15
                // characters closes it and is sent.
                if (data == null || data.length() == 0) {
                    BaseActivty.showMiddleToast("文件名不能为空");
                } else if (data.length() > 15) {
                    BaseActivty.showMiddleToast("文件名不超过15个字");
                } else {
                    mSubscribeRenamePopup.dismiss();
                    updateDataFileName(dataId, data);
                }
            }
        });

        new XPopup.Builder(mContext).dismissOnTouchOutside(false).asCustom(mSubscribeRenamePopup).show();
        // The default name is set again after show(), in addition to the "edit_text" entry in the
        // map.
        mSubscribeRenamePopup.setDefaultFileName(defaultFileName);
    }

    // 更新订阅数据的文件名称
    private void updateDataFileName(String dataId, String dataFileName) {
        HttpManager.updateDataFileName(dataId, mAk, dataFileName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Gson gson = new Gson();
                    ResultBackBean bean = gson.fromJson(result, ResultBackBean.class);
                    // Success is read from the parsed bean's data flag, and the list is then
                    // reloaded from page 1 so the new name appears.
                    if (bean.isData()) {
                        BaseActivty.showMiddleToast("数据重命名成功");
                        mPageSubscribe = 1;
                        getSubscribeList();
                    } else {
                        BaseActivty.showMiddleToast("数据重命名失败");
                    }
                }, (OnError) info -> {
                    info.getErrorMsg();
                });
    }

    // 显示二次弹出框
    private void showDeleteConfirmPopup(String dataId, String dataFileName, String dataType) {
        // Dismisses any earlier confirm popup before the field is replaced.
        if (mConfirmPopup != null) {
            mConfirmPopup.dismiss();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", "删除");
        map.put("text", "是否要删除该数据?");
        mConfirmPopup = new DeleteConfirmPopup(mContext, map, new DeleteConfirmPopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String data) {
                // The confirm action ignores its argument and cancels the subscription for the
                // captured dataId.
                mConfirmPopup.dismiss();
                cancelSubscribe(dataId);
            }
        });

        new XPopup.Builder(mContext).dismissOnTouchOutside(false).asCustom(mConfirmPopup).show();
    }

    // 取消订阅
    private void cancelSubscribe(String dataId) {
        // The request body carries the access key and the id of the subscription to cancel.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ak", mAk);
        jsonObject.put("data_id", dataId);
        HttpManager.cancelSubscribe(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Gson gson = new Gson();
                    ResultBackBean bean = gson.fromJson(result, ResultBackBean.class);
                    // Only a true data flag triggers the toast and the reload from page 1; a false
                    // flag and network errors give the user no feedback.
                    if (bean.isData()) {
                        BaseActivty.showMiddleToast("数据已取消订阅");
                        mPageSubscribe = 1;
                        getSubscribeList();
                    }
                }, (OnError) info -> {
                    info.getErrorMsg();
                });
    }

    // 执行每日影像事件统计
    private void execStatDailyImageEvent(String moduleType, String eventType) {
        // The event is recorded only when both the module and event names are non-empty.
        if (!TextUtils.isEmpty(moduleType) && !TextUtils.isEmpty(eventType)) {
            DailyStatManager.getInstance().recordDailyImageEvent(moduleType, eventType);
        }
    }
}
