/*
 * For message code 0, copies the fragment's stored card number and formatted balance into its two
 * text views.
 */
package com.seltarel.ecard.ui.recharge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.seltarel.ecard.utils.CommonUtils;

class CardInfoHandler extends Handler {
    final CardRechargeFragment fragment;

    CardInfoHandler(CardRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Nothing is written unless the card message exists and both number and balance are
        // non-empty, so a partial read leaves the old text.
        if (msg.what == 0 && fragment.cardPublicMessage != null && !TextUtils.isEmpty( fragment.cardPublicMessage.getCARDNO()) && !TextUtils.isEmpty( fragment.cardPublicMessage.getBAL())) {
            fragment.cardNoView.setText("卡号：" + fragment.cardPublicMessage.getCARDNO());
            fragment.cardMoneyView.setText("余额：" + CommonUtils.formatMoney(fragment.cardPublicMessage.getBAL(), ""));
        }
    }
}
