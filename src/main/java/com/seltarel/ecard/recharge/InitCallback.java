/*
 * Last step of the BleManager passthrough chain: turns the RechargeInitInfo from initRecharge into
 * a RechargeConfirmInfo, or a failure code, and passes it to the listener held by
 * PassthroughCallback, reached through owner.parent.
 */
package com.seltarel.ecard.recharge;

import com.kingdom.recharge.RechargeConfirmInfo;
import com.kingdom.recharge.RechargeInitInfo;
import com.kingdom.recharge.callback.RechargeListening;
import com.kingdom.recharge.utils.Util;

class InitCallback implements RechargeListening<RechargeInitInfo> {
    final ConfirmCallback owner;

    InitCallback(ConfirmCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RechargeInitInfo info) {
        String lcount = info.getLCOUNT();
        byte[] prefix = new byte[4];
        // The passthrough response must be at least four bytes long or arraycopy throws.
        System.arraycopy(this.owner.cardData, 0, prefix, 0, 4);

        String formatted = String.format("", Util.toHexString(prefix));
        String balance = info.getBAL();
        // The status is fixed at "0" on this path; failures go through onFail instead.
        String status = "0";
        RechargeConfirmInfo confirmInfo = new RechargeConfirmInfo(lcount, balance, formatted, status);
        this.owner.parent.listening.onSuccess(confirmInfo);
    }

    @Override
    public void onFail(int code) {
        // The failure code from initRecharge is passed on unchanged.
        this.owner.parent.listening.onFail(code);
    }
}
