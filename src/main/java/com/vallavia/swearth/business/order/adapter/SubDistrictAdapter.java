/*
 * Binds district entries to the rows of a list that also supports loading more. Each row shows the
 * entry's name, a highlight colour when the entry is checked and a grey one when it is not, and a
 * check mark that is visible only for checked entries.
 */
package com.vallavia.swearth.business.order.adapter;

import android.graphics.Color;

import com.vallavia.swearth.business.order.R;
import com.vallavia.swearth.business.order.data.DistrictSelectData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class SubDistrictAdapter extends BaseQuickAdapter<DistrictSelectData, BaseViewHolder> implements LoadMoreModule {

    public SubDistrictAdapter(ArrayList<DistrictSelectData> data) {
        super(R.layout.item_sub_district, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DistrictSelectData data) {
        holder.setText(R.id.tv_sub_name, data.getName());
        // Colour and check-mark visibility both follow isChecked, so flipping the flag on the data
        // and rebinding the row updates both together.
        holder.setTextColor(R.id.tv_sub_name, Color.parseColor(data.isChecked() ? "#4968FF" : "#B3B6C3"));
        holder.setVisible(R.id.iv_sub_checked, data.isChecked());
    }

}
