package com.vallavia.swearth.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.adpter.MyOrderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the old order screen: type "1" all, "2" finished, "3" in progress, "4" failed. Like
 * the old track list it shows placeholder rows, each holding the tab's status code.
 */
public class OrderListFragment extends Fragment {

    private static final String KEY_TYPE = "type";

    public static OrderListFragment newInstance(String type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        String type = getArguments() == null ? "1" : getArguments().getString(KEY_TYPE, "1");
        List<String> listData = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            listData.add(type);
        }
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new MyOrderAdapter(listData, getContext()));
        return view;
    }
}
