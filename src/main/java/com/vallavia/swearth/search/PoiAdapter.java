/*
 * RecyclerView adapter that shows search results as name and address rows and reports taps through
 * PoiSelectListener. When the list is null or empty, getItemCount reports one row and
 * getItemViewType returns 0, so onCreateViewHolder inflates a single adapter_take_place
 * placeholder instead of leaving the list blank; otherwise every row is type 1 and uses poi_item.
 * The adapter keeps the list passed to its constructor rather than a copy, so changes to that list
 * show up after the next refresh.
 */
package com.vallavia.swearth.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.R;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.MyViewHolder> {
    private List<SearchResultData> dataList = new ArrayList<>();
    private PoiSelectListener listener;

    public interface PoiSelectListener {
        void onSearchSelected(SearchResultData searchResultData);
    }

    public void setListener(PoiSelectListener listen) {
        this.listener = listen;
    }

    public PoiAdapter(List<SearchResultData> dataList2) {
        this.dataList = dataList2;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 means real data; any other type, in practice 0 from getItemViewType, gets the
        // placeholder holder.
        if (viewType == 1) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_item, parent, false));
        }
        return new TakePlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_take_place, parent, false));
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        // For the placeholder row this check fails and nothing is bound, so the row keeps its
        // inflated layout as is.
        if (this.dataList != null && this.dataList.size() > 0) {
            SearchResultData data = this.dataList.get(position);
            holder.name.setText(data.getName());
            holder.address.setText(data.getDesc());
            // The listener field is read when the tap happens, so a listener set after binding
            // still receives it; with no listener the tap does nothing.
            holder.itemView.setOnClickListener(v -> {
                PoiSelectListener poiSelectListener = this.listener;
                if (poiSelectListener != null) {
                    poiSelectListener.onSearchSelected(data);
                }
            });
        }
    }

    /**
     * Example: an empty or null list gives 1 row of type 0, while a list of three results gives 3
     * rows of type 1.
     */
    public int getItemCount() {
        List<SearchResultData> list = this.dataList;
        if (list == null || list.size() == 0) {
            return 1;
        }
        return this.dataList.size();
    }

    public int getItemViewType(int position) {
        List<SearchResultData> list = this.dataList;
        if (list == null || list.size() == 0) {
            return 0;
        }
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView address;
        private TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.address = (TextView) itemView.findViewById(R.id.address);
        }
    }

    /**
     * Adds no members to MyViewHolder, so the adapter's single holder type covers both kinds of
     * row.
     */
    class TakePlaceViewHolder extends MyViewHolder {
        public TakePlaceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
