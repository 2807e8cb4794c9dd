/*
 * Lets a signed-in user change their email address. The field is prefilled from the "holderStr"
 * extra, one button requests a verification code for the entered address, and submit sends that
 * code with the address. Both requests read the first UserInfo record from a UserInfoDao that is
 * created on first use and kept in userInfoDao, and pass its ak, data id and user type to
 * HttpManager. Results arrive on the main thread as toasts, and a successful change closes the
 * screen. Requesting a code starts a 120-second countdown on the button through the shared index
 * field.
 */
package com.vallavia.swearth.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

public class SetEmailActivity extends BaseActivty {
    private LinearLayout mLlBack, mLlEmail, mLlCode;
    private EditText mEtEmail, mEtCode;
    private TextView mTvGetCode, mTvSubmit;
    private ImageView mIvEmailClear, mIvCodeClear;
    private Context mContext;
    private UserInfoDao userInfoDao;
    /**
     * Seconds left before another code can be requested. It is decremented each second by the
     * timer in verificationCode and set back to 120 at zero.
     */
    private int index = 120;
    /**
     * Text for the email field. onCreate reads it from the "holderStr" extra before initView
     * writes it into the field.
     */
    private String content;

    /**
     * The caller passes the address to prefill as "holderStr", which becomes content in onCreate.
     */
    public static void start(Context context, String holderStr, int type) {
        Intent it = new Intent(context, SetEmailActivity.class);
        it.putExtra("holderStr", holderStr);
        it.putExtra("type", type);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 1.0f);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1f);
        setContentView(R.layout.activity_set_email);
        // mContext is stored here so the lazily created UserInfoDao can be built later from either
        // request method.
        mContext = this;
        // This must come before initView, which copies content into the email field.
        content = getIntent().getStringExtra("holderStr");
        initView();
        initListener();
    }

    private void initView() {
        mLlBack = findViewById(R.id.ll_activity_set_email_back);

        mLlEmail = findViewById(R.id.ll_activity_set_email_account);
        mEtEmail = findViewById(R.id.et_activity_set_email_account);
        mIvEmailClear = findViewById(R.id.iv_activity_set_email_account_clear);
        mEtEmail.setText(content);

        mLlCode = findViewById(R.id.ll_activity_set_email_code);
        mEtCode = findViewById(R.id.et_activity_set_email_code);
        mIvCodeClear = findViewById(R.id.iv_activity_set_email_code_clear);

        mTvGetCode = findViewById(R.id.tv_activity_set_email_code);
        mTvSubmit = findViewById(R.id.tv_activity_set_email_submit);
    }

    private void initListener() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each clear icon empties its own field and does not touch focus or background.
        mIvEmailClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtEmail.setText("");
            }
        });
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlEmail.setBackground(ContextCompat.getDrawable(SetEmailActivity.this, R.drawable.bg_account_input_active));
                } else {
                    mLlEmail.setBackground(ContextCompat.getDrawable(SetEmailActivity.this, R.drawable.bg_account_input));
                }
            }
        });
        mIvCodeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtCode.setText("");
            }
        });
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlCode.setBackground(ContextCompat.getDrawable(SetEmailActivity.this, R.drawable.bg_account_input_active));
                } else {
                    mLlCode.setBackground(ContextCompat.getDrawable(SetEmailActivity.this, R.drawable.bg_account_input));
                }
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
                updateEmail();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @description 发送验证码
     */
    private void verificationCode() {
        // The DAO is created on the first request and reused by both verificationCode and
        // updateEmail.
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(mContext);
        }
        // The first stored UserInfo supplies the ak, the data id and the user type for the
        // request.
        UserInfo userInfo = userInfoDao.queryFirstInfo();
        JSONObject data = new JSONObject();
        data.put("op", "send_change_email_ver_code");
        // The address goes out as typed, as the field's Editable, with no format check in this
        // method.
        data.put("reciever", mEtEmail.getText());
        data.put("ak", userInfo.getAk());

        // The user id is turned into a string by concatenating it with "". Errors are shown as a
        // toast.
        HttpManager.updateEmailCode(userInfo.getDataId() + "", data, userInfo.getUserType()).observeOn(AndroidSchedulers.mainThread()).subscribe((t) -> {
            showMiddleToast("发送成功");
        }, (OnError) (err) -> {
            if (err.getErrorMsg() != null) {
                showMiddleToast(err.getErrorMsg());
            }
        });

        // Same countdown as on the reset screen: an immediate first tick, then one tick per second
        // on a background Timer, with UI work posted to the main thread. After 120 ticks the
        // button is re-enabled with the "验证码" label and index returns to 120. The countdown starts
        // on every click, whatever the server replies.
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
                            mTvGetCode.setText("验证码");
                            timer.cancel();
                            index = 120;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * @description 修改邮箱
     */
    private void updateEmail() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(mContext);
        }
        UserInfo userInfo = userInfoDao.queryFirstInfo();
        // params holds the op and the ak, while data holds the code and the new address. The user
        // id, as a string, and the user type are passed to HttpManager.updateEmail separately.
        JSONObject params = new JSONObject();
        params.put("op", "change_email");
        params.put("ak", userInfo.getAk());
        JSONObject data = new JSONObject();
        // The code is sent as typed, with no length check here, unlike the six-character check on
        // the reset screen.
        data.put("ver_code", mEtCode.getText().toString());
        data.put("email", mEtEmail.getText().toString());
        HttpManager.updateEmail(userInfo.getDataId() + "", params, data, userInfo.getUserType()).observeOn(AndroidSchedulers.mainThread()).subscribe((t) -> {
            showMiddleToast("修改成功");
            finish();
        }, (OnError) (err) -> {
            if (err.getErrorMsg() != null) {
                showMiddleToast(err.getErrorMsg());
            }
        });
    }
}
