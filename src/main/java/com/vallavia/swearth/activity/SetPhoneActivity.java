/*
 * Lets the user enter a new phone number, request a verification code for it and then submit the
 * number with that code. start() packs a prefill string and a type into the Intent, and onCreate
 * reads them back and loads the first stored UserInfo. That UserInfo supplies the ak, dataId and
 * userType sent with both server requests. onClick checks the input lengths before calling
 * verificationCode or updatePhone. verificationCode also runs a one-second countdown on the code
 * button through the shared field index, which is reset to 60 each time a countdown ends.
 */
package com.vallavia.swearth.activity;

import android.annotation.SuppressLint;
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
import com.vallavia.swearth.databinding.ActivitySetPhoneBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

public class SetPhoneActivity extends BaseActivty implements View.OnClickListener {
    protected ActivitySetPhoneBinding mBinding;
    private Context mContext;
    private UserInfoDao userInfoDao;
    private UserInfo userInfo;
    private int currentType = 1;
    private String content;
    private int typeIndex = 1;
    private int index = 60;

    /**
     * The "holderStr" extra becomes the initial text of the phone field, and "type" is stored in
     * typeIndex.
     */
    public static void start(Context context, String s, int i) {
        Intent intent = new Intent(context, SetPhoneActivity.class);
        intent.putExtra("holderStr", s);
        intent.putExtra("type",i);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.setStatusBarDarkMode(SetPhoneActivity.this);
        SystemBarHelper.immersiveStatusBar(SetPhoneActivity.this, 1);
        SystemBarHelper.tintStatusBar(SetPhoneActivity.this, ContextCompat.getColor(SetPhoneActivity.this, R.color.white), 1f);
        // userInfo is loaded once, before any click, and both requests later read ak, dataId and
        // userType from it.
        userInfoDao=new UserInfoDao(getApplicationContext());
        userInfo=userInfoDao.queryFirstInfo();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_set_phone);
        mContext=SetPhoneActivity.this;
        content=getIntent().getStringExtra("holderStr");
        // Without a "type" extra, typeIndex keeps the default of 1.
        typeIndex=getIntent().getIntExtra("type",1);
        mBinding.header.llStatus.setMinimumHeight(35);
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setTextColor(Color.parseColor("#3A3B3F"));
        mBinding.header.title.setText("修改手机号");
        mBinding.header.rlBack.setOnClickListener(this);
        mBinding.header.tvRight.setVisibility(View.VISIBLE);
        mBinding.header.tvRight.setOnClickListener(this);
        mBinding.etPhone.setText(content);
        initView();
        mBinding.tvCode.setOnClickListener(this);
    }

    private void initView( ) {
        mBinding.ivClear.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_code:
                // An empty field gets its own prompt before the length check runs.
                if (mBinding.etPhone.getText() == null || mBinding.etPhone.getText().toString().length() == 0) {
                    showMiddleToast("请输入手机号！");
                    return;
                }
                // Only the character count is checked, so 10 characters are rejected and any text
                // of 11 or more is accepted.
                if (mBinding.etPhone.getText().length() < 11) {
                    showMiddleToast("手机号格式不正确！");
                    return;
                }
                verificationCode();
                break;
            case R.id.tv_right:
                if (mBinding.etPhone.getText().length() < 11) {
                    showMiddleToast("手机号格式不正确");
                    return;
                }
                // The code must have at least 6 characters, and the phone length is checked again
                // here because the user can edit the field after requesting a code.
                if (mBinding.etCode.getText().length() < 6) {
                    showMiddleToast("验证码格式不正确");
                    return;
                }
                updatePhone();
                break;
            case R.id.iv_clear:
                mBinding.etPhone.setText("");
                break;
        }
    }

    private void verificationCode() {
        JSONObject jsonObject = new JSONObject();
        // The op value selects the change-cellphone code action. Unlike updatePhone, ak travels
        // inside the JSON body here.
        jsonObject.put("op", "send_change_cellphone_ver_code");
        jsonObject.put("reciever", mBinding.etPhone.getText());
        jsonObject.put("ak", userInfo.getAk());

        // dataId is joined with "" to make a String argument. Results are observed on the main
        // thread so the toast can touch the UI, and the error handler is empty, so a failed send
        // shows nothing.
        HttpManager.updatePhoneCode(jsonObject, userInfo.getDataId() + "", userInfo.getUserType()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String resultBean) throws Exception {
                        showMiddleToast("发送成功");
                    }
                }, (OnError) (ErrorInfo errorInfo) -> {
                });


        // Count down once per second before a new code may be requested
        Timer timer = new Timer();
        // The countdown starts whether or not the request succeeds. With delay 0 and period 1000,
        // the first tick runs at once and shows 59. After 60 ticks index reaches 0.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so index and the views are changed
                // only inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        index--;
                        mBinding.tvCode.setText(index+"秒后重试");
                        mBinding.tvCode.setEnabled(false);
                        // At 0 the button is enabled again, its label is restored, the timer stops
                        // and index returns to 60 for the next request.
                        if(index<=0){
                            mBinding.tvCode.setEnabled(true);
                            mBinding.tvCode.setText("验证码");
                            timer.cancel();
                            index=60;
                        }

                    }
                });
            }
        }, 0, 1000);


    }

    private void updatePhone() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cellphone", mBinding.etPhone.getText().toString());
        jsonObject.put("ver_code", mBinding.etCode.getText().toString());


        // Only cellphone and ver_code go in the body. ak, dataId and userType are passed as
        // separate arguments.
        HttpManager.updatePhone(jsonObject, userInfo.getAk(),userInfo.getDataId()+"",userInfo.getUserType()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<String>() {
            @Override
            public void accept(String resultBean) throws Exception {
                showMiddleToast("修改成功");
                // The screen closes only on success. Errors are ignored, so the user stays on the
                // form.
                SetPhoneActivity.this.finish();

            }
        }, (OnError) (ErrorInfo errorInfo) -> {
        });
    }
}
