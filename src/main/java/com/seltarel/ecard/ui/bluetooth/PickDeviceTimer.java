/*
 * One-shot countdown used when a device has an unrecognised name. It does no work per tick. When
 * it finishes, it dismisses the shared dialog and asks for the right device. DeviceClickListener
 * passes 1000 ms for both the duration and the interval.
 */
package com.seltarel.ecard.ui.bluetooth;

import android.os.CountDownTimer;

import com.seltarel.ecard.utils.uiutils.DialogUtils;

class PickDeviceTimer extends CountDownTimer {
    final DeviceClickListener owner;

    PickDeviceTimer(DeviceClickListener owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick (long millisUntilFinished) {
    }

    @Override
    public void onFinish () {
        BlueToothActivity.progressDialog.dismiss();
        DialogUtils.showToast(this.owner.activity, "请连接正确的蓝牙设备");
    }
}
