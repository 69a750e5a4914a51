/*
 * Handles a lost connection on the UI thread: it dismisses the shared dialog, clears
 * BleRechargeHelper.connected and shows a disconnect toast. owner.owner leads through
 * ConnectListenerImpl to DeviceClickListener, which holds the activity.
 */
package com.seltarel.ecard.ui.bluetooth;

import android.util.Log;

import com.seltarel.ecard.recharge.BleRechargeHelper;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

class ConnectLostTask implements Runnable {
    final ConnectListenerImpl owner;

    ConnectLostTask (final ConnectListenerImpl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run () {
        BlueToothActivity.progressDialog.dismissSafely();
        BleRechargeHelper.connected = false;
        DialogUtils.showToast(this.owner.owner.activity, "蓝牙连接已断开");
        Log.d ("BlueToothActivity===>", "onConnectLost: ");
    }
}
