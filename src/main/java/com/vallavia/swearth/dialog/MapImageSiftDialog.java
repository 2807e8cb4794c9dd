/*
 * A bottom-anchored filter dialog collects image search criteria and hands them back in one
 * SiftResultBean. onCreate wires four DoubleSlideSeekBar range sliders to pairs of labels, two
 * toggle rows for resolution, a switch, and reset, done and close buttons. The labels are the
 * state shared between sliders and the done button: each slider writes its integer ends into its
 * labels with a unit sign, and done parses them back. The two resolution flags are flipped by
 * their rows, cleared by reset and turned into a resolution range on done. After that the
 * registered listener, if any, receives the bean and the dialog closes.
 */
package com.vallavia.swearth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.SiftResultBean;
import com.vallavia.swearth.widget.DoubleSlideSeekBar;

import java.text.MessageFormat;

public class MapImageSiftDialog extends Dialog {

    private Context mContext;

    private ImageView state_image1,state_image2;
    /**
     * Passed unchanged to the bean as the image resolution choice; setRecSelect is the only code
     * that changes it from -1.
     */
    private int mapImageRec = -1;

    private DoubleSlideSeekBar cloud_cover_slider,area_cover_slider,sun_azi_slider,sun_angle_slider;
    private TextView cloud_cover_min,cloud_cover_max;
    private TextView area_cover_min,area_cover_max;
    private TextView sun_azi_min,sun_azi_max;
    private TextView sun_angle_min,sun_angle_max;

    private Switch switchBtn;
    private TextView reset_btn,done_btn;

    private ISiftDialogListener listener;

    //启用分辨率筛选
    private RelativeLayout rl_high_rec,rl_mid_rec;
    /**
     * Toggled by the row clicks and cleared by reset; the done button combines both flags into a
     * min/max resolution pair.
     */
    private boolean isHighRec = false;
    private boolean isMidRec = false;

