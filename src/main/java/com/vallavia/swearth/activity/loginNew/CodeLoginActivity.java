/*
 * Signs a user in with a phone number and SMS verification code, and also offers WeChat
 * authorization, a one-key carrier login through the JVerification SDK, and a switch to the
 * account screen. The WeChat authorization code comes back as an event-bus message handled by
 * onMessage, which passes it to loginByWechat. loginWithCode, loginWithOneKey and the direct
 * branch of loginByWechat all finish the same way. Each clears userInfoDao, builds a UserInfo, and
 * also builds an EntInfo when the user type is 2. It hands these to UserManager, posts
 * LOGIN_SUCCESS and closes the screen. The agreement checkbox keeps its state in the checkBtn view
 * tag, and that tag gates WeChat login and code login. Requesting a code starts a one-second
 * countdown on the get-code button, driven by the shared index field.
 */
package com.vallavia.swearth.activity.loginNew;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.settings.AboutActivity;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.WXRegisterActivity;
import com.vallavia.swearth.activity.launch.PrivacyPolicyActivity;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.basic.ui.ToastUtils;
import com.vallavia.swearth.bean.LoginReturnBean;
import com.vallavia.swearth.bean.WxLoginBean;
import com.vallavia.swearth.databinding.ActivityLoginCodeBinding;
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is itself the click listener for the dismiss, get-code, login and switch-to-account
 * views. Every other view gets an anonymous listener in initView.
 */
