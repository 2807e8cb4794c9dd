/*
 * Mutable holder for one payment order. The constructor fixes the order number, ak and type, and
 * callers set channel, amount, subject and live mode. The charge info and id are stored on the
 * same object after the order is created. PayServiceManager reads and updates this one instance
 * across createPay, invokePay and queryPayState, so the same object must be passed through all
 * three.
 */
package com.vallavia.swearth.biz.pay.data;

import com.vallavia.swearth.biz.pay.constant.PayConstants;

public class PayData {
    private String mAk;
    private String mOrderNo;
    private String mChannel;
    private int mAmount;
    /**
     * Starts as PayConstants.PAY_LIVE_MODE_DEFAULT (true) until setLiveMode changes it.
     */
    private boolean mLiveMode = PayConstants.PAY_LIVE_MODE_DEFAULT;
    /**
     * Charge string meant for invokePay; null until it is set.
     */
    private String mChargeInfo;
    private int mType;
    private String mSubject;
    private String mPayUrl;

    /**
     * Identifies the charge on the server; the pay-state query path ends with this value.
     */
    private String mChargeId;


    public PayData(String orderNo, String ak, int type) {
        mOrderNo = orderNo;
        mAk = ak;
        mType = type;
    }

    public String getOrderNo() {
        return mOrderNo;
    }


    public String getAk() {
        return mAk;
    }

    public int getType() {
        return mType;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }

    public int getAmount() {
        return mAmount;
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public String getPayUrl() {
        return mPayUrl;
    }

    public void setPayUrl(String payUrl) {
        mPayUrl = payUrl;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public boolean isLiveMode() {
        return mLiveMode;
    }

    public void setLiveMode(boolean liveMode) {
        mLiveMode = liveMode;
    }

    public String getChargeInfo() {
        return mChargeInfo;
    }

    public void setChargeInfo(String chargeInfo) {
        mChargeInfo = chargeInfo;
    }

    public String getChargeId() {
        return mChargeId;
    }

    public void setChargeId(String chargeId) {
        mChargeId = chargeId;
    }
}
