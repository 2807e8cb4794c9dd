/*
 * Shows one poster image per row from a list of image URLs, loading each through GlideLoader as
 * its row is bound. The list given to the constructor is kept and refilled in place by updateData.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.utils.GlideLoader;

import java.util.List;

/**
 * 活动海报详情：每行一张海报图片
 */
public class PosterDetailAdapter extends RecyclerView.Adapter<PosterDetailAdapter.PosterHolder> {

    static class PosterHolder extends RecyclerView.ViewHolder {
        ImageView mImage;

        PosterHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_poster);
        }
    }

    private Context mContext;
    /**
     * This is the constructor's list itself, not a copy. updateData clears and refills it, so it
     * must be mutable, and its owner sees the new URLs.
     */
    private List<String> mList;
    private GlideLoader mGlideLoader = new GlideLoader();

    public PosterDetailAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Replaces the shown URLs; a null list shows nothing. The caller notifies the wrapping adapter.
     */
    public void updateData(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public PosterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PosterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_poster_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PosterHolder holder, int position) {
        mGlideLoader.loadImageWithoutCache(holder.mImage, mList.get(position));
    }

    @Override
    public int getItemCount() {
        // There is one row per URL, so every bound position is a valid index into mList.
        return mList.size();
    }
}
