/*
 * Shows order rows from plain status-code strings using BaseQuickAdapter, with LoadMoreModule for
 * paging. Only the status tag is bound, and its background and label follow the code.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;

import com.vallavia.swearth.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {

    private Context mContext;

    public MyOrderAdapter(List<String> data, Context mContext) {
        super(R.layout.item_my_order, data);
        this.mContext = mContext;
    }

    /**
     * Codes 1 and 2 both show the finished tag with the completed label, 3 the processing tag, and
     * 4 the error tag. Any other code leaves tv_status as the recycled view had it, and a null
     * item throws at equals.
     */
    @Override
    protected void convert(BaseViewHolder holder, String item) {
        if (item.equals("1")) {
            holder.setBackgroundResource(R.id.tv_status, R.drawable.bg_tag_finished);
            holder.setText(R.id.tv_status, "已完成");
        } else if (item.equals("2")) {
            holder.setBackgroundResource(R.id.tv_status, R.drawable.bg_tag_finished);
            holder.setText(R.id.tv_status, "已完成");
        } else if (item.equals("3")) {
            holder.setBackgroundResource(R.id.tv_status, R.drawable.bg_tag_disposing);
            holder.setText(R.id.tv_status, "处理中");
        } else if (item.equals("4")) {
            holder.setBackgroundResource(R.id.tv_status, R.drawable.bg_tag_error);
            holder.setText(R.id.tv_status, "异常");
        }
    }
}
