/*
 * Lists activities with BaseQuickAdapter: each ActivityListBean item fills item_mine_active with
 * its activity name and join time. LoadMoreModule adds the library's load-more support for paging.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.ActivityListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MineActiveAdapter extends BaseQuickAdapter<ActivityListBean.DataBean.ItemsBean, BaseViewHolder> implements LoadMoreModule {

    private Context mContext;

    public MineActiveAdapter(List<ActivityListBean.DataBean.ItemsBean> data, Context mContext) {
        super(R.layout.item_mine_active, data);
        this.mContext = mContext;
    }

    /**
     * Called by BaseQuickAdapter for each bound row; the join time goes into the view with the
     * data-type id.
     */
    @Override
    protected void convert(BaseViewHolder holder, ActivityListBean.DataBean.ItemsBean item) {
        holder.setText(R.id.tv_active_item_name, item.getActivityName());
        holder.setText(R.id.tv_item_active_data_type, item.getJoinTime());
    }
}
