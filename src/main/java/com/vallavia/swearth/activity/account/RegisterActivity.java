/*
 * Runs a phone-number sign-up screen: the user enters a phone number, requests a verification
 * code, picks an industry and a province/city from pickers filled from bundled JSON assets, sets a
 * password, ticks the agreement box and submits. Listeners are wired once in onCreate; the pickers
 * write their choices into provinceBean, cityBean and industryBean, and checkParams requires these
 * before register runs. register builds a JSON body with the password hashed by stringMD5, sends
 * it with the code through HttpManager, and handles the reply on the main thread, where
 * isInDoubleTwelve chooses between a dialog and a toast. The code button starts a once-per-second
 * countdown that keeps it disabled until the count reaches zero.
 */
package com.vallavia.swearth.activity.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.launch.PrivacyPolicyActivity;
import com.vallavia.swearth.activity.settings.ServiceProtocolActivity;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.IndustryBean;
import com.vallavia.swearth.bean.ProvinceBean;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.MapUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sign-up screen that closes itself once registration succeeds, at once on the toast path or when
 * the dialog button is pressed.
 */
public class RegisterActivity extends BaseActivty {
    private Context mContext;

    /**
     * Seconds left in the resend countdown; the timer task decrements it and puts it back to 60
     * when it reaches zero.
     */
    private int index = 60;
    /**
     * Provinces parsed from area.json by showPickerView; picker column one reads this list, and
     * the selection callback indexes into it.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<IndustryBean> industryItems = new ArrayList<>();

    /**
     * City lists for picker column two, one per province and added in the same order as
     * options1Items, so the column shows list i when province i is selected.
     */
    private ArrayList<ArrayList<ProvinceBean.ChildrenDTO>> options2Items = new ArrayList<>();

    /**
     * Current picker choices; each stays null until the user confirms a picker, and checkParams
     * refuses to submit while any of them is null.
     */
    private ProvinceBean provinceBean;
    private ProvinceBean.ChildrenDTO cityBean;
    private IndustryBean industryBean;

    private LinearLayout mLlBack;
    private TextView mTvSubmit;
    private LinearLayout mLlPhone;
    private EditText mEtPhone;
    private RelativeLayout mRlCode;
    private EditText mEtCode;
    private TextView mTvGetCode;
    private EditText mEtIndustry;
    private EditText mEtArea;
    private RelativeLayout mRlPwd;
    private EditText mEtPwd;
    private RelativeLayout mRlConfirmPwd;
    private EditText mEtConfirmPwd;
    private ImageView mIvAgreement;
    private TextView mTvService;
    private TextView mTvPrivacy;

    /**
     * Value of the "from" intent extra; isInDoubleTwelve needs it to equal "doubleTwelve", and it
     * stays null when the extra is absent.
     */
    private String mIntentFrom;


