/*
 * Shows a fixed web page in a WebView. The status bar is immersive with dark icons, the title
 * comes from resources, and a back arrow finishes the screen. The layout is shared with the
 * personal-information collection list, and the page address is a constant.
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

/**
 * Shows the third-party information sharing list as a web page, with a title bar and a back
 * button; the page sits beside the personal-information collection list.
 */
public class ThirdPartShareInfoListActivity extends AppCompatActivity {

    private static final String URL = "https://maps-app.example/nav-static/html/sw_third_part_share_info_list.html";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_person_info_list);
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this);
        TextView titleText = (TextView) findViewById(R.id.title_textView);
        titleText.setText(getString(R.string.about_third_part_share_info));
        ImageView button_back = (ImageView) findViewById(R.id.button_back);
        button_back.setVisibility(View.VISIBLE);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // Posting puts the load on the view's message queue, so it runs after onCreate returns.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(URL);
            }
        });
    }
}
