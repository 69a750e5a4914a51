/*
 * Receives NFCReader's card read for BindCardActivity. On success it puts the card number from the
 * public message into nfcCardText, which bindByNfcCard later submits. On failure it shows a toast
 * and leaves the text unchanged.
 */
package com.seltarel.ecard.ui.cardmanager;

import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.kingdom.recharge.CardPublicMessage;
import com.kingdom.recharge.callback.RechargeListening;

class CardReadListener implements RechargeListening<CardPublicMessage> {
    final BindCardActivity activity;

    CardReadListener(BindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CardPublicMessage cardPublicMessage) {
        activity.nfcCardText.setText(cardPublicMessage.getCARDNO());
    }

    @Override
    public void onFail(int i) {
        //读卡失败
        DialogUtils.showToast(activity, "未识别到卡");
    }
}
