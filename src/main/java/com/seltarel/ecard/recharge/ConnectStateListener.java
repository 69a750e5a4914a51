/*
 * Forwards each connection flag to the base listener, then posts empty message 0 to
 * BleRechargeHelper.uiHandler.
 */
package com.seltarel.ecard.recharge;

import com.dk.bleNfc.DeviceManager.DeviceListener;

final class ConnectStateListener extends DeviceListener {
    @Override
    public void onFlag(boolean connected) {
        super.onFlag(connected);
        BleRechargeHelper.uiHandler.sendEmptyMessage(0);
    }
}
