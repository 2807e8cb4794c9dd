/*
 * Shows a popup beside an anchor view with two choices and reports the tapped one through a
 * callback. The XPopup base inflates the layout given by getImplLayoutId and then calls onCreate,
 * which wires the two rows. Each row sends a fixed index to the listener registered with
 * setListener and then closes the popup.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.vallavia.swearth.R;
import com.lxj.xpopup.core.HorizontalAttachPopupView;

public class MapSearchPopup extends HorizontalAttachPopupView {


    private RelativeLayout ll1, ll2;
    private IMapSearchPopupListener listener;
    private Context mContext;

    public MapSearchPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Both ids must exist in popup_map_search, because findViewById searches the inflated
        // layout and a missing row would leave the field null before setOnClickListener.
        ll1 = findViewById(R.id.map_search_point_btn);
        ll1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing and the popup stays open, since dismiss
                // only runs inside this check.
                if(listener!=null){
                    listener.onSelectItem(0);
                    dismiss();
                }
            }
        });
        ll2 = findViewById(R.id.map_search_area_btn);
        ll2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onSelectItem(1);
                    dismiss();
                }
            }
        });
    }

    //设置回调
    public void setListener(IMapSearchPopupListener listener){
        // The listener is read at click time, so it can be set before or after the popup is shown.
        this.listener = listener;
    }
    //回调接口
    public interface IMapSearchPopupListener{
        /**
         * The index is 0 for the point row and 1 for the area row, matching the ids wired in
         * onCreate.
         */
        void onSelectItem(int index);
    }

    @Override
    protected int getImplLayoutId() {
        // Gives the base class the layout to inflate before onCreate looks up the two rows.
        return R.layout.popup_map_search;
    }
}
