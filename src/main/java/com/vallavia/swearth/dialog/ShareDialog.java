/*
 * Bottom-sheet dialog with two share rows and a close button. Each share row reports a fixed code
 * to the listener, 1 for rl_share and 2 for rl_share1, and then dismisses; the close button
 * dismisses without any callback. The listener has to be set before the user taps, because with no
 * listener a share row neither reports nor closes the dialog.
 */
package com.vallavia.swearth.dialog;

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

import androidx.annotation.NonNull;

import com.vallavia.swearth.R;

public class ShareDialog extends Dialog {

    private Context mContext;
    private TextView textView1;
    private TextView textView2;
    private ImageView xiangqianImg;
    private IShareDialogListener listener;
    public ShareDialog(@NonNull Context context, int  themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    private ImageView rixinImg;
    public interface IShareDialogListener {
        public void onShare(int index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        // Transparent background so the layout's own shape shows; the window sits on the bottom
        // edge at full width and content height.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss sits inside the null check, so the dialog stays open when no listener is
                // set; the listener runs before the dismiss.
                if (listener != null) {
                    listener.onShare(1);
                    dismiss();
                }
            }
        });
        findViewById(R.id.rl_share1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShare(2);
                    dismiss();
                }
            }
        });
        // Closing this way only dismisses; nothing is reported to the listener.
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setListener(IShareDialogListener listener) {
        this.listener = listener;
    }
}
