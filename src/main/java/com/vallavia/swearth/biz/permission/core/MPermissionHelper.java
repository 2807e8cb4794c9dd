/*
 * Runs Android runtime-permission requests for one Activity: it finds which permissions are
 * missing, shows an explanation dialog or a go-to-settings dialog, asks the system, and maps the
 * answer onto PermissionCallBack. hasPermission fills the shared mPermissions list with the
 * missing permissions, and the request paths, the dialog click handlers and
 * handleRequestPermissionsResult all read that list later, so it must run first and not again
 * before the result arrives. requestPermissionOnlyOnce also records asked permissions in
 * SharedPreferences, so a later call after a denial reports success without asking. The Activity
 * must forward its permission result here and call destroy to close dialogs.
 */
package com.vallavia.swearth.biz.permission.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检测类
 */
public class MPermissionHelper {
    /**
     * 动态权限申请Result请求码
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 22123;
    /**
     * 组件持有活动对象
     */
    private Activity mContext;

    /**
     * 动态通过申请权限列表
     */
    private List<String> mPermissions;

    /**
     * 动态权限申请权限通过回调接口
     */
    public interface PermissionCallBack {
        /**
         * Each method receives the list of the path that ends in it, which may be the full request
         * or only its missing part.
         */
        void permissionRegisterSuccess(String... permissions);

        void permissionRegisterError(String... permissions);
    }

    /**
     * 构造函数
     * @param mContext 上下文对象
     */
    public MPermissionHelper(Activity mContext) {
        this.mContext = mContext;
        this.mPermissions = new ArrayList<>();
    }

