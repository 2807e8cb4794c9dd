/*
 * Drives a login screen that signs a user in with a phone verification code, and also offers
 * WeChat login and a hand-off for one-key login. Button clicks run local checks (phone format and
 * the agreement checkbox) before any request is made through HttpManager. Each successful login
 * path clears the stored users, builds a UserInfo from the response, adds an EntInfo when the user
 * type is 2, posts LOGIN_SUCCESS and closes the screen. For WeChat, the auth code arrives as an
 * event in onMessage and goes to loginByWechat. That method either opens WXRegisterActivity with
 * request 10023 or completes the login itself.
 */
package com.vallavia.swearth.activity.account;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.WXRegisterActivity;
import com.vallavia.swearth.activity.launch.PrivacyPolicyActivity;
import com.vallavia.swearth.activity.settings.ServiceProtocolActivity;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.LoginReturnBean;
import com.vallavia.swearth.bean.WxLoginBean;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.EntInfo;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.DateUtil;
import com.vallavia.swearth.utils.ILog;
import com.vallavia.swearth.utils.PhoneFormatCheckUtils;
import com.vallavia.swearth.utils.WeChatShareUtils;
import com.vallavia.swearth.utils.eventBus.EventBusUtils;
import com.vallavia.swearth.utils.eventBus.EventCode;
import com.vallavia.swearth.utils.eventBus.EventMessage;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码登录
 */
public class CodeLoginActivity extends BaseActivty {

    /**
     * Countdown value in seconds for the get-code button. The timer tick in verificationCode
     * lowers it by one, and it is reset to 60 once it reaches 0, so the next request starts a full
     * countdown again.
     */
    private int index = 60;

    private LinearLayout mLLBack;
    private TextView mTvGetCode;
    private TextView mTvLogin;
    private ImageView mIvLoginAccount;
    private ImageView mIvLoginWechat;
    private TextView mTvLoginOneKey;

    private LinearLayout mLlPhone;
    private EditText mEtPhone;
    private RelativeLayout mRlCode;
    private EditText mEtCode;
    private ImageView mIvAgreement;
    private TextView mTvService;
    private TextView mTvPrivacy;
    private Context mContext;

