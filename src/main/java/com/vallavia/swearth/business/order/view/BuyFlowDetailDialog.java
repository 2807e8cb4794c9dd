/*
 * Shows one flow order, a bought number of uses, as a full-screen dialog with a centred card
 * listing its creation, start and expiry times, total and current counts, price and status. Only
 * pay and cancel depend on the status. onCreateView removes the title and inflates the layout,
 * onViewCreated fills the views and wires the clicks, and onStart stretches the window. Pay goes
 * to the listener. Delete passes a confirmation prompt, a network check and the order manager,
 * whose callback posts the toast or notice dialog back onto the card's view.
 */
package com.vallavia.swearth.business.order.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.basic.utils.DecimalUtils;
import com.vallavia.swearth.basic.utils.NetworkUtils;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.R;
import com.vallavia.swearth.business.order.data.BuyFlowData;
import com.vallavia.swearth.business.order.data.OrderData;
import com.vallavia.swearth.business.order.listener.IOrderDeleteListener;

/**
 * 流量订单详情
 */
public class BuyFlowDetailDialog extends DialogFragment {
    /**
     * Access key placed in each delete request; null when the no-argument constructor is used.
     */
    private String mAk;
    private LinearLayout mRootView;
    /**
     * Order shown by initView; its data id becomes the order number of a delete request.
     */
    private BuyFlowData mFlowData;
    private OrderManager mOrderManager;
    /**
     * Optional receiver for pay and cancellation; each call site checks it for null.
     */
    private IOrderFlowDetailListener mListener;
    private Button mBtnPay;
    private Button mBtnClose;
    private Button mBtnCancel;
    private TextView mTvCreateTime, mTvStartTime, mTvEndTime;
    private TextView mTvTotalCount, mTvCurCount, mTvPrice, mTvStatus, mTvShowProtocol;
    /**
     * The centred card: initView sizes it and the delete callbacks post through it, which is safe
     * only once initView has run.
     */
    private LinearLayout mDialogLayout;

    /**
     * This constructor leaves the order data null, so the fields show layout defaults, both
     * buttons stay visible, and deleting does nothing.
     */
    public BuyFlowDetailDialog() {
        mOrderManager = ServiceManager.getService(OrderManager.class);
    }

    /**
     * Resolves the order manager when the dialog is built, like the no-argument constructor does.
     */
    public BuyFlowDetailDialog(String ak, BuyFlowData data) {
        this.mAk = ak;
        this.mFlowData = data;
        mOrderManager = ServiceManager.getService(OrderManager.class);
    }

    /**
     * Read only at click time, so it may be set after the dialog is shown; null makes pay and the
     * post-delete notice inert.
     */
    public void setListener(IOrderFlowDetailListener listener) {
        this.mListener = listener;
    }

