/*
 * Screen for changing the signed-in user's password by entering the old one, the new one and a
 * confirmation. onCreate loads the first stored UserInfo before binding the layout, and the right
 * header button runs updatePassword. updatePassword validates the fields and sends MD5 digests of
 * the old and new passwords with the user's ak, data id and type. On success it stores the new
 * password in the local UserInfo row. Three clear icons each empty their matching field.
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
import com.vallavia.swearth.databinding.ActivitySetPasswordBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.ToolUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class SetPasswordActivity extends BaseActivty implements View.OnClickListener {
    protected ActivitySetPasswordBinding mBinding;
    private Context mContext;
    private UserInfo userInfo;

    public static void start(Context context, String holderStr, int type) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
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
        // The DAO uses the application context. userInfo is read once here and reused later for
        // both the request and the local update.
        userInfoDao = new UserInfoDao(getApplicationContext());
        userInfo = userInfoDao.queryFirstInfo();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_set_password);
        mContext = this;
        content = getIntent().getStringExtra("holderStr");
        typeIndex = getIntent().getIntExtra("type", 1);
        mBinding.header.llStatus.setMinimumHeight(35);
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setTextColor(Color.parseColor("#3A3B3F"));
        mBinding.header.title.setText("修改密码");
        mBinding.header.rlBack.setOnClickListener(this);
        mBinding.header.tvRight.setVisibility(View.VISIBLE);
        // The right header button is the submit action, dispatched in onClick as tv_right.
        mBinding.header.tvRight.setOnClickListener(this);
        initView();
    }

    private int currentType = 1;
    private String content;
    private UserInfoDao userInfoDao;

    @Override
    protected void onResume() {
        super.onResume();
    }

    private int typeIndex = 1;

    /**
     * Each clear icon empties only its own field.
     */
    private void initView() {
        mBinding.ivClearNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBinding.etNewPwd.setText("");
            }
        });
        mBinding.ivClearOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBinding.etOldPwd.setText("");
            }
        });
        mBinding.ivClearConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBinding.etConfirmPwd.setText("");
            }
        });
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
                updatePassword();
                break;
        }
    }


    /**
     * Checks run in this order: old present, new present, confirmation present, then new equals
     * confirmation. The first failure shows a toast and returns before any request. For example, a
     * new password abc with confirmation abd passes the emptiness checks and stops at the
     * mismatch.
     */
    private void updatePassword() {
        mBinding.etOldPwd.getText().toString();
        if (mBinding.etOldPwd.getText().length() == 0) {
            showMiddleToast("请输入旧密码");
            return;
        } else if (mBinding.etNewPwd.getText().length() == 0) {
            showMiddleToast("请输入新密码");
            return;
        } else if (mBinding.etConfirmPwd.getText().length() == 0) {
            showMiddleToast("请输入确认密码");
            return;
        } else if (!mBinding.etNewPwd.getText().toString().equals(mBinding.etConfirmPwd.getText().toString())) {
            showMiddleToast("新密码与确认密码不一致");
            return;
        }
        JSONObject j = new JSONObject();
        // Both passwords are sent as digests from ToolUtils.stringMD5, not as typed.
        j.put("new_password", ToolUtils.stringMD5(mBinding.etNewPwd.getText().toString()));
        j.put("old_password", ToolUtils.stringMD5(mBinding.etOldPwd.getText().toString()));
        HttpManager.updatePassword(j, userInfo.getAk(), userInfo.getDataId() + "", userInfo.getUserType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    showMiddleToast("修改成功");
                    // The local copy is the text in the new-password field when the response
                    // arrives, not the digest that was sent.
                    userInfo.setPassword(mBinding.etNewPwd.getText().toString());
                    // Writes the changed userInfo back through the same DAO that loaded it.
                    userInfoDao.update(userInfo);
                    // The screen closes only after success and the local update; on error it stays
                    // open with the server message if one is given.
                    finish();
                }, (OnError) (ErrorInfo info) -> {
                    if (info.getErrorMsg() != null) {
                        showMiddleToast(info.getErrorMsg());
                    }
                });
    }
}
