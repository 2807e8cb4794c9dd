/*
 * Full-screen page that shows one fixed web address in a WebView with JavaScript on, closes when
 * the back area is tapped, and records a low-altitude statistic each time it is created. The
 * WebView's history and child views are cleared and the view destroyed in onDestroy.
 */
package com.vallavia.swearth.operation;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.operation.stat.OperateStatHelper;

public class LowAltitudeEconomyActivity extends BaseActivty {
    private static final String SHOW_CASE_URL = "https://showcase.example/docs-static/#/home";

    /**
     * Read once when the class loads; here it only gates printing of a load exception.
     */
    private static final boolean DEBUG = AppConfig.isDebug();
    private LinearLayout mLLBack; //返回键
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_low_altitude_economy);
        //状态栏处理
        SystemBarHelper.immersiveStatusBar(this);
        initView();
        initClickListener();
        //记录低空经济打点
        OperateStatHelper.onLowAltitude();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History and child views are cleared before destroy, then the reference is dropped so
        // nothing later touches the destroyed view.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void initView() {
        mLLBack = findViewById(R.id.ll_low_altitude_economy_back);
        mWebView = findViewById(R.id.wb_low_altitude_economy);
        mWebView.setWebViewClient(new WebViewClient());// 避免WebView加载的WebPage由手机的缺省浏览器以外开启，保证用户体验
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings != null) {
            // 开启javascript
            webSettings.setJavaScriptEnabled(true);
        }
        try {
            // Loading is posted to the view's queue so it runs after the current setup pass rather
            // than inside onCreate.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(SHOW_CASE_URL);
                }
            });
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    private void initClickListener() {
        mLLBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void clearWebView() {
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
