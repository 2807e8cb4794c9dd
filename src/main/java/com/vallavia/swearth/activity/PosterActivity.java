/*
 * Shows a poster as a vertical list of images fetched from the server, and lets a logged-in user
 * join the activity the poster belongs to. The poster id comes from the "id" extra; without it the
 * latest poster's id is requested first and then fed into the same detail request. Detail loading
 * and joining run only when the local database holds a logged-in user (loginFlg not 0). The
 * initial request chain shows a progress dialog that each branch of the detail request closes.
 * Responses are parsed with fastjson on the main thread before the list adapter is updated.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import vallavia.com.cn.lrecyclerview_library.recyclerview.LRecyclerView;
import vallavia.com.cn.lrecyclerview_library.recyclerview.LRecyclerViewAdapter;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.swearth.R;
import com.vallavia.swearth.adpter.PosterDetailAdapter;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.PosterDetailBean;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.ILog;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class PosterActivity extends BaseActivty {
    private Context mContext;
    private PosterDetailAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter lmAapter;
    private UserInfoDao userInfoDao;
    private UserInfo userInfo;
    /**
     * Set from the extra or from the latest-poster response, and read later by joinActivity.
     */
    private String posterID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1f);
        setContentView(R.layout.activity_poster);
        mContext = this;
        // initView must run before any request, because the response handlers write into the
        // adapters it creates. The DAO it uses is only read on click, so creating it afterwards is
        // enough.
        initView();
        if (userInfoDao == null) userInfoDao = new UserInfoDao(getApplicationContext());
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            posterID = id;
            getPosterDetail(id);
        } else {
            getLastPosterData();
        }
    }

    /**
     * Reads data.id from the response and chains straight into getPosterDetail, which closes the
     * dialog. On failure the dialog is closed here, since the chain stops.
     */
    private void getLastPosterData() {
        showDialog(mContext);
        HttpManager.getLastPosterData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            posterID = jsonObject.getJSONObject("data").getString("id");
                            getPosterDetail(posterID);
                        },
                        throwable -> {
                            closeDialog();
                        }
                );
    }


    /**
     * 获取海报详情 没有登录的不请求这个接口
     **/
    private void getPosterDetail(String posterID) {
        // The login check is repeated here rather than trusted from a caller, so a logged-out user
        // gets no request and only the dialog closes.
        userInfo = userInfoDao.queryLoginUserInfo();
        if (userInfo != null && userInfo.getLoginFlg() != 0) {
            HttpManager.getPosterDetailNew(userInfo.getAk(), posterID)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            s -> {
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                // Only errcode 0 updates the list; any other code still falls
                                // through to closeDialog.
                                if (jsonObject.getInteger("errcode") == 0) {
                                    String data = jsonObject.getString("data");
                                    Gson gson = new Gson();
                                    PosterDetailBean bean = gson.fromJson(data, PosterDetailBean.class);

                                    // The photo URL list replaces the inner adapter's data, but
                                    // the LRecyclerViewAdapter wrapper is the one attached to the
                                    // view, so that wrapper is notified.
                                    mAdapter.updateData(bean.getPhotoUrlList());
                                    lmAapter.notifyDataSetChanged();
                                }
                                closeDialog();
                            },
                            throwable -> {
                                closeDialog();
                            }
                    );
        } else {
            closeDialog();
        }
    }

    private void initView() {
        findViewById(R.id.btn_daily_select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user is re-read on each click, so a login made after the screen opened is
                // picked up. A click without a logged-in user does nothing.
                userInfo = userInfoDao.queryLoginUserInfo();
                if (userInfo != null && userInfo.getLoginFlg() != 0) {
                    joinActivity(userInfo.getAk());

                }
            }
        });
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRecyclerView = (LRecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager((LinearLayoutManager) mLayoutManager);

        // The list starts empty and is filled only by a successful detail response;
        // pull-to-refresh is turned off because nothing reloads it.
        List<String> listData = new ArrayList<>();
        mAdapter = new PosterDetailAdapter(mContext, listData);
        lmAapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(lmAapter);
        mRecyclerView.setPullRefreshEnabled(false);
    }


    private void joinActivity(String ak) {
        HttpManager.joinActivity(ak, posterID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resultBean -> {
                            JSONObject jsonObject = JSONObject.parseObject(resultBean);
                            // getBooleanValue yields false when "data" is missing or null, so such
                            // a response takes the failure-toast branch.
                            boolean isJoin = jsonObject.getBooleanValue("data");
                            if (isJoin) {
                                showMiddleToast("参加成功");
                                // On success the screen closes right after the toast.
                                finish();
                            } else {
                                showMiddleToast("数据异常");
                            }
                        },
                        throwable -> {
                            // A failed request only logs; no toast is shown and the screen stays
                            // open.
                            ILog.e("失败");
                        }
                );
    }
}
