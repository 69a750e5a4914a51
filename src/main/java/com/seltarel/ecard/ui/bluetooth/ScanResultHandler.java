/*
 * Receives scan callbacks and keeps in the shared list only devices named artc_gxecard, gxecard or
 * Artc_Wechat. onDeviceFound appends matches as they arrive, without checking for repeats.
 * onScanComplete then rebuilds the list from the full result. Both complete and failed scans stop
 * the refresh spinner.
 */
package com.seltarel.ecard.ui.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.seltarel.ecard.recharge.DeviceScanCallback;

import java.util.ArrayList;

class ScanResultHandler implements DeviceScanCallback {
    final BlueToothActivity activity;

    ScanResultHandler(BlueToothActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScanFailed (int errorCode) {
        // Devices already added before the failure stay listed.
        this.activity.refreshLayout.setRefreshing(false);
        Log.d ("BlueToothActivity===>", "onScannedFailed: " + errorCode);
    }

    @Override
    public void onDeviceFound (BluetoothDevice device) {
        // Unnamed devices are skipped first, so getName is not null in the check below.
        if ((device != null) && ! TextUtils.isEmpty(device.getName())) {
            if (device.getName().equals("artc_gxecard") || device.getName().equals("gxecard") || device.getName().equals("Artc_Wechat")) {
                BlueToothActivity.devices.add(device);
                BlueToothActivity.deviceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScanComplete (ArrayList<BluetoothDevice> devices) {
        // Clearing first replaces the results added one by one: finding A twice during the scan
        // gives [A, A], and a complete list of A plus an unnamed B then leaves [A].
        BlueToothActivity.devices.removeAll(BlueToothActivity.devices);

        for (int i = 0 ; (i < devices.size()) ; i++) {
            if (! TextUtils.isEmpty(devices.get(i).getName())) {
                if (devices.get(i).getName().equals("artc_gxecard") || devices.get(i).getName().equals("gxecard") || devices.get(i).getName().equals("Artc_Wechat")) {
                    BlueToothActivity.devices.add(devices.get(i));
                    BlueToothActivity.deviceAdapter.notifyDataSetChanged();
                }
            }
        }

        // Runs after the loop even when no device matched, so the spinner always stops on
        // completion.
        this.activity.refreshLayout.setRefreshing(false);
    }
}
