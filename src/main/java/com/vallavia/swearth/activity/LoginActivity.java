/*
 * Offers three login entry points, each opening LoginDetailActivity for a result with a type extra
 * of 1, 2 or 3 under request code 10004. When that screen returns result code 3, this activity
 * finishes too. On creation it makes sure a UserInfoDao exists and queries its first stored
 * record. The class also provides a phone-format check, a two-press exit helper and a static MD5
 * hex encoder.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.account.RegisterActivity;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.basic.ui.ToastUtils;
import com.vallavia.swearth.databinding.ActivityLoginBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.utils.PhoneFormatCheckUtils;

import java.security.MessageDigest;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录等
 */
public class LoginActivity extends BaseActivty implements View.OnClickListener{
    protected ActivityLoginBinding mBinding;
    private Context mContext;
    private UserInfoDao userInfoDao ;
    private int tabIndex = 1;
    /**
     * Set by the first call to exitBy2Click and cleared by a timer two seconds later; a second
     * call made while it is still true exits the program.
     */
    private boolean isExit=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        //设置状态栏透明
        SystemBarHelper.immersiveStatusBar(this, 1);
        //适配状态栏图标颜色
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1);
        mContext=this;

        initView();

        // The null check matches the one in autoLogin, so whichever method runs first creates the
        // dao and the other reuses it.
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(this.getApplicationContext());
        }
        userInfoDao.queryFirstInfo();
    }

    /**
     * Creates the dao if needed and reads the first stored user in the same way onCreate does.
     */
    private void autoLogin() {
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(this.getApplicationContext());
        }
        UserInfo fInfo=userInfoDao.queryFirstInfo();
        if (fInfo != null) {
            fInfo.getDataId();
        }
    }

    private void initView(){
        mBinding.tvLoginNormal.setOnClickListener(this);
        mBinding.tvLoginEnterprise.setOnClickListener(this);
        mBinding.tvLoginEnterpriseChild.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Builds one Intent for LoginDetailActivity up front, because the three login cases differ
        // only in the type extra; the register case replaces it, and the visitor case does not use
        // it.
        Intent intent=new Intent(this,LoginDetailActivity.class);
        switch (v.getId()) {
            case R.id.tv_login_normal:
                intent.putExtra("type",1);
                startActivityForResult(intent,10004);
                break;
            case R.id.tv_login_enterprise:
                intent.putExtra("type",2);
                startActivityForResult(intent,10004);
                break;
            case R.id.tv_login_enterprise_child:
                intent.putExtra("type",3);
                startActivityForResult(intent,10004);
                break;
            case R.id.tv_register:
                intent=new Intent(this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_visitor:
                this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10004 with result code 3 is acted on, so leaving the detail screen with
        // code 3 closes this screen as well; every other combination is ignored.
        switch (requestCode) {
            case 10004:
                switch (resultCode){
                    //退出登录
                    case 3:
                        // data must be non-null for result code 3, or this call throws before
                        // finish runs.
                        data.getStringExtra("reback");
                        this.finish();
                        break;
                }
                break;
            default:
                break;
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

    //填写检查
    private Boolean checkLoginEdit(String loginName) {
        // Returns false and shows a toast when PhoneFormatCheckUtils rejects the name, and true
        // otherwise, so the boxed result is never null.
        boolean isOk = false;
        if(PhoneFormatCheckUtils.isPhoneLegal(loginName)== false){
            isOk = false;
            ToastUtils.show(this,"请输入正确手机号");
        }else {
            isOk = true;
        }
        return isOk;
    }


    /**
     * The first call arms isExit and shows a hint, and a Timer thread resets the flag after 2000
     * ms. Only a second call within that window runs ExitProgram and finish, and then
     * System.exit(0) ends the whole process.
     */
    private void exitBy2Click() {
        if (isExit == false) {
            isExit=true;
            showMiddleToast("再按一次退出程序");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标志
        } else {
            ExitProgram();
            finish();
            // 退出程序
            System.exit(0);
        }
    }
    /**
     * MD5加码 生成32位小写md5码
     */
    public static String stringMD5(String inStr) {
        MessageDigest md5 = null;
        try {
            // If getInstance throws, the method prints the error and returns an empty string
            // instead of a digest.
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        // Uses the platform default charset, which is UTF-8 on Android, so non-ASCII input hashes
        // as its UTF-8 bytes.
        byte[] byteArray = inStr.getBytes();
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff maps each signed byte to 0 to 255. Values under 16 get a leading
            // zero, so every byte yields exactly two hex digits and the 16-byte digest becomes 32
            // characters; for example, -1 becomes ff and 10 becomes 0a.
            int val = md5Bytes[i] & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString().toLowerCase();
    }
}
