/*
 * Handles the request-code button on BindCardActivity. It reads the phone number into the
 * activity, returns early if PhoneUtils rejects it, and otherwise asks ApiClient to send the SMS
 * code. It then disables the button, shows the starting count and starts a CountdownRunnable
 * thread. The -8 message at the end of the countdown makes the button clickable again.
 */
package com.seltarel.ecard.ui.cardmanager;

import android.view.View;

import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.PhoneUtils;

class RequestCodeClickListener implements View.OnClickListener {
    final BindCardActivity activity;

    RequestCodeClickListener(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //检查手机号是否正确
        activity.phoneNumber = activity.phoneInput.getText().toString();

        if (!PhoneUtils.checkPhoneNumber(activity.phoneNumber)) {
            return;
        }

        //调接口,发送验证码短信
        ApiClient.getInstance().sendVerifyCode(
                activity.phoneNumber,
                new SendCodeCallback(this)
        );

        //防止重复请求
        activity.requestCodeButton.setClickable(false);
        //显示倒计时
        activity.requestCodeButton.setText("重新发送(" + activity.countdownSeconds + ")");

        //启动一个线程去计时
        new Thread(new CountdownRunnable(this)).start();
    }
}
