/*
 * Update prompt built as a platform DialogFragment that switches from asking to showing download
 * progress. The caller sets the change-log text before showing the dialog. The confirm button
 * triggers onConfitrm, and onDismiss triggers onCancel. downloadState switches the layout to
 * progress mode, after which setMax and setProgress update the bar and size texts. The
 * isDownloadStatus flag, set by downloadState and cleared by the cancel button, decides whether a
 * dismissal is reported as a cancel.
 */
package com.vallavia.swearth.widget;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallavia.swearth.R;

import java.text.DecimalFormat;

public class UpdateApkDialog extends DialogFragment {

    private View cancel;
    private RelativeLayout controlLayout;
    private TextView content,scrollInfo;
    private UpdateDialogListener listener;
    private boolean isDownloadStatus = false;
    private View downloadingLayer;
    private TextView maxText;
    private TextView numberText;
    private HorizontalProgressBar bar;
    private String contentInfo;

    /**
     * Must be called before the view is created, because onCreateView copies contentInfo into the
     * scroll text only once.
     */
    public void setText(String s){
        contentInfo = "变更履历：\n" + s;
    }

    public void setDialogListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_apk, container, false);
        cancel = view.findViewById(R.id.cancelBtn);
        View sure = view.findViewById(R.id.sureBtn);
        content = view.findViewById(R.id.content);
        scrollInfo = view.findViewById(R.id.txt_scroll);
        scrollInfo.setText(contentInfo);
        downloadingLayer = view.findViewById(R.id.downloading_layer);
        maxText = view.findViewById(R.id.max_text);
        numberText = view.findViewById(R.id.number_text);
        bar = view.findViewById(R.id.download_bar);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onConfitrm();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so onDismiss reports a cancel even if a download had begun.
                isDownloadStatus = false;
                UpdateApkDialog.this.dismiss();
            }
        });
        controlLayout = view.findViewById(R.id.contorl_layout);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the app's Dialog style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal outside download mode counts as a cancel; leaving the app while the
        // prompt is open does not dismiss it.
        if (!isDownloadStatus && this.listener != null) {
            this.listener.onCancel();
        }
        super.onDismiss(dialog);
    }

    /**
     * Needs the view from onCreateView, since it touches the bound widgets. Disabling cancel stops
     * back presses and outside taps from closing the dialog, and the cancel button is hidden.
     */
    public void downloadState() {
        this.setCancelable(false);
        this.isDownloadStatus = true;
        this.cancel.setVisibility(View.INVISIBLE);
        this.controlLayout.setVisibility(View.GONE);
        this.content.setText("下载中...");
        downloadingLayer.setVisibility(View.VISIBLE);
    }

    public interface UpdateDialogListener {
        void onConfitrm();

        void onCancel();
    }

    /**
     * Total size, in the same unit as setProgress's argument; it is zero until setMax is called.
     */
    double max;

    public void setMax(double max) {
        this.max = max;
    }

    /**
     * setMax must run first with a positive value, since the ratio divides by max. With max 20.0
     * and pro 5.0, the bar gets 25.0 and the texts read "5.0M" and "/20.0M".
     */
    public void setProgress(double pro) {
        float temp = (float) (pro / max);
        bar.setCurrentProgress(temp * 100);
        DecimalFormat df = new DecimalFormat("0.0");
        numberText.setText(String.format("%sM", df.format(pro)));
        maxText.setText(String.format("/%sM", df.format(max)));
    }
}
