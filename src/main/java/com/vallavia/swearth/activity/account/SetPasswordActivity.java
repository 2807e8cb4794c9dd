/*
 * Lets the signed-in user change their password. onCreate loads the first stored user record and
 * binds the views. It then attaches focus, clear and submit listeners. Submit runs updatePassword,
 * which checks the three fields and sends MD5 digests of the old and new passwords, together with
 * the record's ak, data id and user type. On success it writes the new password back to the local
 * record and closes the screen.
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
import com.vallavia.swearth.utils.ToolUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class SetPasswordActivity extends BaseActivty {
    private Context mContext;
    private LinearLayout mLlBack;
    private LinearLayout mLlOldPwd;
    private EditText mEtOldPwd;
    private ImageView mIvOldPwdClear;
    private LinearLayout mLlNewPwd;
    private EditText mEtNewPwd;
    private ImageView mIvNewPwdClear;
    private LinearLayout mLlConfirmPwd;
    private EditText mEtConfirmPwd;
    private ImageView mIvConfirmPwdClear;
    private TextView mTvSubmit;
    /**
     * Read once in onCreate from the first row the DAO returns. It supplies the credentials for
     * the request and is updated and saved after a successful change, so it must be loaded before
     * submit can be pressed.
     */
    private UserInfo userInfo;
    private UserInfoDao userInfoDao;
    private String content;
    private int currentType = 1;
    private int typeIndex = 1;
    /**
     * Launch helper that passes holderStr and type as the extras "holderStr" and "type", which
     * onCreate reads back.
     */
    public static void start(Context context,String holderStr,int type){
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("holderStr",holderStr);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 1.0f);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1f);
        // The user record is loaded before the layout and listeners exist, so updatePassword
        // always has it available.
        userInfoDao = new UserInfoDao(getApplicationContext());
        userInfo = userInfoDao.queryFirstInfo();
        // Must come before initView, because findViewById resolves against this layout.
        setContentView(R.layout.activity_set_password);
        mContext = this;
        content=getIntent().getStringExtra("holderStr");
        // Falls back to 1 when the caller sent no "type" extra.
        typeIndex=getIntent().getIntExtra("type",1);
        // Views are bound before listeners are attached, since every listener dereferences a view
        // field that is null until initView runs.
        initView();
        initListener();
    }
    private void initView(){
        mLlBack = findViewById(R.id.ll_activity_set_pwd_back);
        mLlOldPwd = findViewById(R.id.ll_activity_set_pwd_old_pwd);
        mEtOldPwd = findViewById(R.id.et_activity_set_pwd_old_pwd);
        mIvOldPwdClear = findViewById(R.id.iv_activity_set_pwd_old_pwd_clear);
        mLlNewPwd = findViewById(R.id.ll_activity_set_pwd_new_pwd);
        mEtNewPwd = findViewById(R.id.et_activity_set_pwd_new_pwd);
        mIvNewPwdClear = findViewById(R.id.iv_activity_set_pwd_new_pwd_clear);
        mLlConfirmPwd = findViewById(R.id.ll_activity_set_pwd_confirm_pwd);
        mEtConfirmPwd = findViewById(R.id.et_activity_set_pwd_confirm_pwd);
        mIvConfirmPwdClear = findViewById(R.id.iv_activity_set_pwd_confirm_pwd_clear);
        mTvSubmit = findViewById(R.id.tv_activity_set_pwd_submit);
    }
    private void initListener(){
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // While a field has focus, its surrounding row gets the active background, and it gets the
        // plain one when focus leaves. The new and confirm fields below repeat this pattern with
        // their own rows.
        mEtOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlOldPwd.setBackground(ContextCompat.getDrawable(SetPasswordActivity.this,R.drawable.bg_account_input_active));
                } else {
                    mLlOldPwd.setBackground(ContextCompat.getDrawable(SetPasswordActivity.this,R.drawable.bg_account_input));

                }
            }
        });
        mEtNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlNewPwd.setBackground(ContextCompat.getDrawable(SetPasswordActivity.this,R.drawable.bg_account_input_active));
                } else {
                    mLlNewPwd.setBackground(ContextCompat.getDrawable(SetPasswordActivity.this,R.drawable.bg_account_input));
                }
            }
        });

        mEtConfirmPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlConfirmPwd.setBackground(ContextCompat.getDrawable(SetPasswordActivity.this,R.drawable.bg_account_input_active));
                } else {
                    mLlConfirmPwd.setBackground(ContextCompat.getDrawable(SetPasswordActivity.this,R.drawable.bg_account_input));
                }
            }
        });

        mIvOldPwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtOldPwd.setText("");
            }
        });

        mIvNewPwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtNewPwd.setText("");
            }
        });

        mIvConfirmPwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtConfirmPwd.setText("");
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePassword();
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
     * 修改密码
     */
    private void updatePassword(){
        String oldPassword=mEtOldPwd.getText().toString();
        // Checks run in the order old, new, confirm, match, and the first failure shows a toast
        // and returns. With an empty new field and a mismatched confirm field, only the prompt for
        // the new password appears.
        if (mEtOldPwd.getText().length()==0){
            showMiddleToast("请输入旧密码");
            return;
        }
        if (mEtNewPwd.getText().length()==0){
            showMiddleToast("请输入新密码");
            return;
        }
        if (mEtConfirmPwd.getText().length()==0){
            showMiddleToast("请输入确认密码");
            return;
        }
        // Compared as exact strings, so case and spaces matter. For example, "abc" and "abc " are
        // rejected as different.
        if (!mEtNewPwd.getText().toString().equals(mEtConfirmPwd.getText().toString())){
            showMiddleToast("新密码与确认密码不一致");
            return;
        }
        // The request body carries only the MD5 digests of the two passwords, both produced by
        // ToolUtils.stringMD5.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("new_password", ToolUtils.stringMD5(mEtNewPwd.getText().toString()));
        jsonObject.put("old_password", ToolUtils.stringMD5(mEtOldPwd.getText().toString()));
        // The ak, the data id converted to a string and the user type go as separate arguments.
        // observeOn moves both callbacks to the main thread, so the toast, the DAO write and
        // finish run there.
        HttpManager.updatePassword(jsonObject,userInfo.getAk(), "" + userInfo.getDataId(), userInfo.getUserType())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(jsonObject1 ->{
                    showMiddleToast("修改成功");
                    // The new password is read again from the field and saved through the DAO, so
                    // later reads of the first record see the changed value.
                    userInfo.setPassword(mEtNewPwd.getText().toString());
                    userInfoDao.update(userInfo);
                    finish();
                },(OnError) ErrorInfo ->{
                    // Errors that carry no message end silently, and the screen stays open for
                    // another try.
                    if (ErrorInfo.getErrorMsg()!=null){
                        showMiddleToast(ErrorInfo.getErrorMsg());
                    }
                });

    }

}
