/*
 * Shows a list of road events in a RecyclerView, or one placeholder row when the list is null or
 * empty. getItemCount and getItemViewType agree on that empty case by reporting one item of type
 * 0, so onCreateViewHolder inflates the placeholder layout and onBindViewHolder leaves it unbound.
 * Type 1 rows get an EventViewHolder filled from the EventBean at that position. Each bound row
 * shows the event name, a detail line joined from the bean's fields, the creation time cut at its
 * first dot, a type icon and a status tag, and a click on the row hands that bean to the
 * registered listener.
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
import com.vallavia.swearth.bean.EventBean;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<EventBean> data;

    private IEventSelectListener listener;

    // 0是已解除，1是生效中
    public final static String REMOVED="0";
    public final static String PENDING="1";
    /**
     * Callback set through setListener; onItemSelect is invoked from the row click handler with
     * the bean bound to that row.
     */
    public interface IEventSelectListener{
        void onItemSelect(EventBean bean);

        void onItemBtnClick(EventBean bean);
    }

    /**
     * Only swaps the list reference, so RecyclerView sees the change only after the caller then
     * calls one of the adapter's notify methods.
     */
    public void updateData(List<EventBean> data){
        this.data=data;
    }

    public EventAdapter(Context context,List<EventBean> data){
        this.mContext=context;
        this.data=data;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on whether the list is empty, not on position, so all rows in one state
        // share one type: 0 for the lone placeholder and 1 for real events.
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
        // Placeholder holders fail this check, so data.get is never reached when the list is empty
        // and position 0 is only the placeholder.
        if(holder instanceof EventViewHolder){
            final EventBean eventInfo = data.get(position);
            EventViewHolder eventHolder = (EventViewHolder) holder;

            eventHolder.name.setText(eventInfo.name);
            eventHolder.detail.setText(getEventDetail(eventInfo));
            eventHolder.time.setText(getFormatTime(eventInfo.create_time));
            eventHolder.itemImage.setImageResource(getEventTypeImageID(eventInfo.type));
            setAdapterInfo(eventInfo.status,eventHolder);

            // The listener field is read at click time, so a listener set after binding still
            // receives clicks; the captured bean is the one bound at this position.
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

    private String getEventDetail(EventBean bean){
        // Concatenates describe, the literal 占用, lane and traffic with no separators between them;
        // a null field shows up as the text "null".
        String detail = bean.describe + "占用" + bean.lane + bean.traffic;
        return detail;
    }

    /**格式化时间
     * @param time 2020-08-07T15:44:23.000+0800
     * @return 2020-08-07T15:44:23
     */
    private String getFormatTime(String time ){
        String tempTime = "";
        // Null or empty input is returned as is, so a null time reaches setText unchanged.
        if(TextUtils.isEmpty(time)){
            return time;
        }
        if(time.contains(".")){
            // Only the part before the first dot survives, which also drops any zone suffix after
            // it; a time with no dot is kept whole, and one starting with a dot becomes "".
            String[] temps_1 = time.split("\\.");
            tempTime = temps_1[0];
        }else {
            tempTime = time;
        }
        return tempTime;
    }

    /**
     * Any status other than the two constants leaves eventStateImage untouched by this bind.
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
        // Returns 1 for null or empty data so that the placeholder row still appears.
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
        // Any type code not listed in the switch below keeps this first image.
        int imageID=R.drawable.ic_svg_shigu;//事故
        switch (type){
            case 1://事故
                imageID=R.drawable.ic_svg_shigu;
                break;
            case 2://故障车
                imageID=R.drawable.ic_svg_guzhangche;
                break;
            case 3://散落物
                imageID=R.drawable.ic_svg_sanluowu;
                break;
            case 4://积水
                imageID=R.drawable.ic_svg_jishui;
                break;
            case 5://结冰
                imageID=R.drawable.ic_svg_jiebing;
                break;
            case 7://施工
                imageID=R.drawable.ic_svg_shigong;
                break;
            case 8://团雾
                imageID=R.drawable.ic_svg_tuanwu;
                break;
            case 9://雨
                imageID=R.drawable.ic_svg_yu;
                break;
            case 10://雪
                imageID=R.drawable.ic_svg_xue;
                break;
        }
        return imageID;
    }

}
