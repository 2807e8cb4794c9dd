/*
 * Result screen shown after a payment attempt. The boolean payResult extra decides whether the
 * success or the failure layout is visible, and the buttons turn that choice into a result for the
 * caller. The two back buttons report ORDER_PAY_RESULT_SUCCESS_CODE or ORDER_PAY_RESULT_FAIL_CODE
 * through setResult before finishing. Retry, and the close icon after a failure, finish without
 * setting a result, so the caller keeps its pay screen open.
 */
package com.vallavia.swearth.business.order.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.business.order.R;
import com.vallavia.swearth.business.order.constant.OrderConstants;

public class OrderPayResultActivity extends AppCompatActivity {

    /**
     * 是否支付成功提示
     */
    private boolean mSuccess;

    private LinearLayout mSuccessLayout;
    private LinearLayout mFailLayout;
    private TextView mTvSuccessBack;
    private TextView mTvFailBack;
    private TextView mTvFailRetry;
    private ImageView mIvBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_order_pay_result);

        // When the extra is missing it defaults to false, so the failure layout is shown.
        mSuccess = getIntent().getBooleanExtra("payResult", false);

        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.immersiveStatusBar(this, 1.0f);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.order_white), 1.0f);

        initView();
        initClickListener();
    }

    private void initView() {
        mSuccessLayout = findViewById(R.id.ll_result_success);
        mFailLayout = findViewById(R.id.ll_result_fail);
        mTvSuccessBack = findViewById(R.id.tv_result_ok_back);
        mTvFailBack = findViewById(R.id.tv_result_fail_back);
        mTvFailRetry = findViewById(R.id.tv_result_fail_retry);
        mIvBack = findViewById(R.id.iv_close_order_result);
        if (mSuccess) {
            mSuccessLayout.setVisibility(View.VISIBLE);
            mFailLayout.setVisibility(View.GONE);
        } else {
            mSuccessLayout.setVisibility(View.GONE);
            mFailLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initClickListener() {
        mTvSuccessBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBackToPersonalPage(true);
            }
        });
        mTvFailRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvFailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBackToPersonalPage(false);
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果支付成功
                if (mSuccess) {
                    // After a success, closing counts the same as the success back button, so the
                    // caller also closes.
                    processBackToPersonalPage(true);
                }else{
                    finish();
                }
            }
        });


    }

    private void processBackToPersonalPage(boolean success) {
        // setResult must come before finish so the code reaches the caller's onActivityResult.
        setResult(success ? OrderConstants.ORDER_PAY_RESULT_SUCCESS_CODE : OrderConstants.ORDER_PAY_RESULT_FAIL_CODE);
        finish();
    }
}
