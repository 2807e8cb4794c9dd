/*
 * Lays out district names as rows. Each outer list entry is one RecyclerView row, and its inner
 * list is inflated into that row as one TextView per name, coloured by the bean's checked flag. A
 * tap reports the row's adapter position and the name's index within that row to the OnClickChild
 * listener, if one is set.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.CityBean;

import java.util.List;

/**
 * 区划选择列表：每行一组区划名，点击报告组号与组内序号
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.RowViewHolder> {
    private final List<List<CityBean>> data;
    private final Context mContext;
    private OnClickChild listener;

    public interface OnClickChild {
        void onClick(int groupPosition, int childPosition);
    }

    public AreaAdapter(List<List<CityBean>> data, Context context) {
        this.data = data;
        this.mContext = context;
    }

    public void setOnClickChildListener(OnClickChild listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_area_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // A recycled row still holds the previous group's TextViews, so they are removed before
        // this group's names are added.
        row.removeAllViews();
        List<CityBean> group = data.get(position);
        for (int i = 0; i < group.size(); i++) {
            CityBean bean = group.get(i);
            TextView name = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_area, row, false);
            name.setText(bean.getName());
            name.setTextColor(ContextCompat.getColor(mContext, bean.isChecked() ? R.color.accent_blue : R.color.text_main));
            final int child = i;
            name.setOnClickListener(v -> {
                if (listener != null) {
                    // The row position is read when the tap happens rather than captured at bind
                    // time, so it follows moves of the row; the child index is fixed per name.
                    // Tapping the third name of the second row reports (1, 2).
                    listener.onClick(holder.getAdapterPosition(), child);
                }
            });
            row.addView(name);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class RowViewHolder extends RecyclerView.ViewHolder {
        RowViewHolder(View itemView) {
            super(itemView);
        }
    }
}
