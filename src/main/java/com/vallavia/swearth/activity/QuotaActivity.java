/*
 * Shows a user's quotas and a paged list of past orders. onCreate loads the logged-in user and
 * builds the views, then sends requests by role. Roles 0 to 2 get the personal requests for user
 * counts and area subscription. Role 3 gets the enterprise requests for limitation, enterprise
 * user counts and area permit. Each response is observed on the main thread, copied into its own
 * list field and written into fixed TextViews by a setter. The order list starts at page 1, and
 * each load-more increments page and appends the next batch to mOrderList, which backs the
 * adapter.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.adpter.QuotaAdapter;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.EntUserAreaListBean;
import com.vallavia.swearth.bean.LimitationListBean;
import com.vallavia.swearth.bean.QuotaOrderListBean;
import com.vallavia.swearth.bean.UserAreaBean;
import com.vallavia.swearth.bean.UserCountStatusBean;
import com.vallavia.swearth.business.order.stat.DailyOrderStatHelper;
import com.vallavia.swearth.db.EntInfoDao;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.EntInfo;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotaActivity extends BaseActivty {

    private Context mContext;

    private EntInfo entInfo;
    private EntInfoDao entInfoDao;
    private UserInfoDao userInfoDao;

    private LinearLayout mLlBack;

    private RecyclerView mRvQuota;
    private com.vallavia.swearth.adpter.QuotaAdapter mQuotaAdapter;
    /**
     * Fixed display slots: the daily cover/quota pair and text1 to text7 are each written by
     * specific product ids, types or list positions in the setters and request handlers below.
     */
    private TextView mTvDailyCover, mTvDailyQuota, mTvText1, mTvText2, mTvText3, mTvText4, mTvText5, mTvText6, mTvText7;
    private SmartRefreshLayout mSRLQuota;

    private UserInfo userInfo;
    private int currentType = 1;

    private List<String> mList = new ArrayList<>();
    //全部额度数据
    private List<UserCountStatusBean.ResultBean> mListTotal = new ArrayList<>();
    //额度数据
    private List<UserCountStatusBean.ResultBean> mListCountList = new ArrayList<>();
    //区域面积
    private List<UserAreaBean.ResultBean> mListAreaList = new ArrayList<>();

    private List<EntUserAreaListBean.ResultBean> mEntAreaList = new ArrayList<>();

    private List<LimitationListBean.ResultBean> mListEnt = new ArrayList<>();

    /**
     * page is the 1-based number sent as page_num. pageCount is the page size sent as page_count,
     * and it is also the threshold below which a batch counts as the last one.
     */
    private int page = 1;
    private int pageCount = 3;

    /**
     * Rows shown by mQuotaAdapter; batches are only appended here, never cleared.
     */
    private List<QuotaOrderListBean.ResultBean.ItemListBean> mOrderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_quota);
        SystemBarHelper.immersiveStatusBar(this, 1f);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1f);

        // The field is null on a fresh instance, so the DAO is always built here on first
        // creation.
        if (userInfoDao == null)
        {
            userInfoDao = new UserInfoDao(mContext);
        }
        userInfo = userInfoDao.queryLoginUserInfo();

        if (entInfoDao == null)
        {
            entInfoDao = new EntInfoDao(mContext);
        }
        entInfo = entInfoDao.queryFirstInfo();

        // Views must exist before any request goes out, because every result handler writes
        // straight into them.
        initView();
        // A null user or a role outside 0 to 3 sends no quota request and leaves the texts as laid
        // out.
        if (userInfo != null)
        {
            if (userInfo.getRole() == 0 || userInfo.getRole() == 1 || userInfo.getRole() == 2)
            {
                //获取用户配额
                getUserCountStatus();
                //获取区域配额
                getUserAreaSubscription();
            }
            else if (userInfo.getRole() == 3)
            {
                //企业配额
                getLimitation();
                //企业下用户配额
                getUserCountStatusEnt();
                //企业下用户区域面积
                getEntUserAreaSubPermit();

            }
        }
        //设置监听
        initListener();
        //获取累计订单
        getTaskOrderList();
        //统计上报
        DailyOrderStatHelper.onQuota();
    }

    private void initView()
    {
        mLlBack = (LinearLayout) findViewById(R.id.ll_activity_quota_back);

        for (int i = 0; i < 10; i++)
        {
            mList.add("");
        }
        mRvQuota = (RecyclerView) findViewById(R.id.rv_activity_quota);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvQuota.setLayoutManager(layoutManager);
        // The adapter is given mOrderList itself, so later appends to that list plus a notify are
        // how new rows appear.
        mQuotaAdapter = new QuotaAdapter(mOrderList, mContext);
        mRvQuota.setAdapter(mQuotaAdapter);

        ClassicsHeader header = new ClassicsHeader(mContext);
        header.setAccentColor(Color.parseColor("#FFFFFF"));
        mSRLQuota = (SmartRefreshLayout) findViewById(R.id.srl_activity_quota);
        mSRLQuota.setRefreshHeader(header);
        mSRLQuota.setRefreshFooter(new ClassicsFooter(mContext));

        mTvDailyCover = (TextView) findViewById(R.id.tv_activity_quota_daily_cover);
        mTvDailyQuota = (TextView) findViewById(R.id.tv_activity_quota_daily_quota);

        mTvText1 = (TextView) findViewById(R.id.tv_activity_quota_text1);
        mTvText2 = (TextView) findViewById(R.id.tv_activity_quota_text2);
        mTvText3 = (TextView) findViewById(R.id.tv_activity_quota_text3);
        mTvText4 = (TextView) findViewById(R.id.tv_activity_quota_text4);
        mTvText5 = (TextView) findViewById(R.id.tv_activity_quota_text5);
        mTvText6 = (TextView) findViewById(R.id.tv_activity_quota_text6);
        mTvText7 = (TextView) findViewById(R.id.tv_activity_quota_text7);


    }


    private void initListener()
    {
        mLlBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        mSRLQuota.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
                // page is incremented before the request; the error handler steps it back.
                page++;
                getTaskOrderList();
            }
        });

    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


    //设置个人用户UI
    private void setUIData()
    {
        // Both personal responses call this, so whichever arrives second completes the screen. A
        // group is filled only when its list has exactly two entries; any other size leaves those
        // texts unchanged. Count entry 0 feeds the daily pair and entry 1 feeds text1/text2. Area
        // entry 0 goes to text3 and entry 1 to text5. Counts are shown divided by 10.
        if (mListCountList.size() == 2)
        {
            mTvDailyCover.setText("覆盖范围：" + mListCountList.get(0).getCoverage());
            mTvDailyQuota.setText("浏览额度：" + mListCountList.get(0).getCount() / 10);
            mTvText1.setText("覆盖范围：" + mListCountList.get(1).getCoverage());
            mTvText2.setText("浏览额度：" + mListCountList.get(1).getCount() / 10);
        }
        if (mListAreaList.size() == 2)
        {
            mTvText3.setText("区域面积：" + mListAreaList.get(0).getArea());
            mTvText5.setText("区域面积：" + mListAreaList.get(1).getArea());
        }

    }

    //设置企业用户UI
    private void setEntUIData()
    {
        // Every limitation entry is checked independently: product_id 1101 fills the daily pair,
        // 1102 fills text1/text2, and product_type 1300 fills text7. One entry can match both an
        // id and the type. When several entries match the same slot, the last one in the list
        // wins.
        for (int i = 0; i < mListEnt.size(); i++)
        {
            if (mListEnt.get(i).getProduct_id() == 1101)
            {
                mTvDailyCover.setText("覆盖范围：" + mListEnt.get(i).getCoverage());
                mTvDailyQuota.setText("浏览额度：" + mListEnt.get(i).getCount() / 10);
            }
            if (mListEnt.get(i).getProduct_id() == 1102)
            {
                mTvText1.setText("覆盖范围：" + mListEnt.get(i).getCoverage());
                mTvText2.setText("浏览额度：" + mListEnt.get(i).getCount() / 10);
            }
            if (mListEnt.get(i).getProduct_type() == 1300)
            {
                mTvText7.setText("浏览额度：" + mListEnt.get(i).getCount() / 10);
            }

        }

    }


    //企业区域面积
    private void setEntArea()
    {
        // Only the first area entry is used, and its boundary area goes to both text3 and text5;
        // an empty list leaves both untouched.
        if (mEntAreaList.size() > 0)
        {
            mTvText3.setText("区域面积：" + mEntAreaList.get(0).getBoundary_area());
            mTvText5.setText("区域面积：" + mEntAreaList.get(0).getBoundary_area());
        }
    }

    //1.获取个人用户额度信息
    private void getUserCountStatus()
    {
        // The full response is kept in mListTotal, and product_type 1100 entries are filtered into
        // mListCountList for setUIData. Type 1200 entries write concurrency into text4 and text6,
        // and type 1300 writes count/10 into text7 directly, so for a repeated type the last entry
        // wins. A null response returns before anything is cleared, keeping earlier data.
        HttpManager.getUserCountStatus(userInfo.getAk())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bean -> {
                            closeDialog();
                            if (bean == null)
                                return;
                            mListTotal.clear();
                            mListTotal.addAll(bean);
                            mListCountList.clear();
                            for (int i = 0; i < bean.size(); i++)
                            {
                                if (bean.get(i).getProduct_type() == 1100)
                                {
                                    mListCountList.add(bean.get(i));
                                }
                                if (bean.get(i).getProduct_type() == 1200)
                                {
                                    mTvText4.setText("最大并发量：" + bean.get(i).getConcurrency());
                                    mTvText6.setText("最大并发量：" + bean.get(i).getConcurrency());
                                }
                                if (bean.get(i).getProduct_type() == 1300)
                                {
                                    mTvText7.setText("浏览额度：" + bean.get(i).getCount() / 10);
                                }
                            }
                            setUIData();
                        },
                        (OnError) errorInfo -> {
                            closeDialog();
                            if (!TextUtils.isEmpty(errorInfo.getErrorMsg()))
                            {
                                showMiddleToast(errorInfo.getErrorMsg());
                            }
                        }
                );
    }

    //2.获取个人用户面积
    private void getUserAreaSubscription()
    {
        // The area list is replaced wholesale; setUIData shows areas only if exactly two entries
        // came back, and a null response keeps the previous list.
        HttpManager.getUserAreaSubscription(userInfo.getAk())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bean -> {
                            closeDialog();
                            if (bean == null)
                                return;
                            mListAreaList.clear();
                            mListAreaList.addAll(bean);
                            setUIData();
                        },
                        (OnError) errorInfo -> {
                            closeDialog();
                            if (!TextUtils.isEmpty(errorInfo.getErrorMsg()))
                            {
                                showMiddleToast(errorInfo.getErrorMsg());
                            }
                        }
                );
    }

    //2.1 获取机构限制用户， 包括企业下的用户配额
    private void getLimitation()
    {
        // The enterprise is named by the user's data id, sent as a string next to the ak. The
        // response replaces mListEnt before setEntUIData runs.
        HttpManager.getLimitation(userInfo.getAk(), "" + userInfo.getDataId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bean -> {
                            closeDialog();
                            if (bean == null)
                                return;
                            mListEnt.clear();
                            mListEnt.addAll(bean);
                            setEntUIData();
                        },
                        (OnError) errorInfo -> {
                            closeDialog();
                            if (!TextUtils.isEmpty(errorInfo.getErrorMsg()))
                            {
                                showMiddleToast(errorInfo.getErrorMsg());
                            }
                        }
                );
    }

    //2.2 获取机构用户区域面积
    private void getEntUserAreaSubPermit()
    {
        // The result drives text3/text5 through setEntArea. Unlike the personal path, a single
        // entry is enough here.
        HttpManager.getEntUserAreaSubPermit(userInfo.getAk(), "" + userInfo.getDataId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bean -> {
                            closeDialog();
                            if (bean == null)
                                return;
                            mEntAreaList.clear();
                            mEntAreaList.addAll(bean);
                            setEntArea();
                        },
                        (OnError) errorInfo -> {
                            closeDialog();
                            if (!TextUtils.isEmpty(errorInfo.getErrorMsg()))
                            {
                                showMiddleToast(errorInfo.getErrorMsg());
                            }
                        }
                );
    }

    // 2.3 获取企业下的用户配额

    private void getUserCountStatusEnt()
    {
        // Only the first entry's concurrency is shown; a null or empty response leaves text4 and
        // text6 as they were.
        HttpManager.getUserCountStatusEnt(userInfo.getAk())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bean -> {
                            closeDialog();
                            if (bean == null || bean.size() == 0)
                                return;

                            mTvText4.setText("最大并发量：" + bean.get(0).getConcurrency());
                            mTvText6.setText("最大并发量：" + bean.get(0).getConcurrency());

                        },
                        (OnError) errorInfo -> {
                            closeDialog();
                            if (!TextUtils.isEmpty(errorInfo.getErrorMsg()))
                            {
                                showMiddleToast(errorInfo.getErrorMsg());
                            }
                        }
                );
    }

    //获取订单数据
    private void getTaskOrderList()
    {
        // Without a user there is nothing to ask for, so load-more is closed for good. Otherwise
        // page number page is requested with pageCount rows. A batch shorter than pageCount marks
        // the end: with pageCount 3, a batch of 3 keeps load-more open for page 2, while a batch
        // of 2 closes it. A null or empty batch also closes it and adds no rows.
        if (userInfo == null)
        {
            mSRLQuota.finishLoadMoreWithNoMoreData();
            return;
        }
        Map<String, String> verList = new HashMap<>();
        verList.put("ak", userInfo.getAk());
        verList.put("page_count", pageCount + "");
        verList.put("page_num", page + "");

        HttpManager.getTaskOrderList(verList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (bean) -> {
                            closeDialog();
                            if (bean == null)
                            {
                                mSRLQuota.finishLoadMoreWithNoMoreData();
                                return;
                            }
                            if (bean.getItem_list() != null && bean.getItem_list().size() != 0)
                            {
                                if (bean.getItem_list().size() < pageCount)
                                {
                                    mSRLQuota.finishLoadMoreWithNoMoreData();
                                }
                                else
                                {
                                    mSRLQuota.finishLoadMore();
                                }
                            }
                            else
                            {
                                mSRLQuota.finishLoadMoreWithNoMoreData();
                                return;
                            }
                            // Rows join the list the adapter was built with, so the notify that
                            // follows is needed for them to appear.
                            mOrderList.addAll(bean.getItem_list());
                            mQuotaAdapter.notifyDataSetChanged();
                        },
                        (OnError) errorInfo -> {
                            // An error leaves load-more open and steps page back, so the next
                            // load-more asks for the same page again.
                            page--;
                            mSRLQuota.finishLoadMore();
                            closeDialog();
                            if (!TextUtils.isEmpty(errorInfo.getErrorMsg()))
                            {
                                showMiddleToast(errorInfo.getErrorMsg());
                            }
                        }
                );
    }
}
