package com.seltarel.ecard.ui.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.seltarel.ecard.recharge.ProcessCallback;

/**
 * Its status field holds the clicked list position and its device field the device at that
 * position when clicked; connection callbacks are moved onto the UI thread.
 */
class ConnectListenerImpl implements ProcessCallback {
    final DeviceClickListener owner;

    final int status;

    final BluetoothDevice device;

    ConnectListenerImpl (final DeviceClickListener owner, final int status) {
        super();
        this.owner = owner;
        this.status = status;
        this.device = BlueToothActivity.devices.get(status);
    }

    @Override
    public void onConnectStatusChange (int status) {
        this.owner.activity.runOnUiThread(new ConnectStatusTask(this, status));
    }

    @Override
    public void onConnectLost () {
        this.owner.activity.runOnUiThread(new ConnectLostTask(this));
    }
}