    /**
     * 判断是否需要检测，防止不同的权限group重复提示
     */
    public boolean hasPermission(String... permissions) {
        // Clears and refills the shared list with only the missing permissions; for example,
        // asking for camera and location with camera granted leaves the list as location only and
        // returns false. An empty argument list returns true.
        mPermissions.clear();
        boolean hasPermission = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                mPermissions.add(permission);
            }
        }
        return hasPermission;
    }

    public boolean hasDeniedPermission(String... permissions) {
        // Returns true if any given permission is currently denied; the collected list is only
        // counted, not kept.
        List<String> deniedPermissions = new ArrayList<>();
        boolean hasPermission = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) ==
                    PackageManager.PERMISSION_DENIED)
            {
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.size() > 0) hasPermission = true;
        else hasPermission = false;
        return hasPermission;
    }

    private boolean wasRequestedBefore(String... permissions) {
        // True if any given permission was marked by markRequested in this private preferences
        // file, keyed by permission name.
        SharedPreferences sp = mContext.getSharedPreferences("mpermission_helper", Context.MODE_PRIVATE);
        for (String permission : permissions) {
            if (sp.getBoolean(permission, false)) return true;
        }
        return false;
    }

    private void markRequested(String... permissions) {
        // Called only from the OK button of requestPermissionOnlyOnce, before the system request;
        // apply updates the in-memory values at once and writes to disk in the background.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("mpermission_helper", Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
    }

    /**
     * 请求权限
     *
     * @param callback 权限申请成功回调
     * @param permissions 权限列表
     */
    public void requestPermission(final PermissionCallBack callback, String... permissions) {
        // Before Android 6.0 permissions are granted at install, so success is reported at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.permissionRegisterSuccess(permissions);
            return;
        }
        if (hasPermission(permissions)) { // 已持有权限
            callback.permissionRegisterSuccess(permissions);
        } else {
            // 在用户已经拒绝授权的情况下，如果shouldShowRequestPermissionRationale 返回true
            // 应该显示一些为什么需要这个权限的说明
            String[] finalPermissions = mPermissions.toArray(new String[mPermissions.size()]);
            // When the system would show a rationale, the user is sent toward settings and no
            // callback fires on this path.
            if (shouldShowRequestPermissions(finalPermissions)) {
                // 开启弹框再次让用户前往设置页面设置权限.
                if (finalPermissions.length > 0) {
                    showGoSettingPermissionsDialog(finalPermissions[0]);
                }
            } else {
                // 弹出任务目前组件持有者动态权限申请对话框
                if (finalPermissions.length > 0) {
                    // The dialog names only the first missing permission; its button re-checks the
                    // rationale state and asks for the list held in mPermissions at click time,
                    // whose answer arrives through handleRequestPermissionsResult. Cancel closes
                    // the dialog without any callback.
                    showMessageOKCancel(finalPermissions[0], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 再次向用户申请权限
                            if (!shouldShowRequestPermissions(finalPermissions)) {
                                ActivityCompat.requestPermissions(
                                        mContext,
                                        mPermissions.toArray(new String[mPermissions.size()]),
                                        REQUEST_CODE_ASK_PERMISSIONS);
                            } else {
                                showGoSettingPermissionsDialog(finalPermissions[0]);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 只询问一次权限，若权限已被拒绝，就直接走permissionRegisterSuccess回调<br/>
     * 注意：使用此方法后，在未持有权限时，必须在permissionRegisterSuccess 和 permissionRegisterError 的操作步骤一致，
     * 例如：都是调到帮助界面，都是退出等等。
     *
     * @param callback 权限申请成功回调
     * @param permissions 权限列表
     */
    public void requestPermissionOnlyOnce(final PermissionCallBack callback, String... permissions) {
        // 检查版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.permissionRegisterSuccess(permissions);
            return;
        }

        // 查询所有权限
        if (hasPermission(permissions)) {
            callback.permissionRegisterSuccess(permissions);
        } else {// 统一判断哪些权限被拒绝
            // This runs only after hasPermission failed, so some permission is not granted; when
            // one asked for before is still denied, success is still reported, and callers must
            // treat both callbacks alike.
            boolean deniedPermission = hasDeniedPermission(permissions) && wasRequestedBefore(permissions); // 获取拒绝的权限
            if (deniedPermission) {
                callback.permissionRegisterSuccess(permissions);
            } else {
                final String[] finalPermissions = mPermissions.toArray(new String[mPermissions.size()]);
                // Unlike requestPermission, a rationale state here reports success with only the
                // missing permissions instead of showing the settings dialog.
                if (shouldShowRequestPermissions(finalPermissions)) {
                    callback.permissionRegisterSuccess(finalPermissions);
                } else {
                    // 弹出任务目前组件持有者动态权限申请对话框
                    if (finalPermissions.length > 0) {
                        showMessageOKCancel(finalPermissions[0], new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 再次向用户申请权限
                                markRequested(finalPermissions);
                                ActivityCompat.requestPermissions(
                                        mContext,
                                        mPermissions.toArray(new String[mPermissions.size()]),
                                        REQUEST_CODE_ASK_PERMISSIONS);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 检测权限是否被拒绝
     *
     * @param permissions 权限列表
     */
    public boolean shouldShowRequestPermissions(String... permissions) {
        // Each pass overwrites the flag, so the result is the answer for the last array element
        // alone; an empty array gives false.
        boolean shouldShow = false;
        for (String permission : permissions) {
            shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission);
        }
        // 判断是否需要再次申请权限，如果点击了不提醒，一定返回false.
        return shouldShow;
    }

    /**
     * 处理请求权限Result
     *
     * @param requestCode 请求码
     * @param callback 权限申请成功回调
     * @param grantResults 允许权限结果相应数组
     */
    public void handleRequestPermissionsResult(int requestCode, final PermissionCallBack callback, int[] grantResults) {
        // Results with any other request code are ignored, so the Activity can forward every
        // result here.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            System.out.println("requestCode = " + requestCode);
            boolean hasPermission = true;
            // Any non-granted entry means failure; an empty results array leaves the flag true and
            // reports success. The list passed on is mPermissions as hasPermission last filled it,
            // not the array the system answered.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission && callback != null) {
                callback.permissionRegisterSuccess(mPermissions.toArray(new String[mPermissions.size()]));
            } else if (!hasPermission && callback != null) {
                callback.permissionRegisterError(mPermissions.toArray(new String[mPermissions.size()]));
            }
        }
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        // Only dialogs still showing are dismissed and released; a dialog already closed keeps its
        // reference.
        if (setPermissionDialog != null && setPermissionDialog.isShowing()) {
            setPermissionDialog.dismiss();
            setPermissionDialog = null;
        }
        if (goSettingsDialog != null && goSettingsDialog.isShowing()){
            goSettingsDialog.dismiss();
            goSettingsDialog = null;
        }
    }

    /**
     * 跳转到权限设置界面，用于有权限但被拒绝跳转设置前的提示
     * @param permission 权限名称
     */
    public void showGoSettingPermissionsDialog(String permission){
        // The title uses a specific name for coarse location and phone state and a generic one for
        // every other permission.
        String permitName = "必要权限";
        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permitName = "定位权限";
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)){
            permitName = "获取手机信息权限";
        }

        goSettingsDialog = new AlertDialog.Builder(mContext)
                .setTitle("检测您已关闭" + permitName)
                .setMessage("该功能将无法正常使用！\n请点击设置->权限管理->打开所需权限！")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goPermissionSetting();
                    }
                })
                .setNegativeButton("取消",null).create();
        goSettingsDialog.show();
    }

    /**
     * 手动设置权限
     */
    public void goPermissionSetting(){
        // Opens this app's details page in system settings in a new task, addressed by a package
        // URI built from the Activity's package name.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        mContext.startActivity(localIntent);
    }

    /**
     * Each field holds the latest dialog of its kind, so a second show replaces the reference
     * without dismissing the earlier dialog; destroy uses them to close what is still open.
     */
    private Dialog setPermissionDialog;
    private Dialog goSettingsDialog;
    /**
     * 弹出动态申请目前持有权限框。
     *
     * @param onClickListener 确定点击按钮监听
     * @param permission 权限名称
     */
    public void showMessageOKCancel(String permission, DialogInterface.OnClickListener onClickListener) {
        // Coarse location and phone state get their own title and text, and any other permission
        // gets an untitled generic prompt. The positive button runs the given listener; the
        // negative one only dismisses.
        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            setPermissionDialog = new AlertDialog.Builder(mContext).setTitle("需要开启定位权限")
                    .setMessage("为您提供定位、轨迹和查询位置服务。").setPositiveButton("设置", onClickListener)
                    .setNegativeButton("取消", null).create();
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)){
            setPermissionDialog = new AlertDialog.Builder(mContext).setTitle("需要获取手机信息权限")
                    .setMessage("需要获取手机号码、IMES、IMSI权限，为您提供本机号码一键登录服务。").setPositiveButton("设置", onClickListener)
                    .setNegativeButton("取消", null).create();
        }
        else {
            setPermissionDialog = new AlertDialog.Builder(mContext)
                    .setMessage("检测到您有权限未设置，是否确认设置权限？").setPositiveButton("设置", onClickListener)
                    .setNegativeButton("取消", null).create();
        }
        setPermissionDialog.show();
    }
}
