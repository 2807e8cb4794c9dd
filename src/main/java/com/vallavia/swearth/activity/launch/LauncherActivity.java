/*
 * Splash entry point that hands off to WelcomeActivity only when it is the root of its task.
 */
package com.vallavia.swearth.activity.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 闪屏页
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        /**不是任务栈根页面时直接关闭*/
        if (!isTaskRoot()) {
            finish();
            return;
        }

        toNextPage();
    }

    /**跳到下一个页面*/
    private void toNextPage() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        // Finishing keeps the splash out of the back stack.
        finish();
    }

}
