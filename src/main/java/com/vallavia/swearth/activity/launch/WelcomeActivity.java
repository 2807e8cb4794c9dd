/*
 * Startup screen that plays a bundled video and counts down three seconds; the user can also tap
 * skip. It then routes exactly once. Without the privacy agreement it opens ShowPrivacyActivity.
 * With it, it verifies a stored login's ak and fetches version info. An unskipped newer version
 * brings up an update dialog. Confirming downloads the apk on a worker thread, checks that its
 * package name and signatures match this app, asks for the unknown-sources permission on Android
 * 8+, and then opens the installer. Declining records the skipped version and enters the app, or
 * exits when the installed version is below the minimum.
 */
package com.vallavia.swearth.activity.launch;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.SiweiEarthApplication;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.MainActivity;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.dialog.HintDialog;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.hotfix.HotUtils;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.Config;
import com.vallavia.swearth.utils.ShareUtils;
import com.vallavia.swearth.widget.CustomVideoView;
import com.vallavia.swearth.widget.UpdateApkDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class WelcomeActivity extends BaseActivty {

    private CountDownTimer countDownTimer;
    /**
     * Set once in toNextPage. Both the timer's finish and the skip tap call toNextPage, so this
     * flag stops a second route.
     */
    private boolean nextPageStarted = false;
    private final String checked_update = "checked_update";
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Written by the download thread and read again in onActivityResult to retry the install after
     * the permission is granted.
     */
    private String updataFilePath;
    /**
     * Latest version reported by the server; onCancel stores it as the skipped version.
     */
    private int versionCode;
    /**
     * If the installed version is below this, declining the update closes the app.
     */
    private int minVersionCode;
    private static int REQUESTPERMISSION = 110;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        /**全屏显示*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View view = View.inflate(this, R.layout.activity_welcome, null);
        setContentView(view);
        /**渐变展示启动屏*/
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
        aa.setDuration(800);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart( Animation animation ) {

            }

            @Override
            public void onAnimationEnd( Animation animation ) {

            }

            @Override
            public void onAnimationRepeat( Animation animation ) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video and countdown start in onResume, so returning to this screen restarts both.
        playVideo();

        TextView textView = (TextView) findViewById(R.id.to_start);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                //按钮点击停止倒计时 点击进入到主页面
                countDownTimer.cancel();
                toNextPage();
            }
        });

        // Cancels a timer left by an earlier onResume so that two countdowns never run at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //初始化倒计时 长度是3秒，间隔1秒
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick( long millisUntilFinished ) {
                // Integer division rounds down and +1 keeps the label from reading 0. For example,
                // 2995 ms shows 3s, 1990 ms shows 2s and 990 ms shows 1s.
                long num = millisUntilFinished / 1000 + 1;
                textView.setText("跳过 " + num + "s");
            }

            @Override
            public void onFinish() {
                toNextPage();
            }
        };
        countDownTimer.start();
    }

    private void playVideo() {
        // An android.resource URI with the raw id lets the VideoView play the video bundled in the
        // apk.
        String path = "android.resource://" + getPackageName() + "/" + R.raw.video_welcome;
        CustomVideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion( MediaPlayer mp ) {
            }
        });
    }

    /**
     * 开始检验更新，升级
     */
    private void toShowExperienceVersionPage() {
        // UserManager is initialized before the stored user is read.
        UserManager.getInstance().init(this);
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Only a stored user whose login flag is non-zero has its ak checked. The version request
        // starts without waiting for that check, so the two replies can arrive in either order.
        if (userInfo != null && userInfo.getLoginFlg() != 0) {
            checkAK(userInfo);
        }

        getVersionInfo();
    }

    private void intoApp() {
        // Every route into the main screen passes through here, so initCustoms runs before
        // MainActivity starts.
        SiweiEarthApplication.getInstance().initCustoms();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void toNextPage() {
        if (nextPageStarted) {
            return;
        }
        nextPageStarted = true;
        // Without the stored privacy agreement, neither the login check nor the version check
        // runs; the privacy screen opens instead.
        if (ShareUtils.getBoolean(this, Config.IS_Agree_Privacy, false)) {
            toShowExperienceVersionPage();
        } else {
            Intent intent = new Intent(this, ShowPrivacyActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void checkAK( UserInfo userInfoLogin ) {
        HttpManager.checkAK(userInfoLogin.getAk())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(( s ) -> {
                    // Status "$SUCCESS" keeps the login. "$ERROR_NO_RIGHT" logs out with the
                    // inactivity message. Any other or missing status, or a network error, logs
                    // out with the generic message. A null parse result changes nothing.
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    if (jsonObject != null) {
                        String status = jsonObject.getString("status");
                        if (TextUtils.isEmpty(status) || !status.equals("$SUCCESS")) {
                            if (!TextUtils.isEmpty(status) && status.equals("$ERROR_NO_RIGHT")) {
                                updateLogoutState(userInfoLogin, "长时间未登录，请重新登录。");
                                return;
                            }
                            updateLogoutState(userInfoLogin, "信息异常，请重新登录。");
                        }
                    }
                }, (OnError) (ErrorInfo errorInfo) -> {
                    updateLogoutState(userInfoLogin, "信息异常，请重新登录。");
                });
    }

    private void updateLogoutState( UserInfo userInfoLogin, String text ) {
        // The user is marked logged out and saved, then told why; the routing continues unchanged.
        userInfoLogin.setLoginFlg(0);
        UserManager.getInstance().updateUserInfo(userInfoLogin);
        showMiddleToast(text);
    }

    private void getVersionInfo() {
        HttpManager.getAppVersionInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(( s ) -> {
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    // Only errcode 200 reads version data. Any other code, a network error, or an
                    // exception while reading (such as missing "data") goes straight into the app.
                    if (jsonObject.getIntValue("errcode") == 200) {
                        JSONObject jsonObj = jsonObject.getJSONObject("data");
                        versionCode = jsonObj.getIntValue("versionIn");
                        minVersionCode = jsonObj.getIntValue("minVersionCode");
                        String info = jsonObj.getString("appFunction");
                        int currentVersion = HotUtils.getVersionCode(getApplicationContext());
                        /**当前跳过的版本*/
                        int currentJumpVersion = ShareUtils.getInt(this, "JUMPED_VERSION_CODE", 0);
                        /**是否当前版本不再提示*/
                        boolean isJump = ShareUtils.getBoolean(this, "IS_JUMP_THIS_VERSION", false);
                        // Example: installed 5, server 7. If 7 was skipped, the app opens
                        // directly. If the server later reports 8, the stored 7 no longer matches
                        // and the dialog shows again.
                        if (currentVersion < versionCode) {
                            // A skip holds only for the version that was skipped.
                            if (isJump && currentJumpVersion == versionCode) {
                                intoApp();
                            } else { /**跳转到更新界面*/
                                showUpdateApkDialog(info);
                            }
                        } else {
                            intoApp();
                        }
                    } else {
                        intoApp();
                    }
                }, (errorInfo) -> {
                    intoApp();
                });

    }

    private void showUpdateApkDialog( String info ) {
        UpdateApkDialog dialog = new UpdateApkDialog();
        dialog.setText(info);
        dialog.setDialogListener(new UpdateApkDialog.UpdateDialogListener() {
            @Override
            public void onConfitrm() {
                // When the system download provider counts as unusable, its settings page opens
                // instead and the dialog stays open.
                if (canDownloadState()) {
                    // Clearing the listener stops further confirm taps from starting a second
                    // download.
                    dialog.setDialogListener(null);
                    // Storage write permission is requested because the apk is written under the
                    // external storage root.
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    RxPermissions rxPermission = new RxPermissions(WelcomeActivity.this);
                    rxPermission.request(perms).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept( Boolean granted ) throws Exception {
                            if (granted) {
                                final String downURL = "http://203.0.113.10:9100/version/latest/download?packageName=" + getPackageName();
                                final String appName = getString(R.string.app_name);
                                downLoadApk(WelcomeActivity.this, dialog, downURL, appName);
                            } else {
                                // Refusing the permission is handled the same as declining the
                                // update.
                                notDownLoadApk();
                            }
                        }
                    });
                } else {
                    showDownloadSetting();
                }
            }

            @Override
            public void onCancel() {
                // Stores the declined server version so getVersionInfo can match it on the next
                // launch.
                ShareUtils.putInt(WelcomeActivity.this, "JUMPED_VERSION_CODE", versionCode);
                ShareUtils.putBoolean(WelcomeActivity.this, "IS_JUMP_THIS_VERSION", true);

                notDownLoadApk();
            }
        });
        dialog.show(getFragmentManager(), "Update Apk");
    }

    private void notDownLoadApk() {
        // If the installed version is below the minimum, declining ends the whole process;
        // otherwise the app opens normally.
        if (minVersionCode > HotUtils.getVersionCode(getApplicationContext())) {
            showMiddleToast("版本过低，请更新后使用。");
            ExitProgram();
            finish();
            System.exit(0);
        } else {
            intoApp();
        }
    }

    /**
     * 检测下载管理器是否可用
     *
     * @return
     */
    private boolean canDownloadState() {
        try {
            int state = this.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // States 2, 3 and 4 count as unusable, as does any exception from the lookup.
            if (state != 2 && state != 3 && state != 4) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跳到 系统设置页面
     */
    private void showDownloadSetting() {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));

        // Starts settings only if some activity resolves the intent; otherwise nothing happens.
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }

    private boolean intentAvailable( Intent intent ) {
        PackageManager packageManager = getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities that accept CATEGORY_DEFAULT, as
        // startActivity requires.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private void downLoadApk( Context context, UpdateApkDialog dialog, String downURL, String appName ) {
        // Switches the dialog to its progress state before the worker thread starts.
        dialog.downloadState();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Worker sequence: download, verify signatures (deleting and failing on a
                    // mismatch), pause briefly, install, then dismiss. Any exception dismisses the
                    // dialog, toasts and finishes this activity.
                    updataFilePath = downloadFile(downURL, appName, dialog);
                    File downloaded = new File(updataFilePath);
                    if (!isSignedByThisApp(downloaded)) {
                        downloaded.delete();
                        throw new IOException("安装包校验失败");
                    }
                    sleep(500);
                    //安装应用
                    installProcess(updataFilePath);
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                    showMiddleToast("下载数据异常");
                    finish();
                }
            }
        }.start();
    }

    /***
     * 从服务器中下载文件
     *
     * @throws Exception
     */
    private String downloadFile( String downloadUrl, String appName, final UpdateApkDialog dialog ) throws Exception {
        /**如果相等的话表示当前的sdcard挂载在手机上并且是可用的*/
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            URL url = new URL(downloadUrl);
            /**打开连接*/
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            getPackageName();
            conn.setConnectTimeout(5000);
            // The progress maximum is in megabytes: 10485760 bytes gives 10.0. An unknown length
            // (-1) gives a tiny negative maximum.
            float chunkSize = conn.getContentLength() * 1.0f / 1024 / 1024;
            dialog.setMax(chunkSize);
            InputStream is = conn.getInputStream();
            String apkPath = Environment.getExternalStorageDirectory() + "/updata" + "/" + appName + ".apk";
            /**自定义的文件路径*/
            File file = new File(Environment.getExternalStorageDirectory() + "/updata" + "/");
            /**自定义文件名称*/
            File newFile = new File(file.getPath(), appName + ".apk");
            /**如果目录不存在*/
            if (!file.exists()) {
                /**创建文件夹*/
                file.mkdirs();
            }
            // An earlier download of the same name is overwritten.
            FileOutputStream fos = new FileOutputStream(newFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Reads up to 1024 bytes at a time and posts the running total in megabytes to the UI
            // after each chunk; for example, 524288 bytes shows 0.5.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                final int finalTotal = total;
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setProgress(finalTotal * 1.0 / 1024 / 1024);
                    }
                });
            }
            // The streams are closed only when the loop completes; an exception leaves them open.
            fos.close();
            bis.close();
            is.close();
            return newFile.getPath();
        } else {
            throw new IOException("未发现有SD卡");
        }
    }

    /**下载完成之后，开启一个意图，去安装对应的apk*/
    private void installProcess( String apkPath ) {
        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }
        // The check repeats here because onActivityResult also reaches this method, without the
        // download-time check.
        if (!isSignedByThisApp(file)) {
            file.delete();
            return;
        }
        // On Android 8+ without the install-sources permission, this offers the settings screen
        // and stops. A RESULT_OK return reruns this method from onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                HintDialog hintDialog = new HintDialog();
                hintDialog.setText("应用安装", "安装应用需要打开未知来源权限，请去设置中开启权限");
                hintDialog.setButtonText("设置", "取消");
                hintDialog.setiHintDialogListener(new HintDialog.IHintDialogListener() {
                    @Override
                    public void onConfirm() {
                        startInstallPermissionSettingActivity();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                hintDialog.show(getFragmentManager(), "get Update Apk permission");
                return;
            }
        }
        installApk(file);
    }

    /**安装包须与当前应用包名一致且签名相同*/
    private boolean isSignedByThisApp( File file ) {
        PackageManager pm = getPackageManager();
        // Rejects an archive that cannot be parsed, has a different package name or has no
        // signatures. Arrays.equals then requires the same signatures in the same order as the
        // installed app.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk( File file ) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Before Android N a file URI is used. From N on, file URIs cannot cross apps, so a
        // FileProvider content URI with a read grant is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(getUriFromFile(getBaseContext(), file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // NEW_TASK is needed because the installer is started from the base context, not from the
        // activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(install);
    }

    private Uri getUriFromFile( Context context, File file ) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match the one FileProvider is registered under, or getUriForFile
            // throws.
            fileUri = FileProvider.getUriForFile(context,
                    "com.vallavia.swearth.fileprovider", file);/**包名.fileprovider*/
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    private void startInstallPermissionSettingActivity() {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        // This request code is the one onActivityResult matches.
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) {
            // Any result other than RESULT_OK leaves the apk uninstalled.
            if (resultCode == RESULT_OK) {
                installProcess(updataFilePath);
            }
        }
    }
}
