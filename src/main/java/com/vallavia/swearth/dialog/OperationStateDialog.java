/*
 * Modal dialog that shows the text given to its constructor in the common_dialog layout; tapping
 * outside does not close it, so it ends only through dismiss, cancel or the back key.
 */
package com.vallavia.swearth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallavia.swearth.R;

public class OperationStateDialog extends Dialog {
    private String text;

    public OperationStateDialog(@NonNull Context context, int themeResId, String stateText) {
        super(context, themeResId);
        text = stateText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_dialog);
        setCanceledOnTouchOutside(false);

        TextView textView = findViewById(R.id.text);
        textView.setText(text);
    }
}
