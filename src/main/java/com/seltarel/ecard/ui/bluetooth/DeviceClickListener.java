/*
 * Decides what a tap on a listed device does, based on the device's name. The two artc names start
 * a real connection with a ConnectListenerImpl for that position and leave the progress dialog up
 * until callbacks arrive. "gxecard" is accepted at once, marked connected and returned to the
 * caller with result 1002. Any other name, or no name at all, ends in a timer that shows a
 * wrong-device toast after one second.
 */
package com.seltarel.ecard.ui.bluetooth;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.seltarel.ecard.recharge.BleRechargeHelper;
import com.seltarel.ecard.ui.recharge.RechargeActivity;

class DeviceClickListener implements AdapterView.OnItemClickListener {
    final BlueToothActivity activity;

    DeviceClickListener(BlueToothActivity activity) {
        super();
        this.activity = activity;
    }

    //点击连接
    @Override
    public void onItemClick (AdapterView < ? > parent, View view, int position, long id) {
        // 连接设备
        BlueToothActivity.progressDialog.show();
        Log.i ("BlueToothActivity===>", "bluetoothDevices===>" + BlueToothActivity.devices.size());
        // The name is read from the shared static list, so position must still index the tapped
        // device.
        String name = BlueToothActivity.devices.get(position).getName();
        CountDownTimer timer;
        if (! TextUtils.isEmpty(name)) {
            if (BlueToothActivity.devices.get(position).getName().equals("artc_gxecard") || BlueToothActivity.devices.get(position).getName().equals("Artc_Wechat")) {

                // The return keeps the timer below from starting; a connection or init callback
                // dismisses the dialog later.
                BleRechargeHelper.connectDevice(BlueToothActivity.devices.get(position), new ConnectListenerImpl(this, position));
                return;
            } else {
                if (BlueToothActivity.devices.get(position).getName().equals("gxecard")) {
                    // No connection is made for this name; connected is set to true directly
                    // before the screen closes.
                    BlueToothActivity.connectState = 2;
                    BlueToothActivity.progressDialog.dismiss();
                    BleRechargeHelper.connected = true;
                    Intent intent = new Intent(this.activity,RechargeActivity.class);
                    intent.putExtra("result",0);
                    this.activity.setResult(1002,intent);
                    this.activity.finish();
                    return;
                } else {
                    // For a named but unrecognised device, the dialog stays visible through the
                    // one-second countdown, and then PickDeviceTimer dismisses it.
                    timer = new PickDeviceTimer(this, 1000, 1000);
                }
            }
        } else {
            // For an unnamed device, the dialog is dismissed at once, unlike the unrecognised-name
            // branch; UnnamedDeviceTimer dismisses it again when it fires.
            BlueToothActivity.progressDialog.dismiss();
            timer = new UnnamedDeviceTimer(this, 1000, 1000);
        }


        // Reached only by the two timer branches, since both connecting branches return.
        timer.start();
    }
}