    /**
     * Reads the launch extra first, then makes the status bar immersive with a white tint before
     * inflating the layout; initView must run before initListener because the listeners attach to
     * the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mIntentFrom = intent.getStringExtra("from");
        }
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1);
        setContentView(R.layout.activity_register);
        mContext = this;
        initView();
        initListener();
    }

    private void initView() {
        mLlBack = findViewById(R.id.ll_activity_register_back);
        mTvSubmit = findViewById(R.id.tv_activity_register_submit);
        mTvGetCode = findViewById(R.id.tv_activity_register_get_code);
        mLlPhone = findViewById(R.id.ll_activity_register_phone);
        mEtPhone = findViewById(R.id.et_activity_register_phone);
        mRlCode = findViewById(R.id.rl_activity_register_code);
        mEtCode = findViewById(R.id.et_activity_register_code);
        mEtIndustry = findViewById(R.id.et_activity_register_industry);
        // The industry and area fields are not focusable by touch, so a tap delivers a click that
        // opens a picker instead of raising the keyboard; initListener also removes their key
        // listeners so they cannot be typed into.
        mEtIndustry.setFocusableInTouchMode(false);
        mEtArea = findViewById(R.id.et_activity_register_area);
        mEtArea.setFocusableInTouchMode(false);
        mRlPwd = findViewById(R.id.rl_activity_register_pwd);
        mEtPwd = findViewById(R.id.et_activity_register_pwd);
        mRlConfirmPwd = findViewById(R.id.rl_activity_register_confirm_pwd);
        mEtConfirmPwd = findViewById(R.id.et_activity_register_confirm_pwd);
        mIvAgreement = findViewById(R.id.iv_activity_register_agreement);
        mTvService = findViewById(R.id.btn_activity_register_service);
        mTvPrivacy = findViewById(R.id.btn_activity_register_privacy);
    }

    private void initListener() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkParams();
            }
        });
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verificationCode();
            }
        });
        // Each input swaps its surrounding container between the active and normal background as
        // it gains and loses focus; the four listeners differ only in field and container.
        mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mLlPhone.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_account_input_active));
                } else {
                    mLlPhone.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_account_input));
                }
            }
        });
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mRlCode.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_account_input_active));
                } else {
                    mRlCode.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_account_input));
                }
            }
        });
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mRlPwd.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_account_input_active));
                } else {
                    mRlPwd.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_account_input));
                }
            }
        });
        mEtConfirmPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mRlConfirmPwd.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_account_input_active));
                } else {
                    mRlConfirmPwd.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_account_input));
                }
            }
        });
        // Without a key listener the field ignores typed input, so its text is set only by the
        // industry picker callback.
        mEtIndustry.setKeyListener(null);
        mEtIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initIndustryData();
            }
        });
        mEtArea.setKeyListener(null);
        mEtArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerView();
            }
        });
        // The check state lives in the view's tag as "select" or "unselect", toggled together with
        // the icon; checkParams reads the same tag, so both strings must stay in step.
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
                RegisterActivity.this.startActivity(intent);
            }
        });
        // Opens the service agreement screen with a "type" extra of 1.
        mTvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ServiceProtocolActivity.class);
                intent.putExtra("type", 1);
                RegisterActivity.this.startActivity(intent);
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
     * Validates in a fixed order and stops at the first problem with a toast, so the user sees one
     * message at a time: phone, industry, area, code present, code at least 6 characters, both
     * password fields filled, passwords equal, agreement ticked. Only when every check passes does
     * register run.
     */
    private void checkParams() {
        if (mEtPhone.getText() == null || mEtPhone.getText().toString().length() == 0) {
            showMiddleToast("请输入手机号！");
            return;
        }
        if (industryBean == null) {
            showMiddleToast("请选择行业！");
            return;
        }
        if (provinceBean == null || cityBean == null) {
            showMiddleToast("请选择所在区域！");
            return;
        }
        if (mEtCode.getText() == null || mEtCode.getText().toString().length() == 0) {
            showMiddleToast("请输入验证码");
            return;
        }
        // Only a minimum is checked: a 5-character code is rejected, while 6 or more characters
        // are passed on to the server.
        int length = mEtCode.getText().toString().length();
        if (length < 6) {
            showMiddleToast("验证码格式不正确");
            return;
        }
        if (mEtPwd.getText() == null || mEtPwd.getText().length() == 0 || mEtConfirmPwd.getText() == null || mEtConfirmPwd.getText().length() == 0) {
            showMiddleToast("请输入密码/确认密码");
            return;
        }
        // Compares the full strings, so "abc1" and "abc1 " count as different passwords.
        if (!mEtPwd.getText().toString().equals(mEtConfirmPwd.getText().toString())) {
            showMiddleToast("确认密码错误");
            return;
        }
        if (mIvAgreement.getTag().equals("unselect")) {
            showMiddleToast("请先阅读并同意协议");
            return;
        }

        register();

    }

