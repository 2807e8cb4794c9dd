/*
 * Implements OrderManager as a process-wide singleton that sends order, fare, product, district
 * and order-list requests over HTTP and reports results through listener callbacks. Each of these
 * public request methods queues a task on one single-thread executor; the task starts the network
 * call and observes its answer on that same executor, so tasks and callbacks run one at a time,
 * off the caller's thread. Successful fare and order responses write their values into the
 * caller's OrderData in place before the listener is told. Payment calls pass straight through to
 * a PayManager, and quota data is just held in a field.
 */
package com.vallavia.swearth.business.order;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.vallavia.http.OnError;
import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.biz.pay.PayManager;
import com.vallavia.swearth.biz.pay.data.PayData;
import com.vallavia.swearth.biz.pay.listener.ICreatePayListener;
import com.vallavia.swearth.biz.pay.listener.IPayStateListener;
import com.vallavia.swearth.business.order.data.DistrictSelectData;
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
import com.vallavia.swearth.business.order.network.OrderNetworkManager;
import com.vallavia.swearth.business.order.network.request.CreateOrderReq;
import com.vallavia.swearth.business.order.network.request.FareQueryReq;
import com.vallavia.swearth.business.order.network.request.SearchDistrictReq;
import com.vallavia.swearth.business.order.network.request.SearchDistrictShortReq;
import com.vallavia.swearth.business.order.network.response.CreateOrderResp;
import com.vallavia.swearth.business.order.network.response.DeleteOrderResp;
import com.vallavia.swearth.business.order.network.response.FareQueryResp;
import com.vallavia.swearth.business.order.network.response.ProductInfoQueryResp;
import com.vallavia.swearth.business.order.network.response.SearchDistrictResp;
import com.vallavia.swearth.business.order.network.response.SearchDistrictShortResp;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * 订单业务管理者
 */
public class OrderServiceManager implements OrderManager {

    private static final String TAG = "OrderManager";
    /**
     * Read once when the class loads; every debug log below is gated on it.
     */
    private static final boolean DEBUG = AppConfig.isDebug();

    /**
     * Milliseconds an idle worker thread waits for a new task before it ends, matching the
     * TimeUnit.MILLISECONDS passed below.
     */
    private static final int KEEP_ALIVE_TIME = 60000;

