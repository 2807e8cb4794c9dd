/*
 * Shows the individual images of one group as grid rows, or one placeholder row when there is no
 * data. Each full bind fills the satellite label, rounded coverage and the group's shared time,
 * highlights the selected row, and requests a thumbnail for that single data id. Selection changes
 * are sent as SIGN payloads, which the three-argument bind handles by repainting only the
 * background. A WeakHashMap remembers the latest request per ImageView, so a late response is
 * drawn only into a view that has not been rebound since.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.MapImageInfoBean;
import com.vallavia.swearth.db.SateliteInfoDao;
import com.vallavia.swearth.net.HttpManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MapImageInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static String SIGN = "selected";
    private Context mContext;
    private List<MapImageInfoBean> data;
    /**
     * Selected row position, -1 for none; updateData resets it.
     */
    private int selPosition = -1;
    private JSONObject cutgeo;
    /**
     * Aggregation time shown on every row, passed in by updateData.
     */
    private String time;
    /**
     * Maps each ImageView to the request object of its latest bind; weak keys let discarded views
     * be collected without being removed here.
     */
    private final Map<ImageView, JSONObject> pendingImages = new WeakHashMap<>();

    public MapImageInfoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public MapImageInfoAdapter(Context mContext, List<MapImageInfoBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * Clears the selection, since positions from the old list no longer apply, then redraws all
     * rows.
     */
    public void updateData(List<MapImageInfoBean> data, JSONObject cutgeo, String time) {
        this.data = data;
        this.cutgeo = cutgeo;
        this.time = time;
        selPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (data == null || data.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_map_image_grid, parent, false);
            return new GridViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_take_place, parent, false);
            return new TakePlaceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only a first payload equal to SIGN takes the short path. Other payloads and plain binds
        // go through the full bind, which also repeats the thumbnail request.
        if (payloads.isEmpty() || !payloads.get(0).equals(SIGN)) {
            onBindViewHolder(holder, position);
            return;
        }
        // SIGN is sent only from grid-row clicks, and every row is a grid row while data is
        // non-empty.
        GridViewHolder h = (GridViewHolder) holder;
        if (selPosition == position) {
            h.rl_temp.setBackgroundResource(R.drawable.round_blue_stroke_15);
        } else {
            h.rl_temp.setBackgroundResource(R.drawable.round_dark_25_15);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GridViewHolder) {
            GridViewHolder h = (GridViewHolder) holder;
            if (data != null && data.size() > 0) {
                MapImageInfoBean infoBean = data.get(position);
                String satellite = new SateliteInfoDao(mContext).queryWithID("data_id", infoBean.getSat_id());
                h.text1.setText(satellite + "/" + infoBean.getResolution() + "米");

                // Each row is a single image, so the count is fixed at one.
                h.text4.setText("1张图");
                h.time.setText(time);
                // Same rounding as MapImageAdapter.setCoverageRate: 0.5 gives 50.0, which is set
                // to 50.00 HALF_UP and shown as 50.0%, while zero shows 0%.
                double rate = infoBean.getCoverage_rate() * 100;
                if (rate == 0) {
                    h.text2.setText("0%覆盖率");
                } else {
                    BigDecimal bigDecimal = new BigDecimal(rate);
                    BigDecimal divide = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    double aDouble = divide.doubleValue();
                    h.text2.setText(aDouble + "%覆盖率");
                }

                h.moreImage.setVisibility(View.GONE);
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores a click on the selected row. Otherwise it tells the listener,
                        // then rebinds the new and old rows with the SIGN payload.
                        if (listener != null && position != selPosition) {
                            listener.onItemSelect(infoBean);
                            int lastPosition = selPosition;
                            selPosition = position;
                            notifyItemChanged(selPosition, SIGN);
                            notifyItemChanged(lastPosition, SIGN);
                        }
                    }
                });

                if (selPosition == position) {
                    h.rl_temp.setBackgroundResource(R.drawable.round_blue_stroke_15);
                } else {
                    h.rl_temp.setBackgroundResource(R.drawable.round_dark_25_15);
                }

                // Every full bind sends a new request; nothing is cached on the bean here.
                JSONArray ja = new JSONArray();
                ja.add(infoBean.getData_id());
                setItemImage(ja, cutgeo, h.itemImage);
            }

        }
    }

    private void setItemImage(JSONArray ja, JSONObject cutgeo, ImageView imageView) {
        JSONObject object = new JSONObject();
        object.put("image_list", ja);
        object.put("cutgeo", cutgeo);
        object.put("GCJ02", 1);
        String s = object.toString();
        // Registered before the request, so a newer bind of the same view replaces the entry and
        // the older response below is ignored.
        pendingImages.put(imageView, object);

        // The response is handled on the main thread; a failed request leaves the ImageView as it
        // was.
        HttpManager.getItemImage(object).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            // Identity check: the image is drawn only if the view is still waiting for this exact
            // request object.
            if (imageView != null && pendingImages.get(imageView) == object) {
                Glide.with(mContext).load(response).apply(options).into(imageView);
            }

        }, info -> {
        });

    }


    @Override
    public int getItemCount() {
        // One placeholder row for a null or empty list.
        if (data == null || data.size() == 0) {
            return 1;
        }
        return data.size();
    }


    class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImage;
        private TextView time;
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        private ImageView moreImage;
        private RelativeLayout rl_temp;

        GridViewHolder(@NonNull View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.item_image);
            time = itemView.findViewById(R.id.time);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);
            text4 = itemView.findViewById(R.id.text4);
            moreImage = itemView.findViewById(R.id.more_image);
            rl_temp = itemView.findViewById(R.id.rl_temp);
        }
    }


    class TakePlaceViewHolder extends RecyclerView.ViewHolder {

        public TakePlaceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setListener(IEventSelectListener listener) {
        this.listener = listener;
    }

    private IEventSelectListener listener;

    public interface IEventSelectListener {
        void onItemSelect(MapImageInfoBean bean);
    }

}
