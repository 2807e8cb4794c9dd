/*
 * Shows the privacy policy web page in a WebView under an immersive status bar with dark status
 * icons; the back button only finishes the screen.
 */
package com.vallavia.swearth.activity.launch;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.vallavia.swearth.R;
import com.vallavia.swearth.basic.ui.SystemBarHelper;

/**
 * 隐私政策页面
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    private static final String URL = "https://maps-app.example/nav-static/html/privacy_policy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this);

        findViewById(R.id.button_back).setOnClickListener(v -> finish());

        WebView webView = findViewById(R.id.webview);
        // JavaScript is on for the page, and a plain WebViewClient keeps link loads inside this
        // WebView instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(URL);
    }
}