    /**
     * Created in onCreate. Each successful login calls deleteAll on it first, so old user rows are
     * cleared before the new UserInfo is handed to UserManager.
     */
    private UserInfoDao userInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is styled before setContentView so the black tint applies as soon as the
        // layout is shown.
        SystemBarHelper.immersiveStatusBar(this, (float) 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.black), 1);
        setContentView(R.layout.activity_login_code);
        mContext = this;

        // initView must run before initListener, because initListener attaches listeners to the
        // fields that initView fills in.
        initView();
        initListener();

        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(getApplicationContext());
        }
    }

    /**
     * Answers true, which ties into onMessage below; the WeChat login flow depends on receiving
     * its auth code through that event path.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onMessage(EventMessage msg) {
        // Only WECHAT_AUTH_CODE is handled and other codes are ignored. Its payload is cast to
        // String and passed on as the WeChat code for the server exchange.
        int what = msg.getCode();
        switch (what) {
            case EventCode.WECHAT_AUTH_CODE://微信登录后，根据返回的数据加载用户信息
                ILog.e("receive message " + " EVENT_F");
                loginByWechat((String) msg.getData());
                break;
        }
    }


    /**
     * Looks up every view from activity_login_code, so it is only valid after setContentView in
     * onCreate.
     */
    private void initView() {
        mLLBack = (LinearLayout) findViewById(R.id.ll_activity_login_phone_back);
        mTvGetCode = (TextView) findViewById(R.id.tv_activity_login_phone_get_code);
        mTvLogin = (TextView) findViewById(R.id.tv_activity_login_phone_submit);
        mIvLoginAccount = (ImageView) findViewById(R.id.iv_activity_login_phone_account);
        mIvLoginWechat = (ImageView) findViewById(R.id.iv_activity_login_phone_wechat);
        mLlPhone = (LinearLayout) findViewById(R.id.ll_activity_login_phone_account);
        mEtPhone = (EditText) findViewById(R.id.et_activity_login_phone_account);
        mRlCode = (RelativeLayout) findViewById(R.id.rl_activity_login_phone_code);
        mEtCode = (EditText) findViewById(R.id.et_activity_login_phone_code);
        mIvAgreement = (ImageView) findViewById(R.id.iv_activity_login_phone_agreement);
        mTvService = (TextView) findViewById(R.id.btn_activity_login_phone_service);
        mTvPrivacy = (TextView) findViewById(R.id.btn_activity_login_phone_privacy);
        mTvLoginOneKey = (TextView) findViewById(R.id.tv_activity_login_phone_one_key);
    }

    private void initListener() {
        mLLBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificationCode();
            }
        });

        // The login button does no phone check of its own; loginWithCode only checks the code
        // field and the agreement.
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithCode();
            }
        });

        // Switches to the password login screen and finishes this one, so the back button does not
        // return here.
        mIvLoginAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CodeLoginActivity.this, NormalLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The agreement check is repeated here because WeChat login skips loginWithCode. It also
        // guards the retry triggered from onActivityResult through performClick. The class name
        // passed to loginByWechat is what the WeChat helper receives; the resulting code comes
        // back through onMessage.
        mIvLoginWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIvAgreement.getTag().equals("unselect")) {
                    showMiddleToast("请先阅读并同意协议");
                    return;
                }
                if (WeChatShareUtils.getInstance(mContext).isSupportWX()) {
                    WeChatShareUtils.getInstance(mContext).loginByWechat(CodeLoginActivity.class.getName());
                } else {
                    showMiddleToast("当前不支持微信登录,请检查微信环境");
                }
            }
        });

        // Swaps the phone field's container background between the active and normal input
        // drawables as focus moves; the code field below does the same.
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLlPhone.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_account_input_active));
                } else {
                    mLlPhone.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_account_input));
                }
            }
        });

        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mRlCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_account_input_active));
                } else {
                    mRlCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_account_input));
                }
            }
        });

        // Toggles the tag between "select" and "unselect" and swaps the icon to match. Every
        // agreement check compares only against "unselect", so any other tag value counts as
        // agreed.
        mIvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIvAgreement.getTag().equals("unselect")) {
                    mIvAgreement.setImageResource(R.mipmap.ic_login_check);
                    mIvAgreement.setTag("select");
                } else {
                    mIvAgreement.setImageResource(R.mipmap.ic_login_uncheck);
                    mIvAgreement.setTag("unselect");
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
                // Opens the shared protocol screen with type 1, the value this screen passes for
                // the service terms.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        // Does not log in here. It returns RESULT_OK with this activity's own launch intent to the
        // caller and finishes, so the caller can start one-key login. From Android 6.0 (API 23)
        // on, READ_PHONE_STATE must be granted first.
        mTvLoginOneKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        String[] permission = {Manifest.permission.READ_PHONE_STATE};
                        //申请权限
                        new AlertDialog.Builder(CodeLoginActivity.this).setTitle(getResources().getString(R.string.permission_phone_title)).setMessage(getResources().getString(R.string.permission_one_login_desc)).setPositiveButton("去申请", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RxPermissions rxPermissions = new RxPermissions(CodeLoginActivity.this);
                                // Finishes with RESULT_OK only when the permission is granted. A
                                // denial leaves the screen open with no message.
                                rxPermissions.request(permission).subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            Intent intent = getIntent();
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton("不申请", new DialogInterface.OnClickListener() {
                            // Declining does nothing extra; the dialog closes and the user stays
                            // on this screen.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    } else {
                        // With the permission already held, the result is returned at once, with
                        // no dialog.
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Below API 23 the permission is granted at install time, so no runtime check
                    // is needed.
                    Intent intent = getIntent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 from request 10004 closes this screen. From request 10023, the
        // WXRegisterActivity launch in loginByWechat, it simulates a WeChat button click. That
        // reruns the agreement check and starts a new WeChat authorization.
        if (requestCode == 10004 && resultCode == 3) {
            String reback = data.getStringExtra("reback");
            finish();
        } else if (requestCode == 10023 && resultCode == 3) {
            mIvLoginWechat.performClick();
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


    /**
     * 获取验证码
     */
    private void verificationCode() {
        // The phone field must be non-empty and pass PhoneFormatCheckUtils before anything is
        // sent. Both failures show a toast and return, before the countdown starts.
        if (mEtPhone.getText() == null || mEtPhone.getText().length() == 0) {
            showMiddleToast("请输入手机号");
            return;
        }

        if (!PhoneFormatCheckUtils.isPhoneLegal(mEtPhone.getText().toString())) {
            showMiddleToast("请输入正确手机号");
            return;
        }

        // Request body for sending the code. The keys "op" and "reciever" are written exactly as
        // they stand, since they form the body HttpManager sends.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("op", "send_login_ver_code");
        jsonObject.put("reciever", mEtPhone.getText().toString());
        // The response only drives a toast; the returned string is not used. Both handlers run on
        // the main thread because of observeOn.
        HttpManager.getLoginCode(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribe(str -> {
                    showMiddleToast("验证码发送成功!");
                },
                errorInfo -> {
                    showMiddleToast("验证码发送失败!");
                }
        );
        // The countdown starts right after the request is issued, whatever the request's outcome.
        // The delay is 0 and the period 1000 ms, so the first tick runs at once. For example, the
        // first tick moves index from 60 to 59, shows "59秒后重试" and disables the button. On the
        // 60th tick index reaches 0, the button is enabled again with "获取验证码", the timer is
        // cancelled and index goes back to 60.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so the index update and view changes are
                // posted to the UI thread. index is therefore only changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        index--;
                        mTvGetCode.setText(index + "秒后重试");
                        mTvGetCode.setEnabled(false);
                        if (index <= 0) {
                            mTvGetCode.setEnabled(true);
                            mTvGetCode.setText("获取验证码");
                            timer.cancel();
                            index = 60;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 验证码登录
     */
    private void loginWithCode() {
        // An empty code returns silently with no toast; the phone number is not checked again
        // here.
        if (mEtCode.getText() == null || mEtCode.getText().length() == 0) {
            return;
        }

        if (mIvAgreement.getTag().equals("unselect")) {
            showMiddleToast("请先阅读并同意协议");
            return;
        }

        // Request body for code login. "terminal" is always "app".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cellphone", mEtPhone.getText().toString());
        jsonObject.put("code", mEtCode.getText().toString());
        jsonObject.put("terminal", "app");

        HttpManager.loginByCode(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    // Existing stored users are deleted before the new one is built, so one
                    // logged-in user replaces any earlier one.
                    userInfoDao.deleteAll();
                    UserInfo userInfo = new UserInfo();
                    userInfo.setDataId(result.getUser_info().getData_id());
                    userInfo.setAk(result.getAk());
                    userInfo.setRole(result.getUser_info().getRole());
                    userInfo.setFixAk(result.getFix_ak());
                    userInfo.setAccount(result.getUser_info().getAccount());
                    userInfo.setName(result.getUser_info().getName());
                    // The password is stored as an empty string for code login, and loginFlg is
                    // set to 1.
                    userInfo.setPassword("");
                    userInfo.setLoginFlg(1);
                    userInfo.setUserType(result.getUser_info().getUser_type());
                    // entId is filled from ent_info only when the user type is 2; other types
                    // leave it unset.
                    if (userInfo.getUserType() == 2) {
                        userInfo.setEntId(result.getEnt_info().getData_id());
                    }
                    userInfo.setLoginDate(DateUtil.getTodayDateNoFormat());
                    // The UserInfo is complete, including loginDate, before it is handed to
                    // UserManager.
                    UserManager.getInstance().addUserInfo(userInfo);

                    // The same user-type check decides whether ent_info is copied field by field
                    // into an EntInfo and added through UserManager.
                    if (userInfo.getUserType() == 2) {
                        EntInfo entInfo = new EntInfo();
                        entInfo.setDataStatus(result.getEnt_info().getData_status());
                        entInfo.setDataUpdateTime(result.getEnt_info().getData_update_time());
                        entInfo.setEntName(result.getEnt_info().getEnt_name());
                        entInfo.setEntCellphone(result.getEnt_info().getEnt_cellphone());
                        entInfo.setDataId(result.getEnt_info().getData_id());
                        entInfo.setEntWebsite(result.getEnt_info().getEnt_website());
                        entInfo.setMgtUserId(result.getEnt_info().getMgt_user_id());
                        entInfo.setEntAddress(result.getEnt_info().getEnt_address());
                        entInfo.setCreateTime(result.getEnt_info().getCreate_time());
                        entInfo.setEntCode(result.getEnt_info().getEnt_code());
                        entInfo.setDataVersion(result.getEnt_info().getData_version());
                        entInfo.setEntLicense(result.getEnt_info().getEnt_license());
                        entInfo.setDataUpdateUser(result.getEnt_info().getData_update_user());
                        UserManager.getInstance().addEntInfo(entInfo);
                    }
                    showMiddleToast("登录成功！");
                    // LOGIN_SUCCESS is posted before finish, so listeners on the event bus learn
                    // of the login as this screen closes.
                    EventBusUtils.post(new EventMessage(EventCode.LOGIN_SUCCESS));
                    finish();
                },
                (OnError) errorInfo -> {
                    // A failure shows the server's message only when there is one; otherwise
                    // nothing is shown and the user stays on the form.
                    if (errorInfo.getErrorMsg() != null)
                        showMiddleToast(errorInfo.getErrorMsg());
                }
        );
    }

    /**
     * 一键登录
     */
    private void loginWithOneKey(String token) {
        // Exchanges a one-key login token for the same login result shape as code login. It then
        // stores the user and EntInfo in the same order as loginWithCode.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginToken", token);
        HttpManager.loginByOneKey(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    userInfoDao.deleteAll();
                    // A missing ent_info is replaced with an empty EntInfoDTO, so the ent_info
                    // reads that follow run on an empty object instead of null.
                    if (result.getEnt_info() == null) {
                        result.setEnt_info(new LoginReturnBean.ResultDTO.EntInfoDTO());
                    }
                    userInfoDao.deleteAll();
                    UserInfo userInfo = new UserInfo();
                    userInfo.setDataId(result.getUser_info().getData_id());
                    userInfo.setRole(result.getUser_info().getRole());
                    userInfo.setAk(result.getAk());
                    userInfo.setFixAk(result.getFix_ak());
                    userInfo.setAccount(result.getUser_info().getAccount());
                    userInfo.setName(result.getUser_info().getName());
                    userInfo.setPassword("");
                    // As in code login, no password is kept and loginFlg is 1.
                    userInfo.setLoginFlg(1);
                    userInfo.setUserType(result.getUser_info().getUser_type());
                    if (userInfo.getUserType() == 2) {
                        userInfo.setEntId(result.getEnt_info().getData_id());
                    }
                    userInfo.setLoginDate(DateUtil.getTodayDateNoFormat());
                    UserManager.getInstance().addUserInfo(userInfo);

                    // EntInfo is built only for user type 2. With the empty DTO from above, its
                    // fields stay at their defaults.
                    if (userInfo.getUserType() == 2) {
                        EntInfo entInfo = new EntInfo();
                        entInfo.setDataStatus(result.getEnt_info().getData_status());
                        entInfo.setDataUpdateTime(result.getEnt_info().getData_update_time());
                        entInfo.setEntName(result.getEnt_info().getEnt_name());
                        entInfo.setEntCellphone(result.getEnt_info().getEnt_cellphone());
                        entInfo.setDataId(result.getEnt_info().getData_id());
                        entInfo.setEntWebsite(result.getEnt_info().getEnt_website());
                        entInfo.setMgtUserId(result.getEnt_info().getMgt_user_id());
                        entInfo.setEntAddress(result.getEnt_info().getEnt_address());
                        entInfo.setCreateTime(result.getEnt_info().getCreate_time());
                        entInfo.setEntCode(result.getEnt_info().getEnt_code());
                        entInfo.setDataVersion(result.getEnt_info().getData_version());
                        entInfo.setEntLicense(result.getEnt_info().getEnt_license());
                        entInfo.setDataUpdateUser(result.getEnt_info().getData_update_user());
                        UserManager.getInstance().addEntInfo(entInfo);
                    }
                    showMiddleToast("登录成功！");
                    // Success ends exactly as code login does: a toast, the LOGIN_SUCCESS event,
                    // then finish.
                    EventBusUtils.post(new EventMessage(EventCode.LOGIN_SUCCESS));
                    finish();
                },
                (OnError) errorInfo -> {
                    // As in loginWithCode, a failure only shows the server message when it is
                    // non-null.
                    if (errorInfo.getErrorMsg() != null) {
                        showMiddleToast(errorInfo.getErrorMsg());
                    }
                }
        );
    }

    /**
     * 微信登录
     *
     * @param code 微信code
     */
    private void loginByWechat(String code) {
        // The progress dialog opened here is closed first in both the success and error handlers.
        showDialog(mContext);
        HttpManager.loginByWechat(code).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    closeDialog();
                    Gson gson = new Gson();
                    // The raw response string is parsed twice with Gson. First it is read as
                    // WxLoginBean to decide the route, then it is read as LoginReturnBean only
                    // when that route is a direct login.
                    WxLoginBean wxLoginBean = gson.fromJson(result, WxLoginBean.class);
                    // A non-null vx_unionid sends the user to WXRegisterActivity with the returned
                    // account, name, password and WeChat profile fields instead of logging in
                    // here.
                    if (wxLoginBean.getResult().getVx_unionid() != null) {
                        Intent intent = new Intent(mContext, WXRegisterActivity.class);
                        intent.putExtra("account", wxLoginBean.getResult().getAccount());
                        intent.putExtra("name", wxLoginBean.getResult().getName());
                        intent.putExtra("password", wxLoginBean.getResult().getPassword());
                        intent.putExtra("vx_unionid", wxLoginBean.getResult().getVx_unionid());
                        intent.putExtra("vx_status", wxLoginBean.getResult().getVx_status());
                        intent.putExtra("vx_nickname", wxLoginBean.getResult().getVx_nickname());
                        intent.putExtra("headimgurl", wxLoginBean.getResult().getHeadimgurl());
                        // Request code 10023 is the one onActivityResult checks; a result of 3
                        // reruns the WeChat click.
                        startActivityForResult(intent, 10023);
                    } else {
                        // Otherwise the same string carries a regular login result. Storing it
                        // follows the same steps as loginWithOneKey, including replacing a null
                        // ent_info.
                        LoginReturnBean model = gson.fromJson(result, LoginReturnBean.class);
                        LoginReturnBean.ResultDTO result1 = model.getResult();
                        userInfoDao.deleteAll();
                        if (result1.getEnt_info() == null) {
                            result1.setEnt_info(new LoginReturnBean.ResultDTO.EntInfoDTO());
                        }
                        userInfoDao.deleteAll();
                        UserInfo userInfo = new UserInfo();
                        userInfo.setDataId(result1.getUser_info().getData_id());
                        userInfo.setRole(result1.getUser_info().getRole());
                        userInfo.setAk(result1.getAk());
                        userInfo.setFixAk(result1.getFix_ak());
                        userInfo.setAccount(result1.getUser_info().getAccount());
                        userInfo.setName(result1.getUser_info().getName());
                        userInfo.setPassword("");
                        userInfo.setLoginFlg(1);
                        userInfo.setUserType(result1.getUser_info().getUser_type());
                        // entId and the EntInfo record are only set for user type 2, matching the
                        // other two login paths.
                        if (userInfo.getUserType() == 2) {
                            userInfo.setEntId(result1.getEnt_info().getData_id());
                        }
                        userInfo.setLoginDate(DateUtil.getTodayDateNoFormat());
                        UserManager.getInstance().addUserInfo(userInfo);

                        if (userInfo.getUserType() == 2) {
                            EntInfo entInfo = new EntInfo();
                            entInfo.setDataStatus(result1.getEnt_info().getData_status());
                            entInfo.setDataUpdateTime(result1.getEnt_info().getData_update_time());
                            entInfo.setEntName(result1.getEnt_info().getEnt_name());
                            entInfo.setEntCellphone(result1.getEnt_info().getEnt_cellphone());
                            entInfo.setDataId(result1.getEnt_info().getData_id());
                            entInfo.setEntWebsite(result1.getEnt_info().getEnt_website());
                            entInfo.setMgtUserId(result1.getEnt_info().getMgt_user_id());
                            entInfo.setEntAddress(result1.getEnt_info().getEnt_address());
                            entInfo.setCreateTime(result1.getEnt_info().getCreate_time());
                            entInfo.setEntCode(result1.getEnt_info().getEnt_code());
                            entInfo.setDataVersion(result1.getEnt_info().getData_version());
                            entInfo.setEntLicense(result1.getEnt_info().getEnt_license());
                            entInfo.setDataUpdateUser(result1.getEnt_info().getData_update_user());
                            UserManager.getInstance().addEntInfo(entInfo);
                        }
                        showMiddleToast("登录成功！");
                        // Posting LOGIN_SUCCESS and finishing here mirrors the other login paths.
                        EventBusUtils.post(new EventMessage(EventCode.LOGIN_SUCCESS));
                        finish();
                    }
                },
                errorInfo -> {
                    // Any failure, whatever its cause, closes the dialog and shows a single
                    // generic WeChat check-failed toast.
                    closeDialog();
                    showMiddleToast("微信校验失败");
                }
        );
    }
}