    /**
     * Each time the dialog becomes visible its window is made to fill the screen. If there is no
     * window, the fragment removes itself with state loss allowed, so a commit after the state was
     * saved does not throw.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = getActivity();
            if (null == activity) {
                return;
            }
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            if (null == window) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Returns null when there is no activity, no dialog or no window, which skips onViewCreated
     * and so all view setup and click wiring. A missing window also makes the fragment remove
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        if (null == activity) {
            return null;
        }

        // 去除标题栏
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            // Must be requested before the dialog gets its content view, which is set after this
            // method returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = getDialog().getWindow();

            if (null == window) {
                FragmentManager fm = activity.getSupportFragmentManager();

                fm.beginTransaction().remove(this).commitAllowingStateLoss();

                return null;
            }

            // Transparent so the default dialog frame disappears and only the card is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));

            return inflater.inflate(R.layout.dialog_buy_flow_detail, container, false);
        }

        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first because initClickListener uses the button fields it assigns.
        initView(view);

        initClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds the views, sizes the card and fills it from the order. On a 1080 × 1920 screen the
     * card is (int)(1080 × 0.8) = 864 wide and (int)(1920 × 0.7) = 1344 tall; the casts drop any
     * fraction. The top margin is a fixed 320 pixels at any density.
     */
    private void initView(View v) {
        mRootView = (LinearLayout) v.findViewById(R.id.dialog_flow_detail_layout);
        mDialogLayout = (LinearLayout) v.findViewById(R.id.dialog_flow_detail_layout);

        // Screen size is read from the application context's default display, not the dialog
        // window.
        WindowManager windowManager = (WindowManager) AppRuntime.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int screenW = displayMetrics.widthPixels;
        int screenH = displayMetrics.heightPixels;

        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)(screenW * 0.8), (int)(screenH * 0.7));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = 320;
        mDialogLayout.setLayoutParams(lp);

        mBtnPay = (Button) v.findViewById(R.id.btn_pay_flow_detail);
        mBtnCancel = (Button) v.findViewById(R.id.btn_cancel_flow_detail);
        mBtnClose = (Button) v.findViewById(R.id.btn_close_flow_detail);
        mTvCreateTime = (TextView) v.findViewById(R.id.tv_flow_detail_create_time);
        mTvStartTime = (TextView) v.findViewById(R.id.tv_flow_detail_start_time);
        mTvEndTime = (TextView) v.findViewById(R.id.tv_flow_detail_end_time);
        mTvTotalCount = (TextView) v.findViewById(R.id.tv_flow_detail_total_count);
        mTvCurCount = (TextView) v.findViewById(R.id.tv_flow_detail_cur_count);
        mTvPrice = (TextView) v.findViewById(R.id.tv_flow_detail_price);
        mTvStatus = (TextView) v.findViewById(R.id.tv_flow_detail_status);
        mTvShowProtocol = (TextView) v.findViewById(R.id.tv_flow_detail_show_data_agree);

        // With no order the views keep their layout text and neither button is hidden.
        if (null != mFlowData) {
            String createTime = mFlowData.getCreateTime();
            String startTime = mFlowData.getStartTime();
            // The end-time view shows the expiry time.
            String endTime = mFlowData.getExpireTime();

            mTvCreateTime.setText(createTime);
            mTvStartTime.setText(startTime);
            mTvEndTime.setText(endTime);

            int totalCount = mFlowData.getTotalCount();

            // Counts are plain integers followed by a unit, so 20 uses show as "20 次".
            mTvTotalCount.setText(totalCount + " 次");

            int curCount = mFlowData.getCurCount();

            mTvCurCount.setText(curCount + " 次");

            double price = mFlowData.getPrice();

            mTvPrice.setText("￥" + DecimalUtils.formatToPrice(price));

            // Only status 0 keeps pay and cancel visible. Statuses 1, 2, 3 and 6 hide both and
            // show their own labels, and any other value hides both and shows the invalid label.
            int status = mFlowData.getStatus();

            if (status == 1) {
                mTvStatus.setText("生效中");
                mBtnPay.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
            } else if (status == 2) {
                mTvStatus.setText("使用中");
                mBtnPay.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
            } else if (status == 0) {
                mTvStatus.setText("未支付");
            } else if (status == 3) {
                mTvStatus.setText("已用完");
                mBtnPay.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
            } else if (status == 6) {
                mTvStatus.setText("已取消");
                mBtnCancel.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
            } else {
                mTvStatus.setText("无效");
                mBtnCancel.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Handlers read mListener when clicked, so the listener can change after the dialog is shown.
     */
    private void initClickListener() {
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onEnterIntoOrderPay();
                }
            }
        });

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Deletion requires confirmation; the empty negative handler means that choice only closes
        // the prompt.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setTitle("确认")
                        .setMessage("确认删除此订单吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            //设置确定按钮的响应事件
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrderNotPay();
                            }
                        }).setNegativeButton("不删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });

        // Opens the agreement as a separate activity; this dialog stays open below it.
        mTvShowProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DataAgreementActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Stops with a toast when offline, and stops silently without a manager or an order. The data
     * id is turned into the order number by concatenation, so 42 becomes "42".
     */
    private void cancelOrderNotPay() {
        if (!checkNetwork()) {
            return;
        }

        if (null == mOrderManager || null == mFlowData) {
            return;
        }

        OrderData orderData = new OrderData(false);
        orderData.setAk(mAk);
        orderData.setOrderNo(mFlowData.getDataId() + "");

        // Results are shown on the UI thread by posting through the layout, since the callback
        // thread is not guaranteed.
        mOrderManager.deleteOrderFlowNotPay(orderData, new IOrderDeleteListener() {
            @Override
            public void onDeleteOrderResult(boolean result, String msg) {
                // The message argument is not shown; any failure gives the same fixed toast.
                if (result) {
                    showDeleteOrderDialog();
                } else {
                    mDialogLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            showMiddleToast("删除失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Posted onto the card's view so that it is built on the UI thread. Its single button reports
     * the cancellation to the listener, and the detail dialog itself is not dismissed here.
     */
    private void showDeleteOrderDialog() {
        mDialogLayout.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext())
                        .setTitle("确认")
                        .setMessage("此订单已删除")
                        .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != mListener) {
                                    mListener.onOrderCanceled();
                                }
                            }
                        }).show();
            }
        });
    }

    /**
     * Returns true when connected; otherwise it shows the offline toast and returns false, so
     * callers just return.
     */
    private boolean checkNetwork() {
        if (NetworkUtils.isNetworkConnected()) {
            return true;
        } else {
            showMiddleToast("网络未连接");
        }

        return false;
    }

    /**
     * Centres a short toast built from the shared custom layout. It needs the fragment's context
     * and inflater, so it should be called on the UI thread while the fragment is attached.
     */
    private void showMiddleToast(String str) {
        Toast toast = new Toast(getContext());

        //设置toast居中显示
        toast.setGravity(Gravity.CENTER , 0, 0);

        //获取自定义布局
        LayoutInflater inflater = getLayoutInflater();
        // With no parent, the root's XML layout parameters are not applied.
        View layout = inflater.inflate(R.layout.toast_layout,null);

        TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
        toastText.setText(str);

        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * Callbacks for pay and for a completed delete; neither call dismisses the dialog, so the
     * implementer decides whether it closes.
     */
    public interface IOrderFlowDetailListener {
        /**
         * 进入支付页面
         */
        void onEnterIntoOrderPay();

        /**
         * 订单被取消
         */
        void onOrderCanceled();

    }

}
