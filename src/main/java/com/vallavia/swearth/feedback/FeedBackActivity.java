/*
 * Feedback screen: the user picks one of the FeedbackConfig types in a three-column grid, types a
 * description, and submits. The description, srcType and workType go to HttpManager together with
 * the logged-in user's ak. Selection state is split between mSelectTextView, the highlighted view,
 * and mTypeSelectIndex, the 1-based code that is sent. The adapter's init callback selects the
 * first type by default, and its click callback updates both fields. On success the screen closes;
 * on error it shows the message and stays open.
 */
package com.vallavia.swearth.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.OnError;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 类注释：意见反馈
 */
public class FeedBackActivity extends BaseActivty {

    private Context           mContext;
    private UserInfoDao       userInfoDao;

    private LinearLayout      mLLBack;
    private TextView          mTvSubmit;
    private EditText          mEtInput;
    private RecyclerView      mRvType;


    /**
     * Only one type view is highlighted at a time; updateTypeSelectUI deselects the previous one.
     */
    private TextView          mSelectTextView;        // 选中的反馈类型view

    private FeedBackTypeAdapter mTypeAdapter;
    /**
     * 1-based workType code, within 1 to the list size, or else TYPE_SELECT_DEFAULT.
     */
    private int                 mTypeSelectIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mContext = this;

        // 修改状态栏占位部分视图的背景色
        SystemBarHelper.immersiveStatusBar(this, 1.0f);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white), 1.0f);

        // Order matters: initListener uses the views from initView and mTypeAdapter from
        // initAdapter.
        initView();
        initAdapter();
        initListener();
    }

    private void initView() {
        mLLBack = findViewById(R.id.ll_activity_feedback_back);
        mTvSubmit = findViewById(R.id.tv_activity_feedback_submit);
        mEtInput = findViewById(R.id.et_feedback_input);
    }


    private void initAdapter() {
        mRvType = findViewById(R.id.rv_feedback_work_type_select);
        // Three columns, so the six types fill two rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(FeedBackActivity.this, 3);
        mRvType.setLayoutManager(mLayoutManager);
        mTypeAdapter = new FeedBackTypeAdapter(FeedbackConfig.TYPE_SELECT_LIST);
        mRvType.setAdapter(mTypeAdapter);
    }


    private void initListener() {
        mLLBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.this.finish();
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFeedBack();
            }
        });

        // The sent code is updated first, then the highlight moves to the clicked view.
        mTypeAdapter.setItemClickListener((view, position) -> {
            changeSelectType(position);
            updateTypeSelectUI(view, position);
        });

        // The adapter calls this on every bind; only position 0 acts, highlighting the first type
        // and setting the code to 1.
        mTypeAdapter.setItemInitListener((view, position) -> {
            // 默认列表第一个选中
            if (0 == position) {
                mSelectTextView = mTypeAdapter.getInitSelected();
                if (mSelectTextView != null) {
                    mSelectTextView.setSelected(true);
                }
                changeSelectType(position);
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

    @SuppressLint("CheckResult")
    private void saveFeedBack() {
        // Only fully empty text is rejected; text made of spaces has a length and passes.
        if (mEtInput.getText() == null || mEtInput.getText().length() == 0) {
            showMiddleToast("请输入反馈的内容");
            return;
        }
        // The DAO is created on the first submit and reused afterwards.
        if (userInfoDao == null) {
            userInfoDao = new UserInfoDao(mContext);
        }
        UserInfo userInfo = userInfoDao.queryLoginUserInfo();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("describe", mEtInput.getText().toString());
        jsonObject.put("srcType", FeedbackConfig.SRC_TYPE);
        jsonObject.put("workType", mTypeSelectIndex);

        // Results are observed on the main thread because both callbacks show toasts and the
        // success path also finishes the activity.
        HttpManager.saveFeedBack(jsonObject, userInfo.getAk()).observeOn(AndroidSchedulers.mainThread()).subscribe(feedbackResEntity -> {
            closeDialog();
            showMiddleToast("反馈成功");
            finish();
        }, (OnError) errorInfo -> {
            closeDialog();
            if (errorInfo.getErrorMsg() != null) {
                showMiddleToast(errorInfo.getErrorMsg());
            }
        });
    }


    /**
     * Example: position 0 gives 1 and position 5 gives 6; a value outside 1 to 6 falls back to
     * TYPE_SELECT_DEFAULT.
     */
    private void changeSelectType(int index) {
        //所有反馈类型全部往下递推一个
        mTypeSelectIndex = index + 1;
        if (mTypeSelectIndex < 1 || mTypeSelectIndex > FeedbackConfig.TYPE_SELECT_LIST.size()) {
            mTypeSelectIndex = FeedbackConfig.TYPE_SELECT_DEFAULT;
        }

    }

    /**
     * Ignores a null view, a negative position, and a click on the view that is already selected.
     */
    private void updateTypeSelectUI(TextView view, int position) {
        if (view == null) {
            return;
        }
        if (position < 0) {
            return;
        }
        if (view == mSelectTextView) {
            return;
        }
        if (mSelectTextView != null) {
            mSelectTextView.setSelected(false);
        }
        mSelectTextView = view;
        view.setSelected(true);

    }

}
