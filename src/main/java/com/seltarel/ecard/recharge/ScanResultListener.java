package com.seltarel.ecard.recharge;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.util.Log;

final class ScanResultListener extends com.dk.bleNfc.BleManager.g {
    ScanResultListener() {
    }

    @Override
    public void a() {
        super.a();
    }

    @Override
    public void a(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        super.a(bluetoothDevice, rssi, scanRecord);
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
