/*
 * Shows each BuyBean as an item_mine_buy row with its id and name, and implements LoadMoreModule
 * so BaseQuickAdapter's load-more support can attach to the list.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.BuyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class MineBuyAdapter extends BaseQuickAdapter<BuyBean, BaseViewHolder> implements LoadMoreModule {
    private Context mContext;

    public MineBuyAdapter(ArrayList<BuyBean> data,Context context){
        // Every row uses item_mine_buy, so the two ids set in convert must exist in that layout.
        super(R.layout.item_mine_buy,data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, BuyBean item) {
            // Any exception while binding is printed and ignored, so that row keeps whatever text
            // its views already had.
            try {
            // Adding the id to an empty string turns it into text before it is shown.
            holder.setText(R.id.buy_item_id,""+item.getId());
            holder.setText(R.id.buy_item_name,item.getName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
