/*
 * Same binding steps as PrimaryNfcServiceConnection except that deviceListener, not
 * sessionListener, receives device events: it stores the service, device manager and scanner in
 * BleRechargeHelper statics, registers the callbacks, then starts the search.
 */
package com.seltarel.ecard.recharge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dk.bleNfc.BleNfcDeviceService;

final class SecondaryNfcServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i("BlueToothUtils", "isInitBleService===>进来几次");
        // The cast holds only for a LocalBinder from the same process; any other binder throws
        // ClassCastException.
        BleRechargeHelper.bleService = ((BleNfcDeviceService.LocalBinder) iBinder).getService();
        Log.i("BlueToothUtils", "mBleNfcDeviceService======>" + BleRechargeHelper.bleService);
        BleRechargeHelper.deviceManager = BleRechargeHelper.bleService.device;
        BleRechargeHelper.scanner = BleRechargeHelper.bleService.connectionManager;
        BleRechargeHelper.bleService.setDeviceCallback(BleRechargeHelper.deviceListener);
        BleRechargeHelper.bleService.setStateCallback(BleRechargeHelper.scanCallback);
        // Called last, after the statics and callbacks are set, so ScanDeviceRunnable finds
        // scanner and deviceManager filled.
        BleRechargeHelper.searchDevice();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only the service reference is cleared; deviceManager and scanner keep their last values.
        BleRechargeHelper.bleService = null;
    }
}
