/*
 * Runs the settings screen: it routes taps to other screens, shows and clears the cache size, and
 * logs the user out. Logout can start from either of two confirm dialogs, tv_exit and tv_change,
 * or from LogOffActivity returning RESULT_OK for request 9001. Every path ends in doLogout, which
 * deletes all stored user rows, returns RESULT_OK with the launching Intent and closes the screen.
 * userInfoDao is not built in onCreate. The log-off branch or doLogout creates it on first use.
 */
package com.vallavia.swearth.activity.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.LogOffActivity;
import com.vallavia.swearth.activity.ScreenSettingActivity;
import com.vallavia.swearth.activity.launch.PrivacyPolicyActivity;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.databinding.ActivitySettingBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.dialog.HintDialog;
import com.vallavia.swearth.feedback.FeedBackActivity;
import com.vallavia.swearth.utils.CacheClearUtils;

public class SettingActivity extends BaseActivty implements View.OnClickListener {
    protected ActivitySettingBinding mBinding;
    private Context mContext;
    private int currentType = 1;
    /**
     * This field is created lazily and then shared by the log-off branch and doLogout.
     */
    private UserInfoDao userInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.setStatusBarDarkMode(SettingActivity.this);
        SystemBarHelper.immersiveStatusBar(SettingActivity.this, 1);
        SystemBarHelper.tintStatusBar(SettingActivity.this, ContextCompat.getColor(SettingActivity.this, R.color.white), 1f);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        mContext=SettingActivity.this;
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setTextColor(Color.parseColor("#3A3B3F"));
        mBinding.header.title.setText("设置");
        mBinding.header.rlBack.setOnClickListener(this);
        initView();
        // The cache size is read once at creation and read again only after a clear.
        getCacheTotal();
    }




    /**
     * Any exception while measuring is printed and the label keeps its previous text.
     */
    private void getCacheTotal() {
        try {
            String cacheSize = CacheClearUtils.getFolderTotalCacheSize(mContext);
            mBinding.tvCache.setText(cacheSize);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initView() {
        mBinding.llAccountSafe.setOnClickListener(this);
        mBinding.tvExit.setOnClickListener(this);
        mBinding.llMapDownload.setOnClickListener(this);
        mBinding.llCity.setOnClickListener(this);
        mBinding.llPrivacy.setOnClickListener(this);
        mBinding.llAgreement.setOnClickListener(this);
        mBinding.llAbout.setOnClickListener(this);
        mBinding.tvChange.setOnClickListener(this);
        mBinding.llLogOff.setOnClickListener(this);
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
            case R.id.ll_account_safe:
                // The account-safety row opens ScreenSettingActivity.
                startActivity(new Intent(mContext, ScreenSettingActivity.class));
                break;
            case R.id.ll_privacy:
                startActivity(new Intent(SettingActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.ll_agreement:
                Intent aboutIntent = new Intent(SettingActivity.this, ServiceProtocolActivity.class);
                // Type 1 asks ServiceProtocolActivity for the agreement page.
                aboutIntent.putExtra("type",1);
                startActivity(aboutIntent);
                break;
            case R.id.tv_exit:
                // Confirm calls doLogout and cancel only dismisses the dialog.
                HintDialog hintDialog_logout = new HintDialog();
                hintDialog_logout.setText("提示", "是否退出登录");
                hintDialog_logout.setButtonText("确定", "取消");
                hintDialog_logout.setiHintDialogListener(new HintDialog.IHintDialogListener() {
                    @Override
                    public void onConfirm() {
                        doLogout();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                hintDialog_logout.show(getFragmentManager(), "logout tag");
                break;
            case R.id.ll_map_download:
                // This row opens FeedBackActivity.
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            // This button shows the same prompt as tv_exit and leads to the same doLogout.
            case R.id.tv_change:
                HintDialog hintDialog = new HintDialog();
                hintDialog.setText("提示", "是否退出登录");
                hintDialog.setButtonText("确定", "取消");
                hintDialog.setiHintDialogListener(new HintDialog.IHintDialogListener() {
                    @Override
                    public void onConfirm() {
                        doLogout();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                hintDialog.show(getFragmentManager(), "logout tag");

                break;
            case R.id.ll_log_off:
                if (userInfoDao == null) {
                    userInfoDao = new UserInfoDao(mContext);
                }
               // As in doLogout, a missing logged-in user shows a toast and the deletion screen
               // is not opened.
               UserInfo userInfo = userInfoDao.queryLoginUserInfo();
               if (userInfo == null) {
                   showMiddleToast("用户信息异常");
                   break;
               }
                Intent intent = new Intent(SettingActivity.this, LogOffActivity.class);
                // Phone, dataId and ak go to the deletion screen as extras. Request code 9001 is
                // the value onActivityResult checks.
                intent.putExtra("tel", userInfo.getPhone());
                intent.putExtra("dataId", userInfo.getDataId());
                intent.putExtra("ak", userInfo.getAk());
                startActivityForResult(intent,9001);
                break;
            // This row clears the cache. A dialog is shown, the folders are cleared synchronously,
            // then after a fixed 3000 ms the dialog closes, the size is re-read and a toast
            // appears.
            case R.id.ll_city:
                showDialog(mContext);
                CacheClearUtils.clearFolderAllCache(mContext);
                // The no-argument Handler posts to the looper of the current thread, which is the
                // main thread inside onClick, so the delayed view updates are allowed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivty.closeDialog();
                        getCacheTotal();
                        BaseActivty.showMiddleToast("清除完成");

                    }
                },3000);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 9001 logs out. A cancelled deletion leaves the user
        // signed in.
        if (resultCode == RESULT_OK && requestCode == 9001) {
            doLogout();
        }
    }

    /**
     * A logged-in user must exist before anything is removed. deleteAll then clears every stored
     * user row, not only that user's.
     */
    public void doLogout() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(mContext);
        }
        UserInfo userInfo = userInfoDao.queryLoginUserInfo();
        if (userInfo != null) {
            userInfoDao.deleteAll();
            // The Intent that started this screen is passed back with RESULT_OK, so a caller that
            // used startActivityForResult can react to the logout.
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            // With no logged-in user nothing is deleted and the screen stays open.
            showMiddleToast("用户信息异常");
        }
    }
}
