/*
 * Fills an item_quota row from one order bean per item through BaseQuickAdapter's convert.
 * Implementing LoadMoreModule turns on the library's load-more support, so further pages can be
 * appended.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.QuotaOrderListBean;

import java.util.List;

/**
 * 累计订单列表：订单名称、下单时间、有效期和访问次数（count 除以10，与额度显示一致）
 */
public class QuotaAdapter extends BaseQuickAdapter<QuotaOrderListBean.ResultBean.ItemListBean, BaseViewHolder> implements LoadMoreModule {

    private Context mContext;

    public QuotaAdapter(List<QuotaOrderListBean.ResultBean.ItemListBean> data, Context context) {
        super(R.layout.item_quota, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, QuotaOrderListBean.ResultBean.ItemListBean item) {
        holder.setText(R.id.tv_item_quota_name, item.getName());
        holder.setText(R.id.tv_item_quota_date, item.getCreate_time());
        holder.setText(R.id.tv_item_quota_valid, item.getStart_time() + " - " + item.getEnd_time());
        // The quota is count divided by 10 before display: with an integer count of 35 the row
        // reads 浏览额度：3, and the remainder is dropped.
        holder.setText(R.id.tv_item_quota_count, "浏览额度：" + item.getCount() / 10);
    }
}
