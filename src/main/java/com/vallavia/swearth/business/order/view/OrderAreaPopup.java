/*
 * Shows a bottom popup with the quoted area, original fare and fare from an OrderData; on confirm
 * it fills in the ak and any sale code and asks OrderManager to create the order. Success is
 * posted back to the main thread and reported through the listener, while a failure shows the
 * server message as a toast.
 */
package com.vallavia.swearth.business.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.basic.utils.DecimalUtils;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.data.OrderData;
import com.vallavia.swearth.business.order.listener.IOrderListener;

import java.text.MessageFormat;

/**
 * 区域购买确认：显示询价得到的面积与价格，下单成功后把订单交给监听者去支付
 */
public class OrderAreaPopup extends BottomPopupView {

    /**
     * Shared with the caller and changed in place on confirm, so the object the listener receives
     * is the one passed in.
     */
    private final OrderData mOrderData;
    private final String mAk;
    /**
     * May be null or set after showing; it is read only when a success arrives.
     */
    private IOrderAreaGenerateListener mListener;

    public interface IOrderAreaGenerateListener {
        void onOrderAreaCreated(OrderData orderData);
    }

    public OrderAreaPopup(Context context, OrderData orderData, String ak) {
        super(context);
        mOrderData = orderData;
        mAk = ak;
    }

    public void setOrderAreaGenerateListener(IOrderAreaGenerateListener listener) {
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_order_area;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_order_area)).setText(
                MessageFormat.format("{0}平方公里", DecimalUtils.formatToPrice(mOrderData.getArea())));
        ((TextView) findViewById(R.id.tv_order_origin_fare)).setText(DecimalUtils.formatToPrice(mOrderData.getOriginFare()));
        ((TextView) findViewById(R.id.tv_order_fare)).setText(DecimalUtils.formatToPrice(mOrderData.getFare()));
        // Kept as a local so the click handler reads the current text at click time.
        EditText saleCode = findViewById(R.id.et_order_sale_code);
        findViewById(R.id.tv_order_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_order_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderData.setAk(mAk);
                // An empty code leaves any earlier sale code on the order untouched.
                if (!TextUtils.isEmpty(saleCode.getText())) {
                    mOrderData.setSaleCode(saleCode.getText().toString());
                }
                OrderManager orderManager = ServiceManager.getService(OrderManager.class);
                // Without an order service the click does nothing and the popup stays open.
                if (orderManager == null) {
                    return;
                }
                // The result comes on a worker thread.
                orderManager.createOrder(mOrderData, new IOrderListener() {
                    @Override
                    public void onCreateOrderSuccess() {
                        // Posting moves the callback onto the main thread before the listener is
                        // touched.
                        post(() -> {
                            if (mListener != null) {
                                mListener.onOrderAreaCreated(mOrderData);
                            }
                        });
                    }

                    @Override
                    public void onCreateOrderFailed(int retCode, String retMsg) {
                        BaseActivty.showMiddleToast(retMsg);
                    }
                });
            }
        });
    }
}
