/*
 * Runs the enterprise login screen, where the checked state of the agreement checkbox is held as
 * the image view's tag string. Tapping submit calls login(), which checks the inputs, hashes the
 * password with stringMD5 and sends it through HttpManager.login. On success it clears the users
 * held by UserInfoDao, stores a new UserInfo through UserManager, and also stores an EntInfo when
 * the user type is 2. It then posts a LOGIN_SUCCESS event and closes the screen. Other controls
 * open the normal login screen (closing this one), registration, password reset, the privacy
 * policy and the service terms.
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

/**
 * 企业用户登录界面
 */
public class EntLoginActivity extends BaseActivty {
    // 返回按钮
    private LinearLayout mLLBack;

    // 登录按钮
    private TextView mTvLogin;
    private ImageView mIvLoginNormal;
    private TextView mTvRegister;
    private TextView mTvResetPwd;
    // 隐私政策
    private TextView mTvPrivacy;
    private TextView mTvService;
    private ImageView mIvAgreement;
    private EditText mEtAccount;
    private EditText mEtPwd;
    private LinearLayout mLlAccount;
    private RelativeLayout mRlPwd;
    private Context mContext;

    private UserInfoDao userInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar immersive and tints it black before the layout is inflated.
        SystemBarHelper.immersiveStatusBar(this, 1.0F);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.black), 1.0F);
        setContentView(R.layout.activity_login_ent);
        mContext = this;
        // Views must be looked up before listeners are attached, because initListener dereferences
        // every field that initView assigns.
        initView();
        initListener();

        // login() uses userInfoDao only after a click, so creating it here, after the listeners
        // are set, still happens before it is first needed.
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(getApplicationContext());
        }
    }

    private void initView() {
        // 返回按钮
        mLLBack = (LinearLayout) findViewById(R.id.ll_activity_login_ent_back);
        // 登录按钮
        mTvLogin = (TextView) findViewById(R.id.tv_activity_login_ent_submit);
        // 普通用户登录
        mIvLoginNormal = (ImageView) findViewById(R.id.iv_activity_login_ent_normal);
        // 注册
        mTvRegister = (TextView) findViewById(R.id.tv_activity_login_ent_register);
        // 重置密码
        mTvResetPwd = (TextView) findViewById(R.id.tv_activity_login_ent_reset_pwd);
        // 协议
        mIvAgreement = (ImageView) findViewById(R.id.iv_activity_login_ent_agreement);
        // 服务协议
        mTvService = (TextView) findViewById(R.id.btn_activity_login_ent_service);
        // 隐私政策
        mTvPrivacy = (TextView) findViewById(R.id.btn_activity_login_ent_privacy);
        // 账号、密码输入框
        mLlAccount = (LinearLayout) findViewById(R.id.ll_activity_login_ent_account);
        mEtAccount = (EditText) findViewById(R.id.et_activity_login_ent_account);
        mRlPwd = (RelativeLayout) findViewById(R.id.rl_activity_login_ent_pwd);
        mEtPwd = (EditText) findViewById(R.id.et_activity_login_ent_pwd);
    }

    private void initListener() {
        mLLBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //登录提交
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        // 普通用户登录
        mIvLoginNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes after starting the normal login screen, so Back does not return to this
                // enterprise form.
                Intent loginIntent = new Intent(EntLoginActivity.this, NormalLoginActivity.class);
                startActivity(loginIntent);
                finish();
            }
        });

        // 注册按钮
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.start(mContext, RegisterActivity.class);
            }
        });

        // 重置密码
        mTvResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resetPwdIntent = new Intent(EntLoginActivity.this, ResetPasswordActivity.class);
                startActivity(resetPwdIntent);
            }
        });

        // 隐私政策
        mTvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        // 服务协议
        mTvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ServiceProtocolActivity.class);
                // Passes type 1 as the only extra that ServiceProtocolActivity receives from this
                // screen.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        // 协议是否同意
        mIvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag toggles between "unselect" and "select" and is the only record of
                // agreement; login() reads the same tag, so the layout must give the view an
                // initial tag or getTag() here returns null.
                if (mIvAgreement.getTag().equals("unselect")) {
                    mIvAgreement.setImageResource(R.mipmap.ic_login_check);
                    mIvAgreement.setTag("select");
                } else {
                    mIvAgreement.setImageResource(R.mipmap.ic_login_uncheck);
                    mIvAgreement.setTag("unselect");
                }
            }
        });
        // 输入框获得焦点时切换背景
        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Highlights the account container, not the EditText itself, while the field
                    // has focus; the password row below does the same with its own container.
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
                    mRlPwd.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_account_input_active));
                } else {
                    mRlPwd.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_account_input));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Closes this screen only when both the request code 10004 and the result code 3 match;
        // any other result leaves it open.
        if (requestCode == 10004 && resultCode == 3) {
            intent.getStringExtra("reback");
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

    private void login() {
        // Checks run in order (account, password, agreement), and the first failure shows its
        // toast and stops, so no request is sent.
        if (mEtAccount.getText() == null || mEtAccount.getText().toString().length() == 0) {
            showMiddleToast("请输入账号！");
            return;
        }
        if (mEtPwd.getText() == null || mEtPwd.getText().toString().length() == 0) {
            showMiddleToast("请输入密码！");
            return;
        }

        if (mIvAgreement.getTag().equals("unselect")) {
            showMiddleToast("请先阅读并同意协议");
            return;
        }

        JSONObject object = new JSONObject();
        object.put("user_name", mEtAccount.getText().toString());
        // The server receives a nested digest, not the raw password. For account "alice" and
        // password "pw", the value sent is stringMD5("alice_" + stringMD5("pw")), so the same
        // password gives a different digest under each account name.
        object.put("password", stringMD5(mEtAccount.getText().toString() + "_" + stringMD5(mEtPwd.getText().toString())));
        object.put("terminal", "app");

        HttpManager.login(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginReturnBean -> {
                    // Clears every stored user before the fresh record is added, so user data from
                    // an earlier login is removed first.
                    userInfoDao.deleteAll();
                    UserInfo userInfo = new UserInfo();
                    userInfo.setDataId(loginReturnBean.getUser_info().getData_id());
                    userInfo.setRole(loginReturnBean.getUser_info().getRole());
                    userInfo.setAk(loginReturnBean.getAk());
                    userInfo.setFixAk(loginReturnBean.getFix_ak());
                    userInfo.setAccount(loginReturnBean.getUser_info().getAccount());
                    userInfo.setName(loginReturnBean.getUser_info().getName());
                    userInfo.setPassword(mEtPwd.getText().toString());
                    // Marks the stored record as logged in with flag 1 and records today's date
                    // below.
                    userInfo.setLoginFlg(1);
                    userInfo.setUserType(loginReturnBean.getUser_info().getUser_type());
                    // Enterprise data is read from the response only when the user type is 2; for
                    // other types getEnt_info() is never called.
                    if (userInfo.getUserType() == 2) {
                        userInfo.setEntId(loginReturnBean.getEnt_info().getData_id());
                    }
                    userInfo.setLoginDate(DateUtil.getTodayDateNoFormat());
                    UserManager.getInstance().addUserInfo(userInfo);

                    // 如果是企业用户，保存企业信息
                    if (userInfo.getUserType() == 2) {
                        EntInfo entInfo = new EntInfo();
                        entInfo.setDataStatus(loginReturnBean.getEnt_info().getData_status());
                        entInfo.setDataUpdateTime(loginReturnBean.getEnt_info().getData_update_time());
                        entInfo.setEntName(loginReturnBean.getEnt_info().getEnt_name());
                        entInfo.setEntCellphone(loginReturnBean.getEnt_info().getEnt_cellphone());
                        entInfo.setDataId(loginReturnBean.getEnt_info().getData_id());
                        entInfo.setEntWebsite(loginReturnBean.getEnt_info().getEnt_website());
                        entInfo.setMgtUserId(loginReturnBean.getEnt_info().getMgt_user_id());
                        entInfo.setEntAddress(loginReturnBean.getEnt_info().getEnt_address());
                        entInfo.setCreateTime(loginReturnBean.getEnt_info().getCreate_time());
                        entInfo.setEntCode(loginReturnBean.getEnt_info().getEnt_code());
                        entInfo.setDataVersion(loginReturnBean.getEnt_info().getData_version());
                        entInfo.setEntLicense(loginReturnBean.getEnt_info().getEnt_license());
                        entInfo.setDataUpdateUser(loginReturnBean.getEnt_info().getData_update_user());
                        UserManager.getInstance().addEntInfo(entInfo);
                    }

                    showMiddleToast("登录成功！");

                    // The event is posted before finish(), so subscribers learn of the login while
                    // this screen is still closing.
                    EventBusUtils.post(new EventMessage<>(EventCode.LOGIN_SUCCESS));
                    finish();
                }, (OnError) e -> {
                    // 登录失败
                    if (e.getErrorMsg() != null) {
                        showMiddleToast(e.getErrorMsg());
                    }
                });
    }

    /**
     * Returns the MD5 digest of the input as 32 lowercase hex characters. The input bytes come
     * from getBytes() with the platform default charset.
     */
    public static String stringMD5(String input) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            // If the MD5 algorithm cannot be obtained, the method returns an empty string instead
            // of throwing, and that empty string would then be sent or nested in the password.
            return "";
        }
        byte[] inputByteArray = input.getBytes();
        messageDigest.update(inputByteArray);
        byte[] resultByteArray = messageDigest.digest();
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < resultByteArray.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255; for example, byte -1 becomes
            // 255, which is "ff".
            int value = 0xFF & resultByteArray[i];
            // Pads single-digit values so each byte yields exactly two characters; for example, 10
            // would otherwise give "a" but becomes "0a".
            if (value < 16) {
                resultSb.append("0");
            }
            resultSb.append(Integer.toHexString(value));
        }
        return resultSb.toString().toLowerCase();
    }
}
