/*
 * Lists a fixed set of two payment channels, built in initData from the constructor, each row
 * showing the channel icon, display name and an unselected marker. Selection is left to callers:
 * OnItemInitListener runs only when position 0 is bound, and OnItemClickListener on each row
 * click, both given the row's marker ImageView and position so the caller can redraw it.
 * getInitSelected returns the marker of position 0 once that row has been bound, giving the
 * default choice.
 */
package com.vallavia.swearth.business.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.business.order.R;
import com.vallavia.swearth.business.order.data.PayChannelData;

import java.util.ArrayList;

public class PayChannelAdapter extends RecyclerView.Adapter<PayChannelAdapter.PayChannelHolder>  {

    static class PayChannelHolder extends RecyclerView.ViewHolder {
        View mItemView;
        ImageView mIcon;
        TextView mName;
        ImageView mSelectIcon;

        public PayChannelHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView;
            mIcon = itemView.findViewById(R.id.vh_channel_icon_item);
            mName = itemView.findViewById(R.id.vh_channel_name_item);
            mSelectIcon = itemView.findViewById(R.id.vh_channel_select_item);
        }

        /**
         * Every bind resets the marker background to channel_no_select, clearing any selection
         * drawn earlier on a recycled view.
         */
        public void setItemData(PayChannelData data) {
            if (data == null) return;
            mIcon.setImageResource(data.getIconRes());
            mName.setText(data.getShowName());
            mSelectIcon.setBackgroundResource(R.mipmap.channel_no_select);
        }

        public ImageView getSelectIcon() {
            return mSelectIcon;
        }

        public View getItemView() {
            return mItemView;
        }
    }

    private ArrayList<PayChannelData> mChannelList;
    /**
     * Null until the row at position 0 has been bound.
     */
    private ImageView mInitSelectedView;

    // interface
    private PayChannelAdapter.OnItemClickListener mItemClickListener;
    private PayChannelAdapter.OnItemInitListener mItemInitListener;

    public interface OnItemClickListener {
        void onItemClick(ImageView showImage, int position);
    }
    public interface OnItemInitListener {
        void onItemInit(ImageView showImage, int position);
    }

    public PayChannelAdapter() {
        initData();
    }

    @NonNull
    @Override
    public PayChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pay_channel, parent, false);
        return new PayChannelHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull PayChannelHolder holder, int position) {
        if (holder == null) return;
        // Captured here and reused by the click handler, so a click reports the position the row
        // had when it was bound.
        int layoutPos = holder.getLayoutPosition();
        PayChannelData channel = mChannelList.get(layoutPos);
        // A null entry leaves the row with its previous contents and skips recording the marker,
        // while the listeners below are still wired.
        if (channel != null) {
            if (layoutPos == 0) {
                mInitSelectedView = holder.getSelectIcon();
            }
            holder.setItemData(channel);
        }
        // Runs after setItemData, so whatever the listener draws on the marker is not overwritten
        // by the reset to channel_no_select.
        if (mItemInitListener != null && layoutPos == 0) {
            mItemInitListener.onItemInit(holder.getSelectIcon(), layoutPos);
        }
        // Rows respond to clicks only if setItemClickListener was called before they were bound; a
        // later call takes effect on the next rebind.
        if (mItemClickListener != null) {
            View itemView = holder.getItemView();
            if (itemView != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler gets the marker rather than the whole row, so the caller
                        // must clear the previous marker itself when choosing another channel.
                        mItemClickListener.onItemClick(holder.getSelectIcon(), layoutPos);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mChannelList != null) {
            return mChannelList.size();
        }
        return 0;
    }

    public ImageView getInitSelected() {
        return mInitSelectedView;
    }

    public void setItemClickListener(PayChannelAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemInitListener(PayChannelAdapter.OnItemInitListener listener) {
        mItemInitListener = listener;
    }

    /**
     * Positions follow insertion order: alipay sits at 0, so its marker becomes the default from
     * getInitSelected and the init callback, and wx sits at 1.
     */
    private void initData() {
        mChannelList = new ArrayList<>();
        PayChannelData ali = new PayChannelData(0,"alipay", "支付宝", R.mipmap.pay_channel_alipay);
        PayChannelData wx = new PayChannelData(1, "wx", "微信", R.mipmap.pay_channel_wx);
        mChannelList.add(ali);
        mChannelList.add(wx);
    }
}
