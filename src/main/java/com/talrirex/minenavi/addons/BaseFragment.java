/*
 * Gives fragments one shared modal progress dialog. The first show creates it for the current
 * activity, later shows reuse it with a new message, and dismissing does nothing unless it is
 * showing.
 */
package com.talrirex.minenavi.addons;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

/**
 * addons 中 Fragment 的基类：提供等待对话框
 */
public class BaseFragment extends Fragment {
    private ProgressDialog mLoadingDialog;

    protected void showLoadingProgress(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
            // Not cancelable, so back presses and outside touches leave it open until
            // dismissLoadingProgress runs.
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    protected void dismissLoadingProgress() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
