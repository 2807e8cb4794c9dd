/*
 * Bottom-sheet panel for map layers. The mark and route-line rows are toggles whose on/off state
 * is stored through CommonUtil under the keys "rl_mark" and "rl_route_line", so it survives
 * between openings and is read back into the check images on each onCreate. The ground row
 * dismisses the panel, and the three basemap rows form a single choice whose index is shared with
 * LayerHelper: read when the panel opens and written back on every change. The listener hears
 * toggles and the ground row through onSelectIndex with 0, 1 or 2, and basemap changes through
 * onBasemapSelected.
 */
package com.vallavia.swearth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallavia.swearth.R;
import com.vallavia.swearth.layer.LayerHelper;
import com.vallavia.swearth.utils.CommonUtil;

public class LayerSelectDialog extends Dialog {

    private Context mContext;
    private TextView textView1;
    private TextView textView2;
    private ImageView xiangqianImg;
    private ImageView mark_sel_img;
    private ImageView route_sel_img;
    private ImageView ground_sel_img;
    private RelativeLayout rl_ground;
    private RelativeLayout rl_mark;
    private RelativeLayout rl_route_line;
    /**
     * Optional; every call site checks it for null, so the panel works without one but reports
     * nothing.
     */
    private ILayerSelectDialogListener listener;
    public LayerSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }
    /**
     * Basemap choice: 1 selects rl_basemap_2022, 2 selects rl_basemap_2023, and 0 or any other
     * value selects rl_basemap_2024.
     */
    private int mBaseIndex;
    private RelativeLayout mRLBaseMap2022;
    private RelativeLayout mRLBaseMap2023;
    private RelativeLayout mRLBaseMap2024;

    public interface ILayerSelectDialogListener {
        public void onSelectIndex(int index);
        public void onBasemapSelected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layer_select);
        Window window = getWindow();
        if (window != null) {
            // Same bottom-edge, full-width, content-height window with a transparent background as
            // the other sheets in this package.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        textView1 = findViewById(R.id.text1);
        textView2 = findViewById(R.id.text2);
        xiangqianImg = findViewById(R.id.xiangqian_img);
        mark_sel_img = findViewById(R.id.mark_sel_img);
        route_sel_img = findViewById(R.id.route_sel_img);
        ground_sel_img = findViewById(R.id.ground_sel_img);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_mark = findViewById(R.id.rl_mark);
        rl_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: the saved flag is flipped and the row redrawn to match, with a stroked
                // background and a visible check meaning on.
                if (CommonUtil.getflag(mContext,"rl_mark")) {
                    mark_sel_img.setVisibility(View.GONE);
                    rl_mark.setBackgroundResource(R.drawable.round_dark_grey_15);
                    CommonUtil.saveflag(mContext,"rl_mark",false);
                }else {
                    mark_sel_img.setVisibility(View.VISIBLE);
                    rl_mark.setBackgroundResource(R.drawable.round_dark_grey_stoke_15);
                    CommonUtil.saveflag(mContext,"rl_mark",true);
                }
                // The listener runs after the new flag is saved, so it can read the current state
                // back from CommonUtil.
                if (listener != null) {
                    listener.onSelectIndex(0);
                }
            }
        });
        // Restores the row from the saved flag each time the dialog is created, so the display
        // matches what the last toggle stored.
        if (CommonUtil.getflag(mContext,"rl_mark")){
            mark_sel_img.setVisibility(View.VISIBLE);
            rl_mark.setBackgroundResource(R.drawable.round_dark_grey_stoke_15);
        }else {
            mark_sel_img.setVisibility(View.GONE);
            rl_mark.setBackgroundResource(R.drawable.round_dark_grey_15);
        }
        rl_route_line = findViewById(R.id.rl_route_line);
        rl_route_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.getflag(mContext,"rl_route_line")) {
                    route_sel_img.setVisibility(View.GONE);
                    rl_route_line.setBackgroundResource(R.drawable.round_dark_grey_15);
                    CommonUtil.saveflag(mContext,"rl_route_line",false);
                }else {
                    route_sel_img.setVisibility(View.VISIBLE);
                    rl_route_line.setBackgroundResource(R.drawable.round_dark_grey_stoke_15);
                    CommonUtil.saveflag(mContext,"rl_route_line",true);
                }
                if (listener != null) {
                    listener.onSelectIndex(1);
                }
            }
        });
        if (CommonUtil.getflag(mContext,"rl_route_line")){
            route_sel_img.setVisibility(View.VISIBLE);
            rl_route_line.setBackgroundResource(R.drawable.round_dark_grey_stoke_15);
        }else {
            route_sel_img.setVisibility(View.GONE);
            rl_route_line.setBackgroundResource(R.drawable.round_dark_grey_15);
        }
        rl_ground = findViewById(R.id.rl_ground);
        rl_ground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ground row closes the panel first and then reports index 2; unlike the
                // toggles it saves no flag.
                dismiss();
                if (listener != null) {
                    listener.onSelectIndex(2);
                }
            }
        });

        // Order matters: initData loads mBaseIndex before initView draws it, and initView finds
        // the basemap rows before initListener attaches click handlers to them.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        mBaseIndex = LayerHelper.getInstance().getSelectBaseIndex();
    }

    private void initView() {
        mRLBaseMap2024 = findViewById(R.id.rl_basemap_2024);
        mRLBaseMap2023 = findViewById(R.id.rl_basemap_2023);
        mRLBaseMap2022 = findViewById(R.id.rl_basemap_2022);
        updateBaseIndexState();
    }

    /**
     * Highlights exactly one basemap row with the stroked background and gives the other two the
     * plain one, then stores mBaseIndex in LayerHelper. On opening this writes back the value just
     * read; for example a stored 2 highlights rl_basemap_2023 and stores 2 again.
     */
    private void updateBaseIndexState() {
        if (mBaseIndex == 1) {
            mRLBaseMap2022.setBackgroundResource(R.drawable.round_dark_grey_stoke_15);
            mRLBaseMap2023.setBackgroundResource(R.drawable.round_dark_grey_15);
            mRLBaseMap2024.setBackgroundResource(R.drawable.round_dark_grey_15);
        } else if (mBaseIndex == 2) {
            mRLBaseMap2023.setBackgroundResource(R.drawable.round_dark_grey_stoke_15);
            mRLBaseMap2022.setBackgroundResource(R.drawable.round_dark_grey_15);
            mRLBaseMap2024.setBackgroundResource(R.drawable.round_dark_grey_15);
        } else {
            mRLBaseMap2024.setBackgroundResource(R.drawable.round_dark_grey_stoke_15);
            mRLBaseMap2022.setBackgroundResource(R.drawable.round_dark_grey_15);
            mRLBaseMap2023.setBackgroundResource(R.drawable.round_dark_grey_15);
        }
        LayerHelper.getInstance().updateSelectBaseIndex(mBaseIndex);
    }

    private void initListener() {
        // Tapping the row already selected returns early, so onBasemapSelected fires only on a
        // real change. For example, from index 2 a tap here sets 0, highlights rl_basemap_2024,
        // saves 0 to LayerHelper and then notifies the listener.
        mRLBaseMap2024.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseIndex == 0) {
                    return;
                }
                mBaseIndex = 0;
                updateBaseIndexState();
                if (listener != null) {
                    listener.onBasemapSelected();
                }
            }
        });

        // The index is fixed per row, not by position: 2 here, 1 for rl_basemap_2022 and 0 for
        // rl_basemap_2024.
        mRLBaseMap2023.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseIndex == 2) {
                    return;
                }
                mBaseIndex = 2;
                updateBaseIndexState();
                if (listener != null) {
                    listener.onBasemapSelected();
                }
            }
        });

        mRLBaseMap2022.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseIndex == 1) {
                    return;
                }
                mBaseIndex = 1;
                updateBaseIndexState();
                if (listener != null) {
                    listener.onBasemapSelected();
                }
            }
        });
    }


    public void setListener(ILayerSelectDialogListener listener) {
        this.listener = listener;
    }
}
