/*
 * Screen for changing the signed-in user's email address with a verification code. The email field
 * starts with the holderStr extra. Tapping the code button sends a code to the typed address and
 * starts a 120-second countdown, and the right header button submits the code and address. Both
 * requests read the first stored UserInfo through a UserInfoDao created on first use. They pass
 * its ak, data id and user type to HttpManager and handle the results on the main thread.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.databinding.ActivitySetEmailBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置个人信息：邮箱
 */
public class SetEmailActivity extends BaseActivty implements View.OnClickListener {
    protected ActivitySetEmailBinding mBinding;
    private Context mContext;
    private String content;
    /**
     * Created by whichever request method runs first and reused after that.
     */
    private UserInfoDao userInfoDao;

    /**
     * holderStr becomes the initial text of the email field.
     */
    public static void start(Context context, String holderStr, int type) {
        Intent intent = new Intent(context, SetEmailActivity.class);
        intent.putExtra("holderStr", holderStr);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.immersiveStatusBar(this, 1.0f);//透明状态栏
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1.0f);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_set_email);
        mContext = this;
        // When the extra is absent this is null, and setText then shows an empty field.
        content = getIntent().getStringExtra("holderStr");
        mBinding.header.llStatus.setMinimumHeight(35);
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setTextColor(Color.parseColor("#3A3B3F"));
        mBinding.header.title.setText("设置邮箱");
        mBinding.header.rlBack.setOnClickListener(this);
        mBinding.header.tvRight.setVisibility(View.VISIBLE);
        // The right header button is the submit action, dispatched in onClick as tv_right.
        mBinding.header.tvRight.setOnClickListener(this);
        mBinding.etEmail.setText(content);
        initView();
    }


    private void initView() {
        mBinding.ivClear.setOnClickListener(this);
        mBinding.tvCode.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                updateEmail();
                break;
            case R.id.iv_clear:
                mBinding.etEmail.setText("");
                break;
            case R.id.tv_code:
                verificationCode();
                break;
        }
    }

    /**
     * Countdown seconds, shared with the timers that verificationCode starts and set back to 120
     * when one finishes.
     */
    private int index = 120;
    /**
     * Sends the code to whatever the email field holds and starts the countdown in the same tap,
     * without waiting for the response.
     */
    private void verificationCode() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(mContext);
        }
        UserInfo userInfo = userInfoDao.queryFirstInfo();
        JSONObject j = new JSONObject();
        j.put("op", "send_change_email_ver_code");
        j.put("reciever", mBinding.etEmail.getText());
        // Needs a stored user, because userInfo is dereferenced directly. The ak goes into the
        // JSON body, while the data id and user type go as separate arguments.
        j.put("ak", userInfo.getAk());
        // The numeric data id is turned into a string by appending an empty string.
        HttpManager.updateEmailCode(userInfo.getDataId() + "", j, userInfo.getUserType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    showMiddleToast("发送成功");
                }, (OnError) (ErrorInfo info) -> {
                    if (info.getErrorMsg() != null) {
                        showMiddleToast(info.getErrorMsg());
                    }
                });
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick runs immediately, so the label starts at 119. At 0 the
                        // button is re-enabled, relabelled and index reset to 120.
                        index--;
                        mBinding.tvCode.setText(index + "秒后重试");
                        mBinding.tvCode.setEnabled(false);
                        if (index <= 0) {
                            mBinding.tvCode.setEnabled(true);
                            mBinding.tvCode.setText("验证码");
                            timer.cancel();
                            index = 120;
                        }
                    }
                });
            }
        };
        timer.schedule(task, 0, 1000);
    }




    /**
     * op and ak go in j, and the typed code and email go in data. On success the screen closes; on
     * error the server message is shown if present.
     */
    private void updateEmail() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(mContext);
        }
        UserInfo userInfo = userInfoDao.queryFirstInfo();
        JSONObject j = new JSONObject();
        j.put("op", "change_email");
        j.put("ak", userInfo.getAk());
        JSONObject data = new JSONObject();
        data.put("ver_code", mBinding.etCode.getText().toString());
        data.put("email", mBinding.etEmail.getText().toString());
        HttpManager.updateEmail(userInfo.getDataId() + "", j, data, userInfo.getUserType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    showMiddleToast("修改成功");
                    finish();
                }, (OnError) (ErrorInfo info) -> {
                    if (info.getErrorMsg() != null) {
                        showMiddleToast(info.getErrorMsg());
                    }
                });
    }
}
