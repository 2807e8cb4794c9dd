package com.vallavia.swearth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.adpter.MySubAdapter;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.ActivityMessageBean;
import com.vallavia.swearth.bean.MessageBean;
import com.vallavia.swearth.bean.NewMineDataListBean;
import com.vallavia.swearth.bean.NoticeUnreadBean;
import com.vallavia.swearth.bean.SearchMyAreaBean;
import com.vallavia.swearth.daily.stat.DailyStatManager;
import com.vallavia.swearth.databinding.ActivityMySubscribeBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.ILog;
import com.vallavia.swearth.utils.MapUtils;
import com.vallavia.swearth.widget.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Message centre with four tabs sharing one list: 1 system, 2 data, 3 workOrder, 4 activities.
 * Selecting a tab or refreshing replaces mList with that tab's items.
 */
public class MySubActivity extends BaseActivty implements View.OnClickListener {

    protected ActivityMySubscribeBinding mBinding;
    private Context mContext;
    private UserInfoDao userInfoDao;
    private UserInfo userInfo;
    List<NewMineDataListBean> dataList = new ArrayList<>();

    private MySubAdapter mAdapter;
    private int type = 1;

    private List<MessageBean.DataBean> mList = new ArrayList<>();
    /**
     * Selected tab, 1 to 4. The refresh listener reads it to decide which list to reload, so it
     * must be set before setTabStatus is called.
     */
    private int currentIndex = 1;

    /**
     * Results set by this screen reach only callers that start it for a result. This helper uses
     * plain startActivity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MySubActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.immersiveStatusBar(this, 1f);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1f);

        userInfoDao = new UserInfoDao(getApplicationContext());
        userInfo = userInfoDao.queryFirstInfo();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_subscribe);
        mContext = this;
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setTextColor(Color.parseColor("#3A3B3F"));
        mBinding.header.title.setText("我的消息");
        mBinding.header.rlBack.setOnClickListener(this);

        mBinding.llNotification.setOnClickListener(this);
        mBinding.llSub.setOnClickListener(this);
        mBinding.llOrder.setOnClickListener(this);
        mBinding.llActive.setOnClickListener(this);

        initView();
        // This also makes the first request for the system list. No separate initial load exists.
        setTabStatus(1);

        getMessageNotice();

        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        classicsHeader.setAccentColor(Color.parseColor("#333333"));
        mBinding.refreshLayout.setRefreshHeader(classicsHeader);
        mBinding.refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Lists come back whole, so only pull-to-refresh is offered.
        mBinding.refreshLayout.setEnableLoadMore(false);
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMessageNotice();
                // This mirrors the mapping in setTabStatus. Indexes 1 to 3 are message categories
                // and anything else loads activities. Keep the two in step when adding a tab.
                if (currentIndex < 4) {
                    if (currentIndex == 1){
                        getMessageList("system");
                    }else if (currentIndex == 2){
                        getMessageList("data");
                    }else {
                        getMessageList("workOrder");
                    }
                } else {
                    getActivityList();
                }
            }
        });
        // dataList is fetched once, here. A data-tab click only opens a result when its
        // identification matches an id in this list. Before the request returns, or for items
        // outside it, the click just marks the message read.
        getNewDataManagerList();
    }

    private void initView() {

        List<String> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            data.add("" + this.type);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        mBinding.rv.setLayoutManager(linearLayoutManager);
        mAdapter = new MySubAdapter(mList, mContext);
        mBinding.rv.addItemDecoration(new SpaceItemDecoration(1, MapUtils.dp2px(10), 0xff0000));
        mBinding.rv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {

            }
        });

        // 子布局点击事件
        mAdapter.addChildClickViewIds(R.id.ll_detail);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {

                // The type is always set on the client, to the category or "activity", by the
                // loader that filled mList. It therefore routes by tab rather than by server data.
                if (mList.get(i).getType().equals("activity")) {
                    Intent intent = new Intent(mContext, PosterActivity.class);
                    intent.putExtra("id", mList.get(i).getId());
                    startActivity(intent);
                } else if (mList.get(i).getType().equals("data")){
                    execStatDailyImageEvent("click");
                    ILog.e("ddd");
                    // On a match, showImageSearchResultFragment sets result 20003 and the screen
                    // finishes.
                    if (!TextUtils.isEmpty(mList.get(i).getIdentification())) {
                        for (int j = 0; j < dataList.size(); j++) {
                            if (TextUtils.equals(mList.get(i).getIdentification(), dataList.get(j).getId())) {
                                showImageSearchResultFragment(dataList.get(j));
                                finish();
                            }
                        }
                    }

                }
                // Every clicked item is marked read, both on the server and locally. The server
                // call refreshes the unread badges when it succeeds.
                setReadFlg(mList.get(i).getId());
                mList.get(i).setRead(true);
                mAdapter.notifyItemChanged(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(getApplicationContext());
        }
        userInfo = userInfoDao.queryFirstInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_notification:
                currentIndex = 1;
                setTabStatus(1);
                break;
            case R.id.ll_sub:
                currentIndex = 2;
                setTabStatus(2);
                break;
            case R.id.ll_order:
                currentIndex = 3;
                setTabStatus(3);
                break;
            case R.id.ll_active:
                currentIndex = 4;
                setTabStatus(4);
                break;
        }
    }

    /**
     * All four tabs are reset to grey with their indicators hidden, then one is highlighted and
     * its list requested. A status outside 1 to 4 leaves every tab inactive and loads nothing.
     */
    private void setTabStatus(int status) {
        mBinding.tvNotification.setTextColor(Color.parseColor("#92929F"));
        mBinding.tvSub.setTextColor(Color.parseColor("#92929F"));
        mBinding.tvOrder.setTextColor(Color.parseColor("#92929F"));
        mBinding.tvActive.setTextColor(Color.parseColor("#92929F"));
        mBinding.tvCircle1.setVisibility(View.GONE);
        mBinding.tvCircle2.setVisibility(View.GONE);
        mBinding.tvCircle3.setVisibility(View.GONE);
        mBinding.tvCircle4.setVisibility(View.GONE);
        switch (status) {
            case 1:
                mBinding.tvNotification.setTextColor(Color.parseColor("#3A3B3F"));
                mBinding.tvCircle1.setVisibility(View.VISIBLE);
                getMessageList("system");
                break;
            case 2:
                mBinding.tvCircle2.setVisibility(View.VISIBLE);
                mBinding.tvSub.setTextColor(Color.parseColor("#3A3B3F"));
                // A "show" event is recorded each time the data tab is selected, not just once.
                execStatDailyImageEvent("show");
                getMessageList("data");
                break;
            case 3:
                mBinding.tvCircle3.setVisibility(View.VISIBLE);
                mBinding.tvOrder.setTextColor(Color.parseColor("#3A3B3F"));
                getMessageList("workOrder");
                break;
            case 4:
                mBinding.tvCircle4.setVisibility(View.VISIBLE);
                getActivityList();
                mBinding.tvActive.setTextColor(Color.parseColor("#3A3B3F"));
                break;
        }
    }

