/*
 * Builds a centred, waiting-style dialog whose content is a LoadingView.
 */
package com.jalravio.fashionear.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.jalravio.fashionear.R;

/**
 * 这是个dialog用来提示用户耐心等待
 */
public class ProgressDialog extends Dialog {

    private static ProgressDialog customProgressDialog = null;

    public ProgressDialog(Context context) {
        super(context);

    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each call builds a new dialog in the CustomDialog style that a touch outside will not close.
     * The static field is cleared before returning, so it does not keep the dialog once this
     * method ends.
     */
    public static ProgressDialog createDialog(Context context) {
        LoadingView loadingView=new LoadingView(context);
        customProgressDialog = new ProgressDialog(context, R.style.CustomDialog);
        customProgressDialog.setContentView(loadingView);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);
        // Both listeners have empty bodies, so showing and dismissing add no behaviour.
        customProgressDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        customProgressDialog.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {


            }
        });

        ProgressDialog dialog = customProgressDialog;
        customProgressDialog = null;
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null){
           }

    }

}
