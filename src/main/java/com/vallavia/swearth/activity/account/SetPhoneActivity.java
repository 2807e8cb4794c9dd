/*
 * Lets the user change the phone number bound to the account by confirming it with a verification
 * code. The phone field is prefilled from the "holderStr" extra. The get-code button requires at
 * least 11 characters, then verificationCode sends the code request and starts a 60-second
 * countdown on the button. Submit requires a phone of at least 11 characters and a code of at
 * least 6, then updatePhone sends both and closes the screen on success. Both requests take their
 * credentials from the first stored user record, and the countdown ticks share the index field.
 */
package com.vallavia.swearth.activity.account;

import android.annotation.SuppressLint;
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
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

public class SetPhoneActivity extends BaseActivty {
    private Context mContext;
    private LinearLayout mLlBack;
    private ImageView mIvPhoneClear;
    private LinearLayout mLlPhone;
    private EditText mEtPhone;
    private LinearLayout mLLCode;
    private EditText mEtCode;
    private ImageView mIvCodeClear;
    private TextView mTvGetCode;
    private TextView mTvSubmit;
    private UserInfo userInfo;
    private UserInfoDao userInfoDao;
    private String content;
    private int typeIndex = 1;
    /**
     * Seconds left in the resend countdown. Each timer tick lowers it by one, and it is reset to
     * 60 when it reaches zero so the next send starts a full wait.
     */
    private int index =60;
    public static void start(Context context, String holderStr, int type){
        Intent intent = new Intent(context, SetPhoneActivity.class);
        intent.putExtra("holderStr",holderStr);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 1.0f);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1f);
        userInfoDao = new UserInfoDao(getApplicationContext());
        // Loaded before the listeners exist, because both requests read ak, data id and user type
        // from this record.
        userInfo = userInfoDao.queryFirstInfo();
        setContentView(R.layout.activity_set_phone);
        mContext = this;
        // Stored here and copied into the phone field by initView.
        content=getIntent().getStringExtra("holderStr");
        typeIndex=getIntent().getIntExtra("type",1);
        initView();
        initListener();
    }
    private void initView(){
        mLlBack = findViewById(R.id.ll_activity_set_phone_back);
        mIvPhoneClear = findViewById(R.id.iv_activity_set_phone_clear);
        mLlPhone = findViewById(R.id.ll_activity_set_phone_phone);
        mEtPhone = findViewById(R.id.et_activity_set_phone_phone);
        // Prefills the phone field with the value the caller passed in.
        mEtPhone.setText(content);
        mLLCode = findViewById(R.id.ll_activity_set_phone_code);
        mEtCode = findViewById(R.id.et_activity_set_phone_code);
        mIvCodeClear = findViewById(R.id.iv_activity_set_phone_code_clear);
        mTvGetCode = findViewById(R.id.tv_activity_set_phone_code);
        mTvSubmit = findViewById(R.id.tv_activity_set_phone_submit);
    }
    private void initListener(){
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlPhone.setBackground(ContextCompat.getDrawable(SetPhoneActivity.this,R.drawable.bg_account_input_active));
                } else {
                    mLlPhone.setBackground(ContextCompat.getDrawable(SetPhoneActivity.this,R.drawable.bg_account_input));

                }
            }
        });
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLLCode.setBackground(ContextCompat.getDrawable(SetPhoneActivity.this,R.drawable.bg_account_input_active));
                } else {
                    mLLCode.setBackground(ContextCompat.getDrawable(SetPhoneActivity.this,R.drawable.bg_account_input));

                }
            }
        });

        // This listener replaces the one set earlier on the same view, so tapping the icon empties
        // the phone field.
        mIvPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtPhone.setText("");
            }
        });
        mIvCodeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtCode.setText("");
            }
        });
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any text of 11 or more characters passes both checks. For example, the
                // 10-character "1380013800" is rejected with the format message.
                if (mEtPhone.getText()==null||mEtPhone.getText().toString().length()==0){
                    showMiddleToast("请输入手机号！");
                    return;
                }
                if (mEtPhone.getText().length()<11){
                    showMiddleToast("手机号格式不正确！");
                    return;
                }
                verificationCode();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtPhone.getText().length()<11){
                    showMiddleToast("手机号格式不正确");
                    return;
                }
                // The code must be at least 6 characters, and the phone length is checked again
                // because the field may have been edited after the code was sent.
                if (mEtCode.getText().length()<6){
                    showMiddleToast("验证码格式不正确");
                    return;
                }
                updatePhone();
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
     * 发送验证码
     */
    private void verificationCode(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("op", "send_change_cellphone_ver_code");
        jsonObject.put("reciever", mEtPhone.getText());
        // Unlike updatePhone, the ak goes inside the request body here rather than as a separate
        // argument.
        jsonObject.put("ak", userInfo.getAk());
        // The error callback is empty, so a failed send shows nothing. The countdown below starts
        // right after subscribing without waiting for the response, so it runs whether the send
        // succeeds or fails.
        HttpManager.updatePhoneCode(jsonObject,"" + userInfo.getDataId(),userInfo.getUserType())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(jsonObject1 ->{
            showMiddleToast("发送成功");
        },ErrorInfo ->{

        });
        //倒计时
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            public void run() {
                // TimerTask runs on the Timer's own thread, and runOnUiThread moves each view
                // update onto the main thread.
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        // The first tick fires immediately and shows "59秒后重试" with the button
                        // disabled. After the 60th tick, about 59 seconds later, index is 0, so
                        // the button is re-enabled, its label restored, the timer stopped and
                        // index reset.
                        index--;
                        mTvGetCode.setText(index + "秒后重试");
                        mTvGetCode.setEnabled(false);
                        if (index <= 0) {
                            mTvGetCode.setEnabled(true);
                            mTvGetCode.setText("验证码");
                            timer.cancel();
                            index =60;
                        }
                    }
                });
            }
        };
        // Runs with a delay of 0 and a period of 1000 ms, giving one decrement per second.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 修改手机号
     */
    private void updatePhone(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cellphone", mEtPhone.getText().toString());
        jsonObject.put("ver_code", mEtCode.getText().toString());
        // The new phone number and the code go in the body, while the ak, the data id as a string
        // and the user type travel as separate arguments.
        HttpManager.updatePhone(jsonObject,userInfo.getAk(), "" + userInfo.getDataId(), userInfo.getUserType())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(jsonObject1 ->{
                    showMiddleToast("修改成功");
                    finish();
                },ErrorInfo ->{
                    // Every failure shows the same generic message and leaves the screen open for
                    // a retry.
                    showMiddleToast("修改失败");
                });

    }
}
