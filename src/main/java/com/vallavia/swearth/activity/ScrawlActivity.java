/*
 * Lets a user draw over a bitmap and upload the result to the user space. onCreate styles the
 * header, loads the stored user and hands BitmapUtils.getCurrentBitmap() to the canvas view
 * together with a save callback. When the canvas reports a save, a logged-in user gets a popup
 * asking for a file name. A valid name is kept in fileName, and saveScrawl sends the canvas's
 * current bitmap as a Base64 image in a JSON body. userInfo is read once in onCreate and checked
 * before the popup opens.
 */
package com.vallavia.swearth.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.doodle.oldscraw.NewScrawView;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.databinding.ActivitySrawlBinding;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.toolbox.stat.ToolboxStatHelper;
import com.vallavia.swearth.utils.BitmapUtils;
import com.vallavia.swearth.utils.eventBus.EventMessage;
import com.vallavia.swearth.widget.SetFileNamePopup;
import com.lxj.xpopup.XPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class ScrawlActivity extends BaseActivty implements View.OnClickListener
{

    private Context mContext;
    protected ActivitySrawlBinding mBinding;
    private UserInfoDao userInfoDao;
    private UserInfo userInfo;
    private int currentType = 1;

    private String fileName;
    private SetFileNamePopup producePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        SystemBarHelper.immersiveStatusBar(this, 1f);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1f);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_srawl);
        mContext = this;
        userInfoDao = new UserInfoDao(getApplicationContext());
        userInfo = userInfoDao.queryFirstInfo();

        // The minimum height is in pixels. The top bar gets a fully transparent background, and
        // the title and back icon are white.
        mBinding.header.llStatus.setMinimumHeight(35);
        mBinding.header.rlTopBar.setBackgroundColor(Color.parseColor("#00000000"));
        mBinding.header.title.setTextColor(Color.parseColor("#FFFFFF"));
        mBinding.header.title.setText("涂鸦工具");
        mBinding.header.ivBack.setImageResource(R.drawable.ic_back_white);
        //设置退出监听
        mBinding.header.rlBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        Bitmap mBitmap = BitmapUtils.getCurrentBitmap();
        mBinding.customer.setCavansView(mBitmap, new NewScrawView.OnSavedBitmapListener()
        {
            @Override
            public void OnSavedBitmap(Bitmap bitmap)
            {
                // The login check runs before any popup, so an unknown or logged-out user only
                // sees a login prompt and nothing is uploaded.
                if (userInfo == null || userInfo.getLoginFlg() == 0)
                {
                    showMiddleToast("请先登录");
                }
                else
                {
                    //保存到用户空间
                    showSetFileName();
                }
            }
        });
    }


    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onMessage(EventMessage eventMessage)
    {
        eventMessage.getCode();
    }


    @Override
    protected void onRestart()
    {
        super.onRestart();

    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }


    @Override
    protected boolean isBindEventBus()
    {
        return true;
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


    private void showSetFileName()
    {
        HashMap<String, Object> list = new HashMap<>();
        producePopup = new SetFileNamePopup(mContext, list, new SetFileNamePopup.OnDataClickedListener()
        {
            @Override
            public void onItemClick(String name)
            {
                // A null or empty name shows a toast and returns before dismiss, so the popup
                // stays open for another try.
                if (name == null || name.length() == 0)
                {
                    showMiddleToast("文件名不能为空");
                    return;
                }
                producePopup.dismiss();
                fileName = name;
                // The bitmap is read from the canvas again at confirm time, not taken from the one
                // passed to OnSavedBitmap.
                Bitmap mBitmap = mBinding.customer.getCurrentBitmap();
                ToolboxStatHelper.onDoodleSave();

                saveScrawl(mBitmap);
            }
        });
        // Touching outside the popup does not close it.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asCustom(producePopup)
                .show();

    }

    //保存涂鸦
    private void saveScrawl(Bitmap bitmap)
    {
        // userInfo is non-null here, because saveScrawl is reached only from the name popup, which
        // opens only after the login check.
        JSONObject obj = new JSONObject();
        obj.put("ak", userInfo.getAk());
        obj.put("type", "1");
        obj.put("name", fileName);
        obj.put("img", BitmapUtils.bitmapToBase64(bitmap));

        //数据上报
        showDialog(mContext);
        // The progress dialog shown just before this call is closed by both the success and the
        // error handler.
        HttpManager.saveScrawl(obj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result ->
                        {
                            closeDialog();
                            showMiddleToast("已保存至用户空间");
                        },
                        (OnError) errorInfo ->
                        {
                            closeDialog();
                            // A null error message closes the dialog without a toast.
                            if (errorInfo.getErrorMsg() == null)
                                return;
                            showMiddleToast(errorInfo.getErrorMsg());
                        }
                );
    }

}
