package com.seltarel.ecard.recharge;

final class ConnectStateListener extends com.dk.bleNfc.DeviceManager.k {
    @Override
    public void a(boolean connected) {
        super.a(connected);
        BleRechargeHelper.uiHandler.sendEmptyMessage(0);
    }
}
