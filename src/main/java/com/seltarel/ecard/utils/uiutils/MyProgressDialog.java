/*
 * A non-cancelable progress dialog with its own layout and an optional message line. The message
 * view is looked up in onCreate, and only when a message was given. updateMessage therefore
 * changes the text only after the dialog has been created with a non-empty message. In any other
 * case it does nothing.
 */
package com.seltarel.ecard.utils.uiutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.CommonUtils;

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

    /**
     * Dismisses only while the dialog is showing. Otherwise the call does nothing.
     */
    public void dismissSafely() {
        if (isShowing())
            super.dismiss();
    }

    public void updateMessage(String message) {
        // messageView is null before onCreate runs, and it stays null when no message was
        // supplied. In both cases the new message is dropped.
        if (messageView != null) {
            this.message = message;
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.myprogress_dialog);

        // Looks up and shows the text view only when CommonUtils.isNullOrEmpty(message) is false.
        if (!CommonUtils.isNullOrEmpty(message)) {
            messageView = (TextView) findViewById(R.id.text);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }


}
