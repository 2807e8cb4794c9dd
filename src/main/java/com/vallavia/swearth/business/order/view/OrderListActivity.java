/*
 * Shows the user's orders in two paged lists, one for flow orders and one for area orders, each
 * inside its own pull-to-refresh layout, with two title tabs choosing which list is visible.
 * onCreate reads the "ak" extra, then initView and initListener set up views, adapters and
 * handlers. The tab clicks and the refresh and load-more callbacks all lead into getBuyFlowList or
 * getBuyAreaList, which request one page through OrderManager and parse the JSON reply into
 * mFlowList or mAreaList. The page counters and these two lists are state shared by the request,
 * refresh and dialog code. Tapping a row opens a detail dialog that can start OrderPayActivity,
 * reload the list after a cancellation, or, for area orders, return the order to the caller.
 */
package com.vallavia.swearth.business.order.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.R;
import com.vallavia.swearth.business.order.adapter.MineBuyAreaAdapter;
import com.vallavia.swearth.business.order.adapter.MineBuyFlowAdapter;
import com.vallavia.swearth.business.order.constant.OrderConstants;
import com.vallavia.swearth.business.order.data.BuyAreaData;
import com.vallavia.swearth.business.order.data.BuyFlowData;
import com.vallavia.swearth.business.order.listener.IGetOrderListListener;
import com.vallavia.swearth.business.order.stat.DailyOrderStatHelper;
import com.vallavia.swearth.business.order.stat.OrderStatManager;
import com.vallavia.swearth.service.stat.StatManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListActivity extends AppCompatActivity {

    /**
     * Read once when the class loads; it decides whether parse exceptions in both list callbacks
     * print a stack trace.
     */
    private static final boolean DEBUG = AppConfig.isDebug();



    private Context mContext;
    private OrderManager mOrderManager;
    /**
     * Taken from the launching intent's "ak" extra and sent unchanged in every list request,
     * detail dialog and pay intent; it is null if the extra is absent.
     */
    private String mAk;
    private LinearLayout mLlBack;
    private SmartRefreshLayout mSRLFlow, mSRLArea;
    private RecyclerView mRvFlow, mRvArea;
    private LinearLayout mLlEmpty;
    private TextView mTvFlow, mTvArea;

    // 当前查询的区域订单的页码（每页10条）
    private int mPageBuyArea = 1;
    // 当前查询的流量订单的页码（每页10条）
    private int mPageBuyFlow = 1;
    // 当前要查询的订单类型：0表示流量订单，1表示区域订单；默认展示流量订单
    private int mOrderTypeSelected = 0;

    // 区域订单列表的Adapter
    private MineBuyAreaAdapter mBuyAreaAdapter;
    // 流量订单列表的Adapter
    private MineBuyFlowAdapter mBuyFlowAdapter;

    /**
     * Handed to the adapters by reference, so they are changed in place and the adapters are then
     * notified; a reload from page 1 clears the list before the new rows are added.
     */
    private ArrayList<BuyAreaData> mAreaList = new ArrayList<>();
    private ArrayList<BuyFlowData> mFlowList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Can return null; both list requests check for this and then send nothing.
        mOrderManager = ServiceManager.getService(OrderManager.class);
        setContentView(R.layout.activity_order_list);
        SystemBarHelper.immersiveStatusBar(this, 1.0F);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.order_white), 1.0F);

        Intent intent = getIntent();
        mAk = intent.getStringExtra("ak");
        // initView must run before initListener, because initListener sets a click listener on
        // mBuyFlowAdapter, which initView creates; initView also sends the first flow request
        // through updateSelectedType.
        initView();
        initListener();
        // Records the flow tab as shown, matching the default selection; tab clicks record their
        // own events later.
        DailyOrderStatHelper.onListFlow();

    }

    private void initView(){
        mLlBack = findViewById(R.id.ll_fragment_order_list_back);
        mTvFlow = findViewById(R.id.tv_order_list_flow_title);
        mTvArea = findViewById(R.id.tv_order_list_area_title);
        mSRLFlow = findViewById(R.id.srl_order_list_flow);
        mRvFlow = findViewById(R.id.rv_order_list_flow);
        mSRLArea = findViewById(R.id.srl_order_list_area);
        mRvArea = findViewById(R.id.rv_order_list_area);
        mLlEmpty = findViewById(R.id.ll_order_list_empty);

        // A LinearLayoutManager can serve only one RecyclerView, so the area list gets its own
        // manager in initListener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvFlow.setLayoutManager(layoutManager);
        mBuyFlowAdapter = new MineBuyFlowAdapter(mFlowList, mContext);
        mRvFlow.setAdapter(mBuyFlowAdapter);

        // mOrderTypeSelected is still 0 here, so this styles the flow tab and sends the page-1
        // flow request before the refresh headers are attached.
        updateSelectedType();

        // Both refresh layouts use the same header colours and a default footer, but each needs
        // its own header and footer instances because a view can have only one parent.
        ClassicsHeader orderFlowHeader = new ClassicsHeader(mContext);
        orderFlowHeader.setPrimaryColor(Color.parseColor("#031B27"));
        orderFlowHeader.setAccentColor(Color.parseColor("#AFAFAF"));
        mSRLFlow.setRefreshHeader(orderFlowHeader);
        ClassicsFooter orderFlowFooter = new ClassicsFooter(mContext);
        mSRLFlow.setRefreshFooter(orderFlowFooter);

        ClassicsHeader orderAreaHeader = new ClassicsHeader(mContext);
        orderAreaHeader.setPrimaryColor(Color.parseColor("#031B27"));
        orderAreaHeader.setAccentColor(Color.parseColor("#AFAFAF"));
        mSRLArea.setRefreshHeader(orderAreaHeader);
        ClassicsFooter orderAreaFooter = new ClassicsFooter(mContext);
        mSRLArea.setRefreshFooter(orderAreaFooter);

        execStatOrderShow();
    }

    private void initListener(){
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back ends the screen with RESULT_CANCELED and no data, unlike the RESULT_OK path
                // in the area detail dialog.
                OrderListActivity.this.setResult(Activity.RESULT_CANCELED);
                OrderListActivity.this.finish();
            }
        });

        mTvFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected still reloads that list from page 1
                // and records the event again.
                mOrderTypeSelected = 0;
                updateSelectedType();
                DailyOrderStatHelper.onListFlow();
            }
        });

        mTvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderTypeSelected = 1;
                updateSelectedType();
                DailyOrderStatHelper.onListArea();
            }
        });

        mSRLFlow.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down restarts at page 1; the success callback then clears mFlowList
                // before adding the reply's rows.
                mPageBuyFlow = 1;
                getBuyFlowList();
            }
        });

        mSRLFlow.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request and lowered again if the request
                // fails, so the same page is asked for on the next attempt.
                mPageBuyFlow++;
                getBuyFlowList();
            }
        });

        mSRLArea.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageBuyArea = 1;
                getBuyAreaList();
            }
        });

        mSRLArea.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // This uses the same scheme as the flow list: onFailed in getBuyAreaList steps the
                // counter back.
                mPageBuyArea++;
                getBuyAreaList();
            }
        });

        mBuyFlowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The click is recorded before the row is read, so it is counted even when the row
                // turns out to be null.
                execStatDailyImageEvent("mineOrderList", "click");
                DailyOrderStatHelper.onListFlowDetail();
                // position indexes mFlowList directly, which is the same list the adapter
                // displays.
                BuyFlowData bean = mFlowList.get(position);
                if(bean == null) {
                    return;
                }
                showOrderFlowDetailDialog(bean);
            }
        });

        // The area adapter is created only here, and the posted block in getBuyAreaList uses it,
        // so no area request may run before this point; the only earlier request, from initView,
        // is for flows.
        LinearLayoutManager areLayoutManager = new LinearLayoutManager(mContext);
        mRvArea.setLayoutManager(areLayoutManager);
        mBuyAreaAdapter = new MineBuyAreaAdapter(mAreaList, mContext);
        mRvArea.setAdapter(mBuyAreaAdapter);
        mBuyAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                execStatDailyImageEvent("mineOrderList", "click");
                DailyOrderStatHelper.onListAreaDetail();
                BuyAreaData bean = mAreaList.get(position);
                if(bean == null) {
                    return;
                }
                showOrderAreaDetailDialog(bean);
            }
        });

    }

    /**
     * Only values 0 and 1 are handled; any other value leaves the tabs and lists unchanged and
     * sends no request. Every call reloads the chosen list from page 1.
     */
    private void updateSelectedType() {
        // Each branch hides the other list's layout; mLlEmpty is not changed here and is set again
        // only when a reply arrives.
        if (mOrderTypeSelected == 0) {
            mTvFlow.setBackgroundResource(R.drawable.bg_order_list_title_selected);
            mTvArea.setBackgroundResource(R.drawable.bg_order_list_title_unselected);
            mTvFlow.setTextColor(getResources().getColor(R.color.order_list_title_selected_title_text_color));
            mTvArea.setTextColor(getResources().getColor(R.color.order_list_title_unselected_title_text_color));
            mSRLFlow.setVisibility(View.VISIBLE);
            mSRLArea.setVisibility(View.GONE);
            mPageBuyFlow = 1;
            getBuyFlowList();
        } else if (mOrderTypeSelected == 1) {
            mTvArea.setBackgroundResource(R.drawable.bg_order_list_title_selected);
            mTvFlow.setBackgroundResource(R.drawable.bg_order_list_title_unselected);
            mTvArea.setTextColor(getResources().getColor(R.color.order_list_title_selected_title_text_color));
            mTvFlow.setTextColor(getResources().getColor(R.color.order_list_title_unselected_title_text_color));
            mSRLFlow.setVisibility(View.GONE);
            mSRLArea.setVisibility(View.VISIBLE);
            mPageBuyArea = 1;
            getBuyAreaList();
        }
    }

    /**
     * 获取购买流量
     */
    private void getBuyFlowList(){
        // Requests one page of 10 flow orders; callers set mPageBuyFlow first, to 1 for a reload
        // or one higher for load-more.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ak", mAk);
        params.put("product_id","1101");
        params.put("page_num", mPageBuyFlow);
        params.put("page_count", 10);
        if(mOrderManager != null){
            mOrderManager.getBuyOrderFlowList(params, new IGetOrderListListener() {
                @Override
                public void oneSuccess(String res) {
                    // Only a page-1 reply replaces the list, and later pages append to it. The
                    // clear happens in the callback, so the old rows stay on screen until the
                    // reply arrives.
                    if(mPageBuyFlow == 1) {
                        mSRLFlow.finishRefresh();
                        mFlowList.clear();
                    }
                    // The flow layout is made visible even if the area tab was chosen after this
                    // request was sent.
                    mSRLArea.setVisibility(View.GONE);
                    mSRLFlow.setVisibility(View.VISIBLE);
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String status = jsonObject.optString("status");
                        // Any status other than "$SUCCESS" shows the "查询失败" toast and skips both
                        // parsing and the posted view update.
                        if (TextUtils.equals("$SUCCESS", status)) {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                            int totalCount = jsonObject2.optInt("total_count", 0);
                            // A zero total or an empty page still reaches the update below, so the
                            // adapter is notified and load-more is finished.
                            if (totalCount == 0) {
                                showMiddleToast("无购买数据");
                            }
                            JSONArray items = jsonObject2.optJSONArray("item_list");
                            // A missing item_list is counted as zero rows, so the posted block
                            // still runs and ends load-more.
                            int itemCount = items == null ? 0 : items.length();
                            for (int i = 0; i < itemCount; i++) {
                                JSONObject item = items.getJSONObject(i);
                                int dataId = item.optInt("data_id", 0);
                                BuyFlowData buyFlowBean = new BuyFlowData(dataId);
                                // getString throws when any of the three time fields is missing;
                                // the catch below then drops the rest of the page and the view
                                // update, while rows already added stay in mFlowList.
                                buyFlowBean.setCreateTime(item.getString("create_time"));
                                buyFlowBean.setStartTime(item.getString("start_time"));
                                buyFlowBean.setExpireTime(item.getString("expire_time"));
                                buyFlowBean.setStatus(item.optInt("status", 0));
                                buyFlowBean.setBillStatus(item.optInt("bill_status", 0));
                                buyFlowBean.setPrice(item.optDouble("price", 0.00d));
                                // Both counts use integer division by 10, so a reply value of 25
                                // is stored as 2 and a value of 9 as 0.
                                buyFlowBean.setTotalCount(item.optInt("total_count", 0) / 10);
                                buyFlowBean.setCurCount(item.optInt("cur_count", 0) / 10);

                                mFlowList.add(buyFlowBean);
                            }
                            // post runs the block on the UI thread, whatever thread oneSuccess is
                            // called on.
                            mSRLFlow.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mFlowList.size() == 0) {
                                        mLlEmpty.setVisibility(View.VISIBLE);
                                        mSRLFlow.setVisibility(View.GONE);
                                    } else {
                                        mLlEmpty.setVisibility(View.GONE);
                                        mSRLFlow.setVisibility(View.VISIBLE);
                                    }
                                    mSRLFlow.finishLoadMore();
                                    mBuyFlowAdapter.notifyDataSetChanged();
                                    // itemCount is this page's row count, not the list size: with
                                    // 10 rows on page 1 and 7 on page 2 the list holds 17, and
                                    // load-more stops after page 2.
                                    if (itemCount < 10) {
                                        mSRLFlow.finishLoadMoreWithNoMoreData();
                                    }
                                }
                            });
                        } else {
                            showMiddleToast("查询失败");
                        }
                    } catch (Exception e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed(int code, final String msg) {
                    // The guard keeps the counter at 1 when a first-page request fails. Both
                    // indicators are finished because the request may have come from either
                    // gesture.
                    if (mPageBuyFlow > 1) {
                        mPageBuyFlow--;
                    }
                    mSRLFlow.finishRefresh();
                    mSRLFlow.finishLoadMore();
                }
            });
        }
    }

    /**
     * 获取区域订单
     */
    private void getBuyAreaList(){
        // Area orders use the same page size of 10 but send their code under "type_i" instead of
        // "product_id".
        HashMap<String, Object> params = new HashMap<>();
        params.put("ak", mAk);
        params.put("type_i","1101");
        params.put("page_num", mPageBuyArea);
        params.put("page_count", 10);
        if(mOrderManager != null) {
            mOrderManager.getBuyOrderAreaList(params, new IGetOrderListListener() {
                @Override
                public void oneSuccess(String res) {
                    // As in the flow path, only a page-1 reply clears the list. Here only the flow
                    // layout is hidden; the area layout is shown later from the posted block.
                    if(mPageBuyArea == 1){
                        mSRLArea.finishRefresh();
                        mAreaList.clear();
                    }
                    mSRLFlow.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String status = jsonObject.optString("status");
                        if (!TextUtils.equals("$SUCCESS", status)) {
                            showMiddleToast("查询失败");
                        }
                        // optJSONObject returns null when result is absent; the indicators are then
                        // finished and parsing stops.
                        JSONObject jsonObject2 = jsonObject.optJSONObject("result");
                        if (jsonObject2 == null) {
                            mSRLArea.finishRefresh();
                            mSRLArea.finishLoadMore();
                            return;
                        }
                        int totalCount = jsonObject2.optInt("total_count", 0);
                        if(totalCount == 0){
                            showMiddleToast("无购买数据");
                        }
                        JSONArray items = jsonObject2.optJSONArray("item_list");
                        // Rows are added only from a non-empty array. name, boundary, the time
                        // fields, price and area are read with getString or getDouble, so one
                        // missing field ends parsing in the catch.
                        if(items != null && items.length() > 0) {
                            for(int i = 0; i < items.length(); i++) {
                                JSONObject item = items.getJSONObject(i);
                                int id = item.optInt("data_id", 0);
                                String name = item.getString("name");
                                BuyAreaData orderAreaBean = new BuyAreaData(id, name);
                                orderAreaBean.setBoundary(item.getString("boundary"));
                                orderAreaBean.setCreateTime(item.getString("create_time"));
                                orderAreaBean.setStartTime(item.getString("start_time"));
                                orderAreaBean.setEndTime(item.getString("end_time"));
                                orderAreaBean.setStatus(item.optInt("status", 0));
                                orderAreaBean.setBillStatus(item.optInt("bill_status", 0));
                                // price is required here, while the flow path falls back to 0.00
                                // when it is missing.
                                orderAreaBean.setPrice(item.getDouble("price"));
                                orderAreaBean.setArea(item.getDouble("area"));

                                mAreaList.add(orderAreaBean);
                            }
                        }
                        // The block reads items from this reply, so the end-of-data check uses
                        // this page's rows, not the size of mAreaList.
                        mSRLArea.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mAreaList.size() == 0) {
                                    mLlEmpty.setVisibility(View.VISIBLE);
                                    mSRLArea.setVisibility(View.GONE);
                                }else{
                                    mLlEmpty.setVisibility(View.GONE);
                                    mSRLArea.setVisibility(View.VISIBLE);
                                    // The end-of-data check runs only when the list is non-empty.
                                    // A missing item list is treated as a short page.
                                    if(items == null || items.length() < 10) {
                                        mSRLArea.finishLoadMoreWithNoMoreData();
                                    } else {
                                        mSRLArea.finishLoadMore();
                                    }
                                }
                                // The refresh is finished here for every page, so a load-more
                                // reply also stops a running refresh indicator.
                                mSRLArea.finishRefresh();
                                mBuyAreaAdapter.notifyDataSetChanged();
                            }
                        });
                    }catch (Exception e){
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailed(int code, final String msg) {
                    if (mPageBuyArea > 1) {
                        mPageBuyArea--;
                    }
                    mSRLArea.finishRefresh();
                    mSRLArea.finishLoadMore();
                }
            });
        }
    }

    /**
     * 展示流量订单的详情对话框
     * @param flowData
     */
    private void showOrderFlowDetailDialog(BuyFlowData flowData) {
        // The listener refers to dialog, so the dialog is created first; each callback dismisses
        // it before acting.
        BuyFlowDetailDialog dialog = new BuyFlowDetailDialog(mAk, flowData);
        dialog.setListener(new BuyFlowDetailDialog.IOrderFlowDetailListener() {
            @Override
            public void onEnterIntoOrderPay() {
                dialog.dismiss();
                enterIntoPayWithFlowBean(flowData);
            }

            @Override
            public void onOrderCanceled() {
                dialog.dismiss();
                // Reloads from page 1, so the list is cleared and the canceled order shows its
                // new state.
                mPageBuyFlow = 1;
                // The reload replaces the whole list, so the user is back at the first 10 rows.
                getBuyFlowList();
            }
        });
        // The tag "Order" is shared with the area detail dialog.
        dialog.show(getSupportFragmentManager(),"Order");
    }

    /**
     * 展示区域订单的详情对话框
     * @param areaBean
     */
    private void showOrderAreaDetailDialog(BuyAreaData areaBean) {
        BuyAreaDetailDialog dialog = new BuyAreaDetailDialog(mAk, areaBean);
        dialog.setListener(new BuyAreaDetailDialog.IOrderAreaDetailListener() {
            @Override
            public void onEnterIntoOrderPay() {
                dialog.dismiss();
                enterIntoPayWithAreaBean(areaBean);
            }

            @Override
            public void onSearchDailyImage() {
                DailyOrderStatHelper.onListAreaSee();
                dialog.dismiss();
                Intent intent = new Intent();
                // orderId is sent as the decimal text of the id, so an id of 42 becomes "42"; name
                // and boundary are passed as stored in the row.
                intent.putExtra("orderId", "" + areaBean.getId());
                intent.putExtra("name", areaBean.getName());
                intent.putExtra("boundary", areaBean.getBoundary());
                // This is the only path in this screen that finishes with data for the caller.
                OrderListActivity.this.setResult(Activity.RESULT_OK, intent);
                OrderListActivity.this.finish();
            }

            @Override
            public void onOrderCanceled() {
                dialog.dismiss();
                // Reloads the area list from page 1 so the cancelled order shows its new state.
                mPageBuyArea = 1;
                getBuyAreaList();
            }
        });
        dialog.show(getSupportFragmentManager(),"Order");
    }

    /**
     * 根据流量订单Bean进入支付页面
     * @param flowBean
     */
    private void enterIntoPayWithFlowBean(BuyFlowData flowBean){
        Intent intent = new Intent(OrderListActivity.this, OrderPayActivity.class);
        intent.putExtra("ak", mAk);
        intent.putExtra("orderNo", "" + flowBean.getDataId());
        intent.putExtra("fare", flowBean.getPrice());
        // Flow orders are sent with type 2 and area orders with type 1; orderNo is the decimal
        // text of the data id and fare is the stored price.
        intent.putExtra("type", 2);
        startActivityForResult(intent, OrderConstants.ORDER_FLOW_REQUEST_CODE);
    }

    /**
     * 根据区域订单Bean进入支付页面
     * @param areaBean
     */
    private void enterIntoPayWithAreaBean(BuyAreaData areaBean){
        Intent intent = new Intent(OrderListActivity.this, OrderPayActivity.class);
        intent.putExtra("ak", mAk);
        intent.putExtra("orderNo", "" + areaBean.getId());
        intent.putExtra("fare", areaBean.getPrice());
        intent.putExtra("type", 1);
        startActivityForResult(intent, OrderConstants.ORDER_AREA_REQUEST_CODE);
    }

    /**
     * 展示Toast
     * @param hint
     */
    private void showMiddleToast(String hint) {
        // Wrapped in runOnUiThread so that callers on any thread, including the list callbacks,
        // can show it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(OrderListActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                LayoutInflater inflater = getLayoutInflater();
                // Each call inflates a fresh view with no parent and gives it to the toast.
                View toastView = inflater.inflate(R.layout.toast_layout, null);
                TextView toastText = toastView.findViewById(R.id.toast_text);
                toastText.setText(hint);
                toast.setView(toastView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });

    }

    /**
     * 订单展示埋点
     */
    private void execStatOrderShow() {
        OrderStatManager.getInstance().recordOrderEvent("order", "show");
    }

    /**
     * 埋点接口上传一个事件(type为2)
     * @param source 表示事件的来源。不能为null，也不能为空字符串
     * @param value 表示事件的值。不能为null，也不能为空字符串
     */
    private void execStatDailyImageEvent(String source, String value) {
        // A null or empty source or value turns the call into a no-op, so no event is sent.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(value)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("value", value);
        // Uses the application context from AppRuntime instead of this activity; the event is
        // skipped when ServiceManager returns no StatManager.
        Context context = AppRuntime.getAppContext();
        StatManager statManager = ServiceManager.getService(StatManager.class);
        if (statManager != null) {
            statManager.onEvent(context, "2", params);
        }
    }

}
