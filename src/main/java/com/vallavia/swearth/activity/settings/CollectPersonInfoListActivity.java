/*
 * Shows the personal-information collection list as a web page inside a WebView, under a title bar
 * whose back button closes the screen.
 */
package com.vallavia.swearth.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallavia.swearth.R;
import com.vallavia.swearth.basic.ui.SystemBarHelper;

public class CollectPersonInfoListActivity extends AppCompatActivity {

    private static final String URL = "https://maps-app.example/nav-static/html/sw_collect_person_info_list.html";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_person_info_list);
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this);
        initTitleBar();
        mWebView = (WebView) findViewById(R.id.webview);
        // Setting a WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The load is queued on the view's message queue, so it runs after onCreate finishes
        // rather than during layout setup.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(URL);
            }
        });
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.title_textView);
        String title = "个人信息收集清单";
        titleText.setText(title);
        // The shared title-bar layout's back button is made visible here before a listener is
        // attached to it.
        ImageView button_back = (ImageView) findViewById(R.id.button_back);
        button_back.setVisibility(View.VISIBLE);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
