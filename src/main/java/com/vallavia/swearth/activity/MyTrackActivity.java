/*
 * Shows a list of nine identical rows whose content and header title depend on the "type" extra, 1
 * or otherwise. Tapping any row opens MineMapActivity, passing type 1 for route mode when this
 * screen's type is 1 and type 2 for annotation mode in every other case. The header back button
 * finishes the screen.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallavia.swearth.R;
import com.vallavia.swearth.adpter.MyTrackAdapter;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.databinding.ActivityMyTrackBinding;
import com.vallavia.swearth.utils.MapUtils;
import com.vallavia.swearth.widget.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyTrackActivity extends BaseActivty implements View.OnClickListener {

    protected ActivityMyTrackBinding mBinding;
    private Context mContext;
    private MyTrackAdapter mAdapter;
    private int type = 1;

    public static void start(Context context, int type) {
        Intent starter = new Intent(context, MyTrackActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1f);
        // Defaults to 1 when the extra is absent; any other value takes the second title and the
        // annotation branch below.
        type = getIntent().getIntExtra("type", 1);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_track);
        mContext = this;
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setTextColor(Color.parseColor("#3A3B3F"));
        if (type == 1) {
            mBinding.header.title.setText("我的轨迹");
        } else {
            mBinding.header.title.setText("我的标注");

        }
        mBinding.header.rlBack.setOnClickListener(this);
        initView();

    }


    private void initView() {
        // Every row holds the same string, the type value, so the adapter can tell which mode it
        // is showing; the count of nine matches the nine points MineMapActivity draws.
        List<String> listData = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            listData.add(type + "");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mBinding.rv.setLayoutManager(layoutManager);
        mAdapter = new MyTrackAdapter(listData, mContext);
        // Adds 10dp of spacing between rows; the colour's alpha byte is zero, so the gap is
        // transparent.
        mBinding.rv.addItemDecoration(new SpaceItemDecoration(1, MapUtils.dp2px(10), 0x00FF0000));
        mBinding.rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (type == 1) {
                    MineMapActivity.start(mContext, 1);
                } else {
                    MineMapActivity.start(mContext, 2);
                }
            }
        });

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
