/*
 * Single-method callback that is handed a CardPublicMessage.
 */
package com.seltarel.ecard.ui.recharge.contract;

import com.kingdom.recharge.CardPublicMessage;

public interface CardMessageListener {
   void onCardPublicMessage(CardPublicMessage cardPublicMessage);
}