public class CodeLoginActivity extends BaseActivty implements View.OnClickListener {
    private Context mContext;
    protected ActivityLoginCodeBinding mBinding;
    private int tabIndex = 1;
    /**
     * Set by exitBy2Click to open a two-second window in which a second call exits the process. A
     * Timer thread clears it afterwards.
     */
    private boolean isExit = false;
    /**
     * Decremented once per countdown tick on the UI thread and reset to 60 when it reaches 0.
     * Every countdown started by verificationCode reads and writes this same field.
     */
    private int index = 60; //获取验证码的倒计时秒数
    /**
     * Created lazily in onCreate or autoLogin. The login success handlers call deleteAll on it
     * directly, so they rely on onCreate having created it first.
     */
    private UserInfoDao userInfoDao;

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBinding must be assigned before initView, because initView attaches every listener
        // through it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login_code);
        // The status bar is first made immersive, then tinted black at full opacity.
        SystemBarHelper.immersiveStatusBar(this, 1.0F);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.black), 1.0F);
        mContext = this;
        initView();
        // The DAO is built here so that the later login callbacks find userInfoDao non-null when
        // they clear stored users.
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(getApplicationContext());
        }
        userInfoDao.queryFirstInfo();
    }

    //自动登录
    private void autoLogin() {
        // Looks up the first stored user record, creating the DAO first if needed. A null result,
        // meaning no stored user, is skipped.
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(getApplicationContext());
        }
        UserInfo userInfo = userInfoDao.queryFirstInfo();
        if (userInfo != null) {
            userInfo.getDataId();
        }
    }

    @Override
    public void onMessage(EventMessage message) {
        // Only WECHAT_AUTH_CODE messages are handled, and all other codes are ignored. The message
        // data must be a String, or the cast throws.
        if (message.getCode() == EventCode.WECHAT_AUTH_CODE) {
            ILog.e("receive message  EVENT_F");
            loginByWechat((String)message.getData());
        }
    }

    private void initView() {
        mBinding.llDismiss.setOnClickListener(this);
        mBinding.tvGetCode.setOnClickListener(this);
        mBinding.tvLogin.setOnClickListener(this);
        mBinding.ivLoginByUserId.setOnClickListener(this);
        mBinding.ivLoginByWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag mirrors the agreement checkbox, which is toggled further down. The value
                // "unselect" blocks WeChat login, and any other value lets it proceed.
                if(mBinding.checkBtn.getTag().equals("unselect")){
                    showMiddleToast("请先阅读并同意协议");
                }else {
                    // Without WeChat support only a toast is shown. Otherwise the authorization
                    // request is started with this class name. The server login happens later, in
                    // onMessage, once the code arrives as an event.
                    if (WeChatShareUtils.getInstance(mContext).isSupportWX()) {
                        WeChatShareUtils.getInstance(mContext).loginByWechat(CodeLoginActivity.class.getName());
                    } else {
                        showMiddleToast("当前不支持微信登录,请检查微信环境");
                    }
                }

            }
        });
        new SendAuth.Resp();
        // The phone and code rows share one style: a blue border while their field has focus and a
        // gray border otherwise.
        mBinding.etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBinding.llAccount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_button_blue_22_dp));
                } else {
                    mBinding.llAccount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_button_gray_22_dp));
                }
            }
        });
        mBinding.etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBinding.llCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_button_blue_22_dp));
                } else {
                    mBinding.llCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border_button_gray_22_dp));
                }
            }
        });
        // This button does not log in itself; it hands control back to whatever started this
        // screen. On API 23 and above without READ_PHONE_STATE, an explanation dialog comes first.
        // Below API 23, or when the permission is already granted, the screen returns RESULT_OK at
        // once.
        mBinding.tvLoginOneKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断一键登录是否有权限，没有则请求，有则返回
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Declared final so that the anonymous dialog listener below can capture
                        // it.
                        final String[] permission = {Manifest.permission.READ_PHONE_STATE};
                        //申请权限
                        AlertDialog alertDialog = new AlertDialog.Builder(CodeLoginActivity.this)
                                .setTitle(getResources().getString(R.string.permission_phone_title))
                                .setMessage(getResources().getString(R.string.permission_one_login_desc))
                                .setPositiveButton("去申请", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The RxPermissions request is bound to this activity. It
                                        // emits true only when every requested permission is
                                        // granted.
                                        RxPermissions rxPermissions = new RxPermissions(CodeLoginActivity.this);
                                        rxPermissions.request(permission)
                                                .subscribe(new Consumer<Boolean>() {
                                                    @Override
                                                    public void accept(Boolean aBoolean) throws Exception {

                                                        // On denial nothing happens and the user stays on
                                                        // this screen.
                                                        if (aBoolean == true) {
                                                            // The result carries back the same intent that
                                                            // launched this activity.
                                                            Intent intent = getIntent();
                                                            CodeLoginActivity.this.setResult(RESULT_OK, intent);
                                                            finish();
                                                        }
                                                    }
                                                });
                                    }
                                })
                                .setNegativeButton("不申请", new DialogInterface.OnClickListener() {
                                    // The negative button does nothing beyond the dialog's own
                                    // dismissal, so the screen stays open.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();

                    } else {
                        Intent intent = getIntent();
                        CodeLoginActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    Intent intent = getIntent();
                    CodeLoginActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        mBinding.btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        // Opens AboutActivity with the extra type set to 1.
        mBinding.btnUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AboutActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        // Each click updates both the image and the tag. Only the tag is read by the WeChat and
        // code login checks, so the two must stay in step.
        mBinding.checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBinding.checkBtn.getTag().equals("unselect")){
                    mBinding.checkBtn.setImageResource(R.mipmap.ic_login_check);
                    mBinding.checkBtn.setTag("select");
                }else{
                    mBinding.checkBtn.setImageResource(R.mipmap.ic_login_uncheck);
                    mBinding.checkBtn.setTag("unselect");
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The only ids handled here are the four views registered with this listener in initView;
        // any other id falls through.
        switch (v.getId()) {
            case R.id.ll_dismiss:
                finish();
                break;
            case R.id.tv_get_code:
                verificationCode();
                break;
            case R.id.tv_login:
                loginWithCode();
                break;
            // Finishing after starting NormalLoginActivity means pressing back there does not
            // return to this screen.
            case R.id.iv_login_by_user_id:
                startActivity(new Intent(this, NormalLoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 10004, result code 3 simply closes this screen. data must be non-null on
        // that path, because getStringExtra is called on it.
        if (requestCode == 10004
                && resultCode == 3) {
            final String resultRaw = data.getStringExtra("reback");
            finish();
        } else if (requestCode == 10023
                && resultCode == 3) {
            // Request 10023 is the WXRegisterActivity launch from loginByWechat. Result code 3
            // retriggers WeChat login through a simulated click, so the agreement and
            // WeChat-support checks run again.
            mBinding.ivLoginByWechat.performClick();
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
     * 验证登录信息
     */
    private Boolean checkLoginEdit(String phone) {
        // Returns a boxed Boolean that is false, with a toast, when the phone fails isPhoneLegal,
        // and true otherwise.
        if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            ToastUtils.show(this, "请输入正确手机号");
            return false;
        }
        return true;
    }

    //获取验证码
    private void verificationCode() {
        // An empty field and an invalid number each show a toast and return before any request is
        // sent or any countdown starts.
        if (mBinding.etPhone.getText() == null || mBinding.etPhone.getText().length() == 0) {
            showMiddleToast("请输入手机号");
            return;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(mBinding.etPhone.getText().toString())) {
            showMiddleToast("请输入正确手机号");
            return;
        }
        // The request body is a fastjson object carrying the operation name and the phone number
        // as entered.
        final JSONObject para = new JSONObject();
        para.put("op", "send_login_ver_code");
        para.put("reciever", mBinding.etPhone.getText().toString());
        // Results are observed on the main thread because both outcomes show a toast.
        HttpManager.getLoginCode(para)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    showMiddleToast("验证码发送成功!");
                }, throwable -> {
                    showMiddleToast("验证码发送失败!");
                });
        // The countdown starts straight after subscribing, whether or not the send succeeds. With
        // index at 60, the first tick runs at delay 0 and shows "59秒后重试". After 60 ticks index
        // reaches 0, the button is re-enabled with its original label, the timer is cancelled, and
        // index goes back to 60.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the index change and the view
                // updates are posted to the UI thread.
                CodeLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        index--;
                        mBinding.tvGetCode.setText(index + "秒后重试");
                        mBinding.tvGetCode.setEnabled(false);
                        // At zero the retry text just set is overwritten, so "0秒后重试" is never left
                        // showing.
                        if (index <= 0) {
                            mBinding.tvGetCode.setEnabled(true);
                            mBinding.tvGetCode.setText("获取验证码");
                            timer.cancel();
                            index = 60;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    //验证码登录
    private void loginWithCode() {
        // An empty code returns silently, without a toast. The agreement is checked only after
        // that. The phone number is sent as typed, with no format check on this path.
        if (mBinding.etCode.getText() == null || mBinding.etCode.getText().length() == 0) {
            return;
        }
        if (mBinding.checkBtn.getTag().equals("unselect")) {
            showMiddleToast("请先阅读并同意协议");
            return;
        }
        // The terminal is always sent as "app", next to the phone number and the code.
        final JSONObject para = new JSONObject();
        para.put("cellphone", mBinding.etPhone.getText().toString());
        para.put("code", mBinding.etCode.getText().toString());
        para.put("terminal", "app");
        HttpManager.loginByCode(para)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginParam -> {
                    //登录成功
                    userInfoDao.deleteAll();
                    UserInfo userInfo = new UserInfo();
                    userInfo.setDataId(loginParam.getUser_info().getData_id());
                    userInfo.setAk(loginParam.getAk());
                    userInfo.setRole(loginParam.getUser_info().getRole());
                    userInfo.setFixAk(loginParam.getFix_ak());
                    userInfo.setAccount(loginParam.getUser_info().getAccount());
                    userInfo.setName(loginParam.getUser_info().getName());
                    userInfo.setPassword("");
                    userInfo.setLoginFlg(1);
                    userInfo.setUserType(loginParam.getUser_info().getUser_type());
                    // User type 2 is the only case that reads ent_info. This path has no null
                    // guard, so a type-2 response must include ent_info or this line throws.
                    if (userInfo.getUserType() == 2) {
                        userInfo.setEntId(loginParam.getEnt_info().getData_id());
                    }
                    // The login date is today's date, taken from DateUtil in its unformatted form.
                    userInfo.setLoginDate(DateUtil.getTodayDateNoFormat());
                    UserManager.getInstance().addUserInfo(userInfo);
                    if (userInfo.getUserType() == 2) {
                        EntInfo entInfo = new EntInfo();
                        entInfo.setDataStatus(loginParam.getEnt_info().getData_status());
                        entInfo.setDataUpdateTime(loginParam.getEnt_info().getData_update_time());
                        entInfo.setEntName(loginParam.getEnt_info().getEnt_name());
                        entInfo.setEntCellphone(loginParam.getEnt_info().getEnt_cellphone());
                        entInfo.setDataId(loginParam.getEnt_info().getData_id());
                        entInfo.setEntWebsite(loginParam.getEnt_info().getEnt_website());
                        entInfo.setMgtUserId(loginParam.getEnt_info().getMgt_user_id());
                        entInfo.setEntAddress(loginParam.getEnt_info().getEnt_address());
                        entInfo.setCreateTime(loginParam.getEnt_info().getCreate_time());
                        entInfo.setEntCode(loginParam.getEnt_info().getEnt_code());
                        entInfo.setDataVersion(loginParam.getEnt_info().getData_version());
                        entInfo.setEntLicense(loginParam.getEnt_info().getEnt_license());
                        entInfo.setDataUpdateUser(loginParam.getEnt_info().getData_update_user());
                        UserManager.getInstance().addEntInfo(entInfo);
                    }
                    showMiddleToast("登录成功！");
                    // LOGIN_SUCCESS is posted before finish so that other subscribers can react to
                    // the new session.
                    EventBusUtils.post(new EventMessage(EventCode.LOGIN_SUCCESS));
                    finish();

                }, (OnError) throwable -> {
                    if (throwable.getErrorMsg() != null) {
                        showMiddleToast(throwable.getErrorMsg());
                    }
                });
    }

    //本机号码一键登录
    private void loginWithOneKey(String loginToken) {
        // Sends the token that the SDK returned in loginAuth, under the key loginToken.
        final JSONObject para = new JSONObject();
        para.put("loginToken", loginToken);
        HttpManager.loginByOneKey(para)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginParam -> {
                    //登录成功
                    userInfoDao.deleteAll();
                    // A missing ent_info is replaced by an empty EntInfoDTO, so the type-2 reads
                    // below get default values instead of throwing on null.
                    if (loginParam.getEnt_info() == null) {
                        loginParam.setEnt_info(new LoginReturnBean.ResultDTO.EntInfoDTO());
                    }
                    userInfoDao.deleteAll();
                    UserInfo userInfo = new UserInfo();
                    userInfo.setDataId(loginParam.getUser_info().getData_id());
                    userInfo.setRole(loginParam.getUser_info().getRole());
                    userInfo.setAk(loginParam.getAk());
                    userInfo.setFixAk(loginParam.getFix_ak());
                    userInfo.setAccount(loginParam.getUser_info().getAccount());
                    userInfo.setName(loginParam.getUser_info().getName());
                    userInfo.setPassword("");
                    userInfo.setLoginFlg(1);
                    userInfo.setUserType(loginParam.getUser_info().getUser_type());
                    if (userInfo.getUserType() == 2) {
                        userInfo.setEntId(loginParam.getEnt_info().getData_id());
                    }
                    userInfo.setLoginDate(DateUtil.getTodayDateNoFormat());
                    UserManager.getInstance().addUserInfo(userInfo);
                    if (userInfo.getUserType() == 2) {
                        EntInfo entInfo = new EntInfo();
                        entInfo.setDataStatus(loginParam.getEnt_info().getData_status());
                        entInfo.setDataUpdateTime(loginParam.getEnt_info().getData_update_time());
                        entInfo.setEntName(loginParam.getEnt_info().getEnt_name());
                        entInfo.setEntCellphone(loginParam.getEnt_info().getEnt_cellphone());
                        entInfo.setDataId(loginParam.getEnt_info().getData_id());
                        entInfo.setEntWebsite(loginParam.getEnt_info().getEnt_website());
                        entInfo.setMgtUserId(loginParam.getEnt_info().getMgt_user_id());
                        entInfo.setEntAddress(loginParam.getEnt_info().getEnt_address());
                        entInfo.setCreateTime(loginParam.getEnt_info().getCreate_time());
                        entInfo.setEntCode(loginParam.getEnt_info().getEnt_code());
                        entInfo.setDataVersion(loginParam.getEnt_info().getData_version());
                        entInfo.setEntLicense(loginParam.getEnt_info().getEnt_license());
                        entInfo.setDataUpdateUser(loginParam.getEnt_info().getData_update_user());
                        UserManager.getInstance().addEntInfo(entInfo);
                    }
                    showMiddleToast("登录成功！");
                    EventBusUtils.post(new EventMessage(EventCode.LOGIN_SUCCESS));
                    finish();

                }, (OnError) throwable -> {
                    if (throwable.getErrorMsg() != null) {
                        showMiddleToast(throwable.getErrorMsg());
                    }
                });
    }

    /**
     * 按两次返回键退出程序
     */
    private void exitBy2Click() {
        // Example: a first call at 0 s shows the toast. A second call at 1.5 s exits through
        // ExitProgram, finish and System.exit(0). A call at 2.5 s only shows the toast again,
        // because the timer has already reset isExit.
        if (!isExit) {
            isExit = true;
            showMiddleToast("再按一次退出程序");
            Timer tExit = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            tExit.schedule(timerTask, 2000);
        } else {
            ExitProgram();
            finish();
            System.exit(0);
        }
    }

    /**
     * Returns the lowercase hex MD5 of the input's bytes in the platform default charset, or an
     * empty string if the algorithm cannot be obtained.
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
        byte[] byteArray = md.digest(input.getBytes());
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF turns each signed byte into 0 to 255, and single-digit hex values
            // get a leading zero. For example 10 becomes "0a" and -1 becomes "ff", so the result
            // is always 32 characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString().toLowerCase();
    }

    //一键登录
    private void loginAuth(boolean isAutoFinish) {
        //未获取手机权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The checks run in order: on API 23 and above, READ_PHONE_STATE must be granted, then
            // the SDK must report that the network supports verification. Failing either shows a
            // toast and returns before any page is shown.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                showMiddleToast("[2016],msg = 当前缺少权限");
                return;
            }
        }
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            showMiddleToast("[2016],msg = 当前网络环境不支持认证");
            return;
        }
        // The custom portrait UI must be set before loginAuth opens the authorization page.
        JVerificationInterface.setCustomUIWithConfig(getFullScreenPortraitConfig());
        //竖屏的登录页面
        JVerificationInterface.loginAuth(this, false, new VerifyListener() {
            @Override
            public void onResult(int code, String msg, String content, org.json.JSONObject originResult) {
                // the login token itself is left out of the log
                Log.d("TAG", "[" + code + "], operator=" + originResult.toString());
                // In this SDK, 6000 is the success code, and content then holds the login token.
                // Other codes only log and clear the cache.
                if(code == 6000){
                    JVerificationInterface.dismissLoginAuthActivity(); //取消loading,关闭loginActivity
                    loginWithOneKey(content);
                }

                // The pre-login cache is cleared after every result, whether or not it succeeded.
                JVerificationInterface.clearPreLoginCache();
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Log.d("TAG", "[onEvent]. [" + cmd + "]message=" + msg);
            }
        });
    }
    private JVerifyUIConfig getFullScreenPortraitConfig() {
        // Builds the full-screen portrait authorization page. It has a logo, the masked number, a
        // login button and a privacy line with two agreement links, plus three custom views added
        // below. The offsets and sizes are the values the builder takes.
        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();
        // The SDK takes images by resource name.
        configBuilder.setSloganHidden(true).setLogoOffsetY(20).setPrivacyState(true).setLogoImgPath("ic_logo_one_key") //Logo图片
                .setLogoWidth(100).setLogoHeight(100)
                .setNavTransparent(true).setNavReturnImgPath("delete_icon") //返回按钮图标
                .setCheckedImgPath(null)
                .setNumberColor(Color.parseColor("#131313")).setNumberTextBold(true)
                .setNumFieldOffsetY(190)
                .setNumberSize(25)//手机号码字体大小
                .setLogBtnImgPath("ic_log_button_bg") //登录按钮背景
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnText("确认登录")
                .setLogBtnOffsetY(260).setLogBtnWidth(300).setLogBtnHeight(80)
                .setAppPrivacyColor(0xFFBBBCC5, 0xFF8998FF) //协议文字颜色
                .setPrivacyText("登录即同意", "并授权示例应用获取本机号码")
                .setPrivacyNameAndUrlBeanList(
                        new ArrayList<PrivacyBean>() {{
                            add(new PrivacyBean("用户服务协议", "https://portal.example/nav-static/html/user_agreement.html", "、"));
                            add(new PrivacyBean("隐私政策", "https://portal.example/nav-static/html/privacy_policy.html", "、"));
                        }}
                ).setPrivacyWithBookTitleMark(true)
                .setPrivacyCheckboxHidden(false)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyTextSize(12).setPrivacyOffsetX(15);

        //添加自定义控件
        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // dp2Pix converts to pixels here: the label sits 150 dp from the top and is centred
        // horizontally.
        lpText.setMargins(0, dp2Pix(this, 150), 0, 0);
        lpText.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lpText.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpText.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        TextView customView1 = new TextView(this);
        customView1.setText("本机号码一键登录");
        customView1.setLayoutParams(lpText);
        // The false argument is the SDK flag that keeps the page open when this view is clicked,
        // so the empty callback changes nothing.
        configBuilder.addCustomView(customView1, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {

            }
        });
        // The "other number" button sits 340 dp down and is sized 270 by 45 dp. Clicking it
        // dismisses the authorization page so the user returns to this screen.
        RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpButton.setMargins(0, dp2Pix(this, 340), 0, 0);
        lpButton.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lpButton.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpButton.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        TextView customButton = new TextView(this);
        customButton.setText("使用其他手机号码登录");
        customButton.setHeight(dp2Pix(mContext, 45));
        customButton.setWidth(dp2Pix(mContext, 270));
        customButton.setBackgroundResource(R.drawable.shape_button_bg_light_gray_5_dp);
        customButton.setGravity(Gravity.CENTER);
        customButton.setLayoutParams(lpButton);
        configBuilder.addCustomView(customButton, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                JVerificationInterface.dismissLoginAuthActivity(); //取消loading,关闭loginActivity
            }
        });

        // A row of icons 450 dp down. The user-id icon comes first and opens NormalLoginActivity,
        // while the WeChat icon only logs its click.
        LinearLayout mLayoutIcons = new LinearLayout(this);
        RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpImg.setMargins(0, dp2Pix(this, 450), 0, 0);
        lpImg.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lpImg.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpImg.setLayoutDirection(RelativeLayout.LEFT_OF);
        mLayoutIcons.setLayoutParams(lpImg);
        ImageView mImgWechat = new ImageView(this);
        ImageView mImgQQ = new ImageView(this);
        mImgWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "click wechat");

            }
        });

        mImgQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("TAG", "click QQ");
                Intent intent = new Intent(mContext, NormalLoginActivity.class);
                startActivity(intent);
            }
        });
        mImgWechat.setImageResource(R.mipmap.ic_login_wechat);
        mImgQQ.setImageResource(R.mipmap.ic_login_userid);

        // 设置ImageView的布局参数
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins go straight to setMargins as raw pixels. Unlike the other sizes here, they
        // are not converted through dp2Pix.
        imageLayoutParams.setMargins(25, 0, 25, 0);

        // Order of addView sets left-to-right order in the row: mImgQQ first, then mImgWechat.
        mLayoutIcons.addView(mImgQQ, imageLayoutParams);
        mLayoutIcons.addView(mImgWechat, imageLayoutParams);
        configBuilder.addCustomView(mLayoutIcons, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {

            }
        });
        // A line view and the "其他登录方式" label are built into their own row, each with a 450 dp top
        // margin converted by dp2Pix.
        LinearLayout.LayoutParams lpSingleArea = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpSingleArea.setMargins(0, dp2Pix(this, 450), 0, 0);
        LinearLayout mLayoutSingleArea = new LinearLayout(this);
        TextView mLineView = new TextView(this);
        mLineView.setWidth(dp2Pix(mContext, 20));
        mLineView.setHeight(dp2Pix(mContext, 0.5f));
        mLineView.setBackgroundColor(Color.parseColor("#B1B1B1"));
        TextView mOtherView = new TextView(this);
        mOtherView.setText("其他登录方式");
        mOtherView.setTextColor(Color.parseColor("#B5B5B5"));
        mLayoutSingleArea.addView(mLineView, lpSingleArea);
        mLayoutSingleArea.addView(mOtherView, lpSingleArea);
        return configBuilder.build();
    }
    private int dp2Pix(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. At density 3, 150 dp gives
        // 450.5, which becomes 450. At density 2.75, 0.5 dp gives 1.875, which becomes 1. If
        // reading the density throws, the dp value itself is returned.
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }catch (Exception e){
            return (int)dpValue;
        }
    }

    //微信登录
    private void loginByWechat(String content) {
        // The progress dialog opened here is closed at the start of both the success and the error
        // handler.
        showDialog(mContext);
        HttpManager.loginByWechat(content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wxloginParam -> {
                    //登录成功
                    closeDialog();
                    Gson gson = new Gson();
                    // The raw response string is parsed twice with Gson. First it is read as
                    // WxLoginBean to choose the route, then, on the direct-login route, as
                    // LoginReturnBean. getResult must be non-null, or this line throws.
                    WxLoginBean wxLoginBean = gson.fromJson(wxloginParam, WxLoginBean.class);
                    // A non-null vx_unionid sends the WeChat profile fields to WXRegisterActivity
                    // under request code 10023. Its result is handled in onActivityResult.
                    if(wxLoginBean.getResult().getVx_unionid() != null) {
                        Intent intent = new Intent(mContext, WXRegisterActivity.class);
                        intent.putExtra("account",wxLoginBean.getResult().getAccount());
                        intent.putExtra("name",wxLoginBean.getResult().getName());
                        intent.putExtra("password",wxLoginBean.getResult().getPassword());
                        intent.putExtra("vx_unionid",wxLoginBean.getResult().getVx_unionid());
                        intent.putExtra("vx_status",wxLoginBean.getResult().getVx_status());
                        intent.putExtra("vx_nickname",wxLoginBean.getResult().getVx_nickname());
                        intent.putExtra("headimgurl",wxLoginBean.getResult().getHeadimgurl());
                        startActivityForResult(intent, 10023);
                    }else{
                        LoginReturnBean loginParam = gson.fromJson(wxloginParam, LoginReturnBean.class);
                        LoginReturnBean.ResultDTO result = loginParam.getResult();
                        userInfoDao.deleteAll();
                        // As in loginWithOneKey, a missing ent_info is replaced by an empty one,
                        // so the type-2 reads below never hit null.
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
                        userInfo.setLoginFlg(1);
                        userInfo.setUserType(result.getUser_info().getUser_type());
                        if (userInfo.getUserType() == 2) {
                            userInfo.setEntId(result.getEnt_info().getData_id());
                        }
                        userInfo.setLoginDate(DateUtil.getTodayDateNoFormat());
                        UserManager.getInstance().addUserInfo(userInfo);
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
                        EventBusUtils.post(new EventMessage(EventCode.LOGIN_SUCCESS));
                        finish();
                    }

                }, throwable -> {
                    // Every error on this path shows the same fixed message, whatever the server
                    // returned.
                    closeDialog();
                    showMiddleToast("微信校验失败");
                });
    }

    //登录
    private void login(final String account, final String password) {
        // Account and password login with terminal "app". On success it only shows a toast: it
        // stores no user, posts no event and does not finish the screen.
        final JSONObject para = new JSONObject();
        para.put("user_name", account);
        para.put("password", password);
        para.put("terminal", "app");
        HttpManager.login(para)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginParam -> {
                    //登录成功
                    showMiddleToast("登录成功！");
                }, (OnError) throwable -> {
                    if (throwable.getErrorMsg() != null) {
                        showMiddleToast(throwable.getErrorMsg());
                    }
                });
    }
}
