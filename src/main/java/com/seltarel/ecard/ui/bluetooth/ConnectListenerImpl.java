package com.seltarel.ecard.ui.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.seltarel.ecard.recharge.ProcessCallback;

/**
 * Its position field holds the clicked list position and its device field the device at that
 * position when clicked; connection callbacks are moved onto the UI thread.
 */
class ConnectListenerImpl implements ProcessCallback {
    final DeviceClickListener owner;

    final int position;

    final BluetoothDevice device;

    ConnectListenerImpl (final DeviceClickListener owner, final int position) {
        super();
        this.owner = owner;
        this.position = position;
        this.device = BlueToothActivity.devices.get(position);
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
