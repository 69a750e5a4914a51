/*
 * Starts a verification code request for FindPassWordActivity. It reads the phone number from
 * usernameEdit, validates it with PhoneUtils and sends it through ApiClient. It then disables
 * codeButton and starts CountdownRunnable.
 */
package com.seltarel.ecard.ui.user;

import android.view.View;

import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.PhoneUtils;

class SendCodeClickListener implements View.OnClickListener {
    final FindPassWordActivity activity;

    SendCodeClickListener(FindPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phoneNumber = activity.usernameEdit.getText().toString();
        // An invalid number returns before any request, so the button stays clickable.
        if (!PhoneUtils.checkPhoneNumber(activity.phoneNumber)) {
            return;
        }

        ApiClient.getInstance().sendVerifyCode(activity.phoneNumber, new SendCodeCallback(this));

        activity.codeButton.setClickable(false);
        activity.codeButton.setText("重新发送(" + activity.countdown + ")");

        new Thread(new CountdownRunnable(this)).start();
    }
}
