/*
 * Tracks the strongest-signal reader seen during a scan. The first device reported is taken as is;
 * later ones replace it only with a strictly higher RSSI, so -70 then -60 replaces, while -60 then
 * -65 or -60 again keeps the first. ScanDeviceRunnable clears nearestDevice before scanning and
 * connects to the one left.
 */
package com.seltarel.ecard.recharge;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.util.Log;

import com.dk.bleNfc.BleManager.BleStateListener;

final class ScanResultListener extends BleStateListener {
    @Override
    public void onStartScan() {
        super.onStartScan();
    }

    @Override
    public void onScanDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        super.onScanDevice(bluetoothDevice, rssi, scanRecord);
        // On SDK 21 and above the name is logged twice, at info and at error level.
        if (Build.VERSION.SDK_INT >= 21) {
            Log.i("ContentValues", "onReceiveScanDevice: devicename   " + bluetoothDevice.getName());
        }
        Log.e("ContentValues", "onReceiveScanDevice: devicename   " + bluetoothDevice.getName());
        if (BleRechargeHelper.nearestDevice != null) {
            if (rssi > BleRechargeHelper.lastRssi) {
                BleRechargeHelper.lock.lock();
                try {
                    BleRechargeHelper.nearestDevice = bluetoothDevice;
                } finally {
                    BleRechargeHelper.lock.unlock();
                }
                BleRechargeHelper.lastRssi = rssi;
            }
        } else {
            BleRechargeHelper.lock.lock();
            try {
                BleRechargeHelper.nearestDevice = bluetoothDevice;
            } finally {
                BleRechargeHelper.lock.unlock();
            }
            BleRechargeHelper.lastRssi = rssi;
        }
    }
}
