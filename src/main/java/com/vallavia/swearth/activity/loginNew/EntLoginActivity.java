/*
 * Runs the enterprise-side login screen. It binds the layout, attaches click and focus listeners,
 * and lets the user switch between a company tab and a sub-company tab. On submit it checks the
 * fields and the agreement checkbox, then sends a login request with the account, a password
 * hashed twice with MD5, a terminal marker and, on the sub-company tab only, the enterprise name.
 * A successful response replaces the stored user rows, hands user details (and, for user type 2,
 * enterprise details) to UserManager, posts a login-success event and closes the screen. The
 * isCompany flag, set by the tab taps, controls both the tab styling and whether ent_name is sent.
 */
package com.vallavia.swearth.activity.loginNew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.settings.AboutActivity;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.account.RegisterActivity;
import com.vallavia.swearth.activity.ResetPasswordActivity;
import com.vallavia.swearth.activity.launch.PrivacyPolicyActivity;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.basic.ui.ToastUtils;
import com.vallavia.swearth.databinding.ActivityLoginEntBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.EntInfo;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.ActivityUtils;
import com.vallavia.swearth.utils.DateUtil;
import com.vallavia.swearth.utils.PhoneFormatCheckUtils;
import com.vallavia.swearth.utils.eventBus.EventBusUtils;
import com.vallavia.swearth.utils.eventBus.EventCode;
import com.vallavia.swearth.utils.eventBus.EventMessage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.security.MessageDigest;

/**
 * Acts as the click listener for the views registered in initView, all sharing the onClick switch
 * below; the checkbox, policy links and focus changes use their own anonymous listeners.
 */
public class EntLoginActivity extends BaseActivty implements View.OnClickListener {

