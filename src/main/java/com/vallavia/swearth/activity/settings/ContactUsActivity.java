/*
 * Shows the contact screen: a back row that closes the activity and a telephone text view whose
 * links can be tapped. Both are wired up after the status bar is tinted white.
 */
package com.vallavia.swearth.activity.settings;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.ui.SystemBarHelper;

public class ContactUsActivity extends BaseActivty {

    private LinearLayout mLlBack;
    private TextView mTvTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white),
                1f);
        initView();
        initListener();
    }

    private void initView() {
        mLlBack = findViewById(R.id.ll_activity_contact_us_back);
        mTvTel = findViewById(R.id.tv_contact_us_tel);
        // A TextView needs LinkMovementMethod so the link spans in its text respond to taps;
        // without it they render but do nothing.
        mTvTel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initListener() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
