/*
 * Progress dialog that uses the app's dialog style and layout and cannot be cancelled. It can show
 * an optional message in the layout's text view.
 */
package com.seltarel.ecard.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltarel.ecard.R;

public class MyProgressDialog extends ProgressDialog {
    private String message;
    private TextView messageView;

    public MyProgressDialog(Context context) {
        super(context, R.style.dialog);

    }

    public MyProgressDialog(Context context, String message) {
        super(context, R.style.dialog);
        this.message = message;
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    public void updateMessage(String message) {
        // messageView is found only in onCreate and only when a message was given, so this does
        // nothing before the dialog first shows or for a dialog built without a message.
        if (messageView != null) {
            this.message = message;
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);
        setContentView(R.layout.myprogress_dialog);
        if (!CommonUtils.isNullOrEmpty(message)) {
            messageView = (TextView) findViewById(R.id.text);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }
}
