/*
 * Reacts on the UI thread to a connection status code passed in by ConnectListenerImpl. Status 1
 * starts device initialisation by sending command A2, and InitResultCallback handles its result.
 * Status 301 ends the wait with a timeout toast. Every other code is only logged.
 */
package com.seltarel.ecard.ui.bluetooth;

import android.util.Log;

import com.seltarel.ecard.utils.uiutils.DialogUtils;

import app.bluetooth.BleManager;

class ConnectStatusTask implements Runnable {
    final ConnectListenerImpl owner;

    final int status;

    ConnectStatusTask(ConnectListenerImpl owner, int status) {
        super();
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run () {

        switch (this.status) {
            case 1:
                // 建立连接
                try {
                    // Waits 300 ms after the link is up before the first command; an interruption
                    // cuts the wait short and is ignored.
                    Thread.sleep(300);
                } catch (Exception e) {
                }
                // Uses the device clicked, which a refresh of the list since the click leaves as it was.
                if (this.owner.device.getName().equals("artc_gxecard") || this.owner.device.getName().equals("Artc_Wechat")) {
                    // Marks the initialising path before the command is sent, so the state is set
                    // even if init later fails.
                    BlueToothActivity.connectState = 1;
                    BleManager.getInstance().sendPayload("A2", "", new InitResultCallback(this));
                }

                break;

            case 301:
                // The activity stays open after a timeout, so the user can tap again.
                BlueToothActivity.progressDialog.dismissSafely();
                DialogUtils.showToast(owner.owner.activity, "蓝牙连接超时");
                break;
        }

        Log.d ("BlueToothActivity===>", "onConnectStatusChange: " + this.status);
    }
}
