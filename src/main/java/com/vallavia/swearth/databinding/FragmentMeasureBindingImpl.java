/*
 * Connects the fragment_measure view tree to typed fields and nests the layout_bar binding as
 * header, so one rebind of this screen also runs the header's. The public constructor walks the
 * views with mapBindings into an 8-slot array. The private constructor passes those slots to the
 * superclass, registers header as a child binding and then invalidates everything. One dirty-flag
 * word, guarded by this object's lock, records pending work: invalidateAll sets 0x2, and a change
 * reported by the header sets 0x1. executeBindings clears the word and then runs the header's
 * pending bindings.
 */
package com.vallavia.swearth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binds fragment_measure and its included layout_bar.
 */
public class FragmentMeasureBindingImpl extends FragmentMeasureBinding {

    /**
     * Slot 0, the root, holds one include: the layout_bar binding goes into slot 1, which the
     * superclass receives as header.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"layout_bar"},
            new int[] {1},
            new int[] {R.layout.layout_bar});
        // Each id maps to the array slot its view lands in; for example, btn_clear goes to slot 6,
        // and that slot is the first view passed to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_line, 2);
        sViewsWithIds.put(R.id.iv_line, 3);
        sViewsWithIds.put(R.id.btn_sqr, 4);
        sViewsWithIds.put(R.id.iv_sqr, 5);
        sViewsWithIds.put(R.id.btn_clear, 6);
        sViewsWithIds.put(R.id.btn_save, 7);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMeasureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, numbered 0 to 7: the root, the header binding and the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMeasureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field, local id 0, for header. The casts follow the
        // superclass parameter order, not slot order.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (com.vallavia.swearth.databinding.LayoutBarBinding) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the header's container, so the header's rebind requests go through
        // this binding.
        setContainedBinding(this.header);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks this screen's own pass; the header is invalidated separately just
                // below, so both rebind.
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
        // Also counts work queued on the header, so a caller checking this binding sees the
        // header's pending state too.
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
    /**
     * fieldId 0 stands for any change on the header. It sets bit 0x1 and returns true so a rebind
     * is requested; other ids are ignored.
     */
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the header's queued bindings in the same pass, after this binding's own flags are
        // already cleared.
        executeBindingsOn(header);
    }
    /**
     * Starts with every bit set; the constructor's call to invalidateAll then replaces it with
     * 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
