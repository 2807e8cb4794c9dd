/*
 * Screen for recovering a forgotten password by phone: the user requests a verification code, then
 * submits that code with a new password typed twice. onCreate styles the header and wires the
 * listeners, and onClick routes the back, code and submit taps. Both network requests go through
 * HttpManager, and their results are handled on the main thread. Requesting a code also starts a
 * one-second countdown that disables the code button while the index field counts down from 120,
 * then resets it. Each of the four input fields switches its container between a blue and a gray
 * rounded border as it gains or loses focus.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.databinding.ActivityResetPasswordBinding;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.ToolUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordActivity extends BaseActivty implements View.OnClickListener {
    protected ActivityResetPasswordBinding mBinding;
    /**
     * Seconds left in the resend countdown. It is shared by any timer that verificationCode starts
     * and is set back to 120 when a countdown reaches zero.
     */
    private int index = 120;

    /**
     * Launches this screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the header lines below, since each of them reaches its
        // view through mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password);
        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.immersiveStatusBar(this, 1.0f);//透明状态栏
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1.0f);
        mBinding.header.llStatus.setMinimumHeight(35);
        mBinding.header.title.setText("找回密码");
        mBinding.header.title.setTextColor(Color.parseColor("#000000"));
        // A back tap goes to onClick, which finishes the activity.
        mBinding.header.rlBack.setOnClickListener(this);
        initListener();

    }

    /**
     * Code and submit taps are dispatched in onClick. Each field's focus listener sets the border
     * only on its own container, so the focused field is blue and a field that loses focus turns
     * gray.
     */
    private void initListener() {
        mBinding.tvCode.setOnClickListener(this);
        mBinding.tvSubmit.setOnClickListener(this);
        mBinding.etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBinding.llPhone.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.border_button_blue_22_dp));
                } else {
                    mBinding.llPhone.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.border_button_gray_22_dp));
                }
            }
        });

        mBinding.etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBinding.rlCode.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.border_button_blue_22_dp));
                } else {
                    mBinding.rlCode.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.border_button_gray_22_dp));
                }
            }
        });

        mBinding.etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBinding.rlPassword.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.border_button_blue_22_dp));
                } else {
                    mBinding.rlPassword.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.border_button_gray_22_dp));
                }
            }
        });

        mBinding.etConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBinding.rlConfirmPassword.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.border_button_blue_22_dp));
                } else {
                    mBinding.rlConfirmPassword.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.border_button_gray_22_dp));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_code:
                verificationCode();
                break;
            case R.id.tv_submit:
                resetPassword();
                break;
        }
    }

    /**
     * Sends a reset code only when the phone field is non-empty and passes ToolUtils.isMobile;
     * both failures show the same format toast. The countdown starts right after subscribing,
     * without waiting for the response, so it runs whether or not the send succeeds.
     */
    private void verificationCode() {
        if (!TextUtils.isEmpty(mBinding.etPhone.getText())) {
            if (ToolUtils.isMobile(mBinding.etPhone.getText().toString())) {
                JSONObject j = new JSONObject();
                j.put("send_type", "Cellphone");
                j.put("op", "send_reset_password_ver_code");
                j.put("reciever", mBinding.etPhone.getText());
                HttpManager.resetPasswordCode(j)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            showMiddleToast("发送成功");
                        }, (OnError) (ErrorInfo info) -> {

                        });
                // Each tap creates its own Timer. The task fires at once and then every 1000 ms on
                // the timer's thread, so the label changes are posted to the UI thread with
                // runOnUiThread.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // index is decremented before it is shown, so the first tick, at
                                // zero delay, shows 119. After 120 ticks it reaches 0, and the
                                // block below re-enables the button, cancels this timer and
                                // restores 120.
                                index--;
                                mBinding.tvCode.setText(index + "秒后重试");
                                mBinding.tvCode.setEnabled(false);
                                if (index <= 0) {
                                    mBinding.tvCode.setEnabled(true);
                                    mBinding.tvCode.setText("获取验证码");
                                    timer.cancel();
                                    index = 120;
                                }
                            }
                        });
                    }
                };
                timer.schedule(task, 0, 1000);
            } else {
                showMiddleToast("手机号格式不正确");
            }
        } else {
            showMiddleToast("手机号格式不正确");
        }

    }


    /**
     * Checks run in this order: phone non-empty, phone format, code exactly 6 characters, password
     * present, confirmation present, then the two passwords equal. The first failure shows a toast
     * and stops. For example, the code 12345 has 5 characters, so it stops at the code check even
     * when both passwords are valid.
     */
    private void resetPassword() {
        if (!TextUtils.isEmpty(mBinding.etPhone.getText())) {
            if (ToolUtils.isMobile(mBinding.etPhone.getText().toString())) {
                if (mBinding.etCode.getText().length() != 6) {
                    showMiddleToast("请输入验证码");
                    return;
                }
                if (mBinding.etPassword.getText().length() == 0) {
                    showMiddleToast("请输入密码");
                    return;
                } else if (mBinding.etConfirmPassword.getText().length() == 0) {
                    showMiddleToast("请输入确认密码");
                    return;
                } else if (!mBinding.etPassword.getText().toString().equals(mBinding.etConfirmPassword.getText().toString())) {
                    showMiddleToast("新密码与确认密码不一致");
                    return;
                }
                JSONObject jo = new JSONObject();
                jo.put("op", "reset_password");
                JSONObject data = new JSONObject();
                data.put("reciever", mBinding.etPhone.getText().toString());
                data.put("ver_code", mBinding.etCode.getText().toString());
                // The new password goes out as the digest from ToolUtils.stringMD5, not as typed.
                data.put("new_password", ToolUtils.stringMD5(mBinding.etPassword.getText().toString()));
                // op travels in jo and the fields travel in data; HttpManager.resetPassword
                // receives both objects.
                HttpManager.resetPassword(jo, data)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            showMiddleToast("重置密码成功");
                            // The screen closes only after a successful reset. On error the user
                            // stays on the screen and sees the server message if there is one.
                            finish();
                        }, (OnError) (ErrorInfo info) -> {
                            if (info.getErrorMsg() != null) {
                                showMiddleToast(info.getErrorMsg());
                            }

                        });
            } else {
                showMiddleToast("手机号格式不正确");
            }
        } else {
            showMiddleToast("手机号格式不正确");
        }

    }
}
