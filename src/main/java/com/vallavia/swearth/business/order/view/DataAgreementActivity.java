/*
 * Shows the data agreement page full-screen in a WebView under a tinted, dark-icon status bar,
 * with an image button that finishes the activity. The page address is a static field loaded once
 * initView has configured the WebView, and onDestroy tears the WebView down.
 */
package com.vallavia.swearth.business.order.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.business.order.R;

public class DataAgreementActivity extends AppCompatActivity {
    private ImageView mIvCloseDataAgree;
    private WebView mWebView;

    private static String DATA_AGREEMENT_URL = "https://agreement.example/static/html/data_agreement.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_data_agreement);

        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.immersiveStatusBar(this, 1.0F);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.order_white), 1.0F);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView loses its child views and is destroyed before its reference is cleared; the
        // null check makes a repeated teardown harmless.
        if (null != mWebView) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void initView() {
        mIvCloseDataAgree = (ImageView) findViewById(R.id.iv_data_agree_close);
        mWebView = (WebView) findViewById(R.id.web_data_agree);

        // 设置支持JavaScript脚本
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // The load is posted to the view's queue, so it runs after onCreate has finished.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(DATA_AGREEMENT_URL);
            }
        });

        mIvCloseDataAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
