/*
 * Concrete binding for activity_login_detail that keeps two included bindings, header and
 * userType, in step with itself. The constructor maps the tree, including the two included
 * layouts, into one array and registers the two children as contained bindings. It then
 * invalidates everything. mDirtyFlags uses bit 0x1 for a header change, 0x2 for a userType change
 * and 0x4 for a full invalidation. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also act on both children, so the three objects are refreshed together.
 */
package com.vallavia.swearth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityLoginDetailBindingImpl extends ActivityLoginDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The table covers 21 slots. setIncludes on slot 0, the root, declares that the layout_bar
        // and register_tabbar includes fill slots 1 and 2, in the same order as the two layout
        // resource ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, 
            new String[] {"layout_bar", "register_tabbar"},
            new int[] {1, 2},
            new int[] {com.vallavia.swearth.R.layout.layout_bar,
                com.vallavia.swearth.R.layout.register_tabbar});
        // The plain views take slots 3 through 20, after the root and the two includes. That gives
        // 21 slots in total: the root, 2 includes and 18 ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.vallavia.swearth.R.id.ll_normal_account, 3);
        sViewsWithIds.put(com.vallavia.swearth.R.id.ll_company_account, 4);
        sViewsWithIds.put(com.vallavia.swearth.R.id.et_company_account, 5);
        sViewsWithIds.put(com.vallavia.swearth.R.id.ll_account, 6);
        sViewsWithIds.put(com.vallavia.swearth.R.id.et_account, 7);
        sViewsWithIds.put(com.vallavia.swearth.R.id.ll_password, 8);
        sViewsWithIds.put(com.vallavia.swearth.R.id.et_password, 9);
        sViewsWithIds.put(com.vallavia.swearth.R.id.ll_phone_code, 10);
        sViewsWithIds.put(com.vallavia.swearth.R.id.ll_phone, 11);
        sViewsWithIds.put(com.vallavia.swearth.R.id.et_phone, 12);
        sViewsWithIds.put(com.vallavia.swearth.R.id.ll_code, 13);
        sViewsWithIds.put(com.vallavia.swearth.R.id.et_code, 14);
        sViewsWithIds.put(com.vallavia.swearth.R.id.tv_get_code, 15);
        sViewsWithIds.put(com.vallavia.swearth.R.id.tv_login, 16);
        sViewsWithIds.put(com.vallavia.swearth.R.id.tv_register, 17);
        sViewsWithIds.put(com.vallavia.swearth.R.id.tv_line, 18);
        sViewsWithIds.put(com.vallavia.swearth.R.id.tv_reset_password, 19);
        sViewsWithIds.put(com.vallavia.swearth.R.id.tv_privacy, 20);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLoginDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityLoginDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 is one per included binding, and it matches localFieldId 0
        // and 1 in onFieldChange. header comes from slot 1 and userType from slot 2, as declared
        // in setIncludes.
        super(bindingComponent, root, 2
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[12]
            , (com.vallavia.swearth.databinding.LayoutBarBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (com.vallavia.swearth.databinding.RegisterTabbarBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers each child as contained in this binding, which the base class then tracks
        // along with this one.
        setContainedBinding(this.header);
        setContainedBinding(this.userType);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit, 0x4. The children are invalidated directly
                // below rather than through their bits 0x1 and 0x2.
                mDirtyFlags = 0x4l;
        }
        header.invalidateAll();
        userType.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending if this binding's own bits are set or if either child has work. The
        // children are checked outside the lock, so a child's state may change between the two
        // checks.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (userType.hasPendingBindings()) {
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
        // Forwards the same lifecycle owner to both included bindings so that they observe on the
        // same lifecycle as the parent.
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        userType.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is header and 1 is userType, matching the count of 2 passed to the base
        // constructor. Any other id returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.vallavia.swearth.databinding.LayoutBarBinding) object, fieldId);
            case 1 :
                return onChangeUserType((com.vallavia.swearth.databinding.RegisterTabbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.vallavia.swearth.databinding.LayoutBarBinding HeaderObj, int fieldId) {
        // Only fieldId 0 marks the header as changed, setting bit 0x1, and returns true so that a
        // rebind is requested. Other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserType(com.vallavia.swearth.databinding.RegisterTabbarBinding UserTypeObj, int fieldId) {
        // Same rule as onChangeHeader, except that it sets bit 0x2 for userType.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears every bit at once and then runs any pending bindings on each child. For example,
        // a header change (0x1) leads here to the flags becoming 0 and header executing, while
        // userType executes only if it has its own pending work.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(header);
        executeBindingsOn(userType);
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll then replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
