/*
 * Shows and hides a full-screen progress dialog inflated from a layout resource. The latest dialog
 * is kept in one static field, so dismissLoading can close it without the caller holding a
 * reference. Each showLoading overwrites that field, so after two calls in a row dismissLoading
 * cancels only the second dialog.
 */
package com.seltarel.ecard.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarel.ecard.R;

public class LoadingDialog {
    private static Dialog dialog;

    public static Dialog showLoading(Activity activity) {
        View loadingView = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        TextView dialogText = (TextView) loadingView.findViewById(R.id.id_tv_loading_dialog_text);
        dialogText.setText("加载中...");
        dialogText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        System.out.println("开启进度条");
        dialog = new Dialog(activity,R.style.CustomProgressDialog);
        // The back key can cancel the dialog, but a tap outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(loadingView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
        return dialog;

    }

    public static void dismissLoading() {
        if (dialog != null) {
            // The field is not reset after cancel, so a repeated call reaches the same dialog
            // again.
            dialog.cancel();
            System.out.println("关闭进度条");
        }
    }

}
