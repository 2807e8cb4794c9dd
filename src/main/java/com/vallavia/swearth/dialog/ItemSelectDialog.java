/*
 * Shows a list of strings as a bottom sheet and reports the tapped entry. setSelectData must be
 * called before the dialog is first shown, since onCreate turns the array into ItemSelectBean rows
 * with each string's array position as its index, and setListener must be called before any tap,
 * since a tap calls the listener and then dismisses. For the array {"North", "South"}, tapping
 * South reports ("South", 1).
 */
package com.vallavia.swearth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import vallavia.com.cn.lrecyclerview_library.recyclerview.LRecyclerView;
import vallavia.com.cn.lrecyclerview_library.recyclerview.LRecyclerViewAdapter;

import com.vallavia.swearth.R;
import com.vallavia.swearth.adpter.ItemSelectAdapter;
import com.vallavia.swearth.bean.ItemSelectBean;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectDialog extends Dialog {
    private ItemSelectAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter lmAapter;
    private Context mContext;
    private String[] strings;
    private String areaCode,areaName="";
    private ISelectDialogListener listener;
    public void setSelectData(String[] strings){
        this.strings = strings;
    }
    public interface ISelectDialogListener {
        public void onSelectItem(String areaName,Integer index);
    }

    public ItemSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_item_select);
        Window window = getWindow();
        if (window != null){
            // A transparent window background lets the layout's own shape show; the window is
            // pinned to the bottom edge, full width and as tall as its content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // initView must run first: it creates mAdapter, which initData then fills.
        initView();
        initData();
    }


    private void initData(){
        List<ItemSelectBean> list = new ArrayList<>();
        // An empty array gives an empty list; row order and indexes follow the array.
        for (int i = 0; i < strings.length; i++) {
            ItemSelectBean itemSelectBean = new ItemSelectBean();
            itemSelectBean.setItemIndex(i);
            itemSelectBean.setItemName(strings[i]);
            list.add(itemSelectBean);
        }
        mAdapter.updateData(list);
    }
    private void initView(){
        mRecyclerView = findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ArrayList<ItemSelectBean> list = new ArrayList<>();
        mAdapter = new ItemSelectAdapter(list);
        mAdapter.setOnItemClickListener(new ItemSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemSelect(ItemSelectBean bean) {
                // The listener is called before dismiss, so it receives the choice while the
                // dialog is still showing.
                listener.onSelectItem(bean.getItemName(),bean.getItemIndex());
                dismiss();
            }
        });
        // The LRecyclerView is given the wrapping LRecyclerViewAdapter, not mAdapter directly;
        // pull-to-refresh is off so the list cannot be dragged into a refresh.
        lmAapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(lmAapter);
        mRecyclerView.setPullRefreshEnabled(false);
    }

    public void setListener(ISelectDialogListener listener){
        this.listener = listener;
    }


}
