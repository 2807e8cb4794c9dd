/*
 * A fragment inflates the search-area layout and forwards taps on its back control to a listener
 * set by the host. The listener is held in a field and may be null, in which case a tap does
 * nothing.
 */
package com.vallavia.swearth.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vallavia.swearth.R;

public class MapSearchAreaFragment extends Fragment {

    private Context mContext;

    private int searchType = -1;
    private OnMapSearchAreaFragmentListener onMapSearchAreaFragmentListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_map_search_area, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){

        // The listener is read at click time, so setting it after the view is created still takes
        // effect.
        view.findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMapSearchAreaFragmentListener != null){
                    onMapSearchAreaFragmentListener.onBackBtnClick();
                }
            }
        });

    }


    public void setOnMapSearchAreaFragmentListener(OnMapSearchAreaFragmentListener onMapSearchAreaFragmentListener) {
        this.onMapSearchAreaFragmentListener = onMapSearchAreaFragmentListener;
    }

    public interface OnMapSearchAreaFragmentListener{
        void onBackBtnClick();
    }

}
