/*
 * Android screen that shows the signed-in user's account, phone, email, password status, industry
 * and area, and lets the user change them. On create and on each restart it reads the cached
 * UserInfo from UserManager and fetches fresh details from the server. It uses the enterprise
 * endpoint for user type 2 and the personal one otherwise. It then writes the response back into
 * the cache and the views. Phone, email and password rows open their own activities. The industry
 * and area rows load bundled JSON lists into a picker and send the chosen value to the server
 * through updateUserInfo.
 */
package com.vallavia.swearth.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.bean.IndustryBean;
import com.vallavia.swearth.bean.ProvinceBean;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.MapUtils;
import com.vallavia.swearth.utils.StringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

/**
 * Describe:账户安全设置
 */
public class AccountSafeActivity extends BaseActivty {
    private int currentType = 1;

    private LinearLayout mLlBack;
    private Context mContext;
    private TextView mTvAccount, mTvPhone, mTvEmail, mTvPwd, mTvIndustry, mTvArea;
    private LinearLayout mLlAccount, mLlPhone, mLlEmail, mLlPwd, mLlIndustry, mLlArea;


    /**
     * Cached user shared by every method here: it supplies ak, dataId and user type for requests,
     * and the response callbacks change it in place before storing it back through UserManager.
     */
    private UserInfo mUserInfo;



    /**
     * Launches the screen without extras; all data comes from UserManager and the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountSafeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this,
                ContextCompat.getColor(this, R.color.white), 1);
        setContentView(R.layout.activity_account_safe);
        mContext = this;
        // mUserInfo must be set and the views found before getAccountInfo runs, because it reads
        // the user type and ak and writes to mTvPwd at once.
        mUserInfo = UserManager.getInstance().getUserInfo();
        initView();
        getAccountInfo();
        initListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetching here refreshes the rows when the user comes back to this stopped screen, e.g.
        // after editing phone, email or password in the activities launched below.
        getAccountInfo();
    }

    private void initView() {
        mLlBack = findViewById(R.id.ll_activity_person_info_back);
        mLlAccount = findViewById(R.id.ll_activity_person_info_account);
        mTvAccount = findViewById(R.id.tv_activity_person_info_account);
        mLlPhone = findViewById(R.id.ll_activity_person_info_phone);
        mTvPhone = findViewById(R.id.tv_activity_person_info_phone);
        mLlEmail = findViewById(R.id.ll_activity_person_info_email);
        mTvEmail = findViewById(R.id.tv_activity_person_info_email);
        mLlPwd = findViewById(R.id.ll_activity_person_info_pwd);
        mTvPwd = findViewById(R.id.tv_activity_person_info_password);
        mLlIndustry = findViewById(R.id.ll_activity_person_info_industry);
        mTvIndustry = findViewById(R.id.tv_activity_person_info_industry);
        mLlArea = findViewById(R.id.ll_activity_person_info_area);
        mTvArea = findViewById(R.id.tv_activity_person_info_area);
    }

    private void initListener() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLlAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mLlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the phone number currently shown to the edit screen, so an empty text view
                // passes an empty string.
                SetPhoneActivity.start(mContext,
                        mTvPhone.getText().toString(), 2);
            }
        });
        mLlEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetEmailActivity.start(mContext,
                        mTvEmail.getText().toString(), 3);
            }
        });
        mLlPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPasswordActivity.start(mContext,
                        mTvPwd.getText().toString(), 4);
            }
        });
        mLlIndustry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The industry list is cleared and reparsed from the asset on every tap before the
                // picker is built from it.
                initIndustryData();
                showIndustryPickerView();
            }
        });
        mLlArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area lists must be filled before showPickerView, which reads options1Items
                // and options2Items to find the preselected indexes.
                initJsonData();
                showPickerView();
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
     * Last province and city picked in this screen; both stay null until the first pick, so the
     * area picker then opens at index 0.
     */
    private ProvinceBean provinceBean;
    private ProvinceBean.ChildrenDTO cityBean;

