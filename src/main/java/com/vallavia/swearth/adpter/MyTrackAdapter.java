package com.vallavia.swearth.adpter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallavia.swearth.R;

import java.util.List;

/**
 * Rows of the track ("1") or annotation (any other type) list; each item is the list type.
 */
public class MyTrackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;

    public MyTrackAdapter(List<String> data, Context context) {
        super(R.layout.item_my_track, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // Only the exact string "1" shows 轨迹. Any other value, including null, shows 标注.
        holder.setText(R.id.tv_name, "1".equals(item) ? "轨迹" : "标注");
    }
}
