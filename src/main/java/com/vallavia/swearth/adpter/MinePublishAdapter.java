/*
 * Binds published posts into the item_mine_publish layout through BaseQuickAdapter, which calls
 * convert for each record it shows; implementing LoadMoreModule turns on that library's load-more
 * support for this list. Each row shows the title tagged with a topic label, the content, the
 * location, the raw createTime string and the record's images in an HManyImageView.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.PublishListBean;
import com.vallavia.swearth.widget.HManyImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MinePublishAdapter extends BaseQuickAdapter<PublishListBean.DataBean.RecordsBean, BaseViewHolder>
        implements LoadMoreModule {
    private Context mContext;

    public MinePublishAdapter(List<PublishListBean.DataBean.RecordsBean> data, Context context) {
        super(R.layout.item_mine_publish, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishListBean.DataBean.RecordsBean item) {
        // A topic outside 1 to 5 leaves type empty, so the title ends in a bare "#", for example
        // "Trip#".
        String type = "";
        switch (item.getTopic()) {
            case 1:
                type = "故乡美景";
                break;
            case 2:
                type = "随手一拍";
                break;
            case 3:
                type = "信息记录";
                break;
            case 4:
                type = "旅行户外";
                break;
            case 5:
                type = "纪念时刻";
                break;
        }
        helper.setText(R.id.tv_title, item.getTitle() + "#" + type)
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_location, item.getLocation())
                .setText(R.id.tv_date, item.getCreateTime());

        HManyImageView imageView = helper.getView(R.id.many_image);
        // Hands the whole record, not a single image id, to HManyImageView.
        imageView.setImageResource(item);
    }

    private String getDateString(String dateStr) {
        String[] dateStrs = dateStr.split("T");
        if (dateStrs.length == 0) {
            return "";
        } else if (dateStrs.length == 1) {
            return dateStrs[0];
        } else if (dateStrs[1].length() >= 8) {
            return dateStrs[0] + "\t" + dateStrs[1].substring(0, 8);
        } else {
            return dateStrs[0];
        }
    }
}
