/*
 * Edits the logged-in user's name: start() packs the current name and a type into the Intent, and
 * onCreate() pre-fills the edit box with that name. The right header button runs updateUserName(),
 * which reads the stored login user, builds the request and closes the screen once the server
 * accepts it. The back button closes without saving, and the clear icon empties the field.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.databinding.ActivitySetInfoBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class SetInfoActivity extends BaseActivty implements View.OnClickListener {
    protected ActivitySetInfoBinding mBinding;
    private Context mContext;
    private String content;
    private int currentType = 1;

    private UserInfoDao userInfoDao;
    private UserInfo userInfo;
    private int typeIndex=1;

    /**
     * Callers open the screen through this helper so the extra keys match the ones onCreate()
     * reads back; holderStr becomes the initial text of the edit box.
     */
    public static void start(Context context, String holderStr, int type) {

        Intent intent = new Intent(context, SetInfoActivity.class);
        intent.putExtra("holderStr", holderStr);

        intent.putExtra("type", type);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1f);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_set_info);
        mContext = this;
        content = getIntent().getStringExtra("holderStr");
        // Falls back to 1 when the caller supplied no "type" extra.
        typeIndex=getIntent().getIntExtra("type",1);

        mBinding.header.llStatus.setMinimumHeight(35);
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setTextColor(Color.parseColor("#3A3B3F"));
        mBinding.header.title.setText("修改用户名");
        mBinding.header.rlBack.setOnClickListener(this);
        mBinding.header.tvRight.setVisibility(View.VISIBLE);
        mBinding.header.tvRight.setOnClickListener(this);
        mBinding.et.setText(content);
        initView();
    }


    private void initView() {
        mBinding.ivClear.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            // Clearing only empties the field; nothing is sent until the right button is tapped,
            // where an empty name is rejected.
            case R.id.iv_clear:
                mBinding.et.setText("");
                break;


            case R.id.tv_right:
                updateUserName();
                break;

        }
    }

    /**
     * The name is validated, then the login user is loaded from the local database on every tap so
     * the latest ak, id and user type are used.
     */
    private void updateUserName() {
        if (mBinding.et.getText().toString().length() == 0) {
            showMiddleToast("用户名不可为空！");
            return;
        }
        // The DAO is created on first use and reused for later taps.
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(mContext);
        }
        userInfo = userInfoDao.queryLoginUserInfo();



        JSONObject body=new JSONObject();
        body.put("name",mBinding.et.getText().toString());


        // Both branches send the user's ak, and only users whose type is not 1 also get op=update;
        // the type is passed to HttpManager as well.
        JSONObject classification=new JSONObject();
        if(userInfo.getUserType()==1){
            classification.put("ak",userInfo.getAk());
        }else{
            classification.put("ak",userInfo.getAk());
            classification.put("op","update");
        }

        // The data id is turned into a string by concatenating it with an empty string, and the
        // result is observed on the main thread so toasts and finish() run on the UI thread.
        HttpManager.updateUserName(userInfo.getDataId()+"",classification,body,userInfo.getUserType()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            showMiddleToast("用户名修改成功");
            finish();

        }, (OnError) (ErrorInfo info) -> {
            showMiddleToast(info.getErrorMsg());
        });


    }

}
