/*
 * Registers a user for an account from the WX extras and binds it to a phone number. The get-code
 * button asks for a register code to be sent to the typed number, and submit sends the phone, the
 * code and the profile from the launching intent. Both requests are observed on the main thread
 * and report by toast. On a "$SUCCESS" status the launching intent goes back with result code 3
 * and the screen finishes.
 */
package com.vallavia.swearth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.net.HttpManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Binds a WeChat account that has no user yet to a phone number: the number gets a register code
 * and the user is registered with the WeChat profile from the extras. Result code 3 tells the code
 * login screen (request 10023) to log in with WeChat again.
 */
public class WXRegisterActivity extends BaseActivty {
    private EditText mEtPhone;
    private EditText mEtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_register);
        mEtPhone = findViewById(R.id.et_activity_wx_register_phone);
        mEtCode = findViewById(R.id.et_activity_wx_register_code);
        findViewById(R.id.ll_activity_wx_register_back).setOnClickListener(v -> finish());
        TextView tvGetCode = findViewById(R.id.tv_activity_wx_register_get_code);
        tvGetCode.setOnClickListener(v -> verificationCode());
        findViewById(R.id.tv_activity_wx_register_submit).setOnClickListener(v -> register());
    }

    private void verificationCode() {
        // Only the length is checked: fewer than 11 characters is rejected, while longer or
        // non-digit text passes.
        if (mEtPhone.getText().length() < 11) {
            showMiddleToast("手机号格式不正确");
            return;
        }
        JSONObject object = new JSONObject();
        object.put("op", "send_register_ver_code");
        object.put("reciever", mEtPhone.getText().toString());
        // Any successful response shows the sent toast without its content being read; any error
        // shows the failure toast.
        HttpManager.getRegisterCode(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> showMiddleToast("验证码发送成功"), (OnError) e -> showMiddleToast("验证码发送失败"));
    }

    private void register() {
        if (mEtPhone.getText().length() < 11) {
            showMiddleToast("手机号格式不正确");
            return;
        }
        // Codes shorter than 6 characters are rejected before any request is made.
        if (mEtCode.getText().length() < 6) {
            showMiddleToast("验证码格式不正确");
            return;
        }
        Intent intent = getIntent();
        String phone = mEtPhone.getText().toString();
        JSONObject object = new JSONObject();
        object.put("cellphone", phone);
        // The account is the phone number prefixed with "a", so 12345678901 becomes
        // "a12345678901".
        object.put("account", "a" + phone);
        object.put("name", intent.getStringExtra("vx_nickname"));
        object.put("password", intent.getStringExtra("password"));
        object.put("vx_unionid", intent.getStringExtra("vx_unionid"));
        // A missing vx_status extra becomes 0, and src_type is always 2.
        object.put("vx_status", intent.getIntExtra("vx_status", 0));
        object.put("vx_nickname", intent.getStringExtra("vx_nickname"));
        object.put("headimgurl", intent.getStringExtra("headimgurl"));
        object.put("src_type", 2);
        HttpManager.registerWX(object, mEtCode.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                    // Only the status "$SUCCESS" counts as bound; any other status shows the
                    // returned message and keeps the screen open.
                    if ("$SUCCESS".equals(baseBean.getStatus())) {
                        showMiddleToast("绑定成功");
                        // The launching intent, extras included, is returned as the result data.
                        setResult(3, intent);
                        finish();
                    } else {
                        showMiddleToast(baseBean.getMessage());
                    }
                }, (OnError) e -> showMiddleToast(e.getErrorMsg()));
    }
}
