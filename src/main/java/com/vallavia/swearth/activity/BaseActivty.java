/*
 * Keeps screen state shared by every subclass. onCreate and onDestroy add and remove each activity
 * in a static list and keep gCurrentActivity pointing at the one last created or resumed.
 * Subclasses that return true from isBindEventBus are registered with EventBus for that same
 * lifetime and get messages in onMessage on the main thread. Static helpers show a centred toast
 * from any thread and at most one loading dialog, and ExitProgram finishes every listed activity.
 */
package com.vallavia.swearth.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.vallavia.swearth.R;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.utils.eventBus.EventBusUtils;
import com.vallavia.swearth.utils.eventBus.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类：居中提示、加载框、EventBus 注册、退出程序。
 */
public class BaseActivty extends AppCompatActivity {

    /**
     * 当前显示的页面
     */
    public static Activity gCurrentActivity;

    /**
     * Holds activities from their onCreate to their onDestroy; ExitProgram walks a copy, so
     * removals in onDestroy cannot change the list during the loop.
     */
    private static final List<Activity> sActivities = new ArrayList<>();
    /**
     * Bound to the main looper so that showMiddleToast can re-post itself when it is called from a
     * worker thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The single loading dialog; showDialog replaces it and closeDialog dismisses and clears it.
     */
    private static Dialog sLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivities.add(this);
        gCurrentActivity = this;
        if (isBindEventBus()) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        gCurrentActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus delivery to a destroyed screen; the
        // same check as in onCreate means only screens that registered unregister.
        if (isBindEventBus()) {
            EventBusUtils.unregister(this);
        }
        sActivities.remove(this);
        // Cleared only if no other screen has become current since, for example when an older
        // activity is destroyed after a newer one resumed.
        if (gCurrentActivity == this) {
            gCurrentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * 子类返回 true 时注册 EventBus，并在 onMessage 中接收消息
     */
    protected boolean isBindEventBus() {
        return false;
    }

    /**
     * Subscribed on the main thread with an empty body; subclasses override it to handle messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EventMessage message) {
    }

    /**
     * 屏幕中间的提示，可在任意线程调用
     */
    public static void showMiddleToast(String text) {
        // Inflating views and showing toasts need the main thread, so calls from other threads
        // post the same call to sMainHandler and return.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(() -> showMiddleToast(text));
            return;
        }
        // The application context lets the toast be shown without any live activity.
        Context ctx = AppRuntime.getAppContext();
        View view = View.inflate(ctx, R.layout.toast_layout, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(text);
        Toast toast = new Toast(ctx);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示加载框；再次调用时先关闭前一个
     */
    public static void showDialog(Context context) {
        // Closing first keeps at most one dialog on screen and in sLoadingDialog.
        closeDialog();
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Not cancelable, so back does not close it; only closeDialog removes it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        sLoadingDialog = dialog;
    }

    public static void closeDialog() {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            // Cleared even when it was no longer showing, so the next call starts without a stale
            // dialog.
            sLoadingDialog = null;
        }
    }

    public void hideLoading() {
        closeDialog();
    }

    /**
     * 退出程序：关闭所有页面
     */
    public void ExitProgram() {
        closeDialog();
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
    }
}
