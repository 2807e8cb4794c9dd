/*
 * Maps the inflated log-off layout into five binding slots, wires the included header binding and
 * keeps a dirty mask. With no expressions of its own, it only forwards invalidation, pending
 * checks, lifecycle and rebinding to the header.
 */
package com.vallavia.swearth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binds activity_log_off and its included layout_bar.
 */
public class ActivityLogOffBindingImpl extends ActivityLogOffBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots: 0 the root, 1 the header binding, 2 tv_phone, 3 tv, 4 tv_log_off.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // layout_bar is included directly in the root at slot 0, unlike the feedback layout, which
        // nests it in a container.
        sIncludes.setIncludes(0, 
            new String[] {"layout_bar"},
            new int[] {1},
            new int[] {R.layout.layout_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_phone, 2);
        sViewsWithIds.put(R.id.tv, 3);
        sViewsWithIds.put(R.id.tv_log_off, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLogOffBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityLogOffBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, which differs from slot order: 1, 3,
        // 4, 2.
        super(bindingComponent, root, 1
            , (com.vallavia.swearth.databinding.LayoutBarBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the header's container, so the header rebinds as part of this one.
        setContainedBinding(this.header);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 requests a full refresh; 0x1 is set only when the header reports a change.
                mDirtyFlags = 0x2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A header with pending work counts as pending here even when this mask is clear.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.vallavia.swearth.databinding.LayoutBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.vallavia.swearth.databinding.LayoutBarBinding HeaderObj, int fieldId) {
        // Only field id 0 dirties this binding; other ids are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing first means a header change during its own rebind sets the flag again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
    /**
     * All bits start set until the constructor's invalidateAll replaces them with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
