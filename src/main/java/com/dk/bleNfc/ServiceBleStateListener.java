/*
 * Each override first runs the base BleStateListener behaviour and only then forwards the event.
 * The service's stateCallback is read again on every event, so it can be set or cleared at any
 * time without re-registering this listener.
 */
package com.dk.bleNfc;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.dk.bleNfc.BleManager.BleStateListener;

/**
 * Relays scan events from BleConnectionManager to the service's stateCallback, if one is set, and
 * logs them.
 */
class ServiceBleStateListener extends BleStateListener {

    final BleNfcDeviceService service;

    ServiceBleStateListener(BleNfcDeviceService service){
        this.service = service;
    }

    @Override
    public void onStartScan() {
        super.onStartScan();
        if(this.service.stateCallback != null){
            this.service.stateCallback.onStartScan();
        }
    }

    @Override
    public void onScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        super.onScanDevice(device, rssi, scanRecord);
        if(this.service.stateCallback != null){
            this.service.stateCallback.onScanDevice(device, rssi, scanRecord);
        }

        // Logged even when no stateCallback is set; a null device would fail here after the
        // callback has run.
        Log.d("BleNfcDeviceService","BleNfcDeviceService搜索到设备："+device.getAddress()+" RSSI->"+rssi);
    }
}
