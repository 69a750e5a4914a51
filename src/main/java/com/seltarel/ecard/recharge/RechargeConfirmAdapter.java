/*
 * Wraps a RechargeListening so that a successful recharge init becomes a RechargeConfirmInfo built
 * from the init's LCOUNT and BAL, a string formed from the first four bytes of the card data, and
 * "0"; a failure is forwarded with its code unchanged.
 */
package com.seltarel.ecard.recharge;

import com.kingdom.recharge.RechargeConfirmInfo;
import com.kingdom.recharge.RechargeInitInfo;
import com.kingdom.recharge.callback.RechargeListening;
import com.kingdom.recharge.utils.Util;

final class RechargeConfirmAdapter implements RechargeListening<RechargeInitInfo> {
    final byte[] cardData;
    final RechargeListening listener;

    RechargeConfirmAdapter(byte[] cardBytes, RechargeListening listening) {
        this.cardData = cardBytes;
        this.listener = listening;
    }

    @Override
    public void onSuccess(RechargeInitInfo rechargeInitInfo) {
        String lCOUNT = rechargeInitInfo.getLCOUNT();
        byte[] prefix = new byte[4];
        // cardData must hold at least 4 bytes or arraycopy throws.
        System.arraycopy(this.cardData, 0, prefix, 0, prefix.length);
        RechargeConfirmInfo rechargeConfirmInfo = new RechargeConfirmInfo(lCOUNT, rechargeInitInfo.getBAL(), String.format("", Util.toHexString(prefix)), "0");
        this.listener.onSuccess(rechargeConfirmInfo);
    }

    @Override
    public void onFail(int i) {
        this.listener.onFail(i);
    }
}
