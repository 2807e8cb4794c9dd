/*
 * Declares the order and payment operations the app uses: creating orders and querying their fare,
 * loading product and district data, listing and deleting unpaid orders, starting and checking
 * payments, and holding quota data. Methods that take a listener return nothing and report their
 * outcome through that listener; getQuotaData and generateOrderBoundaryData return their value
 * directly.
 */
package com.vallavia.swearth.business.order;

import android.app.Activity;

import com.vallavia.swearth.biz.pay.data.PayData;
import com.vallavia.swearth.biz.pay.listener.ICreatePayListener;
import com.vallavia.swearth.biz.pay.listener.IPayStateListener;
import com.vallavia.swearth.business.order.data.OrderBoundaryItemData;
import com.vallavia.swearth.business.order.data.OrderData;
import com.vallavia.swearth.business.order.data.ProductInfoData;
import com.vallavia.swearth.business.order.data.QuotaData;
import com.vallavia.swearth.business.order.listener.IDistrictBaseListener;
import com.vallavia.swearth.business.order.listener.IDistrictListener;
import com.vallavia.swearth.business.order.listener.IFareListener;
import com.vallavia.swearth.business.order.listener.IGetOrderListListener;
import com.vallavia.swearth.business.order.listener.IOrderDeleteListener;
import com.vallavia.swearth.business.order.listener.IOrderListener;
import com.vallavia.swearth.business.order.listener.IProductInfoListener;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * 订单业务管理类
 */
public interface OrderManager {

    /**
     * In OrderServiceManager orderData is both input and output: a successful create writes the
     * new order number back into it.
     */
    void createOrder(OrderData orderData, IOrderListener listener);

    /**
     * Likewise a successful fare query writes area, fare, promotion times and spec id back into
     * orderData.
     */
    void queryFare(OrderData orderData, IFareListener listener);

    void getProductInfo(ProductInfoData productData, IProductInfoListener listener);

    void getDistrictInfo(String adCode, IDistrictListener listener);

    /**
     * 获取区划基础数据
     *
     * @param keyword           区划编号或名称
     * @param districtListener 获取区划回调接口
     */
    void getDistrictBaseInfo(String keyword, IDistrictBaseListener districtListener);

    void deleteOrderAreaNotPay(OrderData orderData, IOrderDeleteListener deleteListener);

    void deleteOrderFlowNotPay(OrderData orderData, IOrderDeleteListener deleteListener);

    void getBuyOrderFlowList(HashMap<String, Object> query, IGetOrderListListener orderListener);

    void getBuyOrderAreaList(HashMap<String, Object> query, IGetOrderListListener orderListener);

    void createPay(PayData payData, ICreatePayListener createPayListener);

    /**
     * Takes no listener, so no result comes back through this call.
     */
    void pay(Activity activity, String payInfo);

    void queryPayState(PayData payData, IPayStateListener payStateListener);

    /**
     * In OrderServiceManager the value is held in memory only and handed back unchanged by
     * getQuotaData.
     */
    void saveQuotaData(QuotaData quotaData);

    QuotaData getQuotaData();

    /**
     * 生成订单数据区划块数据
     *
     * @param tiles       下载的数据可用瓦片切图
     * @param zoomLevels  下载的对应的zoomLevels
     */
    OrderBoundaryItemData generateOrderBoundaryData(JSONArray tiles, String zoomLevels);

}
