/*
 * Binds each published record to one row of item_mine_publish, showing title with topic label,
 * content, location, date and images. LoadMoreModule adds the adapter library's paging support.
 */
package com.vallavia.swearth.publish;

import android.content.Context;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.PublishListBean;
import com.vallavia.swearth.widget.HManyImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 我的发布列表Adapter
 */
public class MinePublishAdapter extends BaseQuickAdapter<PublishListBean.DataBean.RecordsBean, BaseViewHolder> implements LoadMoreModule {

    private Context mContext;

    public MinePublishAdapter(List<PublishListBean.DataBean.RecordsBean> data, Context context) {
        super(R.layout.item_mine_publish, data);
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, PublishListBean.DataBean.RecordsBean item) {
        // Topics 1 to 5 map to labels without a leading '#'; any other code leaves topicText
        // empty.
        int topic = item.getTopic();
        String topicText = "";
        switch (topic) {
            case 1:
                topicText = "故乡美景";
                break;
            case 2:
                topicText = "随手一拍";
                break;
            case 3:
                topicText = "信息记录";
                break;
            case 4:
                topicText = "旅行户外";
                break;
            case 5:
                topicText = "纪念时刻";
                break;
            default:

                break;
        }

        // The title line is title + '#' + label; e.g. title "A" with topic 9 shows "A#", since
        // unknown topics add no label.
        holder.setText(R.id.tv_item_publish_title,   item.getTitle()+ "#" + topicText);


        holder.setText(R.id.tv_item_publish_content, item.getContent());
        holder.setText(R.id.tv_item_publish_location, item.getLocation());
        holder.setText(R.id.tv_item_publish_date, item.getCreateTime());
        HManyImageView hManyImageView = holder.getView(R.id.many_item_publish_image);
        // The row's image view reads its images directly from the record.
        hManyImageView.setImageResource(item);

    }
}
