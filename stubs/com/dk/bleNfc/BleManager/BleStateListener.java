// Stand-in for the (unavailable) BLE-NFC reader SDK: scan events of BleConnectionManager.
package com.dk.bleNfc.BleManager;

import android.bluetooth.BluetoothDevice;

/**
 * Every callback is an empty default, so a subclass overrides only the events it needs.
 */
public abstract class BleStateListener {

    /** A scan has started. */
    public void onStartScan() { }

    /** A device was seen; called for every advertisement received. */
    public void onScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) { }
}
