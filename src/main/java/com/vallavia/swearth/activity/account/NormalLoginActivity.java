/*
 * Signs a user in with an account and password, stores the returned session and profile locally,
 * then closes. onCreate inflates the layout, binds views in initView, wires clicks and focus
 * highlights in initListener, and builds the UserInfoDao that the login callback needs. login
 * checks the inputs and the agreement checkbox, then sends a hashed password through
 * HttpManager.login. On success it replaces the stored user rows and hands a UserInfo to
 * UserManager, plus an EntInfo for user type 2, then broadcasts LOGIN_SUCCESS. The checkbox state
 * lives only in the agreement image's tag, which its click handler and login both read.
 */
package com.vallavia.swearth.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.launch.PrivacyPolicyActivity;
import com.vallavia.swearth.activity.settings.ServiceProtocolActivity;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.EntInfo;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.ActivityUtils;
import com.vallavia.swearth.utils.DateUtil;
import com.vallavia.swearth.utils.eventBus.EventBusUtils;
import com.vallavia.swearth.utils.eventBus.EventCode;
import com.vallavia.swearth.utils.eventBus.EventMessage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.security.MessageDigest;

public class NormalLoginActivity extends BaseActivty {

    /**
     * Holds this activity so the anonymous listeners below can pass it wherever a Context is
     * needed.
     */
    private Context mContext;