    /**
     * Core size 0 with an unbounded queue: each task is queued, and a worker is started only when
     * none is alive, so at most one thread runs and tasks are served in submission order. The
     * queue never fills, so the maximum of 1 is never exceeded and no task is turned away for
     * capacity. After 60000 ms without work the thread exits and the next task starts a new one.
     */
    private ThreadPoolExecutor mOrderExecutor = new ThreadPoolExecutor(0,
            1,
            KEEP_ALIVE_TIME,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Last value given to saveQuotaData; null until the first save. It is a plain field with no
     * locking.
     */
    private QuotaData mQuotaData;

    /**
     * Looked up once in the constructor; when it is null, createPay, pay and queryPayState do
     * nothing and give no callback.
     */
    private PayManager mPayManager;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile OrderServiceManager sInstance;

    /**
     * The unlocked check skips the lock once the instance exists, and the second check inside the
     * lock stops two racing threads from each building one.
     */
    public static OrderServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (OrderServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new OrderServiceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private OrderServiceManager() {
        mPayManager = ServiceManager.getService(PayManager.class);
    }

    @Override
    public void createOrder(OrderData orderData, IOrderListener orderListener) {
        // Returns at once; the request runs on mOrderExecutor, and the executor is passed down so
        // the response is observed on that same single thread.
        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processCreateOrder(orderData, mOrderExecutor, orderListener);
            }
        });
    }

    @Override
    public void queryFare(OrderData orderData, IFareListener fareListener) {
        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processQueryFare(orderData, mOrderExecutor, fareListener);
            }
        });
    }

    @Override
    public void getProductInfo(ProductInfoData productData, IProductInfoListener infoListener) {
        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processGetProductInfo(productData, mOrderExecutor, infoListener);
            }
        });
    }

    @Override
    public void getDistrictInfo(String adCode, IDistrictListener districtListener) {
        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processGetDistrictInfo(adCode, mOrderExecutor, districtListener);
            }
        });
    }

    /**
     * 获取区划基础数据
     */
    @Override
    public void getDistrictBaseInfo(String keyword, IDistrictBaseListener districtListener) {
        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processGetDistrictBaseInfo(keyword, mOrderExecutor, districtListener);
            }
        });
    }

    @Override
    public void deleteOrderAreaNotPay(OrderData orderData, IOrderDeleteListener deleteListener) {
        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processDeleteOrderAreaNotPay(orderData, mOrderExecutor, deleteListener);
            }
        });
    }

    @Override
    public void deleteOrderFlowNotPay(OrderData orderData, IOrderDeleteListener deleteListener) {
        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processDeleteOrderFlowNotPay(orderData, mOrderExecutor, deleteListener);
            }
        });
    }

    @Override
    public void getBuyOrderFlowList(HashMap<String, Object> query, IGetOrderListListener orderListener) {
        // The two order-list methods differ only in which OrderNetworkManager call they make; the
        // query map is passed through unchanged.
        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processGetBuyOrderFlowList(query, mOrderExecutor, orderListener);
            }
        });
    }

    @Override
    public void getBuyOrderAreaList(HashMap<String, Object> query, IGetOrderListListener orderListener) {
        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processGetBuyOrderAreaList(query, mOrderExecutor, orderListener);
            }
        });
    }

    @Override
    public void createPay(PayData payData, ICreatePayListener createPayListener) {
        // Unlike the order methods, payment calls run on the caller's thread and are not queued on
        // mOrderExecutor.
        if (mPayManager != null) {
            mPayManager.createPay(payData, createPayListener);
        }
    }

    @Override
    public void pay(Activity activity, String payInfo) {
        if (mPayManager != null) {
            mPayManager.invokePay(activity, payInfo);
        }
    }

    @Override
    public void queryPayState(PayData payData, IPayStateListener payStateListener) {
        if (mPayManager != null) {
            mPayManager.queryPayState(payData, payStateListener);
        }
    }

    @Override
    public void saveQuotaData(QuotaData quotaData) {
        mQuotaData = quotaData;
    }

    @Override
    public QuotaData getQuotaData() {
        return mQuotaData;
    }

    @Override
    public OrderBoundaryItemData generateOrderBoundaryData(JSONArray tiles, String zoomLevels) {
        // Runs synchronously and touches no state; it just wraps the tiles and zoom levels in a
        // new OrderBoundaryItemData.
        return new OrderBoundaryItemData(tiles, zoomLevels);
    }

    /**
     * Result and error are both delivered on executor; with a null listener the outcome is
     * dropped. Errors pass on the code and message from the OnError info.
     */
    private void processGetBuyOrderFlowList(HashMap<String, Object> query, Executor executor, IGetOrderListListener orderListener) {
        OrderNetworkManager.getFlowOrderList(query)
                .observeOn(Schedulers.from(executor))
                .subscribe(orderListResp -> {
                            if (orderListener != null) {
                                orderListener.oneSuccess(orderListResp);
                            }
                        }
                        , (OnError) info -> {
                            if (orderListener != null) {
                                orderListener.onFailed(info.getErrorCode(), info.getErrorMsg());
                            }
                        });
    }

    private void processGetBuyOrderAreaList(HashMap<String, Object> query, Executor executor, IGetOrderListListener orderListener) {
        OrderNetworkManager.getBuyAreaList(query)
                .observeOn(Schedulers.from(executor))
                .subscribe(orderListResp -> {
                            if (orderListener != null) {
                                orderListener.oneSuccess(orderListResp);
                            }
                        }
                        , (OnError) info -> {
                            if (orderListener != null) {
                                orderListener.onFailed(info.getErrorCode(), info.getErrorMsg());
                            }
                        });
    }

    /**
     * SearchDistrictShortReq turns the keyword into query parameters. On a network error the
     * listener gets no callback; only a debug log is written.
     */
    private void processGetDistrictBaseInfo(String keyword, Executor executor, IDistrictBaseListener districtListener) {
        OrderNetworkManager.searchDistrictBase("https://map.example/service/lbs/search/v1/district", new SearchDistrictShortReq(keyword).getQueryMap())
                .observeOn(Schedulers.from(executor))
                .subscribe(districtRespOnce -> {

                    // Parses the raw response into DistrictSelectData, which is passed on without
                    // any error-code check here.
                    SearchDistrictShortResp districtShortResp = new SearchDistrictShortResp(districtRespOnce);
                    DistrictSelectData selectData = districtShortResp.getSelectData();
                    if (districtListener != null) {
                        districtListener.onGetDistrictBaseInfo(selectData);
                    }

                }, info -> {
                    if (DEBUG) {
                        Log.d(TAG, "get district base info failed");
                    }
                });
    }

    private void processDeleteOrderAreaNotPay(OrderData orderData, Executor executor, IOrderDeleteListener deleteListener) {
        // The order number is both appended to the endpoint path and passed, with the ak value, as
        // separate arguments.
        OrderNetworkManager.deleteOrderNotPay("https://pay.example/app/sj_user/v6/api/pay_user_access_control/" + orderData.getOrderNo(),
                        orderData.getAk(), orderData.getOrderNo())
                .observeOn(Schedulers.from(executor))
                .subscribe(ret -> {
                    DeleteOrderResp deleteOrderResp = new DeleteOrderResp(ret);
                    String status = deleteOrderResp.getStatus();
                    if (deleteListener != null) {
                        // TextUtils.equals handles null, so a missing status counts as failure; in
                        // both cases the parsed result goes along. A network error skips the
                        // listener and only logs in debug builds.
                        if (TextUtils.equals(status, "$SUCCESS")) {
                            deleteListener.onDeleteOrderResult(true, deleteOrderResp.getResult());
                        } else {
                            deleteListener.onDeleteOrderResult(false, deleteOrderResp.getResult());
                        }
                    }
                }, info -> {
                    if (DEBUG) {
                        Log.d(TAG, "delete order failed");
                    }
                });
    }

    private void processDeleteOrderFlowNotPay(OrderData orderData, Executor executor, IOrderDeleteListener deleteListener) {
        // Same flow as processDeleteOrderAreaNotPay, against a different endpoint path.
        OrderNetworkManager.deleteOrderNotPay("https://pay.example/app/sj_count/v6/api/pay_order/" + orderData.getOrderNo(),
                        orderData.getAk(), orderData.getOrderNo())
                .observeOn(Schedulers.from(executor))
                .subscribe(ret -> {
                    DeleteOrderResp deleteOrderResp = new DeleteOrderResp(ret);
                    String status = deleteOrderResp.getStatus();
                    if (deleteListener != null) {
                        if (TextUtils.equals(status, "$SUCCESS")) {
                            deleteListener.onDeleteOrderResult(true, deleteOrderResp.getResult());
                        } else {
                            deleteListener.onDeleteOrderResult(false, deleteOrderResp.getResult());
                        }
                    }
                }, info -> {
                    if (DEBUG) {
                        Log.d(TAG, "delete order failed");
                    }
                });
    }

    private void processGetDistrictInfo(String adCode, Executor executor, IDistrictListener districtListener) {
        // SearchDistrictReq turns adCode into query parameters.
        OrderNetworkManager.searchDistrict("https://lbs.example/service/lbs/search/v1/district", new SearchDistrictReq(adCode).getQueryMap())
                .observeOn(Schedulers.from(executor))
                .subscribe(districtRespOnce -> {
                    SearchDistrictResp districtResp = new SearchDistrictResp(districtRespOnce);
                    int errCode = districtResp.getErrCode();
                    String errMsg = districtResp.getErrMsg();

                    // Success needs both errCode 0 and errMsg exactly equal to "Success",
                    // case-sensitive; for example errCode 0 with errMsg "success" is reported
                    // through onSearchFailed.
                    if ((errCode != 0) || !TextUtils.equals(errMsg, "Success")) {
                        districtListener.onSearchFailed();
                        return;
                    }

                    // Only the polygon from the response is passed on.
                    districtListener.onSearchSuccess(districtResp.getPolygon());
                }, info -> {
                    if (DEBUG) {
                        Log.d(TAG, "get district data failed");
                    }
                    // Transport errors also end in onSearchFailed, so callers get the same failure
                    // callback for network and server-side failures.
                    if (districtListener != null) {
                        districtListener.onSearchFailed();
                    }
                });
    }

    private void processGetProductInfo(ProductInfoData productData, Executor executor, IProductInfoListener infoListener) {

        // The categoryId of productData is appended to the endpoint path.
        OrderNetworkManager.getProductInfo("https://front.example/sw/api/v1/product/info/" + productData.getCategoryId())
                .observeOn(Schedulers.from(executor))
                .subscribe(infoRespOnce -> {
                    // The response copies its values into productData in place, so the listener
                    // callback only signals that the caller's object has changed. On a network
                    // error nothing is updated and the listener is not called.
                    updateProductInfo(productData, new ProductInfoQueryResp(infoRespOnce));
                    if (infoListener != null) {
                        infoListener.onProductInfoUpdate();
                    }
                }, (OnError) info -> {
                    if (DEBUG) {
                        Log.d(TAG, "get productInfo msg: " + info.getErrorMsg());
                    }
                });
    }

    private void updateProductInfo(ProductInfoData productData, ProductInfoQueryResp productInfoResp) {
        // productData is mutated in place; nothing is returned.
        productInfoResp.updateProductInfo(productData);
    }

    private void processQueryFare(OrderData orderData, Executor executor, IFareListener fareListener) {

        // FareQueryReq builds both the query map and the JSON body from orderData.
        FareQueryReq fareQueryReq = new FareQueryReq(orderData);
        OrderNetworkManager.queryFare("https://front.example/sw/api/v1/product/fare", fareQueryReq.getQueryMap(), fareQueryReq.getBodyJson())
                .observeOn(Schedulers.from(executor))
                .subscribe(fareRespOnce -> {
                    // A non-zero errCode or empty data reports onGetFareFailed, and orderData
                    // keeps its old fare.
                    FareQueryResp fareQueryResp = new FareQueryResp(fareRespOnce);
                    if (fareQueryResp.getErrCode() != 0 || TextUtils.isEmpty(fareQueryResp.getData())) {
                        if (fareListener != null) {
                            // The server's errCode is reported with a fixed message rather than
                            // one taken from the response.
                            fareListener.onGetFareFailed(fareQueryResp.getErrCode(), "query fare failed");
                        }
                        return;
                    }
                    // Runs before onGetFareSuccess, so the listener can read the new fare from
                    // orderData at once.
                    updateOrderFare(orderData, fareQueryResp);
                    if (fareListener != null) {
                        fareListener.onGetFareSuccess();
                    }
                }, (OnError) info -> {
                    if (DEBUG) {
                        Log.d(TAG, "query fare msg: " + info.getErrorMsg());
                    }
                    if (fareListener != null) {
                        // Transport errors pass on the OnError code and message, unlike the fixed
                        // message used above for a failed response.
                        fareListener.onGetFareFailed(info.getErrorCode(), info.getErrorMsg());
                    }
                });
    }

    private void updateOrderFare(OrderData orderData, FareQueryResp fareQueryResp) {
        // Repeats the errCode and data checks so nothing is written unless the response is a
        // success; a null orderData or response is simply ignored.
        if (orderData == null || fareQueryResp == null) {
            return;
        }

        int errCode = fareQueryResp.getErrCode();

        // 校验错误码
        if (errCode != 0) {
            return;
        }

        // 校验数据
        String data = fareQueryResp.getData();
        if (TextUtils.isEmpty(data)) {
            return;
        }

        // Only these six values are taken from the response; other fields of orderData keep their
        // previous values.
        orderData.setArea(fareQueryResp.getArea());
        orderData.setFare(fareQueryResp.getFare());
        orderData.setOriginFare(fareQueryResp.getOriginFare());

        orderData.setPromotionStartTime(fareQueryResp.getPromotionStartTime());
        orderData.setPromotionEndTime(fareQueryResp.getPromotionEndTime());

        orderData.setSpecId(fareQueryResp.getSpecId());
        if (DEBUG) {
            Log.d(TAG, "updateOrderFare: " + orderData.toString());
        }
    }

    private void processCreateOrder(OrderData orderData, Executor executor, IOrderListener orderListener) {

        // CreateOrderReq builds both the query map and the JSON body from orderData.
        CreateOrderReq createOrderReq = new CreateOrderReq(orderData);
        OrderNetworkManager.createOrder("https://front.example/sw/api/v1/product/create/order", createOrderReq.getQueryMap(), createOrderReq.getBodyJson())
                .observeOn(Schedulers.from(executor))
                .subscribe(createRespOnce -> {
                    // A non-zero errCode or empty order number reports onCreateOrderFailed, and
                    // orderData keeps its old order number.
                    CreateOrderResp createOrderResp = new CreateOrderResp(createRespOnce);
                    if (createOrderResp.getErrCode() != 0 || TextUtils.isEmpty(createOrderResp.getData())) {
                        if (orderListener != null) {
                            orderListener.onCreateOrderFailed(createOrderResp.getErrCode(), "create order failed");
                        }
                        return;
                    }
                    // Writes the order number into orderData before onCreateOrderSuccess, so the
                    // listener can read it there; the delete methods take the order number from
                    // OrderData too.
                    updateOrderNo(orderData, createOrderResp);
                    if (orderListener != null) {
                        orderListener.onCreateOrderSuccess();
                    }
                }, (OnError) info -> {
                    if (DEBUG) {
                        Log.d(TAG, "create order msg: " + info.getErrorMsg());
                    }
                    if (orderListener != null) {
                        orderListener.onCreateOrderFailed(info.getErrorCode(), info.getErrorMsg());
                    }
                });
    }

    private void updateOrderNo(OrderData orderData, CreateOrderResp createOrderResp) {
        // The guards mirror the checks in processCreateOrder's subscriber, so only a zero errCode
        // with a non-empty order number changes orderData.
        if (orderData == null || createOrderResp == null) {
            return;
        }

        int errCode = createOrderResp.getErrCode();

        // 校验错误码
        if (errCode != 0) {
            return;
        }

        // 校验数据
        String orderNo = createOrderResp.getData();
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }

        orderData.setOrderNo(orderNo);
        if (DEBUG) {
            Log.d(TAG, "orderNo is: " + orderData.getOrderNo());
        }
    }
}
