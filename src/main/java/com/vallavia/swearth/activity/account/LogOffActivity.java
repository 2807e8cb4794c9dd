/*
 * Runs the account deletion screen, which takes the phone number, access key and user data id from
 * the launching intent. Deletion needs two taps on submit: the first relabels the button and arms
 * canLogOff, and the second calls logOff. logOff shows a progress dialog, calls
 * HttpManager.logOff, and closes the dialog on both the success and error paths. A positive result
 * returns RESULT_OK with the original intent and finishes; any other outcome shows a failure
 * toast.
 */
package com.vallavia.swearth.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.net.HttpManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 账号注销
 */
public class LogOffActivity extends BaseActivty {
    private LinearLayout mLlBack;

    private TextView mTvPhone;
    private TextView mTvLogOff;

    private Context mContext;
    private String tel;
    private String ak;
    // 用户dataid
    private int dataId = 0;

    /**
     * Set to true by the first tap on submit and never reset, so every later tap sends a new
     * deletion request.
     */
    private boolean canLogOff = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 1.0F);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1.0F);
        setContentView(R.layout.activity_log_off);
        mContext = this;
        initView();
        initListener();
    }

    private void initView() {
        tel = getIntent().getStringExtra("tel");
        ak = getIntent().getStringExtra("ak");
        // Defaults to 0 when the launcher supplies no dataId, and that 0 is then sent to the
        // server unchanged.
        dataId = getIntent().getIntExtra("dataId", 0);
        mTvPhone = (TextView) findViewById(R.id.tv_activity_log_off_phone);
        mLlBack = (LinearLayout) findViewById(R.id.ll_activity_log_off_back);
        mTvLogOff = (TextView) findViewById(R.id.tv_activity_logoff_submit);
        // 设置手机号（中间四位隐藏）
        if (!TextUtils.isEmpty(tel) && tel.length() > 7) {
            String hiddenMobilePhone = tel.substring(0, 3) + "****" + tel.substring(7);
            mTvPhone.setText(hiddenMobilePhone);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initListener() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 注销账号：第一次点击确认，第二次点击执行注销
        mTvLogOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!canLogOff) {
                    mTvLogOff.setText("确定注销");
                    canLogOff = true;
                } else {
                    logOff();
                }

            }
        });
    }

    /**
     * 注销账号
     */
    private void logOff() {
        showDialog(mContext);

        HttpManager.logOff(dataId, ak)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( boolBean -> {
                    closeDialog();

                    // Any result greater than zero counts as success; zero or a negative value
                    // only shows the failure toast.
                    if (boolBean.getResult() > 0) {// 注销成功
                        showMiddleToast("账号注销成功");
                        // Returns the launching intent as the result data, so the caller gets back
                        // the same extras it sent.
                        setResult(RESULT_OK, getIntent());
                        this.finish();
                    } else {
                        showMiddleToast("账号注销失败");
                    }
                }, (OnError) e -> {
                    closeDialog();
                    // 注销失败
                    if (e.getErrorMsg() != null) {
                        showMiddleToast("账号注销失败");
                    }
                });
    }
}
