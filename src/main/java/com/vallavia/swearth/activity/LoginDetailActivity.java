/*
 * Shows the sign-in screen for one of three user kinds, chosen by the integer extra "type" (1, 2
 * or 3), with two tabs: account plus password, or phone plus SMS code. onCreate reads the kind,
 * styles the header and calls setUserData, which clears the fields, sets the title and hints, and
 * refills the fields from the last stored UserInfo when its user type fits. Every click goes
 * through onClick; the header's right button opens a picker that changes loginType and runs
 * setUserData again. A successful login from either tab clears the stored users, saves the
 * returned user (plus enterprise data for user type 2) through UserManager, sets result code 3 and
 * finishes.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.account.RegisterActivity;
import com.vallavia.swearth.activity.account.ResetPasswordActivity;
import com.vallavia.swearth.activity.launch.PrivacyPolicyActivity;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.basic.ui.ToastUtils;
import com.vallavia.swearth.bean.UserChangeBean;
import com.vallavia.swearth.databinding.ActivityLoginDetailBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.EntInfo;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.ActivityUtils;
import com.vallavia.swearth.utils.DateUtil;
import com.vallavia.swearth.utils.PhoneFormatCheckUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoginDetailActivity extends BaseActivty implements View.OnClickListener {

    /**
     * Created lazily in setUserData, which onCreate calls before any button can be tapped, so the
     * login callbacks use it without a null check.
     */
    private UserInfoDao userInfoDao;
    protected ActivityLoginDetailBinding mBinding;
    private Context mContext;
    /**
     * Selected user kind: read from the "type" extra in onCreate (default 1) and later set by the
     * picker as row position + 1; it picks the title, the account hint, whether the company field
     * shows and which picker row is preselected.
     */
    private int loginType = 1;
    /**
     * Active tab: 1 sends account and password through login, any other value sends phone and code
     * through loginWithCode.
     */
    private int tabIndex = 1;
    /**
     * Countdown seconds shown on the get-code button; the timer task lowers it once a second and
     * puts it back to 60 when it reaches 0.
     */
    private int index = 60;
    /**
     * Picker rows, filled once on the first picker open; row i stands for loginType i + 1, so the
     * order must stay as built.
     */
    List<UserChangeBean> typeList = new ArrayList<>();

    /**
     * The kind is passed under the "type" key that onCreate reads back.
     */
    public static void start(Context context,int TYPE) {
        Intent intent = new Intent(context, LoginDetailActivity.class);
        intent.putExtra("type",TYPE);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        loginType = intent.getIntExtra("type",1);
        // The binding must exist before any header or field access below.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login_detail);
        SystemBarHelper.immersiveStatusBar(this,1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this,R.color.white), 1);
        mBinding.header.llStatus.setMinimumHeight(35);
        // Alpha 00 makes the top bar fully transparent, so the header shows the screen's own
        // background.
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#00000000"));
        mBinding.header.title.setTextColor(Color.parseColor("#FFFFFF"));
        mBinding.header.ivBack.setImageResource(R.drawable.ic_back_white);
        mBinding.header.rlBack.setOnClickListener(this);
        mBinding.header.tvRight.setVisibility(View.VISIBLE);
        mBinding.header.tvRight.setTextColor(Color.parseColor("#FFFFFF"));
        mBinding.header.tvRight.setText("切换用户");
        mBinding.header.tvRight.setOnClickListener(this);
        mContext = this;
        // setUserData also attaches the click listeners through initView, so the buttons do
        // nothing until this has run.
        setUserData();
    }

    /**
     * Runs again on each kind change, so it first blanks account, password and company fields
     * before deciding whether to prefill them; any loginType other than 1 or 2 gets the sub-user
     * title.
     */
    private void setUserData() {
        mBinding.etAccount.setText("");
        mBinding.etPassword.setText("");
        mBinding.etCompanyAccount.setText("");
        mBinding.header.title.setText(loginType == 1 ? "普通用户登录" : loginType == 2 ? "企业用户登录" : "企业子用户登录");
        initView();
        setInputStatus();
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(getApplicationContext());
        }
        UserInfo info = userInfoDao.queryLastInfo();
        //填入之前登录过的账号
        if (info != null) {
            // Stored user type 1 prefills the kind 1 and kind 2 screens; stored type 2 prefills
            // only kind 3, adding the enterprise name when UserManager returns one; every other
            // pairing leaves the fields empty.
            if ((loginType == 1 || loginType ==2) && info.getUserType() == 1) {
                mBinding.etAccount.setText(info.getAccount());
                mBinding.etPassword.setText(info.getPassword());
            } else if (loginType == 3 && info.getUserType() == 2) {
                EntInfo entInfo = UserManager.getInstance().getEntInfo(info);
                if (entInfo != null) {
                    mBinding.etCompanyAccount.setText(entInfo.getEntName());
                }
                mBinding.etAccount.setText(info.getAccount());
                mBinding.etPassword.setText(info.getPassword());
            }
        }
    }

    private void initView() {
        mBinding.tvLogin.setOnClickListener(this);
        mBinding.tvPrivacy.setOnClickListener(this);
        mBinding.tvRegister.setOnClickListener(this);
        mBinding.tvGetCode.setOnClickListener(this);
        mBinding.tvResetPassword.setOnClickListener(this);
        mBinding.userType.tvTab1.setOnClickListener(this);
        mBinding.userType.tvTab2.setOnClickListener(this);
        mBinding.etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mBinding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id; an id with no case below does nothing.
        switch (view.getId()) {
            case R.id.tv_tab_1:
                tabIndex = 1;
                setTabStatus();
                break;
            case R.id.tv_tab_2:
                tabIndex = 2;
                setTabStatus();
                break;
            case R.id.tv_register:
                // Only kind 1 opens in-app registration; kinds 2 and 3 get a toast instead.
                if (loginType == 1) {
                    startActivity(new Intent(this, RegisterActivity.class));
                } else {
                    showMiddleToast("企业用户注册需认证企业信息，请前往网页端");
                }
                break;
            case R.id.tv_reset_password:
                ActivityUtils.start(LoginDetailActivity.this, ResetPasswordActivity.class);
                break;
            case R.id.tv_visitor:
                finish();
                break;
            case R.id.tv_login:
                // The tab, not the user kind, decides which request is sent.
                if (tabIndex == 1) {
                    login();
                } else {
                    loginWithCode();
                }
                break;
            case R.id.tv_right:
                initUserChangeOptions();
                break;
            case R.id.tv_get_code:
                verificationCode();
                break;
            case R.id.tv_privacy:
                ActivityUtils.start(LoginDetailActivity.this, PrivacyPolicyActivity.class);
                break;
        }
    }

    /**
     * Checks the phone field for text and then format; an empty or invalid number returns after a
     * toast, before any request or countdown starts.
     */
    private void verificationCode() {
        if (mBinding.etPhone.getText() == null || mBinding.etPhone.getText().length() == 0) {
            showMiddleToast("请输入手机号");
            return;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(mBinding.etPhone.getText().toString())) {
            showMiddleToast("请输入正确手机号");
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("op","send_code");
        obj.put("code_type","REGISTER_ACCOUNT");
        obj.put("send_type","Cellphone");
        obj.put("reciever",mBinding.etPhone.getText().toString());

        // The result handlers run on the main thread so they can show toasts; the countdown below
        // starts at once, whether the send later succeeds or fails.
        HttpManager.verificationCode(obj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                            showMiddleToast("验证码发送成功!");
                        },
                        error -> {
                            showMiddleToast("验证码发送失败!");
                        });
        Timer timer = new Timer();//实例化Timer类
        // Fires immediately and then every 1000 ms; each tick moves to the UI thread with
        // runOnUiThread because views may only be changed there.
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Worked case: from 60 the first tick shows "59秒后重试" and disables the
                        // button; on the 60th tick, about 59 seconds later, index reaches 0, so
                        // the button is enabled again with its original label, the timer is
                        // cancelled and index goes back to 60 for the next send.
                        index --;
                        mBinding.tvGetCode.setText(index + "秒后重试");
                        mBinding.tvGetCode.setEnabled(false);
                        if (index <= 0) {
                            mBinding.tvGetCode.setEnabled(true);
                            mBinding.tvGetCode.setText("获取验证码");
                            timer.cancel();
                            index = 60;
                        }
                    }

                });
            }
        }, 0L, 1000);//这里millis时间单位为毫秒。
    }

    /**
     * Only kind 3 shows the company field; any value outside 1 to 3 leaves hint and visibility as
     * they were.
     */
    private void setInputStatus() {
        switch (loginType) {
            case 1:
                mBinding.etAccount.setHint("请输入账号名或手机号");
                mBinding.llCompanyAccount.setVisibility(View.GONE);
                break;
            case 2:
                mBinding.etAccount.setHint("请输入企业账号名");
                mBinding.llCompanyAccount.setVisibility(View.GONE);
                break;
            case 3:
                mBinding.etAccount.setHint("请输入子企业账号名");
                mBinding.llCompanyAccount.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Needs a nonempty account and password. The password value sent is a double MD5: for account
     * a and password p it sends md5(a + "_" + md5(p)), each as 32 lowercase hex characters.
     */
    private void login() {
        if (mBinding.etAccount.getText() == null || mBinding.etAccount.getText().toString().length() == 0) {
            showMiddleToast("请输入账号！");
            return;
        }
        if (mBinding.etPassword.getText() == null || mBinding.etPassword.getText().toString().length() == 0) {
            showMiddleToast("请输入密码！");
            return;
        }
        String str = mBinding.etAccount.getText().toString() + "_" + stringMD5(mBinding.etPassword.getText().toString());
        String result = stringMD5(str);
        JSONObject obj = new JSONObject();
        obj.put("user_name",mBinding.etAccount.getText().toString());
        obj.put("password",result);
        // Kind 3 also needs the enterprise name; this check comes after the other two, so an empty
        // company field is reported only once account and password are filled.
        if (loginType == 3) {
            if (mBinding.etCompanyAccount.getText().toString().length() == 0) {
                showMiddleToast("请输入企业账号名！");
                return;
            }
            obj.put("ent_name",mBinding.etCompanyAccount.getText().toString());
        }
        obj.put("terminal","app");
        // On success the DAO's stored users are deleted before the new record is handed to
        // UserManager, and the screen closes only after both records are saved.
        HttpManager.login(obj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginReturnBean -> {
                    userInfoDao.deleteAll();
                    UserInfo info = new UserInfo();
                    info.setDataId(loginReturnBean.getUser_info().getData_id());
                    info.setRole(loginReturnBean.getUser_info().getRole());
                    info.setAk(loginReturnBean.getAk());
                    info.setFixAk(loginReturnBean.getFix_ak());
                    info.setAccount(loginReturnBean.getUser_info().getAccount());
                    info.setName(loginReturnBean.getUser_info().getName());
                    // The password is kept as typed, which is what setUserData later puts back
                    // into the password field.
                    info.setPassword(mBinding.etPassword.getText().toString());
                    info.setLoginFlg(1);
                    info.setUserType(loginReturnBean.getUser_info().getUser_type());
                    info.setLoginDate(DateUtil.getTodayDateNoFormat());
                    // Only user type 2 carries enterprise data: its id goes on the user record
                    // here and the full enterprise record is saved after the user.
                    if (info.getUserType() == 2) {
                        info.setEntId(loginReturnBean.getEnt_info().getData_id());
                    }
                    UserManager.getInstance().addUserInfo(info);
                    if (info.getUserType() == 2) {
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
                    Intent i = new Intent();
                    i.putExtra("reback","");
                    // Returns result code 3 with an empty "reback" extra to a caller that started
                    // this screen for a result.
                    setResult(3, i);
                    finish();
                },
                (OnError) throwable -> {
                    if (throwable.getErrorMsg() != null) {
                        showMiddleToast(throwable.getErrorMsg());
                    }
                });
    }

    /**
     * An empty code returns without a message, and the phone is sent as entered. On success it
     * stores the user and enterprise records and returns result 3 in the same way as login.
     */
    private void loginWithCode() {
        if (mBinding.etCode.getText() == null || mBinding.etCode.getText().length() == 0) {
            return;
        }

        JSONObject obj = new JSONObject();
        obj.put("cellphone",mBinding.etPhone.getText().toString());
        obj.put("code",mBinding.etCode.getText().toString());
        obj.put("terminal","app");
        HttpManager.loginByCode(obj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginReturnBean -> {
                            userInfoDao.deleteAll();
                            UserInfo info = new UserInfo();
                            info.setDataId(loginReturnBean.getUser_info().getData_id());
                            info.setRole(loginReturnBean.getUser_info().getRole());
                            info.setAk(loginReturnBean.getAk());
                            info.setFixAk(loginReturnBean.getFix_ak());
                            info.setAccount(loginReturnBean.getUser_info().getAccount());
                            info.setName(loginReturnBean.getUser_info().getName());
                            info.setPassword(mBinding.etPassword.getText().toString());
                            info.setLoginFlg(1);
                            info.setUserType(loginReturnBean.getUser_info().getUser_type());
                            if (info.getUserType() == 2) {
                                info.setEntId(loginReturnBean.getEnt_info().getData_id());
                            }
                            info.setLoginDate(DateUtil.getTodayDateNoFormat());
                            UserManager.getInstance().addUserInfo(info);
                            if (info.getUserType() == 2) {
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
                            Intent i = new Intent();
                            i.putExtra("reback","");
                            setResult(3, i);
                            finish();
                        },
                        (OnError) error -> {
                    if (error.getErrorMsg() != null) {
                        showMiddleToast(error.getErrorMsg());
                    }
                });
    }

    /**
     * The active tab gets white text and its underline, the other grey text and an INVISIBLE line,
     * which keeps its space so the tabs do not shift; the matching input block is shown and the
     * other set to GONE.
     */
    private void setTabStatus() {
        mBinding.userType.tvTab2.setTextColor(Color.parseColor(tabIndex == 2 ? "#FFFFFF" : "#C9CBD4"));
        mBinding.userType.tvTab1.setTextColor(Color.parseColor(tabIndex == 1 ? "#FFFFFF" : "#C9CBD4"));
        mBinding.userType.tvTab1Line.setVisibility(tabIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        mBinding.userType.tvTab2Line.setVisibility(tabIndex == 2 ? View.VISIBLE : View.INVISIBLE);
        if (tabIndex == 1) {
            mBinding.llNormalAccount.setVisibility(View.VISIBLE);
            mBinding.llPhoneCode.setVisibility(View.GONE);
        } else {
            mBinding.llNormalAccount.setVisibility(View.GONE);
            mBinding.llPhoneCode.setVisibility(View.VISIBLE);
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
     * Returns false after a toast when PhoneFormatCheckUtils rejects the string, true otherwise.
     */
    private Boolean checkLoginEdit(String loginStr) {
        Boolean result=true;
        if(!PhoneFormatCheckUtils.isPhoneLegal(loginStr)) {
            ToastUtils.show(this, "请输入正确手机号");
            result=false;
        }
        return result;
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset; returns an empty string when
     * no MD5 digest can be obtained. Each of the 16 digest bytes becomes two hex digits, so a
     * digest always gives 32 characters; for example byte 0x0A masks to 10 and is written as "0a".
     */
    public static String stringMD5(String input) {
        MessageDigest md = null;
        try {
            //拿到一个MD5转换器，如果想使用SHA-1或SHA-256，则传入SHA-1或者SHA-256
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        //输入的字符串转换成字节数组
        byte[] inputByteArray = input.getBytes();
        //inputByteArray是输入字符串转换得到的字节数组
        byte[] resultByteArray = md.digest(inputByteArray);
        //字符数组转换成字符串返回
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < resultByteArray.length; i++) {
            // Masking with 0xff maps the signed byte to 0..255; without it a byte of -1 would
            // print as ffffffff instead of ff.
            int v = resultByteArray[i] & 0xff;
            // toHexString gives a single digit below 16, so the leading 0 keeps every byte two
            // characters wide.
            if (v < 16) {
                stringBuffer.append("0");
            }
            stringBuffer.append(Integer.toHexString(v));
        }
        return stringBuffer.toString().toLowerCase();//加密后的字符串
    }

    /**
     * A new picker is built on each tap; the size check keeps the three rows from being added
     * again.
     */
    private void initUserChangeOptions() {
        if (typeList.size() == 0) {
            String[] types = {"普通用户登录", "企业用户登录", "企业子用户登录"};
            for (int i = 0; i < 3; i++) {
                UserChangeBean bean = new UserChangeBean();
                bean.setTypeName(types[i]);
                typeList.add(bean);
            }
        }
        OptionsPickerView<UserChangeBean> pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Row position 0..2 maps to loginType 1..3; setUserData then redraws title, hints
                // and prefilled fields for that kind.
                loginType = options1 + 1;
                setUserData();
            }
        })
                .setSelectOptions(this.loginType-1)
                .setDividerColor(Color.parseColor("#9C9FAD"))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(16)
                .setTitleText("选择用户")
                .setLineSpacingMultiplier(3)
                .build();
        pvCustomOptions.setPicker(typeList);//添加数据
        pvCustomOptions.show();
    }
}
