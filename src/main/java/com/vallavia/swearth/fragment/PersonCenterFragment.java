/*
 * Shows the logged-in user's personal center: account name, ID, avatar and remaining flow quota,
 * plus rows that open other screens. Account data comes from UserManager in getAccountInfo, which
 * runs once the view exists and again from onStart after a login; when no one is logged in it
 * opens the code login screen instead. An avatar pick goes out through the image selector and
 * returns in onActivityResult under request code 12345. The picked file is then uploaded and the
 * avatar reloaded without cache. Results from the subscription list, order list and settings
 * screens go to the host through OnPersonCenterFragmentListener.
 */
package com.vallavia.swearth.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vallavia.http.BaseUrl;
import com.vallavia.swearth.ActiveListActivity;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.QuotaActivity;
import com.vallavia.swearth.activity.SubscribeListActivity;
import com.vallavia.swearth.activity.account.AccountSafeActivity;
import com.vallavia.swearth.activity.account.CodeLoginActivity;
import com.vallavia.swearth.activity.settings.AboutActivity;
import com.vallavia.swearth.activity.settings.ContactUsActivity;
import com.vallavia.swearth.activity.settings.SettingActivity;
import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.bean.UserCountStatusBean;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.constant.OrderConstants;
import com.vallavia.swearth.business.order.data.QuotaData;
import com.vallavia.swearth.business.order.stat.DailyOrderStatHelper;
import com.vallavia.swearth.business.order.view.OrderListActivity;
import com.vallavia.swearth.business.order.view.ProductProtocolDialog;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.feedback.FeedBackActivity;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.personcenter.PersonCenterConstants;
import com.vallavia.swearth.publish.PublishListActivity;
import com.vallavia.swearth.publish.stat.PublishStatHelper;
import com.vallavia.swearth.utils.ActivityUtils;
import com.vallavia.swearth.utils.GlideLoader;
import com.vallavia.swearth.widget.CircleImageView;
import com.vallavia.swearth.zone.ShareListActivity;
import com.waterfairy.imageselect.ImageSelector;
import com.waterfairy.imageselect.options.SelectImgOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

public class PersonCenterFragment extends Fragment {
    /**
     * Cached account of the current user, refreshed by getAccountInfo; every click handler and
     * network call reads its ak and data id from here.
     */
    private UserInfo mUserInfo;
    private GlideLoader glideLoader;
    private Context mContext;
    /**
     * Set after the first updateFlowData call so the "0" placeholder is written only once and
     * later calls keep the last fetched value.
     */
    private boolean mDataInit;
    private OrderManager mOrderManager;//订单管理

    /**
     * interface
     */
    private OnPersonCenterFragmentListener mFragmentListener;

    /**
     * The host registers here to receive logout and search callbacks; while it is null, those
     * results are dropped.
     */
    public void setFragmentListener(OnPersonCenterFragmentListener listener) {
        this.mFragmentListener = listener;
    }

    /**
     * view
     */
    private CircleImageView mCivAvatar;
    private TextView mTvUserName, mTvUserId;
    private LinearLayout mLlSubscribe, mLlPublish, mLlActive, mLlShare, mLlFlowShow, mLlOrder;
    private LinearLayout mLlQuota, mLlFeedback, mLlAbout, mLlContactUs;
    private TextView mTvFlowShow, mTvFlowBuy;
    private ImageView mIvSetting;
    private LinearLayout mLlUpdateUserInfo;

