/*
 * Lists search results for selection, each row showing a name and description from
 * SearchResultData, with one placeholder row when the list is null or empty. getItemCount and
 * getItemViewType agree on that empty case by returning one item of type 0, which
 * onCreateViewHolder turns into a TakePlaceViewHolder on the placeholder layout. A click on a real
 * row passes its SearchResultData to the PoiSelectListener set through setListener.
 */
package com.vallavia.swearth.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.search.SearchResultData;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.MyViewHolder> {
    private List<SearchResultData> dataList = new ArrayList<>();

    private PoiSelectListener listener;

    public PoiAdapter(List<SearchResultData> data){
        // Replaces the initial empty list, so a null argument leaves dataList null; the null
        // checks in the other methods handle that case.
        this.dataList = data;
    }

    @Override
    public int getItemViewType(int position) {
        if(dataList == null || dataList.size() == 0){
            return 0;
        }else {
            return 1;
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_item,parent,false);
            return new MyViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_take_place,parent,false);
            return new TakePlaceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Guards on the list rather than on the holder type, so the placeholder row at position 0
        // is never bound and get is never called on an empty list.
        if(dataList != null && dataList.size() > 0){
            SearchResultData data = dataList.get(position);
            holder.name.setText(data.getName());
            holder.address.setText(data.getDesc());

            // The lambda captures this row's data, while the listener field is read only when the
            // row is clicked.
            holder.itemView.setOnClickListener(view -> {
                if(listener != null){
                    listener.onSearchSelected(data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null || dataList.size() == 0 ? 1 : dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView address;
        public MyViewHolder(View view){
            super(view);
            this.name = view.findViewById(R.id.name);
            this.address = view.findViewById(R.id.address);
        }
    }

    public interface PoiSelectListener{
        void onSearchSelected(SearchResultData data);
    }

    public void setListener(PoiSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses MyViewHolder so that onCreateViewHolder, which is typed to return MyViewHolder,
     * can also return the placeholder.
     */
    class TakePlaceViewHolder extends MyViewHolder{
        public TakePlaceViewHolder(View view){
            super(view);
        }
    }
}
