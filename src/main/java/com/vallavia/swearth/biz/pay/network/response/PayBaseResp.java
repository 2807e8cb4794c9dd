/*
 * Holds the shared part of a pay-service answer: an error code, its message, and the data kept as
 * text.
 */
package com.vallavia.swearth.biz.pay.network.response;

/**
 * 支付服务响应公共部分：{errcode, errmsg, data}
 */
public class PayBaseResp {
    private String mData;
    /**
     * Defaults to 0 until it is set.
     */
    private int mErrCode;
    /**
     * The message is stored as given; null until set.
     */
    private String mErrMsg;

    public void setData(String data) {
        mData = data;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public void setErrCode(int errCode) {
        mErrCode = errCode;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    public void setErrMsg(String errMsg) {
        mErrMsg = errMsg;
    }
}
