/*
 * Shows an order's fare, lets the user pick a payment channel from a list, and runs the payment.
 * The pay button builds a PayData from the intent's order number, ak and type, asks OrderManager
 * to create a charge, then passes the charge info to OrderManager.pay. The outcome arrives in
 * onActivityResult: a reported success is confirmed through queryPayState before the result screen
 * opens, while cancel and "invalid" only show a centred toast. The result screen is started for a
 * result, and its success or fail code is passed up through setResult before this screen closes.
 * mChannelSelectPos, mSelectIv and mPayData are shared between the click listeners and these
 * callbacks.
 */
package com.vallavia.swearth.business.order.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.basic.utils.DecimalUtils;
import com.vallavia.swearth.biz.pay.constant.PingPPConstants;
import com.vallavia.swearth.biz.pay.data.PayData;
import com.vallavia.swearth.biz.pay.listener.ICreatePayListener;
import com.vallavia.swearth.biz.pay.listener.IPayStateListener;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.R;
import com.vallavia.swearth.business.order.adapter.PayChannelAdapter;
import com.vallavia.swearth.business.order.constant.OrderConstants;

/**
 * 功能：订单支付界面
 */
public class OrderPayActivity extends AppCompatActivity {

    private final static String TAG = "OrderPayActivity";
    /**
     * Read once when the class loads; it gates every Log.d call here except the exception log in
     * execPay.
     */
    private static final boolean DEBUG = AppConfig.isDebug();

    /**
     * 当前的支付渠道选择的position
     */
    private int mChannelSelectPos = 0;
    /**
     * 记录页面的ak信息
     */
    private String mAk;

    /**
     * 订单ID
     */
    private String mOrderNo;
    /**
     * 费用
     */
    private double mFare;

    /**
     * 订单类型
     */
    private int mType;

    /**
     * 订单管理类
     */
    private OrderManager mOrderManager;

    /**
     * 支付数据类
     */
    private PayData mPayData;

    private TextView mTvPayFare;
    private TextView mTvPay;

    private RecyclerView mChannelView;
    /**
     * 支付渠道适配器
     */
    private PayChannelAdapter mChannelAdapter;

    /**
     * The ImageView that currently shows the selected mark, kept so the next channel click can
     * reset it to the unselected image.
     */
    private ImageView mSelectIv;
    private ImageView mIvClose;

