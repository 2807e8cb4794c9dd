/*
 * Shows a list of strings as clickable TextViews and leaves styling and selection to the caller
 * through two callbacks: OnItemInitListener runs on every bind and OnItemClickListener on every
 * click, each given the item's TextView and position. initData swaps in a whole new list and
 * redraws every row. The TextView bound at position 0 is remembered so callers can read the
 * default choice through getInitSelected.
 */
package com.vallavia.swearth.business.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.business.order.R;

import java.util.ArrayList;

public class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.TextViewHolder>  {

    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView mFlowItem;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            mFlowItem = itemView.findViewById(R.id.vh_order_flow_item);
        }

        public TextView getItemView() {
            return mFlowItem;
        }
    }

    /**
     * Must not be null, because getItemCount and onBindViewHolder use it without a check.
     */
    private ArrayList<String> mFlowList;
    /**
     * Null until position 0 has been bound; since views are recycled, it is whichever TextView
     * most recently showed item 0.
     */
    private TextView mInitSelectedView;

    // interface
    private OnItemClickListener mItemClickListener;
    private OnItemInitListener mItemInitListener;

    public interface OnItemClickListener {
        void onItemClick(TextView showText, int position);
    }
    public interface OnItemInitListener {
        void onItemInit(TextView showText, int position);
    }

    public FlowAdapter(ArrayList<String> flowList) {
        mFlowList = flowList;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemInitListener(OnItemInitListener listener) {
        mItemInitListener = listener;
    }

    public void initData(ArrayList<String> mFlowList) {
        this.mFlowList = mFlowList;
        notifyDataSetChanged();
    }

    public TextView getInitSelected() {
        return mInitSelectedView;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_flow_select, parent, false);
        return new TextViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        // Uses the layout position rather than the position argument; the text lookup and the
        // click callback both use this captured value, so a click reports the position the row had
        // when it was bound.
        final int layoutPos = holder.getLayoutPosition();
        String strItem = mFlowList.get(layoutPos);
        holder.getItemView().setText(strItem);
        // 默认初始化选择项
        if (layoutPos == 0) {
            mInitSelectedView = holder.getItemView();
        }
        if (mItemInitListener != null) {
            mItemInitListener.onItemInit(holder.getItemView(), layoutPos);
        }
        // The click handler is attached only if a listener is already set at bind time; setting
        // one later affects only rows bound after that.
        if (mItemClickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(holder.getItemView(), layoutPos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mFlowList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so moving items gives them new ids.
        return position;
    }
}
