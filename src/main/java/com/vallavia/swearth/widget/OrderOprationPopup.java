/*
 * Shows a bottom sheet with three option rows and reports which row was tapped, together with the
 * type string given at construction, to the caller's listener. The popup base class runs onCreate
 * after inflating getImplLayoutId's layout. onCreate binds the rows, wires their click handlers,
 * and then uses the type string to decide which rows and separator lines stay visible. Only the
 * third row also closes the sheet.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavia.swearth.R;
import com.lxj.xpopup.core.BottomPopupView;

public class OrderOprationPopup extends BottomPopupView implements View.OnClickListener {
    private OnDataClickedListener listener;
    private String type;
    private LinearLayout ll_dismiss;
    private TextView tv1, tv2, tv3, tv_line1, tv_line2;


    private Context mContext;

    protected OnDataClickedListener mOnItemClickListener;

    /**
     * Both type and listener must be non-null, since onCreate calls type.equals and each row tap
     * calls the listener directly.
     */
    public OrderOprationPopup(Context context, String type, OnDataClickedListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.type = type;
    }


    public void setDefaultFileName(String edit_txt) {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ll_dismiss = (LinearLayout) findViewById(R.id.ll_dismiss);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);

        ll_dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows one and two report positions 1 and 2 and leave the sheet open, so the
                // listener decides whether to dismiss it.
                listener.onItemClick(type, 1);
            }
        });
        tv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(type, 2);
            }
        });
        tv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(type, 3);
                dismiss();
            }
        });

        // Types "3" and "4" hide the first row and both separator lines, which leaves rows two and
        // three. Type "5" instead forces row two and its line visible and relabels row two with a
        // share caption.
        if (type.equals("2")) {

        } else if (type.equals("3")) {
            tv1.setVisibility(View.GONE);
            tv_line1.setVisibility(View.GONE);
            tv_line2.setVisibility(View.GONE);
        } else if (type.equals("4")) {
            tv1.setVisibility(View.GONE);
            tv_line1.setVisibility(View.GONE);
            tv_line2.setVisibility(View.GONE);
        } else if (type.equals("5")) {
            tv_line1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv2.setText("分享");
        }


    }


    /**
     * Consumes the back key's key-up event, so the base class never handles it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_opration_bottom;
    }


    public interface OnDataClickedListener {
        void onItemClick(String status, int position);
    }
}
