/*
 * Shows the constructor's text in the common_dialog_black layout as a modal dialog; tapping
 * outside does not close it, so it ends only through dismiss, cancel or the back key.
 */
package com.vallavia.swearth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallavia.swearth.R;

public class OperationTransparentDialog extends Dialog {
    private String text;

    public OperationTransparentDialog(@NonNull Context context, int themeResId, String stateText) {
        super(context, themeResId);
        text = stateText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_dialog_black);
        setCanceledOnTouchOutside(false);

        TextView textView = findViewById(R.id.text);
        textView.setText(text);
    }
}