    /**
     * Builds the request body from the form: the phone number fills both cellphone and name,
     * account is "a" followed by the phone number (12345678901 gives "a12345678901"), and the
     * password is sent as its MD5 hex digest. The verification code travels as a separate argument
     * to HttpManager.registerPhone.
     */
    private void register() {
        JSONObject object = new JSONObject();
        object.put("cellphone", mEtPhone.getText().toString());
        object.put("name", mEtPhone.getText().toString());
        object.put("account", "a" + mEtPhone.getText().toString());
        object.put("password", stringMD5(mEtPwd.getText().toString()));
        if (industryBean != null) {
            object.put("business", industryBean.getIndustry_category_name());
        }
        if (provinceBean != null) {
            // location holds only the province name, while address joins province and city names
            // with "、", so province "A" and city "B" give "A、B".
            object.put("location", provinceBean.getName());
            object.put("address", provinceBean.getName() + "、" + cityBean.getName());
        }

        // src_type is sent as the number 2 with every registration.
        object.put("src_type", 2);
        HttpManager.registerPhone(object, mEtCode.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                    // The reply is observed on the main thread, so the toasts, dialogs and finish
                    // calls below run on the UI thread. Status is compared with fixed strings; a
                    // null status falls through to the last branch and shows the server message.
                    if (baseBean.getStatus() != null && baseBean.getStatus().equals("$SUCCESS")) {
                        //活动期间注册成功弹窗
                        if (isInDoubleTwelve()) {
                            // In the campaign case the screen stays open until the dialog button
                            // is pressed, which then finishes it; otherwise a toast is shown and
                            // the screen closes at once.
                            new AlertDialog.Builder(this)
                                    .setTitle("双12新用户专属福利")
                                    .setMessage("恭喜您已完成注册，10万次体验流量已充值进您的账户，有效期14天。您可以前往个人中心--【钱包】查询流量余额，流量可在小程序、四维地球APP及官网使用。")
                                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            showMiddleToast("注册成功");
                            finish();
                        }

                    } else if (baseBean.getStatus() != null && baseBean.getStatus().equals("$ERROR_UNIQUE_CHECK_FAIL")) {
                        //活动期间手机号已注册，直接弹窗
                        if (isInDoubleTwelve()) {
                            // A duplicate phone number keeps the screen open in both cases; this
                            // dialog's button only dismisses the dialog.
                            new AlertDialog.Builder(this)
                                    .setTitle("该手机号已注册")
                                    .setMessage("很抱歉，您的手机号显示已注册，本次活动仅限新注册用户参与哦！请期待更多后续活动吧~")
                                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        } else {
                            showMiddleToast("手机账号重复");
                        }

                    } else {
                        // Any other status shows the message text returned by the server.
                        showMiddleToast(baseBean.getMessage());

                    }
                }, (OnError) error -> {
                    // The error handler is cast to OnError so the failure arrives with
                    // getErrorMsg, which is shown as a toast.
                    showMiddleToast(error.getErrorMsg());
                });
    }

    /**
     * Requests an SMS code after checking that the phone field is filled and has at least 11
     * characters; the countdown starts right after the request is sent, whether or not sending
     * succeeds.
     */
    private void verificationCode() {
        if (mEtPhone.getText() == null || mEtPhone.getText().toString().length() == 0) {
            showMiddleToast("请输入手机号！");
            return;
        }
        if (mEtPhone.getText().toString().length() < 11) {
            showMiddleToast("格式不正确手机号！");
            return;
        }
        JSONObject object = new JSONObject();
        object.put("op", "send_register_ver_code");
        object.put("reciever", mEtPhone.getText());
        HttpManager.getRegisterCode(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    showMiddleToast("验证码发送成功");
                }, error -> {
                    showMiddleToast("验证码发送失败");
                });
        // 重发倒计时
        Timer timer = new Timer();
        // The task starts with no delay and repeats every 1000 ms on the Timer's thread, posting
        // each tick to the UI thread so index and the button are touched only there. Trace: the
        // first tick takes index from 60 to 59 and shows "59秒后重试" at once; the 59th tick reaches
        // 0, re-enables the button, restores its label, cancels this timer and resets index to 60
        // for the next request.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        index--;
                        mTvGetCode.setText((index) + "秒后重试");
                        // The button stays disabled during the countdown so a new request cannot
                        // be sent until index reaches zero.
                        mTvGetCode.setEnabled(false);
                        if (index <= 0) {
                            mTvGetCode.setEnabled(true);
                            mTvGetCode.setText("验证码");
                            timer.cancel();
                            index = 60;
                        }
                    }
                });
            }
        }, 0, 1000);

    }

    /**
     * Loads area.json from the bundled assets through MapUtils, parses it into provinces with
     * their city children, and opens a two-column picker positioned on the current choice.
     */
    private void showPickerView() {// 弹出选择器
        String json = MapUtils.getJson("area.json", RegisterActivity.this);

        options1Items = new ArrayList<ProvinceBean>(JSONArray.parseArray(json, ProvinceBean.class));


        for (int i = 0; i < options1Items.size(); i++) {
            //遍历省份
            //该省的城市列表
            ArrayList<ProvinceBean.ChildrenDTO> CityList = new ArrayList<>();

            // Copies each province's children into a fresh list for the picker's second column.
            for (int x = 0; x < options1Items.get(i).getChildren().size(); x++) {
                //遍历该省份的所有城市
                CityList.add(options1Items.get(i).getChildren().get(x));
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
        }
        // p and c default to the first province and its first city; they change only when both a
        // province and a city were already chosen and are found by id. If the saved province id is
        // not found, p stays 0 and the city search runs in the first province's list.
        int p = 0;
        int c = 0;
        if (provinceBean != null && cityBean != null) {
            for (int i = 0; i < options1Items.size(); i++) {
                if (options1Items.get(i).getId().equals(provinceBean.getId())) {
                    p = i;
                    break;
                }
            }
            for (int i = 0; i < options2Items.get(p).size(); i++) {
                if (options2Items.get(p).get(i).getId().equals(cityBean.getId())) {
                    c = i;
                    break;
                }
            }
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                provinceBean = options1Items.get(options1);
                // The city is taken from the chosen province's own children, which hold the same
                // entries as its list in options2Items.
                cityBean = provinceBean.getChildren().get(option2);
                // The field shows the two names joined with no separator, unlike the "、" used in
                // the request address.
                mEtArea.setText(provinceBean.getName() + cityBean.getName());
            }
        })

                .setSelectOptions(p, c)
                .setBgColor(Color.parseColor("#031B27"))
                .setTitleBgColor(Color.parseColor("#293d47"))
                .setDividerColor(Color.parseColor("#9C9FAD")).setTitleColor(Color.WHITE)
                .setTextColorCenter(Color.WHITE).setTextColorOut(Color.parseColor("#AFAFAF")).setContentTextSize(16)
                .setTitleText("选择区域")
                .setLineSpacingMultiplier(3)
                .build();
        // The province list feeds column one and the per-province city lists feed column two.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * Reloads industry.json on every tap, replacing the list, and shows a one-column picker that
     * always opens on the first row; confirming stores the chosen bean and shows its category name
     * in the field.
     */
    private void initIndustryData() {
        industryItems.clear();
        String json = MapUtils.getJson("industry.json", this);
        ArrayList<IndustryBean> items = new ArrayList<>(JSONArray.parseArray(json, IndustryBean.class));
        industryItems.addAll(items);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The callback index refers to industryItems as filled just above, since the list
                // is cleared and refilled before the picker is built.
                industryBean = industryItems.get(options1);
                mEtIndustry.setText(industryBean.getIndustry_category_name());
            }
        })
                .setSelectOptions(0)
                .setBgColor(Color.parseColor("#031B27"))
                .setTitleBgColor(Color.parseColor("#293d47"))
                .setDividerColor(Color.parseColor("#9C9FAD")).setTitleColor(Color.WHITE)
                .setTextColorCenter(Color.WHITE).setTextColorOut(Color.parseColor("#AFAFAF")).setContentTextSize(16)
                .setTitleText("选择行业")
                .setLineSpacingMultiplier(3)
                .build();
        pvOptions.setPicker(industryItems);//一级选择器
        pvOptions.show();
    }


    /**
     * True only when the current epoch-millisecond time lies in the half-open range from the first
     * constant up to but excluding the second, and the screen was opened with "from" equal to
     * "doubleTwelve"; TextUtils.equals returns false when mIntentFrom is null.
     */
    private boolean isInDoubleTwelve() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis1 = 1733760000000L;
        long currentTimeMillis2 = 1734451200000L;

        return currentTimeMillis >= currentTimeMillis1 && currentTimeMillis < currentTimeMillis2 && TextUtils.equals(mIntentFrom, "doubleTwelve");
    }

    /**
     * 字符串MD5加密
     **/
    private String stringMD5(String input) {
        MessageDigest messageDigest;
        // When the MD5 algorithm cannot be obtained, the error is printed and an empty string is
        // returned in place of a digest.
        try {

            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        // The bytes come from the platform default charset.
        byte[] inputByteArray = input.getBytes();
        messageDigest.update(inputByteArray);
        byte[] resultByteArray = messageDigest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < resultByteArray.length; i++) {
            // Masking with 0xff turns the signed byte into 0 to 255, so -1 becomes 255, written
            // "ff"; values under 16 get a leading zero, so 10 becomes "0a", keeping two hex
            // characters per byte and 32 characters for the 16-byte digest.
            int number = resultByteArray[i] & 0xff;
            if (number < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(number));
        }

        return sb.toString().toLowerCase();
    }
}
