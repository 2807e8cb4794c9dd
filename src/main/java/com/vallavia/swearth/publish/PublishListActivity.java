/*
 * Lists the user's own published records in pages of 10, with pull-to-refresh and load-more, using
 * the credential passed in the starting Intent as "ak". getPublishList is the only fetch path:
 * mPagePublish decides whether a response replaces the list (page 1) or adds to it, and the
 * adapter shows that same list. Tapping a row opens MinePopDialog for the record. Tapping its
 * operation icon opens an operations popup, then a delete confirmation, then a delete request that
 * reloads page 1 on success.
 */
package com.vallavia.swearth.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.PublishListBean;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.DrawCellUtils;
import com.vallavia.swearth.widget.DeleteConfirmPopup;
import com.vallavia.swearth.widget.OrderOprationPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
 * 我的发布列表
 */
public class PublishListActivity extends AppCompatActivity {

    private LinearLayout mLlBack;
    private SmartRefreshLayout mSRLPublish;
    private RecyclerView mRvPublish;

    /**
     * 1-based page number: refresh and a successful delete reset it to 1, load-more increments it,
     * and errors roll a page above 1 back.
     */
    private int mPagePublish = 1;
    /**
     * Passed to the adapter when it is created; this class only changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<PublishListBean.DataBean.RecordsBean> mPublishList = new ArrayList<>();
    private LinearLayout mLlEmpty;
    private MinePublishAdapter mPublishAdapter;
    private Context mContext;
    /**
     * Read once from the Intent extra "ak" and sent with every list and delete request.
     */
    private String mAk; //访问凭证
    private OrderOprationPopup mOperationPopup;
    private DeleteConfirmPopup mConfirmPopup;

