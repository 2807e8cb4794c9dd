/*
 * Shows one area order as a full-screen dialog with a centred card listing its creation, start and
 * end times, area, price and status. Which action buttons the card keeps depends on the status.
 * The fragment lifecycle drives setup: onCreateView removes the title and inflates the layout,
 * onViewCreated fills the views and then wires the clicks, and onStart stretches the window. Pay
 * and search go straight to the listener. Delete goes through a confirmation prompt, a network
 * check and the order manager, and the manager's callback posts its result back onto the card's
 * view before a toast or a notice dialog appears.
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
import com.vallavia.swearth.business.order.data.BuyAreaData;
import com.vallavia.swearth.business.order.data.OrderData;
import com.vallavia.swearth.business.order.listener.IOrderDeleteListener;

/**
 * 区域订单详情
 */
public class BuyAreaDetailDialog extends DialogFragment {
    /**
     * Access key copied into each delete request; it stays null when the dialog is built with the
     * no-argument constructor.
     */
    private String mAk;
    private LinearLayout mRootView;
    /**
     * Order shown by initView; its id becomes the order number of a delete request.
     */
    private BuyAreaData mAreaData;
    private OrderManager mOrderManager;
    /**
     * Optional receiver for pay, search and cancellation; every call site checks it for null, so
     * with no listener those actions do nothing.
     */
    private IOrderAreaDetailListener mListener;
    private Button mBtnPay;
    private Button mBtnClose;
    private Button mBtnCancel;
    private Button mBtnSearch;
    private TextView mTvCreateTime, mTvStartTime, mTvEndTime, mTvPrice, mTvStatus, mTvArea, mTvShowProtocol;
    /**
     * The centred card: initView sizes it, and the delete callbacks post their UI work through it,
     * so it must be set before any delete starts.
     */
    private LinearLayout mDialogLayout;

    /**
     * Used by the system when it recreates the dialog. With no order data and no order manager the
     * details stay empty and pay, search and delete do nothing; closing still works.
     */
    public BuyAreaDetailDialog() {
    }

    /**
     * Looks up the order manager here, so the manager is resolved when the dialog is built rather
     * than when it is shown.
     */
    public BuyAreaDetailDialog(String ak, BuyAreaData data) {
        this.mAk = ak;
        this.mAreaData = data;
        mOrderManager = ServiceManager.getService(OrderManager.class);
    }

    /**
     * The listener is only read at click time, so this can be called before or after the dialog is
     * shown; passing null silences the callbacks.
     */
    public void setListener(IOrderAreaDetailListener listener) {
        this.mListener = listener;
    }

