/*
 * Shows the app's About screen: the installed version label, a text line whose links can be
 * tapped, and rows that open the privacy policy, the user agreement, the personal-information list
 * and the third-party sharing list. It also holds an APK update flow. downLoadApk runs
 * downloadFile on a worker thread, which saves the file under external storage and posts progress
 * in megabytes to an UpdateApkDialog, then hands the path to installProcess. On Android 8.0 and
 * later, installProcess first checks whether the app may install packages. If it may not, it sends
 * the user to system settings, and onActivityResult retries the install using the path kept in
 * updataFilePath.
 */
package com.vallavia.swearth.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.BaseActivty;
import com.vallavia.swearth.activity.launch.PrivacyPolicyActivity;
import com.vallavia.swearth.basic.ui.SystemBarHelper;
import com.vallavia.swearth.dialog.HintDialog;
import com.vallavia.swearth.widget.UpdateApkDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AboutActivity extends BaseActivty{
    private Context mContext;
    private LinearLayout mLlBack;
    private TextView mTvAppVersion;
    private TextView mTvAppIcpInfo;
    private LinearLayout mLlPrivacy;
    private LinearLayout mLlProtocol;
    private LinearLayout mLlCollectPersonInfo;
    private LinearLayout mLlThirdPartShareInfo;

    /**
     * Path of the last downloaded APK. The download thread writes it, and onActivityResult reads
     * it to retry the install once the user grants permission. It stays null until a download
     * finishes.
     */
    private String updataFilePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarHelper.immersiveStatusBar(this, 1);
        SystemBarHelper.tintStatusBar(this, ContextCompat.getColor(this, R.color.white),
                1f);
        setContentView(R.layout.activity_about);
        // Kept so the anonymous click listeners below can build Intents from the activity rather
        // than from the listener object.
        mContext = this;
        initView();
        initListener();


    }

    private void initView() {
        mLlBack = findViewById(R.id.ll_activity_about_back);
        mTvAppVersion = findViewById(R.id.tv_activity_about_app_version);
        // getVersion returns an empty string when the package lookup fails, so the label then
        // shows only the prefix.
        String curVersion = "当前版本："+getVersion();
        mTvAppVersion.setText(curVersion);
        mLlPrivacy = findViewById(R.id.ll_activity_about_privacy);
        mLlProtocol = findViewById(R.id.ll_activity_about_agreement);
        mLlCollectPersonInfo = findViewById(R.id.ll_activity_collect_person_info);
        mLlThirdPartShareInfo = findViewById(R.id.ll_activity_third_part_share_info);
        mTvAppIcpInfo = findViewById(R.id.tv_activity_about_app_icp_info);
        // Without a movement method, link spans in a TextView do not respond to taps.
        mTvAppIcpInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initListener() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mLlPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        mLlProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ServiceProtocolActivity.class);
                // ServiceProtocolActivity reads this extra: 1 selects the user agreement page and
                // title, and 2 selects the about page.
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });

        mLlCollectPersonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CollectPersonInfoListActivity.class);
                startActivity(intent);
            }
        });

        mLlThirdPartShareInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ThirdPartShareInfoListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getVersion() {
        // Reads versionName from this app's own PackageInfo with no extra flags. Any exception,
        // including NameNotFoundException, gives an empty string instead.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            return "";
        }
    }

    //下载apk
    private void downLoadApk(final Context mContext, final UpdateApkDialog dialog, final String downURL, final String appName) {
        final UpdateApkDialog progressDialog = dialog;
        // The dialog is switched to its download state on the calling thread before the worker
        // starts. The network transfer and the install check then run off the main thread.
        progressDialog.downloadState();
        new Thread() {
            public void run() {
                try {
                    updataFilePath = downloadFile(downURL, appName, progressDialog);
                    // Short pause between the finished download and the install step. If anything
                    // throws, the catch dismisses the dialog, shows a toast and closes the
                    // activity.
                    sleep(500);
                    installProcess(updataFilePath);
                    progressDialog.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    progressDialog.dismiss(); //结束掉进度条对话框
                    showMiddleToast("下载数据异常");
                    finish();
                }
            }
        }.start();
    }

    /**
     * Throws IOException when external storage is not mounted. Otherwise it streams the URL into
     * <external storage>/updata/<appName>.apk, overwriting any earlier file, and returns that
     * path.
     */
    private String downloadFile(String strurl, String appName, UpdateApkDialog progressDialog) throws Exception {
        /* 判断SD卡是否存在 */
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            throw new IOException("未发现有SD卡");
        } else {
            HttpURLConnection conn = (HttpURLConnection) new URL(strurl)
                    .openConnection();
            String packageName = getPackageName();
            conn.setConnectTimeout(5000);
            // Converts the byte length to megabytes for the dialog's maximum, so 10,485,760 bytes
            // becomes 10.0. A server that sends no length makes getContentLength return -1, which
            // gives a maximum just below zero.
            progressDialog.setMax(1.0f * conn.getContentLength() / 1024 / 1024); //获取网页要下载的文件大小，并将其作为进度条的最大值
            InputStream is = conn.getInputStream();
            String file_name = Environment.getExternalStorageDirectory() + "/updata/" + appName + ".apk";
            File ApkFile = new File(Environment.getExternalStorageDirectory() + "/updata/");
            File myApkFile = new File(ApkFile.getPath(), appName + ".apk");
            // The directory must exist before the FileOutputStream is opened, or opening the file
            // fails with FileNotFoundException.
            if (!ApkFile.exists()) {
                ApkFile.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(myApkFile);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                // The running byte total is copied into a final local so the Runnable can capture
                // it. Progress is posted to the UI thread because the dialog's views may only be
                // touched there. For example, 2,621,440 bytes shows as 2.5.
                final int finalTotal = total;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress(1.0 * finalTotal / 1024 / 1024); //设置进度条的进度
                    }
                });
            }
            fos.close();
            bis.close();
            is.close();
            return myApkFile.getPath();
        }

    }

    //进程
    private void installProcess(String updataFilePath) {
        // Returns without doing anything when the file is missing, for example if onActivityResult
        // runs before any download has set the path.
        File updataFile = new File(updataFilePath);
        if (!updataFile.exists())
            return;
        // From API 26 an app needs the user's per-app permission to request package installs.
        // Without it, a HintDialog is shown: confirm opens the settings screen, and cancel does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                //获取安装应用的权限
                final HintDialog dialog = new HintDialog();
                dialog.setText("应用安装", "安装应用需要打开未知来源权限，请去设置中开启权限");
                dialog.setButtonText("设置", "取消");
                dialog.setiHintDialogListener(new HintDialog.IHintDialogListener() {
                            @Override
                            public void onConfirm() {
                                startInstallPermissionSettingActivity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }

                );
                dialog.show(getFragmentManager(), "get Update Apk permission");

            } else {
                installApk(updataFile);
            }
        } else {
            installApk(updataFile);

        }

    }

    // 安装apk
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Below API 24 a plain file URI is passed. From API 24, exposing file URIs to other apps
        // throws FileUriExposedException, so a FileProvider content URI with a read grant is used
        // instead.
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(getUriFromFile(getBaseContext(), file),
                    "application/vnd.android.package-archive");
            //授予目录临时共享权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // NEW_TASK is needed because the intent is started from the base context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }

    private Uri getUriFromFile(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app. getUriForFile throws
            // IllegalArgumentException if the file is outside the provider's configured paths.
            fileUri = FileProvider.getUriForFile(context,
                    "com.vallavia.swearth.fileprovider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }


    private void startInstallPermissionSettingActivity() {
        /*
        注意这个是8.0新API
         */
        Uri packageURI = Uri.parse("package:" + getPackageName());
        // Opens the system's unknown-sources screen for this package only. The request code is
        // checked again in onActivityResult.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) {
            // The install is retried only when settings returns RESULT_OK. Any other result leaves
            // the downloaded file uninstalled.
            if (resultCode == RESULT_OK) {
                installProcess(updataFilePath);
            }
        }
    }

}
