/*
 * Fills a twelve-slot array from activity_setting and gives the superclass the title bar binding,
 * the seven LinearLayout rows and the three text views. The include hangs directly off the root at
 * slot 0, so only the root LinearLayout is kept here. Nothing in the layout is bound to data:
 * invalidateAll and header changes only set mDirtyFlags, and executeBindings clears them and
 * rebinds header.
 */
package com.vallavia.swearth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binds activity_setting and its included layout_bar.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The twelve slots are 0 for the root, 1 for the included bar and 2 to 11 for the ten
        // views with ids, matching the 12 given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Parent index 0 places the include directly inside the root, with no inner container slot
        // as in the password and phone layouts.
        sIncludes.setIncludes(0, 
            new String[] {"layout_bar"},
            new int[] {1},
            new int[] {R.layout.layout_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        // The constructor reads these slots in field order, not slot order: ll_about at slot 8 is
        // the second view argument, and ll_account_safe at slot 2 is the third.
        sViewsWithIds.put(R.id.ll_account_safe, 2);
        sViewsWithIds.put(R.id.ll_map_download, 3);
        sViewsWithIds.put(R.id.ll_city, 4);
        sViewsWithIds.put(R.id.tv_cache, 5);
        sViewsWithIds.put(R.id.ll_privacy, 6);
        sViewsWithIds.put(R.id.ll_agreement, 7);
        sViewsWithIds.put(R.id.ll_about, 8);
        sViewsWithIds.put(R.id.ll_log_off, 9);
        sViewsWithIds.put(R.id.tv_change, 10);
        sViewsWithIds.put(R.id.tv_exit, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observed field 0 for header; slot 1 comes first because header is the
        // first parameter.
        super(bindingComponent, root, 1
            , (com.vallavia.swearth.databinding.LayoutBarBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root has its tag cleared, because no other plain container is kept in the slot
        // array.
        this.mboundView0.setTag(null);
        setContainedBinding(this.header);
        setRootTag(root);
        // Requests the first rebind once header is registered and the root is tagged with this
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone marks a full rebind; bit 0x1 for header is dropped because
                // header.invalidateAll covers it.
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
        // Checks the bar only after this binding's own flags are found clean.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so nothing is stored and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Header gets the same lifecycle owner, so any lifecycle-aware data it observes follows
        // that owner too.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is header; its notices go to onChangeHeader, and any other id returns
                // false.
                return onChangeHeader((com.vallavia.swearth.databinding.LayoutBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.vallavia.swearth.databinding.LayoutBarBinding HeaderObj, int fieldId) {
        // Only fieldId 0 sets bit 0x1; other property ids from header leave the flags untouched
        // and return false.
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
            // Flags are cleared before header is rebound, so a header change during that rebind is
            // kept as a new 0x1.
            mDirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
    /**
     * All 64 bits are set until the constructor's invalidateAll sets the value to 0x2; later
     * header changes give 0x3, and each executeBindings returns it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