    //省市选择器
    private void showPickerView() {// 弹出选择器
        // s and d are the province and city indexes to preselect, defaulting to the first entry of
        // each level.
        int s = 0;
        int d = 0;
        if (provinceBean != null && cityBean != null) {
            // Matches by id rather than position, so a province picked earlier is found in the
            // freshly parsed list; if none matches, s stays 0.
            for (int i = 0; i < options1Items.size(); i++) {
                if (options1Items.get(i).getId().equals(provinceBean.getId())) {
                    s = i;
                    break;
                }
            }
            // Searches only the city list of province s. For example, if the saved province sits
            // at index 2 and its city at index 1, the picker opens with setSelectOptions(2, 1).
            for (int i = 0; i < options2Items.get(s).size(); i++) {
                if (options2Items.get(s).get(i).getId().equals(cityBean.getId())) {
                    d = i;
                    break;
                }
            }
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是各级别的选中位置
                provinceBean = options1Items.get(options1);
                // The city is taken from the province's own children, the same objects that
                // initJsonData copied into options2Items, so option2 indexes the same list.
                cityBean = provinceBean.getChildren().get(option2);
                mTvArea.setText(provinceBean.getName() + cityBean.getName());
                // An empty business argument means only the address is sent. The address is the
                // province name directly followed by the city name, with no separator.
                updateUserInfo("", provinceBean.getName() + cityBean.getName());
            }
        })
                .setSelectOptions(s, d)
                .setBgColor(Color.parseColor("#031B27"))
                .setTitleBgColor(Color.parseColor("#293d47"))
                .setDividerColor(Color.parseColor("#9C9FAD"))
                .setTitleColor(Color.WHITE)
                .setTextColorCenter(Color.WHITE)
                .setTextColorOut(Color.parseColor("#AFAFAF"))
                .setContentTextSize(16)
                .setTitleText("选择区域")
                .setLineSpacingMultiplier(3)
                .build();
        // Passing both lists gives a linked two-level picker: when province i is selected,
        // options2Items.get(i) supplies the second column.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    private IndustryBean industryBean;

    /**
     * Unlike the area picker, this one always opens at the first industry (setSelectOptions(0));
     * the earlier choice is kept in industryBean but not used to preselect.
     */
    private void showIndustryPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                industryBean = industryItems.get(options1);
                mTvIndustry.setText(industryBean.getIndustry_category_name());
                // The empty address argument keeps the address out of the request body, so only
                // the business field is updated.
                updateUserInfo(industryBean.getIndustry_category_name(), "");
            }
        })
                .setSelectOptions(0)
                .setBgColor(Color.parseColor("#031B27"))
                .setTitleBgColor(Color.parseColor("#293d47"))
                .setDividerColor(Color.parseColor("#9C9FAD"))
                .setTitleColor(Color.WHITE)
                .setTextColorCenter(Color.WHITE)
                .setTextColorOut(Color.parseColor("#AFAFAF"))
                .setContentTextSize(16)
                .setTitleText("选择行业")
                .setLineSpacingMultiplier(3)
                .build();
        pvOptions.setPicker(industryItems);//一级选择器
        pvOptions.show();
    }

    //行业数据
    private ArrayList<IndustryBean> industryItems = new ArrayList<>();

    //地区数据
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: each entry holds the city list of the province at the same
     * position, as built by initJsonData.
     */
    private ArrayList<ArrayList<ProvinceBean.ChildrenDTO>> options2Items = new ArrayList<>();

    /**
     * Reads area.json through MapUtils and parses it into provinces. It then copies each
     * province's children into a separate list for the picker's second level.
     */
    private void initJsonData() {//解析数据
        String JsonData = MapUtils.getJson("area.json", this);
        // Copying into a new ArrayList gives a mutable list of the declared type, whatever list
        // type fastjson returns.
        ArrayList<ProvinceBean> provinceArr = new ArrayList<>(JSONArray.parseArray(JsonData, ProvinceBean.class));
        options1Items = provinceArr;

        /**
         * 添加城市数据
         */
        for (int i = 0; i < provinceArr.size(); i++) {//遍历省份
            ArrayList<ProvinceBean.ChildrenDTO> cityArr = new ArrayList<>();//该省的城市列表（第二级）

            for (int c = 0; c < provinceArr.get(i).getChildren().size(); c++) {//遍历该省份的所有城市
                cityArr.add(provinceArr.get(i).getChildren().get(c));//添加城市
            }

            options2Items.add(cityArr);
        }
    }

    private void initIndustryData() {
        industryItems.clear();
        String JsonData = MapUtils.getJson("industry.json", this);
        ArrayList<IndustryBean> provinceArr = new ArrayList<>(JSONArray.parseArray(JsonData,
                IndustryBean.class));
        // addAll after clear means the list holds exactly the entries of industry.json from this
        // tap.
        industryItems.addAll(provinceArr);
    }


    /**
     * User type 2 takes the enterprise path and returns; every other type falls through to the
     * personal endpoint below.
     */
    private void getAccountInfo() {
        if (mUserInfo.getUserType() == 2) {
            getEntAccountInfo();
            return;
        }
        // Password status comes only from the locally cached user, not the server: "已设置" (set) for
        // a non-empty password, "未设置" (not set) for null or empty.
        if (mUserInfo.getPassword() != null) {
            if (mUserInfo.getPassword().length() != 0) {
                mTvPwd.setText("已设置");
            } else {
                mTvPwd.setText("未设置");
            }
        } else {
            mTvPwd.setText("未设置");
        }

        // dataId is turned into a string by appending "". The result is delivered on the main
        // thread because the callbacks touch views.
        HttpManager.getAccountInfo(mUserInfo.getAk(),
                        mUserInfo.getDataId() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accountInfoDTO -> {
                    hideLoading();
                    mUserInfo.setAccount(accountInfoDTO.getAccount());
                    mUserInfo.setName(accountInfoDTO.getName());
                    mUserInfo.setDataVersion(accountInfoDTO.getData_version());
                    mUserInfo.setPhone(accountInfoDTO.getCellphone());
                    mUserInfo.setEmail(accountInfoDTO.getEmail());
                    mUserInfo.setBusiness(accountInfoDTO.getBusiness());
                    mUserInfo.setAddress(accountInfoDTO.getAddress());
                    // The stored user type is replaced from the response, so the next
                    // getAccountInfo may take the other branch if the server reports a different
                    // type.
                    mUserInfo.setUserType(accountInfoDTO.getUser_type());
                    mUserInfo.setPhoto(accountInfoDTO.getPhoto());
                    // The cache is updated before the views so other screens reading UserManager
                    // see the same values that are shown here.
                    UserManager.getInstance().updateUserInfo(mUserInfo);
                    setUserInfo(mUserInfo);
                }, (OnError) e -> {
                    hideLoading();
                    showMiddleToast(e.getErrorMsg());
                });
    }

    private void getEntAccountInfo() {
        // Rereads the user from UserManager before building the request. The enterprise response
        // nests the same fields under getUser(), and they are copied the same way as in the
        // personal path.
        mUserInfo = UserManager.getInstance().getUserInfo();
        if (mUserInfo.getPassword() != null) {
            if (mUserInfo.getPassword().length() != 0) {
                mTvPwd.setText("已设置");
            } else {
                mTvPwd.setText("未设置");
            }
        } else {
            mTvPwd.setText("未设置");
        }

        HttpManager.getEntAccountInfo(mUserInfo.getAk(),
                        mUserInfo.getDataId() + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accountInfoDTO -> {
                    hideLoading();
                    mUserInfo.setAccount(accountInfoDTO.getUser().getAccount());
                    mUserInfo.setName(accountInfoDTO.getUser().getName());
                    mUserInfo.setDataVersion(accountInfoDTO.getUser().getData_version());
                    mUserInfo.setPhone(accountInfoDTO.getUser().getCellphone());
                    mUserInfo.setEmail(accountInfoDTO.getUser().getEmail());
                    mUserInfo.setAddress(accountInfoDTO.getUser().getAddress());
                    mUserInfo.setBusiness(accountInfoDTO.getUser().getBusiness());
                    mUserInfo.setUserType(accountInfoDTO.getUser().getUser_type());
                    mUserInfo.setPhoto(accountInfoDTO.getUser().getPhoto());
                    UserManager.getInstance().updateUserInfo(mUserInfo);
                    setUserInfo(mUserInfo);
                }, (OnError) e -> {
                    hideLoading();
                    showMiddleToast(e.getErrorMsg());
                });
    }

    /**
     * Only non-empty arguments go into the body, so each picker call sends a single field. If both
     * arguments are empty, the body is an empty object.
     */
    private void updateUserInfo(String business, String address) {//修改行业、地区
        JSONObject updateObject = new JSONObject();
        if (!StringUtils.isEmpty(business)) {
            updateObject.put("business", business);
        }
        if (!StringUtils.isEmpty(address)) {
            updateObject.put("address", address);
        }
        JSONObject AkId = new JSONObject();
        // Type 1 sends only ak. Any other type also sends op=update, and the user type is passed
        // on so HttpManager can tell the two cases apart.
        if (mUserInfo.getUserType() == 1) {
            AkId.put("ak", mUserInfo.getAk());
        } else {
            AkId.put("ak", mUserInfo.getAk());
            AkId.put("op", "update");
        }

        HttpManager.updateUserName(mUserInfo.getDataId() + "",
                AkId, updateObject, mUserInfo.getUserType())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updateUserDTO -> {
                            // Success only shows a toast; mUserInfo is not changed here. The new
                            // value is on screen from the picker's setText, and it reaches the
                            // cache on the next getAccountInfo.
                            showMiddleToast("修改成功");
                        },
                        (OnError) e -> {
                            showMiddleToast(e.getErrorMsg());
                        });

    }

    /**
     * Fills the text rows from the given user and ignores null. The password row is left alone
     * because getAccountInfo sets it from the cache before the request.
     */
    private void setUserInfo(UserInfo accountInfoDTO) {
        if (accountInfoDTO == null) {
            return;
        }
        mTvAccount.setText(accountInfoDTO.getAccount());
        mTvPhone.setText(accountInfoDTO.getPhone());
        mTvEmail.setText(accountInfoDTO.getEmail());
        mTvIndustry.setText(accountInfoDTO.getBusiness());
        mTvArea.setText(accountInfoDTO.getAddress());


    }


}