    /**
     * This parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds. Text in any other format throws ParseException.
     */
    public static long dateToStamp(String s) throws ParseException {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return ts;
    }

    private void getActivityList() {
        JSONObject json = new JSONObject();
        json.put("ak", userInfo.getAk());
        HttpManager.getActivityAll(json).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            closeDialog();
            // mList is replaced only on success. On error, the items already shown stay in place.
            mList.clear();
            List<MessageBean.DataBean> dataBeans = new ArrayList<>();
            ActivityMessageBean bean = new Gson().fromJson(s, ActivityMessageBean.class);
            if (bean != null && bean.getData() != null) {
                for (int i = 0; i < bean.getData().size(); i++) {
                    MessageBean.DataBean dataBean = new MessageBean.DataBean();
                    dataBean.setCategory("活动消息");
                    dataBean.setType("activity");
                    dataBean.setId(bean.getData().get(i).getId());
                    dataBean.setMessage(bean.getData().get(i).getContent());
                    dataBean.setCreateTime(bean.getData().get(i).getCreateTime());
                    dataBeans.add(dataBean);
                }
            }
            // The empty view also covers a null response or null data, since nothing is added in
            // those cases.
            if (dataBeans.size() == 0) {
                mBinding.llEmpty.setVisibility(View.VISIBLE);
            } else {
                mBinding.llEmpty.setVisibility(View.GONE);
                mList.addAll(dataBeans);
            }
            mAdapter.notifyDataSetChanged();
            mBinding.refreshLayout.finishRefresh();
        }, (OnError) info -> {
            closeDialog();
            mBinding.refreshLayout.finishRefresh();
            if (info.getErrorMsg() != null) {
                showMiddleToast(info.getErrorMsg());
            }
        });
    }

    /**
     * This returns the chosen area's boundary to the caller with RESULT_OK. If no stored user was
     * found, it falls back to UserManager's user.
     */
    private void getSubscribeBoundary(String id) {
        if (TextUtils.isEmpty(id)) {
            showMiddleToast("数据ID异常");
            return;
        }
        if (userInfo == null) {
            userInfo = UserManager.getInstance().getUserInfo();
        }
        String ak = userInfo.getAk();
        showDialog(mContext);
        HttpManager.getSubscribeBoundary(ak, id).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            closeDialog();
            JSONObject json = JSONObject.parseObject(s);
            // The payload sits as JSON text under "data" and is parsed a second time into the
            // bean.
            SearchMyAreaBean bean = JSONObject.parseObject(json.getString("data"), SearchMyAreaBean.class);
            if (TextUtils.isEmpty(bean.getBoundary())) {
                showMiddleToast("边界数据异常");
            } else {
                Intent intent = new Intent();
                intent.putExtra("boundary", bean.getBoundary());
                intent.putExtra("isSub", bean.getIsSub());
                intent.putExtra("dataID", bean.getId());
                intent.putExtra("dataName", bean.getName());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, info -> {
            closeDialog();
            showMiddleToast("暂无数据");
        });
    }

    private void getMessageList(String category) {
        JSONObject json = new JSONObject();
        json.put("ak", userInfo.getAk());
        json.put("category", category);
        HttpManager.getMessageList(json).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            mList.clear();
            MessageBean bean = new Gson().fromJson(s, MessageBean.class);
            // A null or empty data list shows the empty view, and mList stays cleared.
            if (bean.getData() == null || bean.getData().size() == 0) {
                mBinding.llEmpty.setVisibility(View.VISIBLE);
            } else {
                mBinding.llEmpty.setVisibility(View.GONE);
            }
            if (bean.getData() != null) {
                for (int i = 0; i < bean.getData().size(); i++) {
                    // The requested category is stamped onto each item so the click handler can
                    // route "data" items to the map result.
                    bean.getData().get(i).setType(category);
                }
                mList.addAll(bean.getData());
            }
            mAdapter.notifyDataSetChanged();
            mBinding.refreshLayout.finishRefresh();
        }, (OnError) info -> {
            mBinding.refreshLayout.finishRefresh();
            if (!TextUtils.isEmpty(info.getErrorMsg())) {
                showMiddleToast(info.getErrorMsg());
            }
        });

    }

    private void getMessageNotice() {
        HttpManager.getMessageNotice(userInfo.getAk()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            NoticeUnreadBean bean = new Gson().fromJson(s, NoticeUnreadBean.class);
            // Badge mapping: dataCount goes to tvRed2 (data tab), systemCount to tvRed1 and
            // workOrderCount to tvRed3. The activity tab has no badge. A count of zero hides its
            // badge.
            if (bean.getData().getDataCount() == 0) {
                mBinding.tvRed2.setVisibility(View.GONE);
            } else {
                mBinding.tvRed2.setVisibility(View.VISIBLE);
                mBinding.tvRed2.setText(String.valueOf(bean.getData().getDataCount()));
            }
            if (bean.getData().getSystemCount() == 0) {
                mBinding.tvRed1.setVisibility(View.GONE);
            } else {
                mBinding.tvRed1.setVisibility(View.VISIBLE);
                mBinding.tvRed1.setText(String.valueOf(bean.getData().getSystemCount()));
            }
            if (bean.getData().getWorkOrderCount()== 0) {
                mBinding.tvRed3.setVisibility(View.GONE);
            } else {
                mBinding.tvRed3.setVisibility(View.VISIBLE);
                mBinding.tvRed3.setText(String.valueOf(bean.getData().getWorkOrderCount()));
            }
        }, info -> {

        });
    }


    private void setReadFlg(String id) {
        if (userInfo == null) {
            return;
        }
        HttpManager.setReadFlg(userInfo.getAk(), id).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Gson gson = new Gson();
            getMessageNotice();

        }, info -> {

        });

    }
    private void getNewDataManagerList() {
        HttpManager.getNewDataSubscribeList(userInfo.getAk(), 1, 20).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            dataList.clear();
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(s);

            // dataList is cleared before this check. Any status other than "$SUCCESS" therefore
            // leaves it empty.
            if (json.getString("status").equals("$SUCCESS")) {
                String str = json.getJSONObject("result").getString("item_list");
                // This is a plain text replacement over the raw JSON so the server's "_id" keys
                // bind to the bean's id field. It rewrites every "_id" in the payload, values
                // included.
                str = str.replace("_id", "id");
                List<NewMineDataListBean> dataBeanList = com.alibaba.fastjson.JSONArray.parseArray(str, NewMineDataListBean.class);
                dataList.addAll(dataBeanList);
            }
        }, (OnError) info -> {
            closeDialog();
            String error = info.getErrorMsg();
        });
    }

    /**
     * The result code 20003 tells this result apart from the RESULT_OK set by
     * getSubscribeBoundary. isSub is always 1 here. boundary is the geojson "coordinates" array
     * serialized back to text. This method does not finish the screen; the click handler does.
     */
    private void showImageSearchResultFragment(NewMineDataListBean dataListBean) {
        JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(dataListBean.getGeojson());
        JSONArray array = data.getJSONArray("coordinates");
        Intent intent = new Intent();
        intent.putExtra("boundary", array.toString());
        intent.putExtra("isSub", 1);
        intent.putExtra("dataID", dataListBean.getId());
        intent.putExtra("dataName", dataListBean.getArea_name());
        setResult(20003, intent);

    }

    /**
     * Empty event names are ignored. Every event is recorded under the "msgSubList" key.
     */
    private void execStatDailyImageEvent(String event) {
        if (TextUtils.isEmpty(event)) return;
        DailyStatManager.getInstance().recordDailyImageEvent("msgSubList", event);
    }

}
