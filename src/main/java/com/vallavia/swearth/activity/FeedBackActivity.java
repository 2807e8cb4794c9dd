/*
 * Feedback screen: the user types text, and the header's "保存" button sends it with the logged-in
 * user's ak, so this screen expects a logged-in user to be stored. On success it toasts and
 * closes; on error it shows the server message and keeps the typed text. The header's back row
 * closes the screen. The shared click handler also has branches for two other view ids. The
 * tv_exit branch clears the stored login flag and opens MainActivity. The ll_account_safe branch
 * opens ScreenSettingActivity. UserInfoDao is created lazily and reused by both the exit branch
 * and the save path.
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
import com.vallavia.swearth.databinding.ActivityFeedbackBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.SystemBarHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 反馈界面
 */
public class FeedBackActivity extends BaseActivty implements View.OnClickListener {
    protected ActivityFeedbackBinding mBinding;
    private Context mContext;
    private UserInfoDao userInfoDao;
    private int currentType = 1;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        /**第一：默认初始化*/
        SystemBarHelper.setStatusBarDarkMode(this);

        /**第二：设置透明状态栏(这样才能让 ContentView 向上)*/
        SystemBarHelper.immersiveStatusBar(this, 1);
        /**第三：设置状态栏颜色(推荐设置状态颜色 transparent，不影响显示效果)和透明度*/
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1);

        // The binding must be assigned before the header views below are reached through it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_feedback);
        mContext = this;

        // White bar with dark title text, matching the dark status bar mode and white tint set
        // above.
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setTextColor(Color.parseColor("#3A3B3F"));
        mBinding.header.title.setText("问题反馈");
        mBinding.header.rlBack.setOnClickListener(this);

        mBinding.header.tvRight.setVisibility(View.VISIBLE);
        mBinding.header.tvRight.setText("保存");
        // The save button has its own listener, so it bypasses onClick below.
        mBinding.header.tvRight.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        saveFeedBack();
                    }
                });
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick( View view ) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.tv_exit) {
            // Creates the DAO on first use; saveFeedBack reuses the same instance.
            if (userInfoDao == null) {
                userInfoDao = new UserInfoDao(mContext);
            }
            UserInfo userInfo = userInfoDao.queryLoginUserInfo();
            // Setting the flag to 0 and saving it marks the stored user as logged out before
            // MainActivity opens.
            userInfo.setLoginFlg(0);
            userInfoDao.update(userInfo);
            startActivity(new Intent(this, MainActivity.class));
        } else if (id == R.id.ll_account_safe) {
            startActivity(new Intent(mContext, ScreenSettingActivity.class));
        }
    }

    private void saveFeedBack() {
        // A null or zero-length field shows a prompt and sends nothing. Whitespace-only text still
        // passes this check.
        if (mBinding.et.getText() == null || mBinding.et.getText().length() == 0) {
            showMiddleToast("请输入反馈的内容");
            return;
        }

        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(mContext);
        }
        UserInfo userInfo = userInfoDao.queryLoginUserInfo();

        // The body carries only the "describe" field; the user's ak goes to saveFeedBack as a
        // separate argument.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("describe", mBinding.et.getText().toString());
        HttpManager.saveFeedBack(jsonObject, userInfo.getAk())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        ( s ) -> {
                            // On success the screen finishes, returning to whatever opened it.
                            closeDialog();
                            showMiddleToast("反馈成功");
                            finish();
                        },
                        ( (OnError) (ErrorInfo errorInfo) -> {
                            closeDialog();
                            // An error without a message closes the dialog silently, and the user
                            // stays on this screen with the text intact.
                            if (errorInfo.getErrorMsg() != null) {
                                showMiddleToast(errorInfo.getErrorMsg());
                            }
                        }));
    }
}
