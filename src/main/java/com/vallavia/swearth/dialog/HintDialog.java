/*
 * Builds a confirm dialog from values set on the fragment before it is shown: content text,
 * optional button labels, which buttons appear and whether each is enabled. onCreateView applies
 * those values to the inflated layout, each button records its choice in isConfitrm and dismisses,
 * and onDismiss turns that flag into one listener call. Because the setters only store fields that
 * onCreateView reads, calls made after the view is built do not change the visible dialog.
 */
package com.vallavia.swearth.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vallavia.swearth.R;
import com.vallavia.swearth.utils.ValueUtil;

/**
 * Confirm dialog whose result reaches the listener from onDismiss, when the dialog is dismissed.
 */
public class HintDialog extends DialogFragment {
    /**
     * Stays false unless the confirm button was tapped, so a dismiss by back or an outside tap is
     * reported as onCancel.
     */
    private boolean isConfitrm = false;
    private boolean confirmStatus = true;
    private boolean cancelStatus = true;
    private boolean isShowConfitrm = true;
    private boolean isShowCancel = true;
    /**
     * Hiding either button also hides the divider between them; for example (true, false) leaves
     * only the confirm button and no line.
     */
    public void setShowConfitrmAndShowCancel(boolean isShowConfitrm , boolean isShowCancel){
        this.isShowConfitrm = isShowConfitrm;
        this.isShowCancel = isShowCancel;
    }
    public interface IHintDialogListener {
        void onConfirm();

        void onCancel();
    }

    private IHintDialogListener listener;
    private String titleStr;
    private String contentStr;
    private String confirmText;
    private String cancelText;

    public void setText(String titleStr, String contentStr) {
        this.titleStr = titleStr;
        this.contentStr = contentStr;
    }

    public void setButtonText(String confirmText, String cancelText) {
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }
    /**
     * Both arguments are unboxed into boolean fields, so neither may be null; a false value
     * disables that button and greys its text.
     */
    public void heavyloadBtnstatus(Boolean confirmStatus,Boolean cancelStatus)
    {
        this.confirmStatus = confirmStatus;
        this.cancelStatus = cancelStatus;
    }

    public void setiHintDialogListener(IHintDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_confirm_dialog, container, false);
        View view = rootView;
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(contentStr);

        TextView sureBtn = (TextView) view.findViewById(R.id.sureBtn);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);
        View line = view.findViewById(R.id.sureBtnAndCancelBtnLine);
        if (!isShowConfitrm){
            sureBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if (!isShowCancel){
            cancelBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // A label is replaced only when ValueUtil.isStringValid accepts it; otherwise the text
        // from the layout stays.
        if (ValueUtil.isStringValid(confirmText)) {
            sureBtn.setText(confirmText);
        }
        if (ValueUtil.isStringValid(cancelText)) {
            cancelBtn.setText(cancelText);
        }
        // The enabled state is applied before the colour check, so a disabled button always shows
        // grey text while an enabled one keeps its layout colour.
        sureBtn.setEnabled(confirmStatus);
        if (!sureBtn.isEnabled()){
            sureBtn.setTextColor(Color.GRAY);
        }
        cancelBtn.setEnabled(cancelStatus);
        if (!cancelBtn.isEnabled()){
            cancelBtn.setTextColor(Color.GRAY);
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfitrm = true;
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isConfitrm = false;
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the fragment builds its Dialog, which is why it sits in
        // onCreate rather than onCreateView.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }


    /**
     * Runs once the dialog is dismissed, by a button, back or an outside tap; sending the host to
     * the background does not dismiss it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is called before super.onDismiss, and with no listener set the result is
        // simply dropped.
        if (isConfitrm) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else {
            if (listener != null) {
                listener.onCancel();
            }
        }
        super.onDismiss(dialog);
    }
}
