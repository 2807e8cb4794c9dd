/*
 * Reads its two strings once in the constructor and sets them on the layout's views in onCreate;
 * cancel closes the popup itself, while confirm only calls the listener.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.vallavia.swearth.R;

import java.util.Map;

/**
 * Centered yes/no dialog before a delete; title and question text come from the map given at
 * construction ("title", "text"). Confirm reports to the listener and leaves closing to it.
 */
public class DeleteConfirmPopup extends CenterPopupView {
    private OnDataClickedListener listener;
    private String title, text;

    public DeleteConfirmPopup(Context context, Map<String, Object> mapdata, OnDataClickedListener listener) {
        super(context);
        this.listener = listener;
        // A missing key gives null; a value that isn't a String fails this cast.
        title = (String) mapdata.get("title");
        text = (String) mapdata.get("text");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        // Null keeps whatever text the layout itself defines.
        if (title != null) {
            tv_title.setText(title);
        }
        if (text != null) {
            tv_content.setText(text);
        }
        findViewById(R.id.tv_dismiss).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes back the question text rather than any item.
                listener.onItemClick(text);
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must hold tv_title, tv_content, tv_dismiss and tv_confirm, which onCreate
        // looks up and uses without null checks.
        return R.layout.pop_delete_confirm;
    }

    public interface OnDataClickedListener {
        void onItemClick(String data);
    }
}