    public MapImageSiftDialog(Context mContext, int style) {
        super(mContext, style);
        this.mContext = mContext;
    }


    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_map_image_select);

        // A transparent background lets the layout's own shape show through. The dialog is pinned
        // to the bottom, spans the full width (-1 is MATCH_PARENT), wraps its content height (-2
        // is WRAP_CONTENT) and dims what is behind it by half.
        Window window = this.getWindow();
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lpobj = window.getAttributes();
            lpobj.width = -1;
            lpobj.height = -2;
            lpobj.dimAmount = 0.5f;
            window.setAttributes(lpobj);
        }

        rl_high_rec = findViewById(R.id.rl_high_rec);
        rl_high_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the flag and swaps the row background, so the highlight always
                // matches the flag the done button reads.
                if(isHighRec){
                    rl_high_rec.setBackgroundResource(R.drawable.round_dark_2e_5);
                    isHighRec = false;
                }else {
                    rl_high_rec.setBackgroundResource(R.drawable.round_dark_4c_5);
                    isHighRec = true;
                }
            }
        });
        state_image1 = findViewById(R.id.state_image1);

        rl_mid_rec = findViewById(R.id.rl_mid_rec);
        rl_mid_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMidRec){
                    rl_mid_rec.setBackgroundResource(R.drawable.round_dark_2e_5);
                    isMidRec = false;
                }else {
                    rl_mid_rec.setBackgroundResource(R.drawable.round_dark_4c_5);
                    isMidRec = true;
                }
            }
        });
        state_image2 = findViewById(R.id.state_image2);

        cloud_cover_min = findViewById(R.id.cloud_cover_min);
        cloud_cover_max = findViewById(R.id.cloud_cover_max);
        cloud_cover_slider = findViewById(R.id.cloud_cover_slider);
        // Range callbacks truncate each end to an int before writing it, so 42.7 shows as "42%".
        // The done button later parses these exact strings, so the bean matches what the user sees
        // rather than the raw float.
        cloud_cover_slider.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float min, float max) {
                cloud_cover_min.setText(MessageFormat.format("{0}%",(int)min));
                cloud_cover_max.setText(MessageFormat.format("{0}%",(int)max));
            }
        });

        area_cover_min = findViewById(R.id.area_cover_min);
        area_cover_max = findViewById(R.id.area_cover_max);
        area_cover_slider = findViewById(R.id.area_cover_slider);
        area_cover_slider.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float min, float max) {
                area_cover_min.setText(MessageFormat.format("{0}%",(int)min));
                area_cover_max.setText(MessageFormat.format("{0}%",(int)max));
            }
        });

        sun_azi_min = findViewById(R.id.sun_azi_min);
        sun_azi_max = findViewById(R.id.sun_azi_max);
        sun_azi_slider = findViewById(R.id.sun_azi_slider);
        sun_azi_slider.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float min, float max) {
                // Sun values use the degree sign instead of percent; the done button strips that
                // sign before parsing.
                sun_azi_min.setText(MessageFormat.format("{0}°",(int)min));
                sun_azi_max.setText(MessageFormat.format("{0}°",(int)max));
            }
        });

        sun_angle_min = findViewById(R.id.sun_angle_min);
        sun_angle_max = findViewById(R.id.sun_angle_max);
        sun_angle_slider = findViewById(R.id.sun_angle_slider);
        sun_angle_slider.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float min, float max) {
                sun_angle_min.setText(MessageFormat.format("{0}°",(int)min));
                sun_angle_max.setText(MessageFormat.format("{0}°",(int)max));
            }
        });

        switchBtn = findViewById(R.id.switchBtn);


        findViewById(R.id.reset_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every filter back to its starting state: the sliders, the standard-only
                // switch, and both resolution flags together with their row backgrounds.
                cloud_cover_slider.resetSlider();
                area_cover_slider.resetSlider();
                sun_azi_slider.resetSlider();
                sun_angle_slider.resetSlider();

                switchBtn.setChecked(false);

                rl_high_rec.setBackgroundResource(R.color.bg_color_2e);
                isHighRec = false;
                rl_mid_rec.setBackgroundResource(R.color.bg_color_2e);
                isMidRec = false;
            }
        });

        findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values come from the label text, not the sliders, so each label must hold digits
                // plus its unit sign as the range listeners write it; Integer.parseInt throws on
                // anything else.
                SiftResultBean bean = new SiftResultBean();
                bean.setImageRec(mapImageRec);
                bean.setCloudCoverMin(Integer.parseInt(cloud_cover_min.getText().toString().replace("%","")));
                bean.setCloudCoverMax(Integer.parseInt(cloud_cover_max.getText().toString().replace("%","")));
                // Area coverage is stored as a fraction: "35%" becomes 35, then 35/100f = 0.35.
                // Cloud cover and the sun values stay whole numbers.
                bean.setAreaCoverMin(Integer.parseInt(area_cover_min.getText().toString().replace("%",""))/100f);
                bean.setAreaCoverMax(Integer.parseInt(area_cover_max.getText().toString().replace("%",""))/100f);
                bean.setSunAziMin(Integer.parseInt(sun_azi_min.getText().toString().replace("°","")));
                bean.setSunAziMax(Integer.parseInt(sun_azi_max.getText().toString().replace("°","")));
                bean.setSunAngleMin(Integer.parseInt(sun_angle_min.getText().toString().replace("°","")));
                bean.setSunAngleMax(Integer.parseInt(sun_angle_max.getText().toString().replace("°","")));
                bean.setOnlyShowStandard(switchBtn.isChecked());
                // Both rows selected give the range 0..5. The high row alone gives 0..1, the mid
                // row alone gives 1..5, and neither sends -1 for both bounds.
                if(isMidRec&&isHighRec){
                    bean.setMax_resolution(5);
                    bean.setMin_resolution(0);
                }else if(isHighRec){
                    bean.setMax_resolution(1);
                    bean.setMin_resolution(0);
                }else if(isMidRec){
                    bean.setMax_resolution(5);
                    bean.setMin_resolution(1);
                }else{
                    bean.setMax_resolution(-1);
                    bean.setMin_resolution(-1);
                }
                // The listener is optional; without one the selection is dropped and the dialog
                // still dismisses.
                if(listener != null){
                    listener.onSfitSelect(bean);
                }
                dismiss();
            }
        });

        findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Highlights exactly one of the two rows and dims the other. It records 0 for index 0 (the
     * high row) and 1 for any other index in mapImageRec.
     */
    private void setRecSelect(int index){
        if(index == 0){
            rl_high_rec.setBackgroundResource(R.drawable.round_dark_4c_5);
            rl_mid_rec.setBackgroundResource(R.drawable.round_dark_2e_5);
            mapImageRec = 0;
        }else {
            rl_mid_rec.setBackgroundResource(R.drawable.round_dark_4c_5);
            rl_high_rec.setBackgroundResource(R.drawable.round_dark_2e_5);
            mapImageRec = 1;
        }
    }


    /**
     * Must be set before the user presses done for the result to be delivered.
     */
    public void setListener(ISiftDialogListener listener) {
        this.listener = listener;
    }

    public interface ISiftDialogListener {
        void onSfitSelect(SiftResultBean bean);
    }

}