    private LinearLayout mLLBack;
    private TextView mTvLogin;
    private ImageView mIvLoginEnt;
    private ImageView mIvAgreement;
    private TextView mTvRegister;
    private TextView mTvResetPwd;
    private TextView mTvService,mTvPrivacy;
    private LinearLayout mLlAccount;
    private EditText mEtAccount;
    private RelativeLayout mRlPwd;
    private EditText mEtPwd;
    /**
     * Created once in onCreate and used only inside the login success callback.
     */
    private UserInfoDao userInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this,1.0f);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this,R.color.black),1.0f);
        setContentView(R.layout.activity_login_normal);
        mContext=this;
        initView();
        initListener();
        // Built after the listeners are attached, which works because login, its only user, runs
        // on a click after onCreate returns; the application context keeps the DAO from holding
        // this activity.
        if (userInfoDao==null)userInfoDao=new UserInfoDao(getApplicationContext());
    }

    private void initView() {
        mLLBack=(LinearLayout)findViewById(R.id.ll_activity_login_normal_back);
        mTvLogin=(TextView)findViewById(R.id.tv_activity_login_normal_submit);
        mIvLoginEnt=(ImageView)findViewById(R.id.iv_activity_login_normal_company);
        mTvRegister=(TextView)findViewById(R.id.tv_activity_login_normal_register);
        mTvResetPwd=(TextView)findViewById(R.id.tv_activity_login_normal_reset_pwd);
        mIvAgreement=(ImageView)findViewById(R.id.iv_activity_login_normal_agreement);
        mLlAccount=(LinearLayout)findViewById(R.id.ll_activity_login_normal_account);
        mEtAccount=(EditText)findViewById(R.id.et_activity_login_normal_account);
        mRlPwd=(RelativeLayout)findViewById(R.id.rl_activity_login_normal_pwd);
        mEtPwd=(EditText)findViewById(R.id.et_activity_login_normal_pwd);
        mTvService=(TextView)findViewById(R.id.btn_activity_login_normal_service);
        mTvPrivacy=(TextView)findViewById(R.id.btn_activity_login_normal_privacy);
    }

    private void initListener() {
        mLLBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mIvLoginEnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens EntLoginActivity and finishes this screen, so Back from there does not
                // return to this form.
                Intent intent=new Intent(NormalLoginActivity.this,EntLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register and reset-password screens open on top of this one, so Back returns to
                // the form with its typed text.
                ActivityUtils.start(mContext,RegisterActivity.class);
            }
        });
        mTvResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NormalLoginActivity.this,ResetPasswordActivity.class);
                startActivity(intent);
            }
        });
        mIvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the checkbox state: "unselect" flips to "select" with the checked
                // icon, and any other tag flips back. getTag() is dereferenced directly, so the
                // layout must give this view an initial tag.
                if (mIvAgreement.getTag().equals("unselect")){
                    mIvAgreement.setImageResource(R.mipmap.ic_login_check);
                    mIvAgreement.setTag("select");
                }else {
                    mIvAgreement.setImageResource(R.mipmap.ic_login_uncheck);
                    mIvAgreement.setTag("unselect");
                }
            }
        });
        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus swaps the background of the surrounding container rather than the
                    // EditText, so the whole input row highlights.
                    mLlAccount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_account_input_active));
                } else {
                    mLlAccount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_account_input));
                }
            }
        });
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRlPwd.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_account_input_active));
                } else {
                    mRlPwd.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_account_input));
                }
            }
        });
        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        mTvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ServiceProtocolActivity.class);
                // ServiceProtocolActivity receives an int extra named "type" set to 1.
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pairing of request code 10004 with result code 3 closes this screen; any other
        // result leaves it open.
        if (requestCode==10004&&resultCode==3){
            data.getStringExtra("reback");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void login(){
        // Checks run in order: account, then password, then agreement. The first one that fails
        // shows its toast and returns, so no request is sent until all three pass. Empty text
        // counts as missing, but nothing is trimmed, so an account of only spaces gets through.
        if (mEtAccount.getText()==null||mEtAccount.getText().toString().length()==0){
            showMiddleToast("请输入账号！");
            return;
        }
        if (mEtPwd.getText()==null||mEtPwd.getText().toString().length()==0){
            showMiddleToast("请输入密码！");
            return;
        }
        if (mIvAgreement.getTag().equals("unselect")){
            showMiddleToast("请先阅读并同意协议");
            return;
        }
        // The request body holds user_name, the hashed password and terminal "app". For account
        // "a" and password "p", the inner hash is stringMD5("p") and the value sent is stringMD5
        // of "a_" followed by that inner hex string.
        JSONObject object=new JSONObject();
        object.put("user_name",mEtAccount.getText().toString());
        // password is sent as md5(account + "_" + md5(password))
        object.put("password",stringMD5(mEtAccount.getText().toString()+"_"+stringMD5(mEtPwd.getText().toString())));
        object.put("terminal","app");
        HttpManager.login(object).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(dto->{
                    // Every stored user row is cleared first, so the newly signed-in account
                    // replaces whatever was saved before.
                    userInfoDao.deleteAll();
                    UserInfo userInfo=new UserInfo();
                    userInfo.setDataId(dto.getUser_info().getData_id());
                    userInfo.setAk(dto.getAk());
                    userInfo.setRole(dto.getUser_info().getRole());
                    userInfo.setFixAk(dto.getFix_ak());
                    userInfo.setAccount(dto.getUser_info().getAccount());
                    userInfo.setName(dto.getUser_info().getName());
                    // The stored password is the raw text typed into the field, not the hash that
                    // was sent.
                    userInfo.setPassword(mEtPwd.getText().toString());
                    userInfo.setLoginFlg(1);
                    userInfo.setUserType(dto.getUser_info().getUser_type());
                    // ent_info is read only for user type 2; for any other type getEnt_info() is
                    // never called and the ent id stays unset.
                    if (userInfo.getUserType()==2){
                        userInfo.setEntId(dto.getEnt_info().getData_id());
                    }
                    userInfo.setLoginDate(DateUtil.getTodayDateNoFormat());
                    // The UserInfo reaches UserManager before the EntInfo built below, so user
                    // data is recorded even when no EntInfo follows.
                    UserManager.getInstance().addUserInfo(userInfo);
                    if (userInfo.getUserType()==2){
                        EntInfo entInfo=new EntInfo();
                        entInfo.setDataStatus(dto.getEnt_info().getData_status());
                        entInfo.setDataUpdateTime(dto.getEnt_info().getData_update_time());
                        entInfo.setEntName(dto.getEnt_info().getEnt_name());
                        entInfo.setEntCellphone(dto.getEnt_info().getEnt_cellphone());
                        entInfo.setDataId(dto.getEnt_info().getData_id());
                        entInfo.setEntWebsite(dto.getEnt_info().getEnt_website());
                        entInfo.setMgtUserId(dto.getEnt_info().getMgt_user_id());
                        entInfo.setEntAddress(dto.getEnt_info().getEnt_address());
                        entInfo.setCreateTime(dto.getEnt_info().getCreate_time());
                        entInfo.setEntCode(dto.getEnt_info().getEnt_code());
                        entInfo.setDataVersion(dto.getEnt_info().getData_version());
                        entInfo.setEntLicense(dto.getEnt_info().getEnt_license());
                        entInfo.setDataUpdateUser(dto.getEnt_info().getData_update_user());
                        UserManager.getInstance().addEntInfo(entInfo);
                    }
                    showMiddleToast("登录成功！");
                    // LOGIN_SUCCESS is posted before finish, so subscribers hear of the login
                    // while this screen is closing.
                    EventBusUtils.post(new EventMessage<>(EventCode.LOGIN_SUCCESS));
                    finish();
                },(OnError) (ErrorInfo info)->{
                    if (info.getErrorMsg()!=null){
                        showMiddleToast(info.getErrorMsg());
                    }
                });
    }

    /**
     * Returns the MD5 digest of the input's bytes as lowercase hex. MD5 yields 16 bytes, each
     * written as two digits, so the result is 32 characters. getBytes uses the platform default
     * charset. If MessageDigest cannot supply MD5, the error is printed and "" is returned.
     */
    public static String stringMD5(String input) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        byte[] byteArray = input.getBytes();
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255; byte -1 becomes 255, which
            // prints as "ff".
            int val = md5Bytes[i] & 0xff;
            // toHexString gives a single digit for values under 16, so a zero is prepended: 10
            // becomes "0a", and every byte stays two characters wide.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString().toLowerCase();
    }
}
