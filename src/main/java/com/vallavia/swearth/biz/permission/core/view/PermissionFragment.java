/*
 * Shows a dialog with title, scene and description texts and, each time its view is created, asks
 * the host activity for the given runtime permissions through RxPermissions. The combined grant
 * result goes to the registered IPermissionListener, and then the dialog dismisses itself. The
 * listener is read only when the answer comes back, so it must be set before that.
 */
package com.vallavia.swearth.biz.permission.core.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.vallavia.swearth.biz.permission.core.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 权限获取弹框
 */
public class PermissionFragment extends DialogFragment {

    private String mTitle;
    private String mScene;
    private String mDesc;
    private String[] mPermission;

    private TextView mTvTitle;
    private TextView mTvScene;
    private TextView mTvDesc;

    private IPermissionListener mListener;

    /**
     * Used by the system when it recreates the fragment. The fields then stay null, the views show
     * empty text and nothing is requested.
     */
    public PermissionFragment() {
    }

    /**
     * The values are kept only in fields, not in the fragment's arguments Bundle, so they are lost
     * when the system recreates the fragment through the no-argument constructor.
     */
    public PermissionFragment(String[] permission, String title, String scene, String desc) {
        mTitle = title;
        mScene = scene;
        mDesc = desc;
        mPermission = permission;
    }

    /**
     * 权限获取回调接口
     */
    public interface IPermissionListener {
        void onPermissionAccept();

        void onPermissionDenied();
    }

    /**
     * Read only when the permission result arrives, so it has to be set before then; with no
     * listener the dialog still dismisses but nobody is told the outcome.
     */
    public void setPermissionListener(IPermissionListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission, container, false);
        // initData runs on every view creation, so a recreated view starts a new permission
        // request.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_permission_title);
        mTvScene = view.findViewById(R.id.tv_permission_scene);
        mTvDesc = view.findViewById(R.id.tv_permission_desc);
        mTvTitle.setText(mTitle);
        mTvScene.setText(mScene);
        mTvDesc.setText(mDesc);
    }

    private void initData() {
        // With no attached activity, or no permissions after a recreation, nothing is requested,
        // and the dialog stays open with no callback.
        if (getActivity() != null && mPermission != null) {
            // RxPermissions is bound to the host activity, which shows the system permission
            // prompt.
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            // request emits one Boolean that is true only when every permission in mPermission is
            // granted; a single denial gives false.
            rxPermissions.request(mPermission)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (mListener != null) {
                                if (aBoolean) {
                                    mListener.onPermissionAccept();
                                } else {
                                    mListener.onPermissionDenied();
                                }
                            }
                            // Dismisses after either outcome, whether or not a listener is set.
                            dismiss();
                        }
                    });
        }
    }
}
