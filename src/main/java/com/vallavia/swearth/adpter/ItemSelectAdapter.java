/*
 * Shows a list of ItemSelectBean rows as text and passes the tapped bean, not its position, to an
 * optional listener. updateData swaps in the whole list and redraws every row; a null list is
 * allowed and shows no rows.
 */
package com.vallavia.swearth.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.ItemSelectBean;

import java.util.List;

/**
 * One text row per item; a tap hands the item to the listener.
 */
public class ItemSelectAdapter extends RecyclerView.Adapter<ItemSelectAdapter.ItemViewHolder> {
    /**
     * Not final because updateData replaces the reference; null stands for an empty list.
     */
    private List<ItemSelectBean> data;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemSelect(ItemSelectBean bean);
    }

    public ItemSelectAdapter(List<ItemSelectBean> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void updateData(List<ItemSelectBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ItemSelectBean bean = data.get(position);
        holder.tvName.setText(bean.getItemName());
        // Each bind sets a new listener that captures this position's bean, so a recycled view
        // reports its current item. With no listener set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelect(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so later binds skip findViewById.
         */
        TextView tvName;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_select_name);
        }
    }
}
