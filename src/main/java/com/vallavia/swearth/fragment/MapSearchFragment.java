/*
 * Shows a map-search overlay whose buttons and touch surface report user actions to a single
 * optional listener. The enlarge, search and back buttons each forward a click to the listener's
 * matching callback. A drag on the overlay stores its start and end points, in view coordinates,
 * in the shared MapSearchPointUtils singleton, and lifting the finger requests a search. Until
 * setOnMapSearchFragmentListener is called, clicks do nothing and gestures only record points.
 */
package com.vallavia.swearth.fragment;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vallavia.swearth.R;
import com.vallavia.swearth.utils.MapSearchPointUtils;
import com.talrirex.minenavi.map.MapView;

public class MapSearchFragment extends Fragment {
    private OnMapSearchFragmentListener onMapSearchFragmentListener;
    private Context mContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_map_search, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {


        view.findViewById(R.id.id_enlarge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so every callback checks it for null before calling
                // it.
                if (onMapSearchFragmentListener != null) {
                    onMapSearchFragmentListener.onEnlargeAction();
                }
            }
        });
        view.findViewById(R.id.id_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMapSearchFragmentListener != null) {
                    onMapSearchFragmentListener.onSearchAction();
                }
            }
        });
        view.findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMapSearchFragmentListener != null) {
                    onMapSearchFragmentListener.onBackBtnClick();
                }
            }
        });

        /**
         * 遮罩的触摸事件：记录按下与移动的起止点，抬起时触发搜索
         */
        view.findViewById(R.id.map_search_bg).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Actions other than down, move and up fall through the switch and are still
                // consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MapSearchPointUtils.getInstance().setStartPointF(new PointF(event.getX(), event.getY()));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move overwrites the end point, so only the latest finger position
                        // is kept.
                        MapSearchPointUtils.getInstance().setEndPointF(new PointF(event.getX(), event.getY()));
                        break;
                    case MotionEvent.ACTION_UP:
                        // The end point is also set on release, so a tap with no move still gets
                        // one: a tap at (100, 200) stores (100, 200) as both start and end.
                        MapSearchPointUtils.getInstance().setEndPointF(new PointF(event.getX(), event.getY()));
                        if (onMapSearchFragmentListener != null) {
                            onMapSearchFragmentListener.onSearchAction();
                        }
                        break;
                }
                // Returning true consumes the down event, which Android requires before it
                // delivers the later move and up events of the same gesture to this view.
                return true;
            }
        });

    }


    /**
     * Callbacks for the overlay's three buttons and for the end of a search gesture;
     * onSearchAction is fired both by the search button and by lifting a finger from the overlay.
     */
    public interface OnMapSearchFragmentListener {
        void onEnlargeAction();

        /**
         * 开始搜索
         */
        void onSearchAction();

        void onBackBtnClick();
    }

    public void setOnMapSearchFragmentListener(OnMapSearchFragmentListener onMapSearchFragmentListener) {
        this.onMapSearchFragmentListener = onMapSearchFragmentListener;
    }

    private void setMapViewListener(final MapView mapView) {
    }
}
