/*
 * Shows, page by page, the activities the user has joined for the ak passed in the intent, inside
 * a pull-to-refresh list. A pull-down and every onResume reset the page to 1, and a load-more
 * advances it. Each response replaces the list when the page is 1, or appends to it otherwise. On
 * error the page counter steps back. Tapping an item opens PosterActivity with that item's
 * activity id.
 */
package com.vallavia.swearth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vallavia.http.OnError;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.PosterActivity;
import com.vallavia.swearth.adpter.MineActiveAdapter;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.ActivityListBean;
import com.vallavia.swearth.net.HttpManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参加的活动列表；点击一项打开该活动的海报详情
 */
public class ActiveListActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Read once from the "ak" intent extra and sent with every page request; it is null if the
     * extra is missing.
     */
    private String mAk;
    private LinearLayout mLlBack;
    private SmartRefreshLayout mSRLActive;
    private RecyclerView mRvActive;
    private LinearLayout mLlEmpty;
    private MineActiveAdapter mActiveAdapter;
    /**
     * 1-based page number; page 1 clears the list when its response arrives.
     */
    private int mPageActive = 1;
    /**
     * The adapter is given this same list, so it only shows changes after notifyDataSetChanged.
     */
    private List<ActivityListBean.DataBean.ItemsBean> mActiveList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_active_list);
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.order_white), 1);

        mAk = getIntent().getStringExtra("ak");
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so an activity joined on the poster screen shows at once.
        mPageActive = 1;
        // onResume also runs right after onCreate, so this is the first load as well; onCreate
        // requests nothing itself.
        getActivityList();
    }

    private void initView() {
        mLlBack = findViewById(R.id.ll_activity_active_list_back);
        mSRLActive = findViewById(R.id.srl_active_list);
        mRvActive = findViewById(R.id.rv_active_list);
        mLlEmpty = findViewById(R.id.ll_active_list_empty);

        mRvActive.setLayoutManager(new LinearLayoutManager(mContext));
        mActiveAdapter = new MineActiveAdapter(mActiveList, mContext);
        mRvActive.setAdapter(mActiveAdapter);

        ClassicsHeader header = new ClassicsHeader(mContext);
        header.setPrimaryColor(Color.parseColor("#031B27"));
        header.setAccentColor(Color.parseColor("#AFAFAF"));
        mSRLActive.setRefreshHeader(header);
        mSRLActive.setRefreshFooter(new ClassicsFooter(mContext));
    }

    private void initListener() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSRLActive.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageActive = 1;
                getActivityList();
            }
        });
        mSRLActive.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPageActive++;
                getActivityList();
            }
        });
        mActiveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The check guards against a tap landing while a page-1 response has just emptied
                // or shortened the list.
                if (mActiveList.size() > position) {
                    Intent intent = new Intent(mContext, PosterActivity.class);
                    intent.putExtra("id", mActiveList.get(position).getActivityId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取已参加的活动，每页20条
     */
    private void getActivityList() {
        JSONObject param = new JSONObject();
        param.put("ak", mAk);
        param.put("pageIndex", mPageActive);
        param.put("pageSize", 20);
        HttpManager.getActivityList(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultStr -> {
                    // The old items stay visible until the new first page arrives, then they are
                    // cleared. The page number is read when the response comes in, not when it was
                    // requested.
                    if (mPageActive == 1) {
                        mSRLActive.finishRefresh();
                        mActiveList.clear();
                    }
                    ActivityListBean bean = new Gson().fromJson(resultStr, ActivityListBean.class);
                    // A response without data gives null items; the list keeps what it had, and
                    // loading more stops below.
                    List<ActivityListBean.DataBean.ItemsBean> items = bean.getData() == null ? null : bean.getData().getItems();
                    if (items != null) {
                        mActiveList.addAll(items);
                    }
                    // The empty view and the list swap visibility, so exactly one of them is
                    // shown.
                    mLlEmpty.setVisibility(mActiveList.size() == 0 ? View.VISIBLE : View.GONE);
                    mSRLActive.setVisibility(mActiveList.size() == 0 ? View.GONE : View.VISIBLE);
                    mActiveAdapter.notifyDataSetChanged();
                    mSRLActive.finishLoadMore();
                    // A full page of 20 means more may follow. For example, 7 items, or none, mark
                    // the end so the footer stops offering load-more.
                    if (items == null || items.size() < 20) {
                        mSRLActive.finishLoadMoreWithNoMoreData();
                    }
                }, (OnError) error -> {
                    // ErrorInfo carries the server message or the exception text, either of which
                    // may be null; no toast is shown then.
                    if (error.getErrorMsg() != null) {
                        BaseActivty.showMiddleToast(error.getErrorMsg());
                    }
                    // Stepping back makes the next load-more ask for the same page again: page 3
                    // failing returns the counter to 2, and the next load-more requests 3 again.
                    if (mPageActive > 1) {
                        mPageActive--;
                    }
                    // Both spinners are stopped because the failed request may have come from
                    // either a refresh or a load-more.
                    mSRLActive.finishRefresh();
                    mSRLActive.finishLoadMore();
                });
    }
}
