/*
 * Binds each BuyFlowData to an item_mine_buy_flow row showing its data id, creation time and a
 * status badge. Statuses 1 and 2 use the finished background, 0 the buying background, and 3 and 6
 * the cancel background, each with its own label; any other value hides the badge. Exceptions
 * while binding are caught and printed, so a bad record leaves its row partly filled instead of
 * stopping the list.
 */
package com.vallavia.swearth.business.order.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallavia.swearth.business.order.R;
import com.vallavia.swearth.business.order.data.BuyFlowData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class MineBuyFlowAdapter extends BaseQuickAdapter<BuyFlowData, BaseViewHolder>
        implements LoadMoreModule {

    private Context mContext;

    public MineBuyFlowAdapter(@Nullable ArrayList<BuyFlowData> data, Context context) {
        super(R.layout.item_mine_buy_flow, data);
        mContext = context;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, BuyFlowData data) {
        try {
            // Concatenation turns the id into text, so setText's int overload, which reads an int
            // as a string resource id, is never used.
            holder.setText(R.id.buy_flow_item_id, ""+data.getDataId());
            holder.setText(R.id.buy_flow_item_time, data.getCreateTime());
            holder.setVisible(R.id.tv_order_flow_status, true);
            // The checks compare exact values, so the order of branches does not change the
            // result.
            if (data.getStatus() == 1) {
                holder.setText(R.id.tv_order_flow_status, "生效中");
                holder.setBackgroundResource(R.id.tv_order_flow_status, R.drawable.bg_order_item_finished);
            } else if (data.getStatus() == 2) {
                holder.setText(R.id.tv_order_flow_status, "使用中");
                holder.setBackgroundResource(R.id.tv_order_flow_status, R.drawable.bg_order_item_finished);
            } else if (data.getStatus() == 0) {
                holder.setText(R.id.tv_order_flow_status, "去支付");
                holder.setBackgroundResource(R.id.tv_order_flow_status, R.drawable.bg_order_item_buying);
            } else if(data.getStatus() == 3) {
                holder.setText(R.id.tv_order_flow_status, "已用完");
                holder.setBackgroundResource(R.id.tv_order_flow_status, R.drawable.bg_order_item_cancel);
            } else if(data.getStatus() == 6) {
                holder.setText(R.id.tv_order_flow_status, "已取消");
                holder.setBackgroundResource(R.id.tv_order_flow_status, R.drawable.bg_order_item_cancel);
            } else {
                // Unknown statuses hide the badge; it is made visible again when the row is rebound.
                holder.setVisible(R.id.tv_order_flow_status, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
