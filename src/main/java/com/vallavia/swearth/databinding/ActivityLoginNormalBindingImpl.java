/*
 * Builds the password-login binding from an inflated view tree. mapBindings fills a 13-slot array,
 * the private constructor casts twelve slots to the superclass fields and keeps the root
 * LinearLayout, and invalidateAll schedules the first pass. The layout has no variables or
 * includes, so a pass only clears the dirty flag, which invalidateAll, hasPendingBindings and
 * executeBindings share under the object's lock.
 */
package com.vallavia.swearth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * View-only binding for activity_login_normal.
 */
public class ActivityLoginNormalBindingImpl extends ActivityLoginNormalBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each tagged view id its slot. Slot 0 is the root and the twelve ids use slots 1 to 12,
     * which is why the array size passed to mapBindings is 13.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_dismiss, 1);
        sViewsWithIds.put(R.id.ll_account, 2);
        sViewsWithIds.put(R.id.et_account, 3);
        sViewsWithIds.put(R.id.ll_code, 4);
        sViewsWithIds.put(R.id.et_password, 5);
        sViewsWithIds.put(R.id.tv_login, 6);
        sViewsWithIds.put(R.id.tv_register, 7);
        sViewsWithIds.put(R.id.tv_reset_password, 8);
        sViewsWithIds.put(R.id.iv_login_by_company, 9);
        sViewsWithIds.put(R.id.check_btn, 10);
        sViewsWithIds.put(R.id.btn_user, 11);
        sViewsWithIds.put(R.id.btn_privacy, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLoginNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityLoginNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order rather than slot order. For example,
        // btnPrivacy is slot 12 (btn_privacy) and etAccount is slot 3 (et_account), so any change
        // to a map entry must be matched here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root's layout tag, which mapBindings has already read, before setRootTag
        // records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
