/*
 * Shows a map screen where the user measures either a distance or an area. Once the map view has
 * rendered, its callback stores the map object and sets zoom bounds. The line and area buttons
 * then hand the view and that map to singleton measuring helpers. Lifecycle events are forwarded
 * to the map view.
 */
package com.vallavia.swearth.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.vallavia.swearth.R;
import com.vallavia.swearth.databinding.ActivityMeasureBinding;
import com.vallavia.swearth.utils.MeasureAreaUtils;
import com.vallavia.swearth.utils.MeasureLineUtils;
import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.map.MineMap;

public class MeasureActivity extends BaseActivty implements View.OnClickListener {

    protected ActivityMeasureBinding mBinding;

    /**
     * Assigned only in onMapReady, so it is null until then.
     */
    private MineMap mMineMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mBinding = DataBindingUtil.setContentView(this, R.layout.activity_measure);
        // Restyles the shared header with a transparent bar, white title and white back arrow.
        this.mBinding.header.llStatus.setMinimumHeight(35);
        this.mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#00000000"));
        this.mBinding.header.title.setTextColor(Color.parseColor("#FFFFFF"));
        this.mBinding.header.ivBack.setImageResource(R.drawable.ic_back_white);
        this.mBinding.header.rlBack.setOnClickListener(this);
        // Zoom limits are set here rather than directly in onCreate because the map object exists
        // only once this callback runs.
        mBinding.mMapView.addMapRenderCallback(new MapView.OnMapReadyListener() {
            @Override
            public void onMapReady(MineMap mineMap) {
                mMineMap = mineMap;
                // 设置最小地图级别
                mMineMap.setMinZoomLevel(3f);
                // 设置最大地图级别
                mMineMap.setMaxZoomLevel(17f);
            }
        });

        this.mBinding.tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears drawings from both helpers, since either tool may be active.
                MeasureLineUtils.getInstance().clearMapView();
                MeasureAreaUtils.getInstance().clearMapView();
            }
        });

        this.mBinding.tvLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area helper is cleared first so only one kind of measurement stays on the
                // map.
                MeasureAreaUtils.getInstance().clearMapView();
                MeasureLineUtils.getInstance().initMapListener(MeasureActivity.this,mBinding.mMapView,mMineMap);
            }
        });

        this.mBinding.tvSqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the line button: clear line drawings, then start area measuring.
                MeasureLineUtils.getInstance().clearMapView();
                MeasureAreaUtils.getInstance().initMapListener(MeasureActivity.this,mBinding.mMapView,mMineMap);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the header back area is handled here.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes resume to the map view, as onPause and onDestroy do.
        if (this.mBinding.mMapView != null) {
            this.mBinding.mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mBinding.mMapView != null) {
            this.mBinding.mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mBinding.mMapView != null) {
            this.mBinding.mMapView.onDestroy();
        }
    }

}
