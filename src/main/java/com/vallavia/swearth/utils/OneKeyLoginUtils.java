/*
 * Drives a phone-number one-tap login through JVerificationInterface, and falls back to
 * CodeLoginActivity whenever that path cannot go on. A caller passes a Context to
 * initAuthLoginListener, which runs availability checks and a pre-login. If these succeed,
 * loginAuth installs the custom page built by getFullScreenPortraitConfig and opens it. A token
 * returned by the page goes to loginWithOneKey, which posts it to the server, stores the user and,
 * for user type 2, the enterprise record, then broadcasts LOGIN_SUCCESS. The singleton holds the
 * last Context and the isChecked flag, which the page callbacks share, so initAuthLoginListener
 * has to run before any other path here.
 */
package com.vallavia.swearth.utils;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.account.CodeLoginActivity;
import com.vallavia.swearth.activity.account.NormalLoginActivity;
import com.vallavia.swearth.activity.account.RegisterActivity;
import com.vallavia.swearth.bean.LoginReturnBean;
import com.vallavia.swearth.db.model.EntInfo;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.eventBus.EventBusUtils;
import com.vallavia.swearth.utils.eventBus.EventCode;
import com.vallavia.swearth.utils.eventBus.EventMessage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一键登录工具类
 */
public class OneKeyLoginUtils {

    /**
     * Context from the latest initAuthLoginListener call. Every intent, view and toast here is
     * built from it, and startToLogin casts it to Activity.
     */
    private Context mContext;
    /**
     * Set by auth-page event 6 and cleared by event 7. The WeChat icon on the page acts only while
     * it is true. loginAuth resets it to false each time the page opens.
     */
    private boolean isChecked = false;
    private static OneKeyLoginUtils instance;


