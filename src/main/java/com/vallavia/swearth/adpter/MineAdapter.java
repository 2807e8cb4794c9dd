/*
 * Lists areas with BaseQuickAdapter, filling item_mine with each NewMineDataListBean's area name
 * and data update time. LoadMoreModule adds the library's load-more paging support.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.NewMineDataListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<NewMineDataListBean, BaseViewHolder> implements LoadMoreModule {

    private Context mContext;

    public MineAdapter(List<NewMineDataListBean> data, Context mContext) {
        super(R.layout.item_mine, data);
        this.mContext = mContext;
    }

    /**
     * Called for each bound row; both values are set as text unchanged.
     */
    @Override
    protected void convert(BaseViewHolder holder, NewMineDataListBean item) {
        holder.setText(R.id.tv_subscribe_item_name, item.getArea_name());
        holder.setText(R.id.tv_subscribe_item_date, item.getData_update_time());
    }
}
