/*
 * Lets a user reset a forgotten password by phone number. One button asks the server to text a
 * verification code to the entered number; another sends the number, the code and an MD5 hash of
 * the new password. Both requests go through HttpManager observables, and their results are
 * handled on the main thread as toasts. Requesting a code starts a once-per-second countdown that
 * shares the index field with the code button's label and restores it to 120 when it reaches zero.
 * Focus listeners swap each input container's background between an active and a normal drawable.
 */
package com.vallavia.swearth.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.ToolUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPasswordActivity extends BaseActivty {
    private LinearLayout mLLBack;
    private EditText mEtPhone, mEtCode, mEtPwd, mEtConfirmPwd;
    private TextView mTvGetCode, mTvSubmit;
    private LinearLayout mLlPhone;
    private RelativeLayout mRlCode, mRlPwd, mRlConfirmPwd;
    /**
     * Seconds left in the resend countdown. The timer in verificationCode decrements it before
     * drawing, so a start of 120 first shows 119, and it is set back to 120 once it reaches zero.
     */
    private int index = 120;

    /**
     * Opens the screen with no extras, since nothing is read from the intent.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, ResetPasswordActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 1.0f);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1f);
        setContentView(R.layout.activity_reset_password);
        // initView must run before initListener, because the listeners are attached to the fields
        // that initView looks up and those fields are null until then.
        initView();
        initListener();
    }

    private void initView() {
        mLLBack = findViewById(R.id.ll_activity_reset_pwd_back);
        mTvGetCode = findViewById(R.id.tv_activity_reset_pwd_get_code);
        mTvSubmit = findViewById(R.id.tv_activity_reset_pwd_submit);

        mLlPhone = findViewById(R.id.ll_activity_reset_pwd_phone);
        mEtPhone = findViewById(R.id.et_activity_reset_pwd_phone);

        mRlCode = findViewById(R.id.rl_activity_reset_pwd_code);
        mEtCode = findViewById(R.id.et_activity_reset_pwd_code);

        mRlPwd = findViewById(R.id.rl_activity_reset_pwd_pwd);
        mEtPwd = findViewById(R.id.et_activity_reset_pwd_pwd);

        mRlConfirmPwd = findViewById(R.id.rl_activity_reset_pwd_confirm_pwd);
        mEtConfirmPwd = findViewById(R.id.et_activity_reset_pwd_confirm_pwd);
    }

    private void initListener() {
        mLLBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificationCode();
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        // Each of the four focus listeners restyles the layout that wraps its field, not the
        // EditText itself.
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlPhone.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.bg_account_input_active));
                } else {
                    mLlPhone.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.bg_account_input));
                }
            }
        });

        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRlCode.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.bg_account_input_active));
                } else {
                    mRlCode.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.bg_account_input));
                }
            }
        });
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRlPwd.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.bg_account_input_active));
                } else {
                    mRlPwd.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.bg_account_input));
                }
            }
        });
        mEtConfirmPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRlConfirmPwd.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.bg_account_input_active));
                } else {
                    mRlConfirmPwd.setBackground(ContextCompat.getDrawable(ResetPasswordActivity.this, R.drawable.bg_account_input));
                }
            }
        });
    }

    /**
     * @description 获取验证码
     */
    private void verificationCode() {
        // The request and the countdown only happen for a non-empty number that ToolUtils.isMobile
        // accepts. Any other input just shows the format toast.
        if (!TextUtils.isEmpty(mEtPhone.getText()) && ToolUtils.isMobile(mEtPhone.getText().toString())) {
            JSONObject obj = new JSONObject();
            obj.put("send_type", "Cellphone");
            obj.put("op", "send_reset_password_ver_code");
            // The key "reciever" is used as spelled here and in resetPassword. The value here is
            // the field's Editable, not its String.
            obj.put("reciever", mEtPhone.getText());
            // The error consumer is empty, so a failed send shows no toast. The countdown below
            // starts at once and does not wait for the response.
            HttpManager.resetPasswordCode(obj).observeOn(AndroidSchedulers.mainThread()).subscribe((t) -> {
                showMiddleToast("发送成功");
            }, (err) -> {
            });
            // Timer ticks on its own background thread, so each tick posts its work through
            // runOnUiThread, where views may be touched. With delay 0 and period 1000 ms, the
            // first tick is immediate: index goes from 120 to 119 and the button is disabled.
            // After 119 more ticks, about two minutes later, index hits 0 and the button is
            // re-enabled with its label restored.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            index--;
                            mTvGetCode.setText(index + "秒后重试");
                            mTvGetCode.setEnabled(false);
                            if (index <= 0) {
                                mTvGetCode.setEnabled(true);
                                mTvGetCode.setText("获取验证码");
                                // Cancelling stops further ticks, and resetting index lets the
                                // next click count down from 120 again.
                                timer.cancel();
                                index = 120;
                            }
                        }
                    });
                }
            }, 0, 1000);
        } else {
            showMiddleToast("手机号格式不正确");
        }
    }

    /**
     * @description 重置密码
     */
    private void resetPassword() {
        if (!TextUtils.isEmpty(mEtPhone.getText()) && ToolUtils.isMobile(mEtPhone.getText().toString())) {
            // The code must be exactly six characters long. Any other length, empty included,
            // shows the enter-code toast.
            if (mEtCode.getText().length() != 6) {
                showMiddleToast("请输入验证码");
                return;
            }
            if (mEtPwd.getText().length() == 0) {
                showMiddleToast("请输入密码");
                return;
            }
            // The confirmation must be non-empty and equal to the new password. It is not sent.
            if (mEtConfirmPwd.getText().length() == 0) {
                showMiddleToast("请输入确认密码");
                return;
            }
            if (!mEtPwd.getText().toString().equals(mEtConfirmPwd.getText().toString())) {
                showMiddleToast("新密码与确认密码不一致");
                return;
            }

            // The request is split in two: params carries only the op name, and object carries the
            // phone, the code and the password. HttpManager.resetPassword receives both.
            JSONObject params = new JSONObject();
            params.put("op", "reset_password");
            JSONObject object = new JSONObject();
            object.put("reciever", mEtPhone.getText().toString());
            object.put("ver_code", mEtCode.getText().toString());
            // The password is sent as ToolUtils.stringMD5 of the typed text rather than as typed.
            object.put("new_password", ToolUtils.stringMD5(mEtPwd.getText().toString()));
            HttpManager.resetPassword(params, object).observeOn(AndroidSchedulers.mainThread()).subscribe((t) -> {
                showMiddleToast("重置密码成功");
                // The screen closes only after a successful reset. On failure it stays open, so
                // the user can correct the input.
                finish();
            }, (OnError) (err) -> {
                if (err.getErrorMsg() != null) {
                    showMiddleToast(err.getErrorMsg());
                }
            });
        } else {
            showMiddleToast("手机号格式不正确");
        }
    }
}
