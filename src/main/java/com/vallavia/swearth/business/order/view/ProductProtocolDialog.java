/*
 * Full-screen dialog that shows the product purchase agreement and unlocks ordering only after the
 * agree button is toggled to selected. The order button then either starts OrderFlowActivity with
 * the stored ak (source 1) or calls the IEnterIntoOrderListener (source 2), and closes the dialog.
 * Clicking it before agreeing shows an alert instead. onCreateView supplies the layout only when a
 * dialog window exists, and otherwise removes the fragment. onViewCreated then wires the views and
 * listeners, and mOrderAccess follows the agree button's selected state through
 * updateOrderEnabled.
 */
package com.vallavia.swearth.business.order.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.business.order.R;

/**
 * 功能：产品购买协议提示
 */
public class ProductProtocolDialog extends DialogFragment {

    /**
     * 来源，1 直接进入下单页面，2 通过监听器回调
     */
    private int mOrderSource;

    /**
     * 监听器
     */
    private IEnterIntoOrderListener mListener;

    /**
     * 外层的根布局
     */
    private LinearLayout mRootView;

    /**
     * 对话框布局
     */
    private LinearLayout mDialogLayout;

    /**
     * 对话框内容显示
     */
    private TextView mTvProtocolContent;

    /**
     * 下单按钮
     */
    private Button mBtnEnterOrder;

    /**
     * 同意按钮
     */
    private Button mBtnAgree;

    /**
     * 关闭对话框
     */
    private Button mBtnCloseDialog;

    /**
     * 能否下单
     */
    private boolean mOrderAccess;

    /**
     * 当前的ak
     */
    private String mAk;

    /**
     * Used by the system when it recreates the dialog. mAk and mOrderSource are then unset, so the
     * order button does nothing; closing still works.
     */
    public ProductProtocolDialog() {
    }

    /**
     * 构造方法
     *
     * @param ak          ak信息
     * @param orderSource 1 直接进入下单页面，2 通过监听器回调
     */
    public ProductProtocolDialog(String ak, int orderSource) {
        // mListener stays null here, so with source 2 the order button neither calls back nor
        // closes the dialog.
        mAk = ak;
        mOrderSource = orderSource;
    }

    /**
     * 构造方法
     *
     * @param orderSource 1 直接进入下单页面，2 通过监听器回调
     * @param listener    侦听
     */
    public ProductProtocolDialog(int orderSource, IEnterIntoOrderListener listener) {
        // mAk stays null here, so with source 1 OrderFlowActivity would receive a null ak.
        mOrderSource = orderSource;
        mListener = listener;
    }

    /**
     * Runs after the view exists and widens the dialog window to fill the screen, while initView
     * sizes the inner panel.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            Window window = getDialog().getWindow();
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // has been saved.
            if (window == null) {
                activity.getSupportFragmentManager().beginTransaction()
                        .remove(this).commitAllowingStateLoss();
                return;
            }
            /**
             * 设置窗口大小
             */
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (null != getDialog()) {
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            if (window == null) {
                /**
                 * 如果窗口无法打开，则删除Fragment容器
                 */
                activity.getSupportFragmentManager().beginTransaction()
                        .remove(this).commitAllowingStateLoss();
                return null;
            }
            // A transparent window background leaves only the inflated layout visible, so the
            // panel's own size and margin set its look.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            View view = inflater.inflate(R.layout.dialog_product_protocol, container, false);
            return view;
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView(View view) {
        mRootView = view.findViewById(R.id.product_protocol_root);
        mDialogLayout = view.findViewById(R.id.dialog_protocol_layout);
        WindowManager wm = (WindowManager) AppRuntime.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        // The panel takes 85% of the screen width and 80% of its height: on a 1080×1920 screen
        // that is 918×1536 pixels, with fractions truncated by the int cast.
        LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams((int) (w * 0.85), (int) (h * 0.8));
        dialogParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The margin is in raw pixels, not dp, so the gap above the panel looks different on
        // screens of different density.
        dialogParams.topMargin = 160;
        mDialogLayout.setLayoutParams(dialogParams);
        mBtnCloseDialog = view.findViewById(R.id.btn_protocol_close);
        mBtnEnterOrder = view.findViewById(R.id.btn_protocol_buy);
        mBtnAgree = view.findViewById(R.id.btn_agree);
        mTvProtocolContent = view.findViewById(R.id.tv_content_protocol);
        // LinkMovementMethod makes links in the agreement text clickable.
        mTvProtocolContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initClickListener() {
        mBtnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mBtnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selected state, so a second tap withdraws agreement and locks
                // ordering again.
                boolean selected = mBtnAgree.isSelected();
                mBtnAgree.setSelected(!selected);
                updateOrderEnabled();
            }
        });
        mBtnEnterOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOrderAccess starts false, so ordering needs at least one tap on the agree
                // button.
                if (mOrderAccess) {
                    // A source other than 1 or 2 does nothing and leaves the dialog open.
                    if (mOrderSource == 1) {
                        Intent intent = new Intent(getActivity(), OrderFlowActivity.class);
                        intent.putExtra("ak", mAk);
                        startActivity(intent);
                        dismiss();
                    } else if (mOrderSource == 2) {
                        if (mListener != null) {
                            mListener.onEnterIntoOrder();
                            dismiss();
                        }
                    }
                } else {
                    // 提示未同意协议
                    Context context = getContext();
                    if (context != null) {
                        // Uses the fragment's context so the alert appears over the dialog; the 确认
                        // button only closes it.
                        new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage(getResources().getString(R.string.product_order_hint))
                                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    }
                }
            }
        });
    }

    /**
     * Keeps the order button's background and mOrderAccess in step with the agree button: blue and
     * true when it is selected, gray and false otherwise.
     */
    private void updateOrderEnabled() {
        if (mBtnAgree.isSelected()) {
            mOrderAccess = true;
            mBtnEnterOrder.setBackgroundResource(R.drawable.bg_order_blue_button);
        } else {
            mOrderAccess = false;
            mBtnEnterOrder.setBackgroundResource(R.drawable.bg_order_gray_button);
        }
    }

    /**
     * Called when source 2 is chosen and the user agrees, right before the dialog closes.
     */
    public interface IEnterIntoOrderListener {
        void onEnterIntoOrder();
    }
}
