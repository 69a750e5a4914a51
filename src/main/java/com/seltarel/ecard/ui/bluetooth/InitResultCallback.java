/*
 * Receives the result of the A2 command sent by ConnectStatusTask. Status 1 marks the helper
 * connected, dismisses the dialog and closes the device screen with result 1001. Any other status
 * leaves the screen open and only reports the failure.
 */
package com.seltarel.ecard.ui.bluetooth;

import android.content.Intent;

import com.seltarel.ecard.recharge.BleRechargeHelper;
import com.seltarel.ecard.ui.recharge.RechargeActivity;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import app.callback.ErrorListener;
import app.protocol.ProtocolLogger;

class InitResultCallback implements ErrorListener {
    final ConnectStatusTask owner;

    InitResultCallback(ConnectStatusTask owner) {
        super();
        this.owner = owner;
    }

    /**
     * 将指令结果返回给当前用户
     */

    @Override
    public void onPassthroughFinish (int status, byte[] bytes) {

        if (status == 1) {
            ProtocolLogger.log("初始化设备成功");
            BleRechargeHelper.connected = true;
            // owner.owner.owner walks through ConnectStatusTask, ConnectListenerImpl and
            // DeviceClickListener to reach the activity.
            DialogUtils.showToast(this.owner.owner.owner.activity, "蓝牙连接成功");
            BlueToothActivity.progressDialog.dismissSafely();

            Intent intent = new Intent(this.owner.owner.owner.activity, RechargeActivity.class);
            intent.putExtra("result", 0);
            // Result 1001 marks a link made through initialisation; the gxecard path in
            // DeviceClickListener uses 1002.
            this.owner.owner.owner.activity.setResult(1001, intent);
            this.owner.owner.owner.activity.finish();
        } else {
            // connected is left as it was, so the user can pick a device again.
            ProtocolLogger.log("初始化设备失败，后续指令操作全部返回失败");
            DialogUtils.showToast(this.owner.owner.owner.activity, "初始化设备失败，后续指令操作全部返回失败");
            BlueToothActivity.progressDialog.dismissSafely();
        }
    }
}
