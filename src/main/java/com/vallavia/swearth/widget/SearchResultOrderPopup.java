/*
 * Shows a popup attached to an anchor view with four ordering rows and reports the tapped row
 * through a callback. The XPopup base inflates the layout from getImplLayoutId, then onCreate
 * gives each row a click handler. A handler passes that row's fixed number to the listener from
 * setListener and then dismisses the popup. Indexes here run from 1 to 4, unlike the 0 and 1 used
 * by MapSearchPopup.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.vallavia.swearth.R;
import com.lxj.xpopup.core.AttachPopupView;

public class SearchResultOrderPopup extends AttachPopupView {


    private RelativeLayout ll1, ll2;
    private IMapSearchPopupListener listener;
    private Context mContext;

    public SearchResultOrderPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Each row id must exist in popup_search_result_order, or the lookup returns null and the
        // click wiring fails.
        ll1 = findViewById(R.id.rl_order_1);
        ll1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // Row rl_order_1 reports 1, so a caller switching on the index should not
                    // expect 0.
                    listener.onSelectItem(1);
                    dismiss();
                }
            }
        });
        ll2 = findViewById(R.id.rl_order_2);
        ll2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onSelectItem(2);
                    dismiss();
                }
            }
        });

        // Rows three and four are wired straight from findViewById without being kept in fields.
        findViewById(R.id.rl_order_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap is ignored and the popup stays open.
                if(listener!=null){
                    listener.onSelectItem(3);
                    dismiss();
                }
            }
        });

        findViewById(R.id.rl_order_4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onSelectItem(4);
                    dismiss();
                }
            }
        });
    }

    //设置回调
    public void setListener(IMapSearchPopupListener listener){
        // The listener is read at each click, so it may be replaced while the popup is showing.
        this.listener = listener;
    }
    //回调接口
    public interface IMapSearchPopupListener{
        /**
         * This is a separate nested type from the one in MapSearchPopup, so a listener written for
         * one does not fit the other.
         */
        void onSelectItem(int index);
    }

    @Override
    protected int getImplLayoutId() {
        // Names the layout the base class inflates, which holds the four row ids used in onCreate.
        return R.layout.popup_search_result_order;
    }
}
