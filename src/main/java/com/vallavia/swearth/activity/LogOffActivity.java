/*
 * Shows an account-deletion screen for the phone number, key and record id passed in the launching
 * Intent, with the number masked and the warning heading coloured. The delete button needs two
 * taps: the first only relabels it and sets canLogOff, and the second calls logOff. logOff sends
 * the request through HttpManager behind a progress dialog and, on a positive result, returns
 * RESULT_OK with the original Intent before finishing.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.databinding.ActivityLogOffBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.net.HttpManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class LogOffActivity extends BaseActivty implements View.OnClickListener {
    protected ActivityLogOffBinding mBinding;
    private Context mContext;
    private int dataId = 0;
    private String tel;
    private String ak;
    private UserInfoDao userInfoDao ;
    /**
     * Starts false so the first tap on tvLogOff only arms deletion; nothing resets it, so once
     * armed every later tap sends a request.
     */
    private boolean canLogOff = false;//默认不可注销标志，只有点击了可注销标志才可点击注销

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.setStatusBarDarkMode(this);
        //设置状态栏透明
        SystemBarHelper.immersiveStatusBar(this, 1);
        //适配状态栏图标颜色
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_log_off);
        mContext=this;

        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setTextColor(Color.parseColor("#3A3B3F"));
        mBinding.header.title.setText("注销账号");
        mBinding.header.rlBack.setOnClickListener(this);

        initView();
    }
   private void initView(){
        Intent intentTel=this.getIntent();
        tel=intentTel.getStringExtra("tel");
        ak = intentTel.getStringExtra("ak");
        // Falls back to 0 when the extra is absent, and logOff then sends that 0 as the id.
        dataId = intentTel.getIntExtra("dataId", 0);

       // Keeps the first three characters and everything from index 7 on, with four stars in place
       // of indices 3 to 6; for 13812345678 this gives 138****5678. tel must be non-null with at
       // least 7 characters, or substring throws.
       StringBuffer replaceTel=new StringBuffer();
       replaceTel.append(tel.substring(0,3));
       replaceTel.append("****");
       replaceTel.append(tel.substring(7));
       mBinding.tvPhone.setText(replaceTel.toString());

        SpannableStringBuilder builder=new SpannableStringBuilder("重要提醒   注销账号为不可恢复操作，注销账号后您将无法找回本账号，及本账号相关的内容与信息：");
        ForegroundColorSpan txtRed=new ForegroundColorSpan(Color.parseColor("#FE0000"));
        // Colours indices 0 to 4, which are the four-character heading plus one space;
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncoloured.
        builder.setSpan(txtRed,0,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.tv.setText(builder);
        mBinding.tvLogOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canLogOff==false){
                    mBinding.tvLogOff.setText("确定注销");
                    canLogOff=true;
                }else{
                    logOff();
                }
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

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }
    private void logOff(){
        // The dialog is closed in both the success and the error callback, so each outcome
        // dismisses it.
        showDialog(mContext);
        HttpManager.logOff(dataId, ak)
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> {
                closeDialog();
                // Any result above zero counts as success; zero or a negative value shows the
                // failure toast and keeps the screen open.
                if(result.getResult()>0){
                    showMiddleToast("账号注销成功");
                    // Hands back the same Intent that started this screen, so the caller receives
                    // its own extras together with RESULT_OK.
                    setResult(RESULT_OK, getIntent());
                    finish();
                }else{
                    showMiddleToast("账号注销失败");
                }
        }, (OnError) errorInfo -> {
                closeDialog();
                // The failure toast appears only when the error carries a message; otherwise the
                // dialog just closes with no feedback.
                if(errorInfo.getErrorMsg()!=null){
                    showMiddleToast("账号注销失败");
                }
        });
    }
}
