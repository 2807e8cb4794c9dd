/*
 * Shows a centered popup with a title, an editable text field, a clear icon and cancel and confirm
 * buttons, and hands the typed text to the caller's listener on confirm. The constructor reads
 * title, hint and initial text settings from the caller's map. onCreate, run by the popup base
 * class after it inflates the layout, binds the views and applies those settings. Confirm does not
 * close the popup, so dismissing is left to the listener.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavia.swearth.R;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.HashMap;
import java.util.Map;

public class SetFileNamePopup extends CenterPopupView implements View.OnClickListener {
    private OnDataClickedListener listener;
    private TextView tv_title, tv_dismiss, tv_confirm;
    private EditText et_old;
    private ImageView iv_delete;
    private Map<String, Object> mapData = new HashMap<>();


    private Context mContext;

    protected OnDataClickedListener mOnItemClickListener;
    private String title, holder;

    /**
     * mapdata must be non-null, and its "title", "holder" and "edit_text" values must be Strings
     * when present, since each is cast to String.
     */
    public SetFileNamePopup(Context context, Map<String, Object> mapdata, OnDataClickedListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        title = (String) mapdata.get("title");
        holder = (String) mapdata.get("holder");
        mapData = mapdata;
    }


    /**
     * Does nothing before onCreate has bound the field; after that it replaces the current text.
     */
    public void setDefaultFileName(String edit_txt) {
        if (et_old != null) {
            et_old.setText(edit_txt);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_dismiss = (TextView) findViewById(R.id.tv_dismiss);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        et_old = (EditText) findViewById(R.id.et_old);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_old.setText("");
            }
        });
        tv_dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(et_old.getText().toString());
            }
        });
        // A null or empty title, hint or initial text leaves the layout's own value in place.
        if (null != title && title.length() > 0) {
            tv_title.setText(title);
        }
        if (null != holder && holder.length() > 0) {
            et_old.setHint(holder);
        }
        if (mapData.get("edit_text") != null && ((String) mapData.get("edit_text")).length() > 0) {
            et_old.setText((String) mapData.get("edit_text"));
        }


    }


    /**
     * Consumes the back key's key-up event, so the base class never handles it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_set_file_name;
    }


    public interface OnDataClickedListener {
        void onItemClick(String editText);
    }
}