    /**
     * Lazily creates the shared instance. The method is synchronized so that concurrent first
     * calls still end up with one object.
     */
    public synchronized static OneKeyLoginUtils getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginUtils();
        }
        return instance;
    }

    /**
     * Fallback path. It opens CodeLoginActivity, with request code 1004 when the Context is an
     * Activity, then asks the SDK to dismiss the authorization page.
     */
    private void startToLogin() {

        Intent intent = new Intent(mContext, CodeLoginActivity.class);
        Activity mActivity = (Activity)mContext;
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, 1004);
        } else {
            mContext.startActivity(intent);
        }

        JVerificationInterface.dismissLoginAuthActivity();
    }
    /**
     * Used when the server's error message says no account exists for the number.
     */
    private void startToRegister() {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        mContext.startActivity(intent);
    }
    /**
     * Entry point. Each failed check sends the user straight to startToLogin and returns: the SDK
     * is not initialised, READ_PHONE_STATE is not granted on API 23 and up, or verification is
     * unavailable. Only when all checks pass does it clear cached pre-login data and start a
     * pre-login behind a progress dialog.
     */
    public void initAuthLoginListener(Context context) {
        mContext = context;

        boolean is = JVerificationInterface.isInitSuccess();
        if (!is) {
            startToLogin();
            return;
        }
        // Runtime permission checks exist only from Android M on, so on older versions the check
        // is skipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                startToLogin();
                return;
            }
        }

        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(mContext);
        if(!verifyEnable){
            startToLogin();
            return;
        }
        // Clearing the cache makes the pre-login below run fresh instead of reusing an earlier
        // result.
        JVerificationInterface.clearPreLoginCache();

        // The dialog stays up until the pre-login callback closes it, whatever the result.
        BaseActivty.showDialog(mContext);
        JVerificationInterface.preLogin(mContext, 1, new PreLoginListener() {
            @Override
            public void onResult(final int i, String s, JSONObject jsonObject) {
                BaseActivty.closeDialog();
                // Result 7000 continues to the authorization page. Any other code goes to the
                // fallback login.
                if (i == 7000) {
                    loginAuth();
                } else {
                    startToLogin();
                }

            }
        });
    }
    /**
     * The custom UI config is set before loginAuth is called so that the page opened by that call
     * uses it.
     */
    private void loginAuth() {
        isChecked = false;
        JVerificationInterface.setCustomUIWithConfig(getFullScreenPortraitConfig());
        JVerificationInterface.loginAuth(mContext, false,
                new VerifyListener() {
                    @Override
                    public void onResult(final int code, final String content,  final String operator, JSONObject jsonObject) {
                        Log.d("TAG", "["+code+"]message="+ content +", operator=" + operator);
                        // Only on code 6000 is content passed on as the login token for the server
                        // call.
                        if(code == 6000) {
                            loginWithOneKey(content);
                        }

                        // Runs for every result, so the next attempt has to pre-login again.
                        JVerificationInterface.clearPreLoginCache();
                    }
                }, new AuthPageEventListener() {
                    @Override
                    public void onEvent(int cmd, String msg) {
                        Log.d("TAG", "[onEvent]. [" + cmd + "]message=" + msg);
                        if (cmd == 6) {
                            isChecked = true;
                        }
                        if (cmd == 7) {
                            isChecked = false;
                        }
                    }
                });
    }


    /**
     * Builds the full-screen portrait auth page: background, logo, a bold number at offset 190,
     * the login button at 260 and a privacy line with two agreement links. It adds three custom
     * views by dp top margin: a title at 150, a button for another number at 340 and an icon row
     * at 450.
     */
    private JVerifyUIConfig getFullScreenPortraitConfig() {

            JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();

        builder.setAuthBGImgPath("ic_login_bg");
        boolean sloganHidden = true;
        builder.setSloganHidden(sloganHidden);
        // The privacy box starts unticked (setPrivacyState(false)), and enableHintToast hands the
        // SDK the centred toast from getCusToast.
        builder.setLogoOffsetY(20)
                .setLogoImgPath("ic_logo_one_key")
                .setLogoWidth(100)
                .setLogoHeight(100)
                .setNavTransparent(true)
                .setNavReturnImgPath("delete_icon")
                .setCheckedImgPath("ic_login_check")
                .setUncheckedImgPath("ic_login_uncheck")
                .setPrivacyCheckboxSize(14)
                .setPrivacyState(false)
                .setNumberColor(Color.parseColor("#131313"))
                .setNumberTextBold(true)
                .setNumFieldOffsetY(190)
                .setNumberSize(25)
                .setLogBtnImgPath("ic_log_button_bg")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnText("确认登录")
                .setLogBtnOffsetY(260)
                .setLogBtnWidth(300)
                .setLogBtnHeight(80)
                .setAppPrivacyColor(0xFFBBBCC5, 0xFF8998FF)
                .setPrivacyText("登录即同意","并授权示例地图获取本机号码")
                .setPrivacyNameAndUrlBeanList(getPrivacyList())
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyCheckboxHidden(false)
                .setPrivacyCheckboxInCenter(true)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyTextSize(12).setPrivacyOffsetX(15)
                .enableHintToast(true, getCusToast("请先阅读并同意协议"));


        // Each custom view is placed by a top margin given in dp and converted to pixels, aligned
        // to the parent top and centred horizontally.
        RelativeLayout.LayoutParams phoneNumText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneNumText.setMargins(0, dp2Pix(mContext, 150), 0, 0);
        phoneNumText.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        phoneNumText.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        phoneNumText.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView textView = new TextView(mContext);
        textView.setText("本机号码一键登录");
        textView.setLayoutParams(phoneNumText);

        // The title's click callback only logs.
        builder.addCustomView(textView, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                ILog.e("本机号码一键登录");
            }
        });

        RelativeLayout.LayoutParams phoneOneKey = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneOneKey.setMargins(0, dp2Pix(mContext, 340), 0, 0);
        phoneOneKey.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        phoneOneKey.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        phoneOneKey.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView textViewOneKey = new TextView(mContext);
        textViewOneKey.setText("使用其他手机号码登录");
        textViewOneKey.setHeight(dp2Pix(mContext, 45));
        textViewOneKey.setWidth(dp2Pix(mContext, 270));
        textViewOneKey.setBackgroundResource(R.drawable.shape_button_bg_light_gray_5_dp);
        textViewOneKey.setGravity(Gravity.CENTER);
        textViewOneKey.setLayoutParams(phoneOneKey);

        // A tap goes to the fallback login, which also dismisses the auth page.
        builder.addCustomView(textViewOneKey, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                startToLogin();
            }
        });

        // Row holding two icons at 450dp. The row's own click callback is empty, so taps are
        // handled by the icon listeners set below.
        LinearLayout linearLayout;
        linearLayout=new LinearLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, dp2Pix(mContext, 450), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        linearLayout.setLayoutParams(layoutParams);

        ImageView imageViewWechat = new ImageView(mContext);
        ImageView imageViewPwd = new ImageView(mContext);
        imageViewWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat login is refused until isChecked has been set by a page event. It then
                // also needs WeChatShareUtils to report support, and only after both does it close
                // the auth page.
                if (isChecked) {
                    if (WeChatShareUtils.getInstance(mContext).isSupportWX()) {
						WeChatShareUtils.getInstance(mContext).loginByWechat(OneKeyLoginUtils.class.getName());
                        JVerificationInterface.dismissLoginAuthActivity();
                    } else {
                        BaseActivty.showMiddleToast("当前不支持微信登录,请检查微信环境");
                    }
                } else {
                    BaseActivty.showMiddleToast("请先阅读并同意协议");
                }

            }
        });
        // The password icon has no isChecked check. It opens NormalLoginActivity and closes the
        // auth page.
        imageViewPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NormalLoginActivity.class);
                mContext.startActivity(intent);
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });

        imageViewWechat.setImageResource(R.mipmap.ic_login_wechat);
        imageViewPwd.setImageResource(R.mipmap.ic_login_userid);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, unlike the dp-converted margins above.
        params.setMargins((int) 50, 0, (int) 50, 0);
        // The password icon is added first, so it sits left of the WeChat icon under the LTR
        // direction set on the row.
        linearLayout.addView(imageViewPwd, params);
        linearLayout.addView(imageViewWechat, params);

        builder.addCustomView(linearLayout, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {

            }
        });


        LinearLayout.LayoutParams otherLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLayout.setMargins(0, dp2Pix(mContext, 450), 0, 0);
        LinearLayout additionLinearLayout;
        additionLinearLayout=new LinearLayout(mContext);

        TextView textLeft = new TextView(mContext);
        textLeft.setWidth(dp2Pix(mContext, 20));
        textLeft.setHeight(dp2Pix(mContext, 0.5f));
        textLeft.setBackgroundColor(Color.parseColor("#B1B1B1"));
        TextView textRight = new TextView(mContext);
        textRight.setText("其他登录方式");
        textRight.setTextColor(Color.parseColor("#B5B5B5"));

        additionLinearLayout.addView(textLeft, otherLayout);
        additionLinearLayout.addView(textRight, otherLayout);

        return builder.build();
    }

    /**
     * Returns two agreement entries, the user service agreement and then the privacy policy, each
     * with a title, a page address and '、' as separator.
     */
    private List<PrivacyBean> getPrivacyList() {

        PrivacyBean serviceAgreement = new PrivacyBean("用户服务协议",
                "https://app.example/nav-static/html/user_agreement.html",
                "、");
        PrivacyBean privacy = new PrivacyBean("隐私政策",
                "https://app.example/nav-static/html/privacy_policy.html",
                "、");
        List<PrivacyBean> list = new ArrayList<>();
        list.add(serviceAgreement);
        list.add(privacy);
        return list;
    }
    /** 自定义toast */
    private Toast getCusToast(String toastInfo) {
        // The layout is inflated from BaseActivty.gCurrentActivity rather than mContext, so a
        // current activity must be set when the page config is built.
        Toast mToast = new Toast(mContext);;
        mToast.setGravity(Gravity.CENTER,0,0);
        LayoutInflater inflater = BaseActivty.gCurrentActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.toast_layout, null);
        TextView txt = (TextView) view.findViewById(R.id.toast_text);
        txt.setText(toastInfo);
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        return mToast;
    }

    /**
     * Converts dp to whole pixels with rounding. For example, dp 45 at density 2.75 gives
     * 45*2.75+0.5 = 124.25, which is cast to 124. If reading the density throws, the dp value is
     * returned unscaled.
     */
    private int dp2Pix(Context mContext, float dp) {
        float density;
        try {
            density = mContext.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        return (int) (dp * density + .5f);
    }

    private void loginWithOneKey(String loginToken) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();

        params.put("loginToken", loginToken);

        // Sends the token and handles the reply on the main thread.
        HttpManager.loginByOneKey(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultDTO -> {
                    // A missing ent_info is replaced by an empty object so the type-2 branches
                    // below can read its fields.
                    if (resultDTO.getEnt_info() == null) {
                        resultDTO.setEnt_info(new LoginReturnBean.ResultDTO.EntInfoDTO());
                    }


                    UserInfo userInfo = new UserInfo();
                    userInfo.setDataId(resultDTO.getUser_info().getData_id());
                    userInfo.setAk(resultDTO.getAk());
                    userInfo.setFixAk(resultDTO.getFix_ak());
                    userInfo.setAccount(resultDTO.getUser_info().getAccount());
                    userInfo.setName(resultDTO.getUser_info().getName());
                    // This login stores an empty password, login flag 1 and today's date.
                    userInfo.setPassword("");
                    userInfo.setLoginFlg(1);
                    userInfo.setLoginDate(DateUtil.getTodayDateNoFormat());
                    userInfo.setRole(resultDTO.getUser_info().getRole());
                    userInfo.setUserType(resultDTO.getUser_info().getUser_type());
                    // User type 2 is the only case that links an enterprise id and stores an
                    // EntInfo record.
                    if (userInfo.getUserType() == 2) {
                        userInfo.setEntId(resultDTO.getEnt_info().getData_id());
                    }
                    UserManager.getInstance().addUserInfo(userInfo);
                    if (userInfo.getUserType() == 2) {

                        EntInfo entInfo = new EntInfo();
                        entInfo.setDataStatus(resultDTO.getEnt_info().getData_status());
                        entInfo.setDataUpdateTime(resultDTO.getEnt_info().getData_update_time());
                        entInfo.setEntName(resultDTO.getEnt_info().getEnt_name());
                        entInfo.setEntCellphone(resultDTO.getEnt_info().getEnt_cellphone());
                        entInfo.setDataId(resultDTO.getEnt_info().getData_id());
                        entInfo.setEntWebsite(resultDTO.getEnt_info().getEnt_website());
                        entInfo.setMgtUserId(resultDTO.getEnt_info().getMgt_user_id());
                        entInfo.setEntAddress(resultDTO.getEnt_info().getEnt_address());
                        entInfo.setCreateTime(resultDTO.getEnt_info().getCreate_time());
                        entInfo.setEntCode(resultDTO.getEnt_info().getEnt_code());
                        entInfo.setDataVersion(resultDTO.getEnt_info().getData_version());
                        entInfo.setEntLicense(resultDTO.getEnt_info().getEnt_license());
                        entInfo.setDataUpdateUser(resultDTO.getEnt_info().getData_update_user());

                        UserManager.getInstance().addEntInfo(entInfo);
                    }
                    BaseActivty.showMiddleToast("登录成功！");

                    // The auth page closes only after the user is stored. LOGIN_SUCCESS is posted
                    // last.
                    JVerificationInterface.dismissLoginAuthActivity();

                    EventBusUtils.post(new EventMessage<>(EventCode.LOGIN_SUCCESS));

                }, (OnError) errorInfo -> {
                    // A message containing '没有检索到账号' sends the user to registration. Other
                    // messages are only toasted, and a null message shows nothing.
                    if (errorInfo.getErrorMsg() != null && errorInfo.getErrorMsg().contains("没有检索到账号")) {
                        BaseActivty.showMiddleToast("没有检索到账号,请先完成注册");
                        startToRegister();
                    } else {
                        if (errorInfo.getErrorMsg() != null) {
                            BaseActivty.showMiddleToast(errorInfo.getErrorMsg());
                        }
                    }
                });


    }
}
