/*
 * Shows one published record in a full-width dialog pinned to the bottom of the screen, filling
 * title, topic label, content, location, date and images. setData must be called before show(),
 * because the views are filled once in onCreate, and a record set after that is never displayed.
 */
package com.vallavia.swearth.publish;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.PublishListBean;
import com.vallavia.swearth.widget.HManyImageView;

/**
 * 发布列表中选择弹框
 */
public class MinePopDialog extends Dialog {


    private TextView tvTitleType, titleTv, contentTv, addressTv, timeTv;
    private HManyImageView hManyImageView;
    private Context mContext;

    /**
     * Read only in onCreate; when it is null the views keep their layout defaults.
     */
    private PublishListBean.DataBean.RecordsBean recordsBean;

    public void setData(PublishListBean.DataBean.RecordsBean recordsBean) {
        this.recordsBean = recordsBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_mine_pop);
        Window window = getWindow();
        if (window != null) {
            // Colour 0 gives a transparent window behind the layout, and bottom gravity with
            // MATCH_PARENT width stretches it edge to edge.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        titleTv = findViewById(R.id.tv_title);

        contentTv = findViewById(R.id.tv_content);
        addressTv = findViewById(R.id.tv_location);

        timeTv = findViewById(R.id.tv_date);
        tvTitleType = findViewById(R.id.tv_title_type);
        hManyImageView = findViewById(R.id.many_image);
        if (recordsBean != null) {
            titleTv.setText(recordsBean.getTitle());
            tvTitleType.setText(getTopicName(recordsBean.getTopic()));
            contentTv.setText(recordsBean.getContent());
            addressTv.setText(recordsBean.getLocation());
            timeTv.setText(recordsBean.getCreateTime());
            // The image view takes the whole record and picks its images from it.
            hManyImageView.setImageResource(recordsBean);
        }

    }

    /**
     * themeResId is the dialog style, e.g. R.style.Dialog as passed by the list screen.
     */
    public MinePopDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }


    private ILayerSelectDialogListener listener;

    public void setListener(ILayerSelectDialogListener listener) {
        this.listener = listener;
    }

    public interface ILayerSelectDialogListener {
        void onSelectIndex(int index);
    }

    /**
     * Maps topic codes 1 to 5 to fixed '#'-prefixed labels; any other code yields an empty string,
     * so the type view shows nothing.
     */
    private String getTopicName(int topic) {
        String topicText = "";
        switch (topic) {
            case 1:
                topicText = "#故乡美景";
                break;
            case 2:
                topicText = "#随手一拍";
                break;
            case 3:
                topicText = "#信息记录";
                break;
            case 4:
                topicText = "#旅行户外";
                break;
            case 5:
                topicText = "#纪念时刻";
                break;
            default:

                break;
        }
        return topicText;
    }

}
