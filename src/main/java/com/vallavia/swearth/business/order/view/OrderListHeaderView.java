/*
 * A header with two text tabs that marks one of them as selected and reports clicks to an optional
 * listener, with 0 for flow and 1 for area. The constructor inflates the layout, selects flow and
 * attaches the click handlers. The listener can be set at any time; clicks before then only change
 * the selection.
 */
package com.vallavia.swearth.business.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavia.swearth.business.order.R;

/**
 * 订单列表的头部，用于切换流量订单和区域订单
 */
public class OrderListHeaderView extends LinearLayout {

    private TextView mFlowText;
    private TextView mAreaText;
    private OnOrderHeaderListener mListener;

    public OrderListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setListener(OnOrderHeaderListener listener){
        this.mListener = listener;
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this LinearLayout, so both text views are found as its
        // children.
        inflater.inflate(R.layout.layout_order_list_header, this);
        mFlowText = findViewById(R.id.order_header_flow);
        mAreaText = findViewById(R.id.order_header_area);
        // 默认选中流量
        setSelectState(0);
        initListener();
    }

    private void initListener() {
        mFlowText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectState(0);
                if(mListener != null) {
                    // The listener is called even when the tab was already selected.
                    mListener.onSelectChanged(0);
                }
            }
        });

        mAreaText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectState(1);
                if(mListener != null) {
                    mListener.onSelectChanged(1);
                }
            }
        });
    }

    /**
     * 能够设置当前选中的类型
     * @param selectedType：0表示默认选中流量订单，1表示选中区域订单
     */
    private void setSelectState(int selectedType){
        // Any value other than 0 selects area, so 2 or -1 behave like 1.
        if(selectedType == 0){
            mFlowText.setSelected(true);
            mAreaText.setSelected(false);
        }else{
            mFlowText.setSelected(false);
            mAreaText.setSelected(true);
        }
    }

    public interface OnOrderHeaderListener{
        /**
         * 当前选中切换时回调
         * @param selectedType：当前选中的订单类型（0表示流量，1表示区域）
         */
        void onSelectChanged(int selectedType);
    }

}
