/*
 * A bottom-anchored, full-width dialog that offers three tools and reports the tapped one to a
 * listener as index 0, 1 or 2. Before reporting, each tap calls setSelectState with the same
 * index. The close button only dismisses. The listener can be set at any time before a tap,
 * because each click handler reads the field when it fires.
 */
package com.vallavia.swearth.toolbox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavia.swearth.R;

public class ToolsSelectDialog extends Dialog {

    /**
     * 当前的执行环境
     */
    private Context mContext;

    /**
     * 回调接口
     */
    private IToolsSelectDialogListener listener;

    private ImageView imgTool1;
    private ImageView imgTool2;
    private ImageView imgTool3;

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;

    /**
     * The theme resource is passed to Dialog. The context is kept only in mContext.
     */
    public ToolsSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tools_select);
        // The window is styled after setContentView so that the layout is attached. getWindow()
        // can return null, so every step here is skipped in that case.
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background shape show at the
            // bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // The params object is changed in place and then handed back through setAttributes,
            // which applies the full width and the content-sized height.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        findViewById(R.id.rl_tool1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectState(0);
                // The dialog is dismissed only when a listener is set. Without a listener, a tap
                // leaves the dialog open. The other two tool rows follow the same rule.
                if (listener != null) {
                    listener.onSelectIndex(0);
                    dismiss();
                }
            }
        });

        findViewById(R.id.rl_tool2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectState(1);
                if (listener != null) {
                    listener.onSelectIndex(1);
                    dismiss();
                }
            }
        });

        findViewById(R.id.rl_tool3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectState(2);
                if (listener != null) {
                    listener.onSelectIndex(2);
                    dismiss();
                }
            }
        });

        textView1 = findViewById(R.id.tool1_text);
        textView2 = findViewById(R.id.tool2_text);
        textView3 = findViewById(R.id.tool3_text);

        imgTool1 = findViewById(R.id.tool1_img);
        imgTool2 = findViewById(R.id.tool2_img);
        imgTool3 = findViewById(R.id.tool3_img);

        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setSelectState(int index) {
    }

    public void setListener(IToolsSelectDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The index is the row's position: rl_tool1 gives 0, rl_tool2 gives 1 and rl_tool3 gives 2.
     */
    public interface IToolsSelectDialogListener {
        void onSelectIndex(int index);
    }
}
