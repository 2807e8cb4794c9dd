/*
 * Fills the four handles of RegisterTabbarBinding from an inflated register_tabbar tree.
 * mapBindings walks it into a 5-slot array: slot 0 is the root LinearLayout and slots 1 to 4 are
 * the ids in the static block, which line up one for one with the superclass parameters. There are
 * no includes or observed fields, so each rebind just clears the dirty flag that
 * hasPendingBindings checks.
 */
package com.vallavia.swearth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binds register_tabbar; view-only, so executeBindings just clears the flags.
 */
public class RegisterTabbarBindingImpl extends RegisterTabbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the superclass parameter order exactly, so slot n is the nth view
        // passed up.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_tab_1, 1);
        sViewsWithIds.put(R.id.tv_tab_1_line, 2);
        sViewsWithIds.put(R.id.tv_tab_2, 3);
        sViewsWithIds.put(R.id.tv_tab_2_line, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RegisterTabbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids above. Adding an id means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RegisterTabbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The root's tag is cleared after mapping, and setRootTag then stores this binding on the
        // root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first, empty pass; hasPendingBindings returns true until it runs.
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
        // Nothing is observed, so no field change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the same lock that invalidateAll uses when it sets the flag, so the two never
        // interleave.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