    /**
     * Views are bound and listeners attached here; account data is filled later in onViewCreated.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.person_center_fragment, container, false);
        initView(inflate);
        initListener();
        return inflate;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // The order manager may come back null, so the quota save in getUserFlowCountStatus checks
        // it first.
        mOrderManager = ServiceManager.getService(OrderManager.class);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views bound in initView exist when getAccountInfo writes
        // to them.
        getAccountInfo();
    }

    private void initView(View view) {
        mCivAvatar = view.findViewById(R.id.civ_person_center);
        mTvUserName = view.findViewById(R.id.tv_person_center_user_name);
        mTvUserId = view.findViewById(R.id.tv_person_center_user_id);
        mLlSubscribe = view.findViewById(R.id.ll_person_center_subscribe);
        mLlPublish = view.findViewById(R.id.ll_person_center_publish);
        mLlActive = view.findViewById(R.id.ll_person_center_active);
        mLlShare = view.findViewById(R.id.ll_person_center_share);
        mLlFlowShow = view.findViewById(R.id.ll_person_center_flow_show);
        mTvFlowShow = view.findViewById(R.id.tv_person_center_flow_access);
        mTvFlowBuy = view.findViewById(R.id.tv_person_center_flow_buy);
        mIvSetting = view.findViewById(R.id.iv_person_center_setting);
        mLlUpdateUserInfo = view.findViewById(R.id.ll_person_center_update_info);
        mLlOrder = view.findViewById(R.id.ll_person_center_order);
        mLlQuota = view.findViewById(R.id.ll_person_center_quota);
        mLlFeedback = view.findViewById(R.id.ll_person_center_feedback);
        mLlAbout = view.findViewById(R.id.ll_person_center_about);
        mLlContactUs = view.findViewById(R.id.ll_person_center_contact_us);
    }

    /**
     * Every row that lists user content passes the user's ak as the "ak" extra. Subscription,
     * order and settings screens are started for a result, which onActivityResult handles.
     */
    private void initListener() {
        mCivAvatar.setOnClickListener(v -> {
            pickImage();
        });
        //购买流量
        mTvFlowBuy.setOnClickListener(v -> {
            // The buy-flow click is recorded for statistics before the product agreement dialog
            // opens.
            DailyOrderStatHelper.onBuyFlow();
            invokeProductProtocol();
        });
        //设置
        mIvSetting.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            // Settings returns RESULT_OK to signal a logout, which onActivityResult forwards as
            // onLogout.
            startActivityForResult(intent, PersonCenterConstants.SETTING_ACTIVITY_REQUEST_CODE);
        });
        //账号与安全
        mLlUpdateUserInfo.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, AccountSafeActivity.class);
            startActivity(intent);
        });
        //订阅列表
        mLlSubscribe.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SubscribeListActivity.class);
            intent.putExtra("ak", mUserInfo.getAk());
            // Started for a result so the chosen subscription can be searched on the host.
            startActivityForResult(intent, PersonCenterConstants.SUBSCRIBE_LIST_REQUEST_CODE);
        });
        //发布列表
        mLlPublish.setOnClickListener(v -> {
            PublishStatHelper.onList();
            Intent intent = new Intent(mContext, PublishListActivity.class);
            intent.putExtra("ak", mUserInfo.getAk());
            startActivity(intent);
        });
        //活动列表
        mLlActive.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ActiveListActivity.class);
            intent.putExtra("ak", mUserInfo.getAk());
            startActivity(intent);
        });
        //分享空间
        mLlShare.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ShareListActivity.class);
            intent.putExtra("ak", mUserInfo.getAk());
            startActivity(intent);
        });
        //我的订单
        mLlOrder.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, OrderListActivity.class);
            intent.putExtra("ak", mUserInfo.getAk());
            startActivityForResult(intent, PersonCenterConstants.ORDER_LIST_REQUEST_CODE);
        });
        //数据配额
        mLlQuota.setOnClickListener(v -> {
            // The quota screen gets no ak extra, unlike the list rows above.
            ActivityUtils.start(mContext, QuotaActivity.class);
        });
        //反馈与帮助
        mLlFeedback.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, FeedBackActivity.class);
            startActivity(intent);
        });
        //关于产品
        mLlAbout.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, AboutActivity.class);
            startActivity(intent);
        });
        //联系我们
        mLlContactUs.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ContactUsActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Each branch matches one request code; the ORDER_LIST and SUBSCRIBE branches read extras only
     * on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12345 is the same code passed to ImageSelector in pickImage; the selected paths arrive
        // in the "data" extra, and the single-select mode means only the first path is used.
        if (requestCode == 12345 && data != null) {
            ArrayList<String> strings = data.getStringArrayListExtra("data");
            File file = new File(strings.get(0));
            // Upload happens only if the picked file is still on disk.
            if (file.exists()) {
                uploadImage(file);
            }
        } else if (requestCode == OrderConstants.ORDER_AREA_REQUEST_CODE) {
            if (resultCode == OrderConstants.ORDER_PAY_RESULT_SUCCESS_CODE) {
                // A successful payment shows a notice that the purchase takes effect after logging
                // in again.
                showHintDialog("购买成功！重新登录后生效。");
            }
        } else if (requestCode == PersonCenterConstants.SUBSCRIBE_LIST_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The subscription list returns its result under the keys subscribeId, boundary
                // and dataName.
                String userId = data.getStringExtra("subscribeId");
                String boundary = data.getStringExtra("boundary");
                String name = data.getStringExtra("dataName");
                if (null != mFragmentListener) {
                    mFragmentListener.onSearch(userId, name, boundary);
                }
            }
        } else if (requestCode == PersonCenterConstants.ORDER_LIST_REQUEST_CODE) {//订单列表返回
            if (resultCode == Activity.RESULT_OK) {
                // The order list uses different keys (orderId, name) but feeds the same onSearch
                // call.
                String userId = data.getStringExtra("orderId");
                String boundary = data.getStringExtra("boundary");
                String name = data.getStringExtra("name");
                if (null != mFragmentListener) {
                    mFragmentListener.onSearch(userId, name, boundary);
                }
            }
        } else if (requestCode == PersonCenterConstants.SETTING_ACTIVITY_REQUEST_CODE) {// 设置界面返回
            if (resultCode == Activity.RESULT_OK) {
                if (null != mFragmentListener) {
                    // Settings returning RESULT_OK means the user logged out, so the host is told
                    // to handle it.
                    mFragmentListener.onLogout();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Account info is read again on start when nobody was logged in, so a login finished on
        // the login screen is picked up when this screen comes back.
        if (mUserInfo == null || mUserInfo.getLoginFlg() == 0) {
            UserInfo info = UserManager.getInstance().getUserInfo();
            if (info != null && info.getLoginFlg() != 0) {
                getAccountInfo();
            }
        }
        // Runs on every start, so the remaining flow is fetched again each time the screen comes
        // back.
        updateFlowData();
    }

    /**
     * Only roles 0, 1 and 2 request remaining flow; other roles keep the placeholder, and role 3
     * has the flow views hidden by getAccountInfo.
     */
    private void updateFlowData() {
        if (!mDataInit) {
            mTvFlowShow.setText("0");
            mDataInit = true;
        }
        //只有未登录和个人账号登录返回订单信息
        if (mUserInfo != null && (mUserInfo.getRole() == 0 || mUserInfo.getRole() == 1 || mUserInfo.getRole() == 2)) {
            //获取剩余流量
            getUserFlowCountStatus();
        }
    }

    /**
     * Reloads the cached user, fills name and ID, sets flow-view visibility by role, and finally
     * loads the avatar through setUserData, fetching full account details first when needed.
     */
    private void getAccountInfo() {
        mUserInfo = UserManager.getInstance().getUserInfo();
        // Without a login, the method opens the login screen and returns before touching any view,
        // so the previous texts stay.
        if (mUserInfo == null || mUserInfo.getLoginFlg() == 0) {
            // 未登录时跳转登录
            Intent intent = new Intent(mContext, CodeLoginActivity.class);
            startActivity(intent);
            return;
        }

        String uname = mUserInfo.getAccount();
        // Names of 1 to 14 characters use 16sp, longer or empty ones 12sp; for example
        // "surveyor01" (10 characters) gets 16sp.
        if (!TextUtils.isEmpty(uname) && uname.length() <= 14)
            mTvUserName.setTextSize(16);
        else
            mTvUserName.setTextSize(12);
        mTvUserName.setText(mUserInfo.getAccount());

        // The data id is turned into text by concatenation; "ID: " is prefixed and an id longer
        // than 14 characters, such as 15 digits, drops to 10sp.
        String dataid = mUserInfo.getDataId() + "";
        if (!TextUtils.isEmpty(dataid)) {
            mTvUserId.setText("ID: " + dataid);
            if (dataid.length() <= 14)
                mTvUserId.setTextSize(12);
            else
                mTvUserId.setTextSize(10);
        } else {
            mTvUserId.setText("--");
            mTvUserId.setTextSize(12);
        }

        // Role 3 hides the flow count and buy button with INVISIBLE, so the layout keeps their
        // space.
        if (mUserInfo.getRole() == 3) {
            mLlFlowShow.setVisibility(View.INVISIBLE);
            mTvFlowBuy.setVisibility(View.INVISIBLE);
        } else {
            mLlFlowShow.setVisibility(View.VISIBLE);
            mTvFlowBuy.setVisibility(View.VISIBLE);
        }

        // For user type 1 with no cached phone, the full account is fetched, copied into
        // mUserInfo, written back to UserManager and then the avatar loads; the error callback is
        // empty, so on failure no avatar load is started.
        if (mUserInfo.getUserType() == 1) {
            if (mUserInfo.getPhone() == null) {
                HttpManager.getAccountInfo(mUserInfo.getAk(), mUserInfo.getDataId() + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(dto -> {
                            mUserInfo.setAccount(dto.getAccount());
                            mUserInfo.setName(dto.getName());
                            mUserInfo.setDataVersion(dto.getData_version());
                            mUserInfo.setPhone(dto.getCellphone());
                            mUserInfo.setEmail(dto.getEmail());
                            mUserInfo.setDataId(dto.getData_id());
                            mUserInfo.setUserType(dto.getUser_type());
                            mUserInfo.setPhoto(dto.getPhoto());
                            //更新USER缓存
                            UserManager.getInstance().updateUserInfo(mUserInfo);
                            setUserData(true);
                        }, info -> {
                        });
            } else {
                // Account details are already complete here, so only the avatar is loaded.
                setUserData(true);
            }
        } else {
            setUserData(true);
        }
    }

    /**
     * The cache flag picks between a normal load and one that bypasses cache, needed after an
     * upload because the photo URL does not change.
     */
    private void setUserData(boolean cache) {
        // The photo URL is built from the base URL, data id and ak; user type 2 switches to the
        // enterprise_user path.
        String url = BaseUrl.baseUrl + "/sj_user/v6/api/user/" + mUserInfo.getDataId() + "?ak=" + mUserInfo.getAk() + "&op=download_file&name=photo";
        if (mUserInfo.getUserType() == 2) {
            url = BaseUrl.baseUrl + "/sj_user/v6/api/enterprise_user/" + mUserInfo.getDataId() + "?ak=" + mUserInfo.getAk() + "&op=download_file&name=photo";
        }
        // The loader is created lazily on first use and reused afterwards.
        if (glideLoader == null)
            glideLoader = new GlideLoader();
        if (cache)
            glideLoader.loadCircleImage(mCivAvatar, url, R.drawable.ic_mine_header_holder);
        else
            glideLoader.loadCircleImageWithOutCache(mCivAvatar, url, R.drawable.ic_mine_header_holder);
    }

    /**
     * Each entry in the returned list is checked, and each one with product id 1101 updates the
     * display and saved quota, so when several match, the last wins.
     */
    private void getUserFlowCountStatus() {
        HttpManager.getUserFlowCountStatus(mUserInfo.getAk())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // An empty or null list returns early and leaves the current text unchanged.
                    if (list == null || list.size() == 0)
                        return;
                    for (int i = 0; i < list.size(); i++) {
                        UserCountStatusBean.ResultBean info = list.get(i);
                        //产品ID：1101代表包月流量
                        long min, max;
                        if (info != null && info.getProduct_id() == 1101) {
                            min = info.getCount();
                            // The stored count is divided by ten before display; for example a
                            // count of 2500 shows 250, and 9 shows 0 because of integer division.
                            max = min / 10;
                            mTvFlowShow.setText(max + "");
                            QuotaData quotaData = new QuotaData();
                            quotaData.setFlowAccessCount(max);
                            // Access and total counts are both set to the same derived value.
                            quotaData.setFlowTotalCount(max);
                            // The order manager looked up in onAttach may be null, in which case
                            // the quota is only shown, not saved.
                            if (mOrderManager != null) {
                                mOrderManager.saveQuotaData(quotaData);
                            }
                        }
                    }
                }, info -> mTvFlowShow.setText("0"));
    }

    /**
     * The confirm button has an empty handler, so pressing it just closes the dialog.
     */
    private void showHintDialog(String str) {
        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(str)
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    //选择头像
    private void pickImage() {
        // Single-select mode (type 1) means the returned list holds one path, which
        // onActivityResult reads at index 0.
        SelectImgOptions options = new SelectImgOptions()
                .setContainsGif(false)//是否加载gif
                .setModelType(1)//1：单选，2：多选
                .setGridNum(3)//每行显示网格的数量
                .setMaxNum(9)//多选最大选择数量，单选时，仅modelType传值为2时有效
                .setSearchDeep(4)//设置查询深度，为了查询和限制选择图片的深度，
                //例如将Deep设置为0，那么就查询当前文件夹内是否存在图片，不存在图片就不会提供该文件夹选择，
                //默认为1级目录深度，即查询当前文件夹以及其子级（不包含孙子级）文件夹
                .setLoadCache(false);//是否开启缓存
        // Results come back to this fragment's onActivityResult under the same 12345 code.
        ImageSelector.with(this).options(options).execute(12345);
    }

    /**
     * Success and failure both reload the avatar without cache, so the view shows whatever photo
     * the server now serves.
     */
    private void uploadImage(File file) {
        HttpManager.uploadImage(mUserInfo.getAk(), mUserInfo.getDataId() + "", mUserInfo.getUserType(), file)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    setUserData(false);
                }, info -> {
                    setUserData(false);
                });
    }

    private void invokeProductProtocol() {
        final String ak = mUserInfo.getAk();
        // The dialog gets the user's ak and the constant 1, and is shown on the activity's
        // fragment manager under the tag "Order".
        ProductProtocolDialog dialog = new ProductProtocolDialog(ak, 1);
        dialog.show(getActivity().getSupportFragmentManager(), "Order");
    }

    /**
     * 关闭当前页面
     */
    public void closeFragment() {
        // Removes this fragment from its activity; any exception, such as having no activity, is
        // caught and printed only in debug builds.
        try {
            // 关闭当前界面
            FragmentTransaction tran = getActivity().getSupportFragmentManager().beginTransaction();
            tran.remove(this);
            // State loss is allowed so the removal still commits after the activity has saved its
            // state.
            tran.commitAllowingStateLoss();
        } catch (Exception e) {
            if (AppConfig.isDebug()) e.printStackTrace();
        }
    }

    /**
     * listener
     */
    public interface OnPersonCenterFragmentListener {
        /**
         * Called when the settings screen returns RESULT_OK.
         */
        void onLogout();

        /**
         * Receives the id, name and boundary chosen on the subscription or order list screen.
         */
        void onSearch(String userId, String dataname, String boundary);
    }
}
