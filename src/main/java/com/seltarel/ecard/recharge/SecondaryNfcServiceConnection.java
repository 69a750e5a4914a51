package com.seltarel.ecard.recharge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dk.bleNfc.BleNfcDeviceService;

final class SecondaryNfcServiceConnection implements ServiceConnection {
    SecondaryNfcServiceConnection() {
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i("BlueToothUtils", "isInitBleService===>进来几次");
        BleRechargeHelper.bleService = ((BleNfcDeviceService.a_2) iBinder).a();
        Log.i("BlueToothUtils", "mBleNfcDeviceService======>" + String.valueOf(BleRechargeHelper.bleService));
        BleRechargeHelper.deviceManager = BleRechargeHelper.bleService.b;
        BleRechargeHelper.scanner = BleRechargeHelper.bleService.d;
        BleRechargeHelper.bleService.a(BleRechargeHelper.deviceListener);
        BleRechargeHelper.bleService.a(BleRechargeHelper.scanCallback);
        BleRechargeHelper.searchDevice();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        BleRechargeHelper.bleService = null;
    }
}
