/*
 * Shows one of two web documents in a JavaScript-enabled WebView, chosen by the integer "type"
 * extra: 1 gives the user agreement and 2 gives the about page. The same value sets the title, and
 * a back button closes the screen.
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

public class ServiceProtocolActivity extends AppCompatActivity {

    private String URL;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_terms);
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this);
        // When the extra is absent, type is -1. Any value other than 1 or 2 leaves URL null and
        // the title text unchanged.
        int type = getIntent().getIntExtra("type",-1);

        initTitleBar(type);
        if(type ==1 ){
            URL = "https://maps-app.example/nav-static/html/user_agreement.html";
        }else if(type == 2){
            URL = "https://maps-app.example/sw-nav/static/html/about_us.html";
        }
        mWebView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled here. CollectPersonInfoListActivity loads its page without this
        // setting.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // The load is posted to the view's queue, so it runs after onCreate has assigned URL and
        // finished setting up the screen.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(URL);
            }
        });
    }

    private void initTitleBar(int type) {
        TextView titleText = (TextView) findViewById(R.id.title_textView);
        // Uses the same type codes as onCreate, so the title always matches the page being loaded.
        if(type ==1 ){
            titleText.setText("用户服务与协议");
        }else if(type == 2){
            titleText.setText("关于示例地图");
        }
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
