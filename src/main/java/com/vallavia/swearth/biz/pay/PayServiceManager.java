/*
 * Runs the payment flow against the order server. createPay posts the order data, and
 * queryPayState looks up the result by the charge id that creation stored in the PayData.
 * invokePay hands the charge string to the Ping++ SDK. Both network calls are queued on one
 * private executor, and their responses are observed back on that same executor, so listener
 * callbacks run on the pay worker thread, not the main thread. A single shared instance comes from
 * getInstance. Network errors are only logged in debug builds, and no listener method is called
 * for them.
 */
package com.vallavia.swearth.biz.pay;

import android.app.Activity;
import android.util.Log;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.biz.pay.constant.PayConstants;
import com.vallavia.swearth.biz.pay.data.PayData;
import com.vallavia.swearth.biz.pay.listener.ICreatePayListener;
import com.vallavia.swearth.biz.pay.listener.IPayStateListener;
import com.vallavia.swearth.biz.pay.network.PayNetworkManager;
import com.vallavia.swearth.biz.pay.network.request.CreatePayReq;
import com.vallavia.swearth.biz.pay.network.response.CreatePayResp;
import com.vallavia.swearth.biz.pay.network.response.QueryPayStateResp;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PayServiceManager implements PayManager {
    private static final String TAG = "PayManager";

    private static final boolean DEBUG = AppConfig.isDebug();

    private static final int KEEP_ALIVE_TIME = 60000;
    private ThreadPoolExecutor mPayExecutor;

    private static volatile PayServiceManager sInstance;
    private PayData mPayData;

    private PayServiceManager() {
        // Core size 0 with a maximum of 1 and an unbounded queue: the first task starts a single
        // worker and later tasks wait in the queue, so create and query requests run one after
        // another in submission order; an idle worker ends after the keep-alive time.
        mPayExecutor = new ThreadPoolExecutor(0, 1, KEEP_ALIVE_TIME, TimeUnit.MICROSECONDS, new LinkedBlockingQueue<>());
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each constructing one.
     */
    public static PayServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (PayServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new PayServiceManager();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void createPay(final PayData payData, final ICreatePayListener listener) {
        // Returns at once; the network call and the listener callback happen later on the pay
        // worker thread.
        mPayExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processCreatePay(payData, mPayExecutor, listener);
            }
        });
    }

    @Override
    public void invokePay(Activity activity, String chargeInfo) {
        PingPlusPlusManager.invokePingPPPayment(activity, chargeInfo);
    }

    @Override
    public void queryPayState(final PayData payData, final IPayStateListener listener) {
        mPayExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processQueryPayState(payData, mPayExecutor, listener);
            }
        });
    }

    /**
     * Posts the request body built from payData to the create-pay URL; the executor passed in is
     * the one the result is delivered on.
     */
    private void processCreatePay(PayData payData, Executor executor, final ICreatePayListener listener) {
        PayNetworkManager.createPay(PayConstants.ORDER_HOST + PayConstants.CREATE_PAY_URL, new CreatePayReq(payData).getBody())
                .observeOn(Schedulers.from(executor))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Throwable {
                        // Parses the raw response and copies its charge details into payData
                        // before calling onPayCreate, so the listener can already read
                        // getChargeInfo for invokePay.
                        CreatePayResp response = new CreatePayResp(s);
                        updatePay(payData, response);
                        mPayData = payData;

                        if (listener != null) {
                            listener.onPayCreate();
                        }
                    }
                }, new OnError() {
                    @Override
                    public void onError(ErrorInfo errorInfo) throws Exception {
                        if (DEBUG) {
                            Log.d(TAG, "create pay msg: " + errorInfo.getErrorMsg());
                        }
                    }
                });
    }

    private void processQueryPayState(PayData payData, Executor executor, final IPayStateListener listener) {
        // The charge id is appended as the last path segment, so createPay must have finished for
        // this payData first; with no id the path ends in "/null".
        PayNetworkManager.queryPayState(PayConstants.ORDER_HOST + PayConstants.QUERY_PAY_STATE_URL + "/" + payData.getChargeId())
                .observeOn(Schedulers.from(executor))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Throwable {
                        if (DEBUG) {
                            Log.d(TAG, "query pay state: " + s);
                        }

                        QueryPayStateResp response = new QueryPayStateResp(s);
                        // With a null listener the response is still parsed, but nothing is
                        // reported.
                        if (listener != null) {
                            // A paid value of 1 maps to success, and -1 maps to failure with the
                            // server's error code, message and request id; any other value, such
                            // as 0, is reported as an invalid state.
                            int paid = response.getPaid();
                            if (paid == PayConstants.VALUE_PAID_SUCCESS) {
                                listener.onPaySuccess();
                            } else if (paid == PayConstants.VALUE_PAID_FAIL) {
                                listener.onPayFailed(response.getErrCode(), response.getErrMsg(), response.getRequestId());
                            } else {
                                listener.onPayStateInvalid();
                            }
                        }
                    }
                }, new OnError() {
                    @Override
                    public void onError(ErrorInfo errorInfo) throws Exception {
                        if (DEBUG) {
                            Log.d(TAG, "query pay state msg: " + errorInfo.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Skips silently when either argument is null, which leaves payData without charge details.
     */
    private void updatePay(PayData payData, CreatePayResp response) {
        if (payData != null && response != null) {
            response.updatePayData(payData);
            if (DEBUG) {
                Log.d(TAG, "charge info: " + payData.getChargeInfo());
                Log.d(TAG, "charge id:" + payData.getChargeId());
            }
        }
    }
}