    private static final boolean DEBUG = AppConfig.isDebug();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_publish_list);

        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.order_white), 1);


        Intent mIntent = getIntent();
        mAk = mIntent.getStringExtra("ak");


        // Must follow reading mAk, because initView fires the first request with it.
        initView();

        // Runs after initView because it registers listeners on the adapter created there.
        initListener();
    }

    private void initView() {
        mLlBack = findViewById(R.id.ll_activity_publish_list_back);
        mSRLPublish = findViewById(R.id.srl_publish_list);
        mRvPublish = findViewById(R.id.rv_publish_list);
        mLlEmpty = findViewById(R.id.ll_publish_list_empty);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvPublish.setLayoutManager(layoutManager);
        mPublishAdapter = new MinePublishAdapter(mPublishList, mContext);
        mRvPublish.setAdapter(mPublishAdapter);

        ClassicsHeader mClassicsHeader = new ClassicsHeader(mContext);
        mClassicsHeader.setPrimaryColor(Color.parseColor("#031B27"));
        mClassicsHeader.setAccentColor(Color.parseColor("#AFAFAF"));
        mSRLPublish.setRefreshHeader(mClassicsHeader);
        mSRLPublish.setRefreshFooter(new ClassicsFooter(mContext));


        // Initial load of page 1.
        getPublishList();
    }

    private void initListener() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mSRLPublish.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the response replaces the list instead of adding
                // to it.
                mPagePublish = 1;
                getPublishList();
            }
        });

        mSRLPublish.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; onPublishListError rolls it back, so a
                // failed load-more asks for the same page next time.
                mPagePublish = mPagePublish + 1;
                getPublishList();
            }
        });

        mPublishAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MinePopDialog dialog = new MinePopDialog(mContext, R.style.Dialog);
                // The position indexes mPublishList directly, because the adapter shows this same
                // list.
                dialog.setData(mPublishList.get(position));
                dialog.show();
            }
        });

        // 添加点击监听
        mPublishAdapter.addChildClickViewIds(R.id.iv_item_publish_operation);
        mPublishAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_item_publish_operation) {
                    // Guards against a position outside the list. The "4" type is passed through
                    // the popups and checked again before deleting.
                    if (mPublishList.size() > position)
                        showPublishOperationPopup("4", mPublishList.get(position).getTitle(), mPublishList.get(position).getId());
                }
            }
        });
    }

    /**
     * 获取我的发布列表
     */
    private void getPublishList() {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("ak", mAk);
        // The page size of 10 must match the `< 10` end check in the success handler.
        jsonObject.put("pageSize", 10);
        jsonObject.put("pageNo", mPagePublish);

        HttpManager.getPublishList(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // On page 1 the old rows are cleared only once the response arrives, so they
                    // stay visible while the request runs.
                    if (mPagePublish == 1) {
                        mSRLPublish.finishRefresh();
                        mPublishList.clear();
                    }

                    PublishListBean publishListBean = new Gson().fromJson(s, PublishListBean.class);
                    // A page with no records marks both refresh and load-more as having no more
                    // data.
                    if (publishListBean.getData() != null && publishListBean.getData().getRecords() != null && publishListBean.getData().getRecords().size() > 0) {
                        mPublishList.addAll(publishListBean.getData().getRecords());
                    } else {
                        mSRLPublish.finishRefreshWithNoMoreData();
                        mSRLPublish.finishLoadMoreWithNoMoreData();
                    }


                    // The empty view replaces the refresh layout only when the whole list is
                    // empty, not just the latest page.
                    if (mPublishList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                        mSRLPublish.setVisibility(View.GONE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                        mSRLPublish.setVisibility(View.VISIBLE);
                    }
                    mSRLPublish.finishLoadMore();
                    mPublishAdapter.notifyDataSetChanged();
                    // A short page ends paging; e.g. 7 records stops load-more. A full page of 10
                    // leaves it open, and the next empty page ends it.
                    if (publishListBean.getData() == null || publishListBean.getData().getRecords() == null || publishListBean.getData().getRecords().size() < 10) {
                        mSRLPublish.finishLoadMoreWithNoMoreData();
                    }

                }, (OnError) this::onPublishListError);
    }

    /**
     * Rolls a failed load-more's page back and closes the refresh and load-more indicators; the
     * list is left unchanged.
     */
    public void onPublishListError(ErrorInfo error) throws Exception {
        error.getErrorMsg();
        if (mPagePublish > 1) {
            mPagePublish--;
        }
        mSRLPublish.finishRefresh();
        mSRLPublish.finishLoadMore();
    }

    /**
     * 显示 我的发布 操作弹窗
     *
     * @param type
     * @param name
     * @param id
     */
    private void showPublishOperationPopup(String type, String name, String id) {
        // Only type2 is passed on; the tapped index is not used.
        mOperationPopup = new OrderOprationPopup(mContext, type, new OrderOprationPopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String type2, int index) {
                mOperationPopup.dismiss();
                showDeleteConfirmPopup(id, name, type2);
            }
        });
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(true)
                .asCustom(mOperationPopup).show();
    }

    /**
     * 展示删除的弹窗
     *
     * @param id
     * @param name
     * @param type
     */
    private void showDeleteConfirmPopup(String id, String name, String type) {
        // Closes any confirm popup still showing before a new one replaces it.
        if (mConfirmPopup != null)
            mConfirmPopup.dismiss();

        Map<String, Object> map = new HashMap<>();
        map.put("title", "删除");
        map.put("text", "是否要删除该数据?");

        mConfirmPopup = new DeleteConfirmPopup(mContext, map, new DeleteConfirmPopup.OnDataClickedListener() {
            @Override
            public void onItemClick(String index) {
                mConfirmPopup.dismiss();
                // The clicked index is ignored; any confirm with type "4" deletes the record.
                if (type.equals("4"))
                    deletePublish(id, name);
            }
        });

        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(mConfirmPopup).show();
    }


    /**
     * 删除
     *
     * @param id
     * @param name
     */
    private void deletePublish(String id, String name) {

        HttpManager.deletePublish(id, mAk)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    BaseActivty.showMiddleToast("发布删除成功");
                    // Reloads from page 1 so the deleted record leaves the list, then calls
                    // getDataList on DrawCellUtils so its data is refreshed too.
                    mPagePublish = 1;
                    getPublishList();
                    DrawCellUtils.getInstance().getDataList();
                }, (OnError) PublishListActivity::onDeletePublishError);
    }

    /**
     * A failed delete leaves the list and page unchanged and shows nothing to the user.
     */
    static void onDeletePublishError(ErrorInfo error) throws Exception {
        error.getErrorMsg();
    }
}
