package com.seltarel.ecard.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.CancelApplyTask;
import com.seltarel.ecard.model.CardRechargeTask;
import com.seltarel.ecard.ui.bluetooth.BlueToothActivity;

/**
 * Receives connectivity changes. When the network is back, the cancel and the recharge
 * confirmation that RechargeActivity stored after a network failure are sent again; each stored
 * task is cleared only once the server accepts it.
 */
public class NetworkChangeListener extends BroadcastReceiver {

    /**
     * Tasks are cleared only from the callbacks, so a second broadcast that arrives before the
     * server answers sends the same tasks again.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast also comes when the connection drops; there is nothing to send then.
        if (!RequestUtils.isNetworkAvailable(context)) {
            return;
        }
        // The cancel and the recharge confirmation go out independently; one failing does not stop
        // the other.
        CancelApplyTask cancelApplyTask = SpUtils.getCancelApplyTask(context);
        if (cancelApplyTask != null) {
            ApiClient.getInstance().cancelApply(cancelApplyTask.cardTypeModel, cancelApplyTask.order,
                    new CancelTaskClearCallback(this, context));
        }
        CardRechargeTask cardRechargeTask = SpUtils.getCardRechargeTask(context);
        if (cardRechargeTask != null) {
            // The task keeps no channel, so it follows the connect state as RechargeActivity does.
            String card_trade_channel = BlueToothActivity.connectState == 0 ? "00" : BlueToothActivity.connectState == 1 ? "04" : "03";
            // connectState 0 gives channel "00", 1 gives "04", and any other value gives "03".
            ApiClient.getInstance().confirmCardCharge(cardRechargeTask.cardTypeModel, cardRechargeTask.order,
                    card_trade_channel, cardRechargeTask.cardModel, cardRechargeTask.rechargeInitInfo,
                    cardRechargeTask.rechargeConfirmInfo, new CardRechargeClearCallback(this, context));
        }
    }
}