    /**
     * Runs each time the dialog becomes visible and makes its window fill the screen, so the
     * transparent surround covers the display and the card sits inside it. Without a window the
     * fragment removes itself with state loss allowed, so a commit after the state was saved does
     * not throw.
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
     * Returns null when there is no activity, no dialog or no dialog window, and in that case
     * onViewCreated, initView and the click wiring never run. When the window is missing, the
     * fragment also removes itself.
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
            // The title feature must be requested before the dialog gets its content view, which
            // happens after this method returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = getDialog().getWindow();

            if (null == window) {
                FragmentManager fm = activity.getSupportFragmentManager();

                fm.beginTransaction().remove(this).commitAllowingStateLoss();

                return null;
            }

            // A fully transparent background removes the default dialog frame, so only the
            // inflated card is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));

            return inflater.inflate(R.layout.dialog_buy_area_detail, container, false);
        }

        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be found first, because initClickListener dereferences the button fields that
        // initView assigns.
        initView(view);

        initClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds every view, sizes the card from the screen and fills the fields from the order. On a
     * 1080 × 1920 screen the card is (int)(1080 × 0.8) = 864 wide and (int)(1920 × 0.65) = 1248
     * tall, with the casts truncating any fraction. The top margin is a fixed 320 pixels whatever
     * the screen density.
     */
    private void initView(View v) {
        mRootView = (LinearLayout) v.findViewById(R.id.dialog_area_detail_layout);
        mDialogLayout = (LinearLayout) v.findViewById(R.id.dialog_area_detail_layout);

        // The screen size comes from the application context's default display, not from the
        // dialog's own window.
        WindowManager windowManager = (WindowManager) AppRuntime.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int screenW = displayMetrics.widthPixels;
        int screenH = displayMetrics.heightPixels;

        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams((int)(screenW * 0.8), (int)(screenH * 0.65));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = 320;
        mDialogLayout.setLayoutParams(lp);

        mBtnPay = (Button) v.findViewById(R.id.btn_pay_area_detail);
        mBtnSearch = (Button) v.findViewById(R.id.btn_jump_area_daily);
        mBtnCancel = (Button) v.findViewById(R.id.btn_cancel_area_detail);
        mBtnClose = (Button) v.findViewById(R.id.btn_close_area_detail);
        mTvCreateTime = (TextView) v.findViewById(R.id.tv_area_detail_create_time);
        mTvStartTime = (TextView) v.findViewById(R.id.tv_area_detail_start_time);
        mTvEndTime = (TextView) v.findViewById(R.id.tv_area_detail_end_time);
        mTvArea = (TextView) v.findViewById(R.id.tv_area_detail_area);
        mTvPrice = (TextView) v.findViewById(R.id.tv_area_detail_price);
        mTvStatus = (TextView) v.findViewById(R.id.tv_area_detail_status);
        mTvShowProtocol = (TextView) v.findViewById(R.id.tv_area_detail_show_data_agree);

        // Without an order the text views keep their layout text and no button is hidden here.
        if (null != mAreaData) {
            String createTime = mAreaData.getCreateTime();
            String startTime = mAreaData.getStartTime();
            String endTime = mAreaData.getEndTime();

            mTvCreateTime.setText(createTime);
            mTvStartTime.setText(startTime);
            mTvEndTime.setText(endTime);

            double area = mAreaData.getArea();

            // Two decimals in the default locale, rounded half up, so an area of 12.3456 shows as
            // 12.35 followed by the unit.
            mTvArea.setText(String.format("%.2f", area) + " 平方公里");

            double price = mAreaData.getPrice();

            mTvPrice.setText("￥" + DecimalUtils.formatToPrice(price));

            // The status picks which of pay, search and cancel stay: 1 keeps only search, 0 keeps
            // pay and cancel, and any other value hides all three and shows the invalid label.
            int status = mAreaData.getStatus();

            if (status == 1) {
                mBtnPay.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
                mTvStatus.setText("已购买");
            } else if (status == 0) {
                mBtnSearch.setVisibility(View.GONE);
                mTvStatus.setText("待支付");
            } else {
                mTvStatus.setText("无效");
                mBtnSearch.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);

            }
        }

    }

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

        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onSearchDailyImage();
                }
            }
        });

        // Deleting needs an explicit confirmation; the negative handler is empty, so choosing it
        // only closes the prompt.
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

        // The agreement opens as its own activity on top of this dialog, which stays open
        // underneath.
        mTvShowProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DataAgreementActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Stops with a toast when offline, then stops silently when there is no order manager. The
     * order number is built by string concatenation, so an id of 42 becomes "42".
     */
    private void cancelOrderNotPay() {
        if (!checkNetwork()) {
            return;
        }

        if (null == mOrderManager) {
            return;
        }

        OrderData orderData = new OrderData(false);
        orderData.setAk(mAk);
        orderData.setOrderNo(mAreaData.getId() + "");

        // The result callback may arrive off the main thread, so both paths post their UI
        // work onto the view.
        mOrderManager.deleteOrderAreaNotPay(orderData, new IOrderDeleteListener() {
            @Override
            public void onDeleteOrderResult(boolean result, String msg) {
                // The message argument is not shown; every failure gets the same fixed toast.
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
     * Posts the notice onto the card's view so that it is built on the UI thread. Its single
     * button reports the cancellation to the listener; this method does not dismiss the detail
     * dialog itself.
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
     * callers only need to return.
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
     * Builds a short toast from the shared custom layout, centred with no offset. It needs the
     * fragment's context and layout inflater, so it should run on the UI thread while the fragment
     * is attached.
     */
    private void showMiddleToast(String str) {
        Toast toast = new Toast(getContext());

        //设置toast居中显示
        toast.setGravity(Gravity.CENTER , 0, 0);

        //获取自定义布局
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, so the layout parameters on the XML root are not applied.
        View layout = inflater.inflate(R.layout.toast_layout,null);

        TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
        toastText.setText(str);

        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * Button callbacks from the dialog; none of these calls dismisses it, so the implementer
     * decides whether it closes.
     */
    public interface IOrderAreaDetailListener {
        /**
         * 进入支付页面
         */
        void onEnterIntoOrderPay();

        /**
         * 查询每日影像
         */
        void onSearchDailyImage();

        /**
         * 订单被取消
         */
        void onOrderCanceled();

    }

}
