/*
 * Shows the first-launch privacy consent screen and records the answer. Every occurrence of the
 * policy link phrase inside the consent text becomes a tap target that opens
 * PrivacyPolicyActivity. Agreeing writes the consent flag to two stores, starts WelcomeActivity
 * and closes this screen; disagreeing calls ExitProgram and then finishes.
 */
package com.vallavia.swearth.activity.launch;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.launch.LaunchSpWrapper;
import com.vallavia.swearth.utils.Config;
import com.vallavia.swearth.utils.ShareUtils;

/**
 * 首次启动的隐私协议确认页：同意后进入应用，不同意则退出。
 */
public class ShowPrivacyActivity extends BaseActivty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_privacy);

        TextView content = findViewById(R.id.tv_privacy_content);
        String text = getString(R.string.privacy_content);
        String link = getString(R.string.privacy_policy_link);
        SpannableString span = new SpannableString(text);
        // Each search resumes just past the previous match, so a repeated phrase gets a span at
        // each occurrence: for "a policy b policy" with link "policy" the spans cover 2-8 and
        // 11-17. A text without the phrase gets no span, because indexOf returns -1 at once.
        for (int i = text.indexOf(link); i >= 0; i = text.indexOf(link, i + link.length())) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(new Intent(ShowPrivacyActivity.this, PrivacyPolicyActivity.class));
                }
            }, i, i + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        content.setText(span);
        // Without this movement method the TextView does not pass taps to the ClickableSpans, so
        // the links would not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.tv_privacy_agree).setOnClickListener(v -> agree());
        findViewById(R.id.tv_privacy_disagree).setOnClickListener(v -> {
            ExitProgram();
            finish();
        });
    }

    private void agree() {
        ShareUtils.putBoolean(this, Config.IS_Agree_Privacy, true);
        // The launch tasks read the answer from their own store.
        LaunchSpWrapper.getInstance().putBoolean(Config.IS_Agree_Privacy, true);

        // On as a later launch goes: through the welcome screen, now past consent.
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }
}
