/*
 * Lets the user toggle four map display options: 2D/3D angle, zoom, latitude/longitude display and
 * scale. Each switch mirrors a boolean preference stored through ShareUtils. initView reads each
 * key, defaulting to false, into its switch. initListener then attaches listeners that write every
 * change back under the same key at once, with no separate save step. The back row only closes the
 * screen, because changes are already stored.
 */
package com.vallavia.swearth.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.core.content.ContextCompat;

import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.utils.ShareUtils;

public class ScreenSettingActivity extends BaseActivty {
    private LinearLayout mLlBack;
    private Switch mSwitch2D;
    private Switch mSwitchZoom;
    private Switch mSwitchLatLon;
    private Switch mSwitchScale;

    private Context mContext;

    private int currentType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white),
                1f);
        setContentView(R.layout.activity_setting_screen);

        mContext = this;
        initView();
        initListener();
    }

    private void initView() {
        mLlBack = findViewById(R.id.ll_activity_screen_setting_back);
        mSwitch2D = findViewById(R.id.sw_screen_setting_2d_3d);
        mSwitchZoom = findViewById(R.id.sw_screen_setting_zoom);
        mSwitchLatLon = findViewById(R.id.sw_screen_setting_lat_lon);
        mSwitchScale = findViewById(R.id.sw_screen_setting_scale);

        // The switches are set here, before initListener attaches the change listeners. This order
        // means loading the stored values does not trigger a write back to ShareUtils. Keys read
        // here must match the keys written in initListener, or a toggle would not persist.
        mSwitch2D.setChecked(ShareUtils.getBoolean(mContext,"angle_setting",false));
        mSwitchZoom.setChecked(ShareUtils.getBoolean(mContext,"zoom_setting",false));
        mSwitchLatLon.setChecked(ShareUtils.getBoolean(mContext,"location_show_setting",false));
        mSwitchScale.setChecked(ShareUtils.getBoolean(mContext,"scale_setting",false));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initListener() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each listener saves the new checked state as soon as it flips, so leaving by back or by
        // closing the activity keeps the last value.
        mSwitch2D.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ShareUtils.putBoolean(mContext,"angle_setting",b);
            }
        });

        mSwitchZoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ShareUtils.putBoolean(mContext,"zoom_setting",b);
            }
        });

        mSwitchLatLon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ShareUtils.putBoolean(mContext,"location_show_setting",b);
            }
        });

        mSwitchScale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ShareUtils.putBoolean(mContext,"scale_setting",b);
            }
        });
    }



}
