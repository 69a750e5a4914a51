/*
 * Stores a newly read card message on the order fragment, then shows its card number in the input
 * and its formatted balance.
 */
package com.seltarel.ecard.ui.recharge;

import com.seltarel.ecard.utils.CommonUtils;
import com.kingdom.recharge.CardPublicMessage;

class CardMessageUpdater implements Runnable {
    final OrderChargeFragment fragment;
    final CardPublicMessage message;

    CardMessageUpdater(OrderChargeFragment fragment, CardPublicMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // This is stored first because the next line reads the card number back through the
        // fragment field.
        fragment.cardPublicMessage = message;
        fragment.cardNoInput.setText(fragment.cardPublicMessage.getCARDNO());
        fragment.cardMoneyView.setText(CommonUtils.formatMoney(message.getBAL(), ""));
    }
}
