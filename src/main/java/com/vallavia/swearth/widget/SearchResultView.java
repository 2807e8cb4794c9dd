/*
 * Compound control bar for search results. The context-only constructor inflates its layout into
 * this LinearLayout and attaches click handlers to the sift, type, pause and favourite buttons.
 * The other constructors only call the LinearLayout superclass, so a view built from XML
 * attributes gets neither the layout nor the handlers.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vallavia.swearth.R;
import com.vallavia.swearth.utils.ILog;

public class SearchResultView extends LinearLayout {
    private ISearchResultControlListener listener;

    public SearchResultView(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below search this view.
        mInflater.inflate(R.layout.view_search_result_control,this);
        findViewById(R.id.search_res_sift).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sift tap writes a fixed message to the error log.
                ILog.e("测试");
            }
        });
        findViewById(R.id.search_res_type).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.search_res_pause).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.search_res_fav).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public void setListener(ISearchResultControlListener listener){
        this.listener = listener;
    }

    public interface ISearchResultControlListener{
       void onSift();
       void onShowType(int index);
        void onAutoplay(int index);
        void onAddFav(int index);
    }
}
