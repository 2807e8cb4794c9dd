/*
 * Follows the same flow as an event list, but for traffic-control entries. When the list is null
 * or empty it shows one placeholder row of type 0; otherwise it binds one EventViewHolder per
 * TrafficEventBean with its name, detail, time cut at its first dot, type icon and status tag.
 * Toll-station entries (type 120) show only describe as the detail, while other types append which
 * lanes are open or closed. Row clicks send the bound bean to the listener from setListener, and
 * updateData only replaces the list, so the caller must notify the adapter afterwards.
 */
package com.vallavia.swearth.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.TrafficEventBean;

import java.util.List;

public class TrafficControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TrafficEventBean> data;

    private IEventSelectListener listener;

    // 0是已解除，1是生效中
    public final static String REMOVED="0";
    public final static String PENDING="1";
    /**
     * onItemSelect is called from the row click handler with the bean bound to that row.
     */
    public interface IEventSelectListener{
        void onItemSelect(TrafficEventBean bean);

        void onItemBtnClick(TrafficEventBean bean);
    }

    public void updateData(List<TrafficEventBean> data){
        this.data=data;
    }

    public TrafficControlAdapter(Context context, List<TrafficEventBean> data){
        this.mContext=context;
        this.data=data;
    }

    @Override
    public int getItemViewType(int position) {
        // The type reflects whether the list is empty, not the position; getItemCount returns 1 in
        // the empty case, so exactly one type-0 row appears.
        if(data == null || data.size() == 0){
            return 0;
        }else {
            return 1;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_event,parent,false);
            return new EventViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_take_place,parent,false);
            return new TakePlaceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only real rows are bound here; the placeholder fails this check, so data.get never runs
        // on an empty list.
        if(holder instanceof EventViewHolder){
            final TrafficEventBean eventInfo = data.get(position);
            EventViewHolder eventHolder = (EventViewHolder) holder;

            eventHolder.name.setText(eventInfo.name);
            eventHolder.detail.setText(getEventDetail(eventInfo));
            eventHolder.time.setText(getFormatTime(eventInfo.create_time));
            eventHolder.itemImage.setImageResource(getEventTypeImageID(eventInfo.type));
            setAdapterInfo(eventInfo.status,eventHolder);

            eventHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onItemSelect(eventInfo);
                    }
                }
            });
        }
    }

    private String getEventDetail(TrafficEventBean bean){
        // 110 限速
        // 120 收费站
        String detail = "";
        // Type 120 skips the lane text entirely and shows describe alone.
        if (bean.type == 120){
            detail = bean.describe;
        }else {
            String openLanes = "";
            String closedLanes = "";
            if (!TextUtils.isEmpty(bean.lane_type)){
                openLanes = bean.lane_type + "可通行";
            }

            if (!TextUtils.isEmpty(bean.limit_type)){
                closedLanes = bean.limit_type + "无法通行";
            }

            // With both parts present, the closed lanes come first and a comma joins them:
            // lane_type "A" and limit_type "B" give describe + "B无法通行,A可通行". With one part it is
            // used alone, and with neither only describe remains.
            if (!TextUtils.isEmpty(openLanes) && !TextUtils.isEmpty(closedLanes)){
                detail = closedLanes + ","  + openLanes;
            }else {
                detail = openLanes + closedLanes;
            }

            detail = bean.describe + detail;
        }
        return detail;
    }

    /**格式化时间
     * @param time 2020-08-07T15:44:23.000+0800
     * @return 2020-08-07T15:44:23
     */
    private String getFormatTime(String time ){
        String tempTime = "";
        if(TextUtils.isEmpty(time)){
            return time;
        }
        // Keeps only the text before the first dot; null or empty input has already been returned
        // unchanged above.
        if(time.contains(".")){
            String[] temps_1 = time.split("\\.");
            tempTime = temps_1[0];
        }else {
            tempTime = time;
        }
        return tempTime;
    }

    /**
     * A status other than "0" or "1" leaves the tag image untouched in this bind.
     */
    private void setAdapterInfo(String status,EventViewHolder holder){
        if(status.equals(REMOVED)){
            holder.eventStateImage.setImageResource(R.drawable.ic_tag_remove);
        }else if (status.equals(PENDING)){
            holder.eventStateImage.setImageResource(R.drawable.ic_tag_effecting);
        }
    }

    @Override
    public int getItemCount() {
        return  data == null || data.size() == 0 ? 1 : data.size();
    }

    public void setListener(IEventSelectListener listener){
        this.listener = listener;
    }

    class EventViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView time;
        private TextView detail;
        private ImageView eventStateImage;
        private ImageView itemImage;
        EventViewHolder(View view){
            super(view);
            this.name = view.findViewById(R.id.reason);
            this.time = view.findViewById(R.id.creat_time);
            this.detail = view.findViewById(R.id.detail_text);
            this.eventStateImage = view.findViewById(R.id.event_state_image);
            this.itemImage = view.findViewById(R.id.item_image);
        }
    }

    class TakePlaceViewHolder extends  RecyclerView.ViewHolder{
        public TakePlaceViewHolder(View view){
            super(view);
        }
    }

    private int getEventTypeImageID(int type){
        // Codes not matched in the switch below keep this image; 110 and 130 share one icon.
        int imageID=R.drawable.ic_svg_tuanwu;//团雾
        switch (type){
            case 102://雨
                imageID=R.drawable.ic_svg_yu;
                break;
            case 103://雪
                imageID=R.drawable.ic_svg_xue;
                break;
            case 104://结冰
                imageID=R.drawable.ic_svg_jiebing;
                break;
            case 110://限速
            case 130:
                imageID=R.drawable.ic_svg_xiansu;
                break;
            case 120://收费站
                imageID=R.drawable.ic_svg_shoufeizhan;
                break;
        }
        return imageID;
    }

}
