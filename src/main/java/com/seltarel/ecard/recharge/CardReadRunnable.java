/*
 * Runs one card read for the type reported by RechargeDeviceListener.onPacketResult, on its own
 * thread because readWriteCard blocks on card exchanges. It stops a running auto search or runs
 * one, calls readWriteCard, and signals the result with a beep.
 */
package com.seltarel.ecard.recharge;

import android.util.Log;

import com.dk.bleNfc.exception.ProtocolException;

import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.ui.recharge.RechargeActivity;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

class CardReadRunnable implements Runnable {
    final RechargeDeviceListener listener;

    final int cardType;

    CardReadRunnable(RechargeDeviceListener rechargeDeviceListener, int type) {
        this.listener = rechargeDeviceListener;
        this.cardType = type;
    }

    @Override
    public void run() {
        try {
            // If the device is still auto-searching, that search is stopped first so it does not
            // run alongside the read.
            if (BleRechargeHelper.deviceManager.isAutoSearching()) {
                BleRechargeHelper.deviceManager.stopAutoSearch();
                // true gives beep(50, 50, 3); readWriteCard also returns true for any type other
                // than 1 and when no command is available.
                if (this.listener.readWriteCard(this.cardType)) {
                    BleRechargeHelper.deviceManager.beep(50, 50, 3);
                    Log.i("BlueToothUtils", "");
                    return;
                }
                // On false it beeps (100, 100, 2) and calls readWriteCard once more without
                // checking the result.
                BleRechargeHelper.deviceManager.beep(100, 100, 2);
                Log.i("BlueToothUtils", "");
                this.listener.readWriteCard(this.cardType);
                return;
            }
            // Not searching, so one search is run before reading.
            BleRechargeHelper.autoSearchCard();
            if (this.listener.readWriteCard(this.cardType)) {
                BleRechargeHelper.deviceManager.beep(50, 50, 3);
                Log.i("BlueToothUtils", "");
                return;
            }
            BleRechargeHelper.deviceManager.beep(100, 100, 2);
            Log.i("BlueToothUtils", "");
            this.listener.readWriteCard(this.cardType);
        } catch (ProtocolException e) {
            // A failed search still attempts a read, then closes the progress dialog and shows a
            // toast asking for the card to be placed on the reader.
            this.listener.readWriteCard(this.cardType);
            RechargeActivity.myProgressDialog.dismiss();
            DialogUtils.showToast(MyApplication.getInstance().getContext(), "请将卡片放在读卡器上或确认卡号是否正确");
            e.printStackTrace();
        }
    }
}
