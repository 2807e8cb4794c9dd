/*
 * Wires activity_reset_password to thirteen binding slots once, then only tracks whether the
 * nested title bar needs rebinding. mapBindings walks the tree and places the two tagged
 * LinearLayouts in slots 0 and 1, the layout_bar binding in slot 2 and the ten views with ids in
 * slots 3 to 12; the private constructor casts those slots into the parent's fields.
 * invalidateAll, onFieldChange and executeBindings share mDirtyFlags under this object's lock. The
 * header binding is carried along on every invalidate, lifecycle change and rebind pass.
 */
package com.vallavia.swearth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binds activity_reset_password; the title bar is an included layout_bar below a tagged
 * container.
 */
public class ActivityResetPasswordBindingImpl extends ActivityResetPasswordBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 13 is the slot count and must equal the size given to mapBindings in the public
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The include sits inside the view in slot 1, not inside the root, and its binding is
        // placed in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_bar"},
            new int[] {2},
            new int[] {R.layout.layout_bar});
        // Ids map to slots 3 to 12, and the constructor reads them back by index; for example
        // et_code in slot 6 becomes etCode.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_phone, 3);
        sViewsWithIds.put(R.id.et_phone, 4);
        sViewsWithIds.put(R.id.rl_code, 5);
        sViewsWithIds.put(R.id.et_code, 6);
        sViewsWithIds.put(R.id.tv_code, 7);
        sViewsWithIds.put(R.id.rl_password, 8);
        sViewsWithIds.put(R.id.et_password, 9);
        sViewsWithIds.put(R.id.rl_confirm_password, 10);
        sViewsWithIds.put(R.id.et_confirm_password, 11);
        sViewsWithIds.put(R.id.tv_submit, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityResetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityResetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's alphabetical parameter order, so each cast
        // names its slot explicitly. Swapping two EditText indices would still compile but wire
        // the wrong field.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[4]
            , (com.vallavia.swearth.databinding.LayoutBarBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings found these two containers by their tags; clearing the tags leaves no
        // binding marker on the views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.header);
        // Stores this binding on the root view, so a later bind or DataBindingUtil.getBinding on
        // that root returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Cascades the invalidation, so the included bar also rebinds in full on the next pass.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own flags are read under the same lock that writes them; the header is
        // queried after the lock is released.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored, and the result is true for every variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included bar uses the same lifecycle owner as this binding.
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
        // Flags are cleared before the header runs, so a change reported during that run leaves a
        // new dirty bit for the next pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