    protected ActivityLoginEntBinding mBinding;
    /**
     * DAO for locally stored user rows; login()'s success callback calls deleteAll on it, so it
     * must exist before any login completes.
     */
    private UserInfoDao userInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout through data binding; every view used afterwards is reached through
        // mBinding, so this has to run before initView.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login_ent);
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.black), 1);
        // Assigned before initView so the focus and click listeners, which read mContext when they
        // fire, never see it unset.
        mContext = this;
        initView();
        // Created here, with the application context, so the success callback in login() finds a
        // DAO to clear.
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(getApplicationContext());
        }
        userInfoDao.queryFirstInfo();

    }
    private void autoLogin(){
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(getApplicationContext());
        }
        UserInfo info=userInfoDao.queryFirstInfo();
        if(info!=null){
            info.getDataId();
        }

    }
    private Context mContext;
    /**
     * Converts scale-independent pixels to pixels using the font-scaled density, adding 0.5 before
     * truncating to round to the nearest pixel: 15sp at scaledDensity 1.5 gives 22.5 + 0.5 = 23.0,
     * cast to 23.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Registers the shared onClick for the dismiss, login, switch-to-personal, tab, reset and
     * register views, then adds per-field focus borders, the two policy links and the agreement
     * toggle.
     */
    private void initView() {
        mBinding.llDismiss.setOnClickListener(this);
        mBinding.tvLogin.setOnClickListener(this);
        mBinding.ivLoginByUserId.setOnClickListener(this);
        mBinding.tvCompany.setOnClickListener(this);
        mBinding.tvChildCompany.setOnClickListener(this);

        mBinding.tvResetPassword.setOnClickListener(this);
        mBinding.tvRegister.setOnClickListener(this);
        // Each edit field swaps the background of its surrounding row to the blue border while
        // focused and back to gray when focus leaves, so the row around the focused field stands
        // out.
        mBinding.etCompany.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mBinding.llCompany.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_button_blue_22_dp));
                }else{
                    mBinding.llCompany.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_button_gray_22_dp));

                }
            }
        });
        mBinding.etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mBinding.llAccount.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_button_blue_22_dp));
                }else{
                    mBinding.llAccount.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_button_gray_22_dp));

                }
            }
        });
        mBinding.etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mBinding.llCode.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_button_blue_22_dp));
                }else{
                    mBinding.llCode.setBackground(ContextCompat.getDrawable(mContext,R.drawable.border_button_gray_22_dp));

                }
            }
        });
        mBinding.btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loadingIntent = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(loadingIntent);
            }
        });
        mBinding.btnUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loadingIntent = new Intent(mContext, AboutActivity.class);
                loadingIntent.putExtra("type", 1);
                startActivity(loadingIntent);
            }
        });
        // The checkbox keeps its state in the view tag as the string "select" or "unselect", which
        // login() reads; each tap flips tag and icon together. The layout must supply an initial
        // tag, because getTag() is dereferenced without a null check.
        mBinding.checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBinding.checkBtn.getTag().equals("unselect")) {
                    mBinding.checkBtn.setImageResource(R.mipmap.ic_login_check);
                    mBinding.checkBtn.setTag("select");
                } else {
                    mBinding.checkBtn.setImageResource(R.mipmap.ic_login_uncheck);
                    mBinding.checkBtn.setTag("unselect");
                }
            }
        });

    }

    /**
     * True for the company tab, false for the sub-company tab. It starts true and only the tab
     * clicks change it; login() requires and sends ent_name only when it is false.
     */
    private boolean isCompany = true;
    private int tabIndex = 1;

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the views registered in initView; any other id reaches default
        // and does nothing.
        switch (v.getId()) {
            case R.id.ll_dismiss:
                finish();
                break;
            // Opens the personal login screen and finishes this one, so the two login screens
            // replace each other instead of stacking.
            case R.id.iv_login_by_user_id:
                Intent intent = new Intent(this,NormalLoginActivity.class);
                startActivity(intent);
                finish();

                break;
            case R.id.tv_login:
                login();
                break;
            // Tab taps only set the login type and restyle the tabs; nothing is checked until
            // login().
            case R.id.tv_company:
                isCompany = true;
                setLoginTypeUI();
                break;
            case R.id.tv_child_company:
                isCompany = false;
                setLoginTypeUI();
                break;

            case R.id.tv_reset_password:
                ResetPasswordActivity.start(mContext);
                break;
            case R.id.tv_register:
                ActivityUtils.start(mContext, RegisterActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Emphasizes the selected tab at 20sp in the darker color and dims the other at 15sp. The
     * enterprise-name row is visible only on the sub-company tab, matching login(). Until a tab is
     * tapped, the initial look comes from the layout.
     */
    private void setLoginTypeUI() {
        if (isCompany) {
            mBinding.tvCompany.setTextSize(20);
            mBinding.tvCompany.setTextColor(Color.parseColor("#171717"));
            mBinding.tvChildCompany.setTextSize(15);
            mBinding.tvChildCompany.setTextColor(Color.parseColor("#6A6D77"));
            mBinding.llCompany.setVisibility(View.GONE);
        } else {
            mBinding.tvCompany.setTextSize(15);
            mBinding.tvCompany.setTextColor(Color.parseColor("#6A6D77"));
            mBinding.tvChildCompany.setTextSize(20);
            mBinding.tvChildCompany.setTextColor(Color.parseColor("#171717"));
            mBinding.llCompany.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when a started activity returns with request code 10004 and result
        // code 3; any other combination is ignored.
        if (requestCode == 10004 && resultCode == 3) {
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

    /**
     * Returns false and shows a toast when PhoneFormatCheckUtils rejects the number, and true
     * otherwise.
     */
    private Boolean checkLoginEdit(String savePhone) {
        if (!PhoneFormatCheckUtils.isPhoneLegal(savePhone)) {
            ToastUtils.show(this, "请输入正确手机号");
            return false;
        }
        return true;
    }



    /**
     * Checks, in order, that the account and password are non-empty and the agreement box is
     * ticked, stopping at the first failure with a centered toast; only then is the request body
     * built.
     */
    private void login(){
        if (this.mBinding.etAccount.getText() == null || this.mBinding.etAccount.getText().toString().length() == 0) {
            this.showMiddleToast("请输入账号！");
            return;
        }else if (this.mBinding.etPassword.getText() == null || this.mBinding.etPassword.getText().toString().length() == 0) {
            this.showMiddleToast("请输入密码！");
            return;
        }else if(this.mBinding.checkBtn.getTag().equals("unselect")){
            this.showMiddleToast("请先阅读并同意协议");
            return;
        }else{
            JSONObject mapdata = new JSONObject();
            mapdata.put("user_name", this.mBinding.etAccount.getText().toString());
            // The password is not sent as typed: it is MD5-hashed, appended to the account after
            // an underscore, and the whole string is hashed again. For account "alice" and
            // password "pw" the field is stringMD5("alice_" + stringMD5("pw")), a 32-character
            // lowercase hex string.
            mapdata.put("password", stringMD5((mBinding.etAccount.getText().toString()+"_"+stringMD5(mBinding.etPassword.getText().toString()))));
            mapdata.put("terminal", "app");
            // The enterprise-name check runs after the body is partly built but before the
            // request, so an empty name on the sub-company tab returns without contacting the
            // server.
            if (!isCompany) {
                if(mBinding.etCompany.getText().toString().length() == 0){
                    this.showMiddleToast("请输入企业账号名！");
                    return;
                }
                mapdata.put("ent_name", mBinding.etCompany.getText().toString());
            }

            // The response is observed on the main thread because both callbacks show toasts,
            // touch views or finish the activity.
            HttpManager.login(mapdata)
                    .observeOn(AndroidSchedulers.mainThread()) .subscribe(loginReturnBean -> {
                        // Previously stored user rows are removed before the new record is built
                        // and handed to UserManager.
                        userInfoDao.deleteAll();

                        UserInfo userInfo=new UserInfo();
                        userInfo.setDataId(loginReturnBean.getUser_info().getData_id());
                        userInfo.setRole(loginReturnBean.getUser_info().getRole());
                        userInfo.setAk(loginReturnBean.getAk());
                        userInfo.setFixAk(loginReturnBean.getFix_ak());
                        userInfo.setAccount(loginReturnBean.getUser_info().getAccount());
                        userInfo.setName(loginReturnBean.getUser_info().getName());
                        userInfo.setPassword(mBinding.etPassword.getText().toString());
                        userInfo.setLoginFlg(1);
                        userInfo.setUserType(loginReturnBean.getUser_info().getUser_type());
                        // User type 2 is the only case where ent_info is read, both for the ent id
                        // here and for the EntInfo below; for other types that part of the
                        // response is not touched.
                        if(userInfo.getUserType()==2) {
                            userInfo.setEntId(loginReturnBean.getEnt_info().getData_id());
                        }

                        // Handed to UserManager only after every field, including the ent id for
                        // type 2, has been set.
                        userInfo.setLoginDate(DateUtil.getTodayDateNoFormat());
                        UserManager.getInstance().addUserInfo(userInfo);

                        if(userInfo.getUserType()==2){
                            EntInfo entInfo= new EntInfo();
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

                        // After the data is stored, a LOGIN_SUCCESS event is posted to subscribers
                        // and the screen closes.
                        showMiddleToast("登录成功！");
                        EventBusUtils.post(new EventMessage<>(EventCode.LOGIN_SUCCESS));
                        finish();

                    }, (OnError) errorInfo -> {
                        // The cast makes the lambda an OnError handler. An error without a message
                        // shows nothing and leaves the form open for another attempt.
                        if (errorInfo.getErrorMsg() != null) {
                            showMiddleToast(errorInfo.getErrorMsg());
                        }
                    });
        }
    }


    /**
     * Returns the MD5 digest of input as lowercase hex. If the MD5 algorithm cannot be obtained,
     * it prints the exception and returns an empty string. The input is encoded with the platform
     * default charset.
     */
    public static String stringMD5(String input) {
        MessageDigest messageDigest;
        try {
            // 拿到一个MD5转换器,如果想使用SHA1加密请使用“SHA1”
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        byte[] inputByteArray = input.getBytes();
        messageDigest.update(inputByteArray);
        byte[] resultByteArray = messageDigest.digest();
        int i;
        StringBuffer buf = new StringBuffer();
        // Each of the 16 digest bytes becomes two hex digits. A negative byte is lifted into
        // 0..255 (-1 becomes 255, written ff), and values below 16 get a leading zero (10 becomes
        // 0a), so the result is 32 characters.
        for (int offset = 0; offset < resultByteArray.length; offset++) {
            i = resultByteArray[offset];
            if (i < 0)
                i += 256;
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString().toLowerCase();

    }



}
