/*
 * Fills the 33 view handles of FragmentMineBinding from an inflated fragment_mine tree and keeps
 * the rebind bookkeeping that ViewDataBinding expects. mapBindings walks the tree once into a
 * 34-slot array: slot 0 is the root and slots 1 to 33 are the ids listed in the static block. The
 * private constructor then casts each slot into the superclass parameter it belongs to. The layout
 * has no includes or observed fields, so a rebind only clears a dirty flag. That flag tells
 * hasPendingBindings whether the empty pass is still queued.
 */
package com.vallavia.swearth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavia.swearth.R;

/**
 * Binds fragment_mine; view-only, so executeBindings only clears the flags.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding {

    /**
     * No included layouts, so mapping creates no child bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its array slot. The size 34 passed to mapBindings must stay one more
        // than the largest slot, 33.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_update_info, 1);
        sViewsWithIds.put(R.id.civ, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
        sViewsWithIds.put(R.id.iv_setting, 4);
        sViewsWithIds.put(R.id.ll_quota, 5);
        sViewsWithIds.put(R.id.ll_flow_show, 6);
        sViewsWithIds.put(R.id.tv_flow_access, 7);
        sViewsWithIds.put(R.id.tv_buy_daily, 8);
        sViewsWithIds.put(R.id.tv_data_list, 9);
        sViewsWithIds.put(R.id.tv_circle_data, 10);
        sViewsWithIds.put(R.id.tv_public_list, 11);
        sViewsWithIds.put(R.id.tv_circle_publish, 12);
        sViewsWithIds.put(R.id.tv_active_list, 13);
        sViewsWithIds.put(R.id.tv_circle_active, 14);
        sViewsWithIds.put(R.id.tv_share_list, 15);
        sViewsWithIds.put(R.id.tv_circle_share, 16);
        sViewsWithIds.put(R.id.tv_buy_list, 17);
        sViewsWithIds.put(R.id.tv_circle_buy, 18);
        sViewsWithIds.put(R.id.ll_buy_list, 19);
        sViewsWithIds.put(R.id.rv_buy_header, 20);
        sViewsWithIds.put(R.id.refresh_layout_buy_flow, 21);
        sViewsWithIds.put(R.id.rv_data_buy_flow, 22);
        sViewsWithIds.put(R.id.refresh_layout_buy_area, 23);
        sViewsWithIds.put(R.id.rv_data_buy_area, 24);
        sViewsWithIds.put(R.id.refresh_layout_data, 25);
        sViewsWithIds.put(R.id.rv_data, 26);
        sViewsWithIds.put(R.id.refresh_layout_publish, 27);
        sViewsWithIds.put(R.id.rv_data_publish, 28);
        sViewsWithIds.put(R.id.refresh_layout_avtivity, 29);
        sViewsWithIds.put(R.id.rv_data_avtivity, 30);
        sViewsWithIds.put(R.id.refresh_layout_share, 31);
        sViewsWithIds.put(R.id.rv_data_share, 32);
        sViewsWithIds.put(R.id.ll_empty, 33);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Because the casts follow the superclass parameter order, the slots
        // come out of sequence: slot 29, refresh_layout_avtivity, is the first refresh layout
        // passed, because refreshLayoutAvtivity sorts first.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[29]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[23]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[21]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[25]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[27]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[31]
            , (com.vallavia.swearth.business.order.view.OrderListHeaderView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[32]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is the root LinearLayout. Its tag is cleared once mapping is done, and setRootTag
        // then stores this binding on the root so DataBindingUtil.getBinding can return it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues a first pass; hasPendingBindings returns true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, since the pass itself is the only pending work.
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
        // Uses the same lock as invalidateAll and hasPendingBindings, so only one thread at a time
        // reads or writes the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set before the constructor body runs; invalidateAll then replaces them with
     * 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
