/*
 * Renders a two-level district list: each outer row holds one group of DistrictSelectData, shown
 * as a letter header above a nested RecyclerView driven by a SubDistrictAdapter. A click inside a
 * nested list is reported through IClickSubListener as the outer row's layout position plus the
 * clicked inner position. Callers register through setSubListener; while no listener is set,
 * nested clicks do nothing.
 */
package com.vallavia.swearth.business.order.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.business.order.R;
import com.vallavia.swearth.business.order.data.DistrictSelectData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class DistrictAdapter extends BaseQuickAdapter<ArrayList<DistrictSelectData>, BaseViewHolder> implements LoadMoreModule {

    private Context mContext;
    /**
     * Holds only the sub-adapter of the most recently bound row, because every convert call
     * replaces it, so it does not refer to any particular group.
     */
    private SubDistrictAdapter mSubAdapter;
    // interface
    public IClickSubListener mSubListener;

    public DistrictAdapter(@Nullable ArrayList<ArrayList<DistrictSelectData>> data, Context context) {
        super(R.layout.item_district, data);
        mContext = context;
    }

    public void setSubListener(IClickSubListener listener) {
        mSubListener = listener;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, ArrayList<DistrictSelectData> data) {
        // The header takes the first entry's letter, and data.get(0) throws on an empty group, so
        // each group needs at least one entry.
        holder.setText(R.id.tv_dist_letter, data.get(0).getFirstLetter());

        RecyclerView subView = holder.getView(R.id.rv_district_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        subView.setLayoutManager(layoutManager);
        mSubAdapter = new SubDistrictAdapter(data);
        subView.setAdapter(mSubAdapter);
        mSubAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                // Both the listener and the outer position are read when the click happens, so a
                // listener set after binding still works and the position reflects the row's
                // current place.
                if (mSubListener != null) {
                    mSubListener.onClick(holder.getLayoutPosition(), position);
                }
            }
        });
    }

    public interface IClickSubListener {
        void onClick(int parentPos, int childPos);
    }
}
