/*
 * Shows each type string in a TextView item and reports every bind through OnItemInitListener and
 * every click through OnItemClickListener. It remembers the TextView bound at position 0 so the
 * activity can highlight it by default. Listeners are read at bind time, so one set later affects
 * only items bound afterwards. Click positions are the layout positions captured at bind time.
 */
package com.vallavia.swearth.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.R;

import java.util.ArrayList;

/**
 * 类注释：反馈类型适配器
 */
public class FeedBackTypeAdapter extends RecyclerView.Adapter<FeedBackTypeAdapter.TextViewHolder> {

    private ArrayList<String>     mWorkTypeList;
    private OnItemClickListener   mItemClickListener;
    private OnItemInitListener    mItemInitListener;
    /**
     * Replaced each time position 0 is bound, so it points to the holder that most recently showed
     * the first item.
     */
    private TextView              mInitSelectedView;


    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemInitListener(OnItemInitListener listener) {
        mItemInitListener = listener;
    }

    public FeedBackTypeAdapter(ArrayList<String> workTypeList) {
        this.mWorkTypeList = workTypeList;
    }

    public TextView getInitSelected() {
        return mInitSelectedView;
    }

    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_type, parent, false);
        TextViewHolder viewHolder = new TextViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        // Uses the holder's layout position rather than the position argument for the text, the
        // default view and both callbacks.
        int layoutPos = holder.getLayoutPosition();

        String typeName = mWorkTypeList.get(layoutPos);
        holder.getItemView().setText(typeName);
        if (layoutPos == 0) {
            mInitSelectedView = holder.getItemView();
        }

        if (mItemInitListener != null) {
            mItemInitListener.onItemInit(holder.getItemView(), layoutPos);
        }

        if (mItemClickListener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this holder was last bound.
                    mItemClickListener.onItemClick(holder.getItemView(), layoutPos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mWorkTypeList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    static class TextViewHolder extends RecyclerView.ViewHolder {

        TextView mTypeItem;

        public TextViewHolder(View itemView) {
            super(itemView);
            // The cast expects item_feedback_type to contain a TextView with this id.
            mTypeItem = (TextView) itemView.findViewById(R.id.vh_feedback_type_item);
        }

        public TextView getItemView() {
            return mTypeItem;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(TextView view, int position);
    }

    public interface OnItemInitListener {
        void onItemInit(TextView view, int position);
    }
}