    /**
     * 记录支付按钮点击事件
     */
    private long mClickPayBtnTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.immersiveStatusBar(this, 1.0f);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.order_white), 1.0f);

        setContentView(R.layout.layout_activity_order_pay);

        // Order matters: initView formats mFare, so initData must run first, and initListener sets
        // listeners on mChannelAdapter, so initAdapter must run before it.
        initData();

        initView();

        initAdapter();

        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras give null strings, a fare of 0.0 and a type of 0; nothing here rejects
        // them.
        mAk = intent.getStringExtra("ak");
        mOrderNo = intent.getStringExtra("orderNo");
        mFare = intent.getDoubleExtra("fare", 0D);
        mType = intent.getIntExtra("type", 0);

        // 初始化管理类
        mOrderManager = ServiceManager.getService(OrderManager.class);
    }

    private void initView() {
        mTvPayFare = findViewById(R.id.tv_pay_product_fare);
        mTvPay = findViewById(R.id.tv_pay);
        mIvClose = findViewById(R.id.iv_close_order_pay);
        mTvPayFare.setText(DecimalUtils.formatToPrice(mFare));
    }

    private void initAdapter() {
        // 初始化支付渠道选择的Adapter等
        mChannelView = findViewById(R.id.rv_pay_channel_select);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mChannelView.setLayoutManager(manager);
        mChannelAdapter = new PayChannelAdapter();
        mChannelView.setAdapter(mChannelAdapter);
        // Position 0 starts selected, and execPay maps position 0 to the "alipay" channel, so
        // paying without touching the list uses that channel.
        mChannelSelectPos = 0;
        // This may be taken before any item is bound, so onItemInit fetches it again when position
        // 0 binds.
        mSelectIv = mChannelAdapter.getInitSelected();
    }

    private void initListener() {
        mChannelAdapter.setItemClickListener(new PayChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageView iv, int position) {
                // A click without an image is ignored, so the current selection and
                // mChannelSelectPos stay unchanged.
                if (iv != null) {
                    if (mSelectIv != null) {
                        mSelectIv.setBackgroundResource(R.mipmap.channel_no_select);
                    }
                    // 选择
                    iv.setBackgroundResource(R.mipmap.channel_select);
                    mSelectIv = iv;
                    // The position feeds execPay's channel mapping: 0 gives "alipay", 1 gives
                    // "wx", and any other value leaves the channel null.
                    mChannelSelectPos = position;
                }
            }
        });

        mChannelAdapter.setItemInitListener(new PayChannelAdapter.OnItemInitListener() {
            @Override
            public void onItemInit(ImageView iv, int position) {
                // Only the binding of the first item marks a row as selected, which keeps the
                // visible mark in line with the default position 0.
                if (position == 0) {
                    mSelectIv = mChannelAdapter.getInitSelected();
                    mSelectIv.setBackgroundResource(R.mipmap.channel_select);
                    if (mSelectIv != null) {
                        mSelectIv.setSelected(true);
                    }
                }
            }
        });

        mTvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Ignored clicks do not update mClickPayBtnTime, so the window runs from the last
                // accepted click. Example: clicks at 5000, 5600 and 6100 ms run pay, skip it (600
                // < 1000), then run it again (1100 ≥ 1000).
                if (now - mClickPayBtnTime < 1000) {
                    return;
                }
                mClickPayBtnTime = now;
                execPay();
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void execPay() {
        String channel = null;

        // 首先构造支付实体类，调用创建支付接口将支付信息发送到后台
        if (mChannelSelectPos == 0) {
            channel = "alipay";
        } else if (mChannelSelectPos == 1) {
            channel = "wx";
        }
        // A new PayData replaces the previous one on every accepted click, and onActivityResult
        // later queries and reads the channel of whichever instance is current.
        mPayData = new PayData(mOrderNo, mAk, mType);
        mPayData.setChannel(channel);
        mPayData.setSubject("地理信息服务");

        // Without an OrderManager service the click does nothing and the user sees no message.
        if (mOrderManager == null) {
            return;
        }

        mOrderManager.createPay(mPayData, new ICreatePayListener() {
            @Override
            public void onPayCreate() {
                // 获取支付信息成功，调用pay接口
                String chargeInfo = mPayData.getChargeInfo();
                // chargeInfo is read back from the same PayData object handed to createPay, not
                // from a callback argument.
                if (DEBUG) {
                    Log.d(TAG, "pay data: " + mPayData.toString());
                    Log.d(TAG, "get charge info: " + chargeInfo);
                }

                // Any exception from pay is logged and swallowed, so the screen stays as it is
                // with no message.
                try {
                    mOrderManager.pay(OrderPayActivity.this, chargeInfo);
                } catch (Exception ex) {
                    Log.d(TAG, "invoke pay exception.");
                }
            }
        });
    }

    /**
     * Handles two kinds of request: the payment screen's result, and the result screen started by
     * enterIntoPayResultActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 支付页面返回处理
        if (requestCode == PingPPConstants.PayRequest.CODE_PAYMENT) {
            // For the payment request, result codes other than RESULT_OK are not handled, so
            // nothing happens.
            if (resultCode == Activity.RESULT_OK) {
                // 结果分析：支付成功时查询支付状态
                String result = data.getStringExtra("pay_result");
                String errorMsg = data.getStringExtra("error_msg"); // 错误信息
                String extraMsg = data.getStringExtra("extra_msg"); // 额外信息
                if (DEBUG) {
                    Log.d(TAG, "pay result： " + result);
                }
                // "success" is not final: the payment state is queried first, and only
                // onPaySuccess opens the success screen.
                if (TextUtils.equals(result, "success")) {
                    // 支付成功，查询支付状态
                    if(mOrderManager == null){
                        return;
                    }
                    mOrderManager.queryPayState(mPayData, new IPayStateListener() {
                        @Override
                        public void onPayStateInvalid() {
                        }

                        @Override
                        public void onPayFailed(int code, String errMsg, String requestId) {
                            if (DEBUG) {
                                Log.d(TAG, "check pay state: " + code + ", errMsg: " + errMsg + ", requestId: " + requestId);
                            }
                            enterIntoPayResultActivity(false);
                        }

                        @Override
                        public void onPaySuccess() {
                            if (DEBUG) {
                                Log.d(TAG, "Pay success");
                            }
                            enterIntoPayResultActivity(true);
                        }
                    });
                } else if (TextUtils.equals(result, "cancel")) {
                    if (DEBUG) {
                        Log.d(TAG, "errorMsg: " + "用户取消支付");
                    }
                    // Cancelling keeps the user on this screen so they can pay again.
                    showMiddleToast("您已取消支付");
                } else if (TextUtils.equals(result, "fail")) {
                    if (DEBUG) {
                        Log.d(TAG, "errorMsg: " + "支付失败, 原因: " + errorMsg);
                    }
                    enterIntoPayResultActivity(false);
                } else if (TextUtils.equals(result, "invalid")) {
                    // A "wx" channel gives the 微信 text; any other channel, including null, gives
                    // the 支付宝 text.
                    String msg = "未安装";
                    if (TextUtils.equals(mPayData.getChannel(), "wx")) {
                        msg += "微信";
                    } else {
                        msg += "支付宝";
                    }
                    if (DEBUG) {
                        Log.d(TAG, msg);
                    }
                    showMiddleToast(msg);
                } else {
                    // 其他异常，按照支付失败处理
                    if (DEBUG) {
                        Log.d(TAG, "errMsg: " + errorMsg);
                        Log.d(TAG, "extraMsg: " + extraMsg);
                    }
                    // Any result string other than the four handled above opens the failure
                    // screen.
                    enterIntoPayResultActivity(false);
                }
            }
        } else if (requestCode == PAY_RESULT_REQUEST_CODE) {
            // 来自于PayResultActivity页面让返回到个人中心
            backToPersonalCenter(resultCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 功能：弹出中间的toast提示
     */
    private void showMiddleToast(final String text) {
        // Posting to the UI thread makes sure the toast is built there, whatever thread calls
        // this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(OrderPayActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 0); // 居中，x，y均为0
                View toastRoot = getLayoutInflater().inflate(R.layout.toast_layout, null);
                TextView tv = toastRoot.findViewById(R.id.toast_text);
                tv.setText(text);
                toast.setView(toastRoot);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * The result screen's close action comes back through onActivityResult under
     * PAY_RESULT_REQUEST_CODE and reaches backToPersonalCenter.
     */
    private void enterIntoPayResultActivity(boolean success){
        Intent intent = new Intent(OrderPayActivity.this, OrderPayResultActivity.class);
        intent.putExtra("payResult", success);
        startActivityForResult(intent, PAY_RESULT_REQUEST_CODE);
    }

    private final static int PAY_RESULT_REQUEST_CODE = 8002;

    /**
     * 功能：设置状态为可以返回到个人中心
     */
    private void backToPersonalCenter(int result) {
        // 支付结果页面返回
        int resultCode = 0;
        // A code that matches neither constant leaves this screen open for another attempt. The
        // result screen's retry button, and its close icon after a failure, finish without calling
        // setResult.
        boolean needShutDown = false;
        if (result == OrderConstants.ORDER_PAY_RESULT_SUCCESS_CODE) {
            // 支付成功，返回结果并关闭页面
            resultCode = OrderConstants.ORDER_PAY_RESULT_SUCCESS_CODE;
            needShutDown = true;
        } else if (result == OrderConstants.ORDER_PAY_RESULT_FAIL_CODE) {
            // 支付失败，返回结果并关闭页面
            resultCode = OrderConstants.ORDER_PAY_RESULT_FAIL_CODE;
            needShutDown = true;
        }
        if (needShutDown) {
            // 有数据返回处理
            setResult(resultCode);
            // finishActivity only affects an activity this one started for a result with that
            // request code.
            finishActivity(OrderConstants.ORDER_FLOW_REQUEST_CODE);
            finish();
        }
    }
}
