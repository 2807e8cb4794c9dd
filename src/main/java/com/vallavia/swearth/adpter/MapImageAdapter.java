/*
 * Binds groups of satellite images, one MapImageBean per row, into a RecyclerView that shows
 * either a time list or a grid. When the list is empty it shows a single placeholder row instead.
 * Binding fills the satellite label, image count, time and a rounded coverage percentage, then
 * sets the thumbnail. A bitmap already cached on the bean is shown directly; otherwise a request
 * built from the group's data ids and the shared cutgeo runs on ThreadPool, and its result is
 * cached on the bean. Grid rows track one selected position whose row gets a highlighted
 * background, and clicks reach the caller through IEventSelectListener.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.MapImageBean;
import com.vallavia.swearth.bean.MapImageInfoBean;
import com.vallavia.swearth.db.SateliteInfoDao;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.ILog;
import com.vallavia.swearth.utils.ThreadPool;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.util.List;

public class MapImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Payload passed with notifyItemChanged for selection changes. This adapter does not override
     * the payload bind, so RecyclerView rebinds such rows in full through onBindViewHolder(holder,
     * position).
     */
    private static String SIGN = "selected";
    Context mContext;
    List<MapImageBean> dataList;
    /**
     * Geometry sent with every thumbnail request; all rows share it, and only the updateData
     * overloads set it.
     */
    private JSONObject cutgeo;

    private int showType = 2; //2 时间列表 3 网格列表
    /**
     * Adapter position of the highlighted grid row, or -1 when none is selected; each grid bind
     * reads it to choose the row background.
     */
    private int selectedPosition = -1;
    private boolean isSlectAll;

    public MapImageAdapter(Context mContext, List<MapImageBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    /**
     * Replaces the list and geometry and redraws every row; bitmaps cached on bean objects that
     * are carried over are reused at bind.
     */
    public void updateData(List<MapImageBean> dataList, JSONObject cutgeo) {
        this.dataList = dataList;
        this.cutgeo = cutgeo;
        notifyDataSetChanged();
    }

    /**
     * Also switches between time list (2) and grid (3), but does not notify the RecyclerView, so
     * the new rows and view type appear only after a later notification.
     */
    public void updateData(List<MapImageBean> dataList, int type, JSONObject cutgeo) {
        this.dataList = dataList;
        this.showType = type;
        this.cutgeo = cutgeo;
    }

    /**
     * Swaps in a reordered list and redraws; cutgeo and showType stay as they were.
     */
    public void sortData(List<MapImageBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Changes the view type without notifying, so rows already on screen keep their layout until
     * the adapter is notified.
     */
    public void setDefaultListType(int type) {
        this.showType = type;
    }

    /**
     * Moves the highlight to position, then notifies the new and the previous row so each rebinds
     * with the matching background.
     */
    public void updateScrollCenterItem(int position) {
        int lastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(position, SIGN);
        notifyItemChanged(lastPosition, SIGN);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 marks the placeholder row; getItemCount reports one row for a null or empty
        // list, so this type is bound exactly once.
        if (dataList == null || dataList.size() == 0) {
            return 0;
        } else {
            return showType;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than 2 or 3, including 0 and any other showType value, gets the
        // placeholder layout, which onBindViewHolder leaves unbound.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_map_image_time, parent, false);
            return new TimeViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_map_image_grid, parent, false);
            return new GridViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_take_place, parent, false);
            return new TakePlaceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimeViewHolder) {
            TimeViewHolder h = (TimeViewHolder) holder;

            if (dataList != null && dataList.size() > 0) {
                MapImageBean eventInfo = dataList.get(position);
                setSateliteInfo(eventInfo.getItem_list(), h.text1);
                int size = eventInfo.getItem_list().size();
                h.text4.setText(size + "张图");
                h.time.setText(eventInfo.getAgg_time());
                // The coverage value is multiplied by 100 to give a percentage, e.g. 0.1234
                // becomes 12.34 before rounding.
                setCoverageRate(h.text2, eventInfo.getCoverage_rate() * 100);
                h.textTime.setText(eventInfo.getAgg_time());
                // The bean is stored as a tag under the item_image id; setItemImage's callback
                // compares against it to tell whether this view still belongs to the same row.
                h.itemImage.setTag(R.id.item_image, eventInfo);
                // A bitmap already fetched for this bean is reused, so a row scrolled back into
                // view does not request its thumbnail again.
                Bitmap bitmap = eventInfo.getBitmap();
                if (bitmap != null) {
                    h.itemImage.setImageBitmap(bitmap);
                } else {
                    setItemImage(eventInfo.getItem_list(), cutgeo, h.itemImage, position);
                }

                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // false marks a time-list click; time-list clicks leave
                            // selectedPosition unchanged.
                            listener.onItemSelect(eventInfo, eventInfo.getAgg_time(), false, position);
                        }
                    }
                });
            }
        }

        if (holder instanceof GridViewHolder) {
            GridViewHolder h = (GridViewHolder) holder;
            if (dataList != null && dataList.size() > 0) {
                MapImageBean eventInfo = dataList.get(position);
                setSateliteInfo(eventInfo.getItem_list(), h.text1);
                int size = eventInfo.getItem_list().size();
                h.text4.setText(size + "张图");
                h.itemImage.setTag(R.id.item_image, eventInfo);
                Bitmap bitmap = eventInfo.getBitmap();
                if (bitmap != null) {
                    h.itemImage.setImageBitmap(bitmap);
                } else {
                    setItemImage(eventInfo.getItem_list(), cutgeo, h.itemImage, position);
                }
                setCoverageRate(h.text2, eventInfo.getCoverage_rate() * 100);
                h.time.setText(eventInfo.getAgg_time());
                // The more-images button is shown only for groups holding more than one image.
                if (size > 1) {
                    h.moreImage.setVisibility(View.VISIBLE);
                    h.moreImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Clears the selection and redraws the previously selected row
                                // before handing the whole group and its time to the listener.
                                int lastPosition = selectedPosition;
                                selectedPosition = -1;
                                notifyItemChanged(selectedPosition, SIGN);
                                notifyItemChanged(lastPosition, SIGN);
                                listener.onShowMoreImage(eventInfo.getItem_list(), eventInfo.getAgg_time());
                            }
                        }
                    });
                } else {
                    h.moreImage.setVisibility(View.GONE);
                }
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the row that is already selected does nothing. Otherwise the
                        // listener hears of it first (true marks a grid click), then the new and
                        // old rows rebind to swap backgrounds.
                        if (listener != null && position != selectedPosition) {
                            listener.onItemSelect(eventInfo, eventInfo.getAgg_time(), true, position);
                            int lastPosition = selectedPosition;
                            selectedPosition = position;
                            notifyItemChanged(selectedPosition, SIGN);
                            notifyItemChanged(lastPosition, SIGN);
                        }
                    }
                });

                // Every full bind repaints the background from selectedPosition, which is how the
                // SIGN notifications take effect.
                if (selectedPosition == position) {
                    h.rl_temp.setBackgroundResource(R.drawable.round_blue_stroke_15);
                } else {
                    h.rl_temp.setBackgroundResource(R.drawable.round_dark_25_15);
                }
            }
        }

    }

    //设置卫星信息
    private void setSateliteInfo(List<MapImageInfoBean> item_list, TextView view) {
        // Only the first image's satellite id and resolution label the whole group. An empty list
        // leaves the TextView's previous text, which may come from a recycled row, and the DAO is
        // queried on the calling thread at each bind.
        if (item_list.size() > 0) {
            MapImageInfoBean mapImageInfoBean = item_list.get(0);
            String satellite = new SateliteInfoDao(mContext).queryWithID("data_id", mapImageInfoBean.getSat_id());
            view.setText(satellite + "/" + mapImageInfoBean.getResolution() + "米");
        }
    }

    //设置覆盖率
    private void setCoverageRate(TextView view, double rate) {
        // Zero is special-cased to show 0% rather than the 0.0% that the rounding path would
        // produce.
        if (rate == 0) {
            view.setText("0%覆盖率");
        } else {
            // new BigDecimal(double) keeps the exact binary value, then HALF_UP rounds to two
            // places. For example, 12.3456 becomes 12.35 and shows 12.35%, while 50.0 becomes
            // 50.00 but prints as 50.0% once turned back into a double.
            BigDecimal bigDecimal = new BigDecimal(rate);
            BigDecimal divide = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            double aDouble = divide.doubleValue();
            view.setText(aDouble + "%覆盖率");
        }
    }

    //设置缩略图
    private void setItemImage(List<MapImageInfoBean> list, JSONObject cutgeo, ImageView imageView, int position) {
        // The bean is read on the calling thread while position still indexes dataList; the
        // request itself is built and started on a ThreadPool thread.
        MapImageBean bean = dataList.get(position);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Request body: the data_id of each image in the group under image_list, the
                // shared cutgeo, and GCJ02 set to 1.
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    array.add(list.get(i).getData_id());
                }
                JSONObject object = new JSONObject();
                object.put("image_list", array);
                object.put("cutgeo", cutgeo);
                object.put("GCJ02", 1);
                String s = object.toString();
                // The callback uses the bean taken at bind time, so a replaced or shortened
                // dataList does not affect which bean is updated.
                HttpManager.getItemImage(object).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> {
                    ILog.e("载入图片");

                    // The first bitmap to arrive is kept on the bean; a later response for the
                    // same bean is still drawn but does not replace the cached one.
                    if (bean.getBitmap() == null) {
                        bean.setBitmap(bitmap);
                    }
                    // The ImageView may have been recycled for another row by now; the image is
                    // loaded only if it still shows this bean.
                    if (imageView != null && imageView.getTag(R.id.item_image) == bean) {
                        // Glide's disk and memory caches are skipped; the bean holds the bitmap
                        // instead.
                        Glide.with(mContext).load(bitmap).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
                    }
                }, info -> {
                    // On failure the ImageView keeps what it showed, and the next bind of this row
                    // requests again because the bean still has no bitmap.
                    ILog.e("失败");
                });
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when sortData reorders rows.
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for a null or empty list so the placeholder row chosen by getItemViewType is
        // displayed.
        if (dataList == null || dataList.size() == 0) {
            return 1;
        }
        return dataList.size();
    }


    /**
     * Holds the views of the grid layout; rl_temp carries the selection background and moreImage
     * opens the whole group.
     */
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

    /**
     * Holds the views of the time-list layout; both time and textTime receive the aggregation time
     * at bind.
     */
    class TimeViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImage;
        private TextView time;
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        private TextView textTime;
        private ImageView state_image;
        private RelativeLayout rl_temp;
        private View line_1;

        TimeViewHolder(@NonNull View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.item_image);
            time = itemView.findViewById(R.id.time);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);
            text4 = itemView.findViewById(R.id.text4);
            textTime = itemView.findViewById(R.id.text_time);
            line_1 = itemView.findViewById(R.id.line_1);
            rl_temp = itemView.findViewById(R.id.rl_temp);

        }
    }

    /**
     * Holder for the empty-list placeholder row; nothing is bound into it.
     */
    class TakePlaceViewHolder extends RecyclerView.ViewHolder {

        public TakePlaceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setListener(IEventSelectListener listener) {
        this.listener = listener;
    }

    private IEventSelectListener listener;

    /**
     * onItemSelect receives the bean, its aggregation time, true for grid or false for time-list
     * rows, and the bound position. onShowMoreImage receives a grid group's image list and time.
     */
    public interface IEventSelectListener {
        void onItemSelect(MapImageBean bean, String time, boolean type, int position);

        void onShowMoreImage(List<MapImageInfoBean> list, String time);
    }

}
