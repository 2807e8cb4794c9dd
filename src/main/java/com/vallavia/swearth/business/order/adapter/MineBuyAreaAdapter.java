/*
 * Binds each BuyAreaData to an item_mine_buy_area row showing its id, its creation time and a
 * status badge. Status 1 gets the finished background, status 0 the buying background, and any
 * other value hides the badge. An exception while binding is caught and printed, so a bad record
 * leaves its row partly filled instead of breaking the list.
 */
package com.vallavia.swearth.business.order.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallavia.swearth.business.order.R;
import com.vallavia.swearth.business.order.data.BuyAreaData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class MineBuyAreaAdapter extends BaseQuickAdapter<BuyAreaData, BaseViewHolder>
        implements LoadMoreModule {

    private Context mContext;

    public MineBuyAreaAdapter(@Nullable ArrayList<BuyAreaData> data, Context context) {
        super(R.layout.item_mine_buy_area, data);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, BuyAreaData data) {
        try {
            // Concatenating with an empty string passes text, so setText's int overload, which
            // treats an int as a string resource id, is never chosen.
            holder.setText(R.id.buy_area_item_id, ""+data.getId());
            holder.setText(R.id.buy_area_item_name, data.getCreateTime());
            holder.setVisible(R.id.tv_order_area_status, true);
            // For example, status 2 matches neither branch and lands in the hiding case below.
            if (data.getStatus() == 1) {
                holder.setText(R.id.tv_order_area_status, "已购买");
                holder.setBackgroundResource(R.id.tv_order_area_status, R.drawable.bg_order_item_finished);
            } else if (data.getStatus() == 0) {
                holder.setText(R.id.tv_order_area_status, "去支付");
                holder.setBackgroundResource(R.id.tv_order_area_status, R.drawable.bg_order_item_buying);
            } else {
                // Hidden here; every bind shows it again first, so a recycled view that later binds
                // status 0 or 1 displays it.
                holder.setVisible(R.id.tv_order_area_status, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
