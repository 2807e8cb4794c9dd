/*
 * Runtime permission requests for an activity are wrapped here with explanation and go-to-settings
 * dialogs. hasPermission fills the shared mPermissions list with the permissions not yet granted.
 * requestPermission and requestPermissionOnlyOnce then report success at once, explain and request
 * the missing ones, or point the user to the app settings page. Grant results arrive through the
 * activity, which must pass them to handleRequestPermissionsResult. That method reports on
 * whatever mPermissions holds, so no other hasPermission call should come between a request and
 * its result.
 */
package com.vallavia.swearth.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MPermissionHelper {

    private Activity mContext;
    /**
     * Attached to every system request so handleRequestPermissionsResult can ignore results that
     * belong to other requests.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 22123;
    /**
     * Holds the missing permissions from the latest hasPermission call; the dialog callbacks and
     * result handling reuse it.
     */
    private List<String> mPermissions;
    private Dialog setPermissionDialog;
    private Dialog goSettingsDialog;

    public MPermissionHelper(Activity mContext) {
        this.mContext = mContext;
        mPermissions = new ArrayList<>();
    }

    /**
     * Clears and refills mPermissions with every permission not granted, so an empty argument list
     * returns true.
     */
    public boolean hasPermission(String... permissions){
        mPermissions.clear();
        for (String permission : permissions) {
            int check = ContextCompat.checkSelfPermission(mContext,permission);
            if(!(check == PackageManager.PERMISSION_GRANTED)){
                mPermissions.add(permission);
            }
        }
        return mPermissions.size() == 0;
    }

    /**
     * Collects only permissions whose check equals PERMISSION_DENIED and reports whether there
     * were any. Unlike hasPermission, it leaves mPermissions untouched.
     */
    public boolean hasDeniedPermission(String... permissions){
        List<String> denied = new ArrayList<>();
        for (String permission : permissions){
            int check = ContextCompat.checkSelfPermission(mContext,permission);
            if(!(check != PackageManager.PERMISSION_DENIED)) {
                denied.add(permission);
            }
        }
        return denied.size() > 0;
    }

    private boolean wasRequestedBefore(String... permissions){
        // Stores one boolean per permission name, written by markRequested; returns true if any of
        // the given permissions was marked.
        SharedPreferences sp = mContext.getSharedPreferences("mpermission_helper", Context.MODE_PRIVATE);
        for (String permission : permissions){
            if(sp.getBoolean(permission, false)) return true;
        }
        return false;
    }

    private void markRequested(String... permissions){
        SharedPreferences.Editor editor = mContext.getSharedPreferences("mpermission_helper", Context.MODE_PRIVATE).edit();
        for (String permission : permissions){
            editor.putBoolean(permission, true);
        }
        // apply writes asynchronously, which is enough because the value is only read on a later
        // call.
        editor.apply();
    }


    public void requestPermission(final PermissionCallBack back, final String... permissions){
        // Below API 23 permissions are granted at install time, so success is reported straight
        // away.
        if(Build.VERSION.SDK_INT < 23){
            back.permissionRegisterSuccess(permissions);
            return ;
        }
        if(!hasPermission(permissions)){
            // Only the missing permissions are asked for. The callback is not called on this path;
            // the outcome comes later through handleRequestPermissionsResult.
            final String[] finalPermissions = mPermissions.toArray(new String[mPermissions.size()]);
            // When no rationale is due, the explanation dialog is shown for the first missing
            // permission. After the user confirms, the rationale flag is checked again, and either
            // the system request goes out or the settings dialog is shown instead.
            if(!shouldShowRequestPermissions(finalPermissions)){
                if(finalPermissions.length > 0){
                    showMessageOKCancel(finalPermissions[0],new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if(!shouldShowRequestPermissions(finalPermissions)){
                                ActivityCompat.requestPermissions(mContext,mPermissions.toArray(new String[mPermissions.size()]), REQUEST_CODE_ASK_PERMISSIONS);
                            }else {
                                showGoSettingPermissionsDialog(finalPermissions[0]);
                            }
                        }
                    });
                }
            }else {
                // When a rationale is due, the user is sent to the settings dialog instead of
                // getting a new system prompt.
                showGoSettingPermissionsDialog(finalPermissions[0]);
            }
        }else {
            back.permissionRegisterSuccess(permissions);
        }
    }

    /**
     * Asks at most once: if a permission asked for before is still denied, or a rationale should be
     * shown, it reports success without prompting so callers can go on.
     */
    public void requestPermissionOnlyOnce(final PermissionCallBack back, final String... permissions){
        if(Build.VERSION.SDK_INT < 23){
            back.permissionRegisterSuccess(permissions);
            return ;
        }
        if(!hasPermission(permissions)){
            // A permission that was marked before and is still denied counts as handled, so the
            // caller gets success without a prompt.
            if(hasDeniedPermission(permissions) && wasRequestedBefore(permissions)){
                back.permissionRegisterSuccess(permissions);
                return ;
            }
            final String[] permissionArr = mPermissions.toArray(new String[mPermissions.size()]);
            if(!shouldShowRequestPermissions(permissionArr)){
                if(permissionArr.length > 0){
                    showMessageOKCancel(permissionArr[0],new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Marking happens only when the user confirms, so cancelling the
                            // explanation dialog leaves the permission eligible for another
                            // prompt.
                            markRequested(permissionArr);
                            ActivityCompat.requestPermissions(mContext,mPermissions.toArray(new String[mPermissions.size()]), REQUEST_CODE_ASK_PERMISSIONS);
                        }
                    });
                }
            }else {
                back.permissionRegisterSuccess(permissionArr);
            }
        }else {
            back.permissionRegisterSuccess(permissions);
        }
    }

    public boolean shouldShowRequestPermissions(String... permissions){
        boolean shouldShow = false;
        for(String permission : permissions){
            shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(mContext,permission);
        }
        return shouldShow;
    }


    public void handleRequestPermissionsResult(int requestCode,final PermissionCallBack back,int[] grantResults){

        // Results with another request code are ignored. An empty grantResults array leaves
        // isAllGranted true and reports success. Either callback receives the names held in
        // mPermissions, not the names the system returned.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            System.out.println("requestCode = "+requestCode);
            boolean isAllGranted = true;
            for(int grantResult : grantResults){
                if(!(grantResult == PackageManager.PERMISSION_GRANTED)){
                    isAllGranted = false;
                    break;
                }
            }
            if(isAllGranted){
                if(back != null) back.permissionRegisterSuccess(mPermissions.toArray(new String[mPermissions.size()]));
            }else{
                if(back != null) back.permissionRegisterError(mPermissions.toArray(new String[mPermissions.size()]));
            }
            return ;
        }

    }

    /**
     * Dismisses only dialogs that are still showing; the activity calls this during teardown.
     */
    public void destroy(){
        if (setPermissionDialog != null && setPermissionDialog.isShowing()){
            setPermissionDialog.dismiss();
            setPermissionDialog = null;
        }
        if(goSettingsDialog != null && goSettingsDialog.isShowing()){
            goSettingsDialog.dismiss();
            goSettingsDialog = null;
        }
    }

    public interface PermissionCallBack{
        void permissionRegisterSuccess(String... permission);
        void permissionRegisterError(String... permission);
    }

    public void showGoSettingPermissionsDialog(String permission){
        // Picks a specific name for the two permissions that have their own text; every other
        // permission uses the generic name.
        String permissionName = "必要权限";
        if(permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)){

            permissionName = "定位权限";
        }else if(permission.equals(Manifest.permission.READ_PHONE_STATE)){
            permissionName = "获取手机信息权限";
        }
        goSettingsDialog = new AlertDialog.Builder(mContext)
                .setTitle("检测您已关闭"+permissionName)
                .setMessage("该功能将无法正常使用！\n请点击设置->权限管理->打开所需权限！")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goPermissionSetting();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        goSettingsDialog.show();
    }


    public void goPermissionSetting(){
        Intent intent=new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI for this app makes the details-settings action open this app's own page,
        // where the user can switch permissions on.
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    /**
     * Builds the explanation dialog with text chosen by permission. Only the positive button runs
     * the given listener, and the dialog is kept in setPermissionDialog so destroy can dismiss it.
     */
    public void showMessageOKCancel(String permission,DialogInterface.OnClickListener onClickListener) {
        if(permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
            setPermissionDialog = new AlertDialog.Builder(mContext)
                    .setTitle("需要开启定位权限")
                    .setMessage("为您提供定位、轨迹和查询位置服务。")
                    .setPositiveButton("设置", onClickListener)
                    .setNegativeButton("取消", null)
                    .create();
        }else if(permission.equals(Manifest.permission.READ_PHONE_STATE)){
            setPermissionDialog = new AlertDialog.Builder(mContext)
                    .setTitle("需要获取手机信息权限")
                    .setMessage("需要获取手机号码、IMES、IMSI权限，为您提供本机号码一键登录服务。")
                    .setPositiveButton("设置", onClickListener)
                    .setNegativeButton("取消", null)
                    .create();
        }else {
            setPermissionDialog = new AlertDialog.Builder(mContext)
                    .setMessage("检测到您有权限未设置，是否确认设置权限？")
                    .setPositiveButton("设置", onClickListener)
                    .setNegativeButton("取消", null)
                    .create();
        }
        setPermissionDialog.show();
    }

}
