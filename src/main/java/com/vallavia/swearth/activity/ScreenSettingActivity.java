/*
 * Screen of four switches whose states persist as booleans through ShareUtils under the keys
 * angle_setting, zoom_setting, location_show_setting and scale_setting. onCreate restores each
 * switch from its key, with false when the key is absent. initView then attaches listeners that
 * write every toggle straight back, so there is no separate save step. The back button, routed
 * through onClick, just finishes the screen.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.vallavia.swearth.R;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.databinding.ActivitySettingScreenBinding;
import com.vallavia.swearth.utils.ShareUtils;

public class ScreenSettingActivity extends BaseActivty implements View.OnClickListener {
    protected ActivitySettingScreenBinding mBinding;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.immersiveStatusBar(this, 1.0f);//透明状态栏
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1.0f);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_setting_screen);
        mContext = this;
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setTextColor(Color.parseColor("#3A3B3F"));
        mBinding.header.title.setText("界面设置");
        mBinding.header.rlBack.setOnClickListener(this);
        mBinding.header.tvRight.setVisibility(View.GONE);
        mBinding.header.tvRight.setTextSize(17);
        mBinding.header.tvRight.setTextColor(Color.parseColor("#4968FF"));
        mBinding.header.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMiddleToast("已保存至用户空间");
                finish();
            }
        });

        // The switches are restored before initView attaches listeners, so setting these initial
        // states does not trigger writes back to ShareUtils.
        mBinding.swBtn1.setChecked(ShareUtils.getBoolean(mContext, "angle_setting", false));
        mBinding.swBtn2.setChecked(ShareUtils.getBoolean(mContext, "zoom_setting", false));
        mBinding.swBtn3.setChecked(ShareUtils.getBoolean(mContext, "location_show_setting", false));
        mBinding.swBtn4.setChecked(ShareUtils.getBoolean(mContext, "scale_setting", false));
        initView();
    }

    private int currentType = 1;

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Each listener pairs one switch with one key. A new switch needs both a load line in onCreate
     * and a listener here using the same key string.
     */
    private void initView() {
        mBinding.swBtn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state, and it is saved as soon as the switch flips.
                ShareUtils.putBoolean(mContext, "angle_setting", b);
            }
        });
        mBinding.swBtn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ShareUtils.putBoolean(mContext, "zoom_setting", b);
            }
        });
        mBinding.swBtn3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ShareUtils.putBoolean(mContext, "location_show_setting", b);
            }
        });
        mBinding.swBtn4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ShareUtils.putBoolean(mContext, "scale_setting", b);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

}
