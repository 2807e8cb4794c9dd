/*
 * Shows the user's orders as four tabbed lists in a ViewPager under a white header. onCreate
 * styles the status bar, reads the first stored UserInfo, inflates the layout and builds four
 * OrderListFragment pages keyed "1" to "4", paired by position with the four tab titles. The
 * header back button is the only handled click and closes the screen.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.vallavia.swearth.R;
import com.vallavia.swearth.adpter.TabIndicatorAdapter;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.databinding.ActivityMyOrderBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivty implements View.OnClickListener{

    private UserInfoDao userInfoDao;
    /**
     * Loaded in onCreate from the first stored record, before the layout is inflated.
     */
    private UserInfo userInfo;

    protected ActivityMyOrderBinding mBinding;

    private Context mContext;
    private List<Fragment> fragments = new ArrayList<>();
    private TabIndicatorAdapter fmAdapter;


    public static void start(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.immersiveStatusBar(this,1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this,R.color.white), 1);
        userInfoDao = new UserInfoDao(getApplicationContext());
        userInfo = userInfoDao.queryFirstInfo();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_order);
        mContext = this;
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setTextColor(Color.parseColor("#3A3B3F"));
        mBinding.header.title.setText("我的订单");
        mBinding.header.rlBack.setOnClickListener(this);
                initView();
    }

    private void initView() {
        initFragment();
    }

    private void initFragment() {
        String[] titles = {"全部","已完成","处理中","订单异常"};
        // Pages must stay in the same order as titles: the first title goes with key "1", the
        // fourth with key "4".
        fragments.add(OrderListFragment.newInstance("1"));
        fragments.add(OrderListFragment.newInstance("2"));
        fragments.add(OrderListFragment.newInstance("3"));
        fragments.add(OrderListFragment.newInstance("4"));
        // With four pages, fragments.size() - 3 is 1, so one page on each side of the current one
        // is kept alive.
        mBinding.viewPager.setOffscreenPageLimit(fragments.size() - 3);
        fmAdapter = new TabIndicatorAdapter(fragments, getSupportFragmentManager());
        mBinding.viewPager.setAdapter(fmAdapter);
        // The indicator takes its tab labels from titles and follows the pager, so a tab tap and a
        // swipe both change the page.
        mBinding.indicator.setViewPager(mBinding.viewPager, titles);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }
}
