/*
 * Last step of the recharge chain: on a successful reply it fills a RechargeInitInfo from
 * responses saved along the chain and reports it to the RechargeStartCallback's listener;
 * otherwise it reports -1 to that listener.
 */
package com.seltarel.ecard.recharge;

import android.util.Log;

import com.dk.bleNfc.util.HexUtil;

import com.kingdom.recharge.RechargeInitInfo;

import app.callback.ErrorListener;

class RechargeInitCallback implements ErrorListener {
    final SelectAppCallback selectCallback;

    final byte[] response;

    RechargeInitCallback(SelectAppCallback selectAppCallback, byte[] responseBytes) {
        this.selectCallback = selectAppCallback;
        this.response = responseBytes;
    }

    @Override
    public void onPassthroughFinish(int code, byte[] data) {
        Log.d("ContentValues", "111111返回数据onPassthoughFinish: ＝" + HexUtil.toHexString(data));
        if (BleRechargeHelper.isSuccessStatus(data)) {
            RechargeInitInfo rechargeInitInfo = new RechargeInitInfo();
            Log.i("BlueToothUtils=====>", "phynum=======>atc===>" + this.selectCallback.parent.stepCallback.stepCallback.stepCallback.response);
            // Arguments in order: the 12-byte id from RechargeStartCallback, the reply
            // ReadRecordCallback received, the reply BalanceCallback received, the card index, the
            // reply SelectAppCallback received, and this reply.
            rechargeInitInfo.toObject(
                    this.selectCallback.parent.stepCallback.stepCallback.stepCallback.response,
                    this.selectCallback.parent.stepCallback.response,
                    this.selectCallback.parent.response,
                    this.selectCallback.parent.stepCallback.stepCallback.stepCallback.stepCallback.cardIndex,
                    this.response,
                    data
            );
            // parent followed by stepCallback four times walks AuthInit, Balance, ReadRecord and
            // ReadBinary back to RechargeStartCallback.
            this.selectCallback.parent.stepCallback.stepCallback.stepCallback.stepCallback.listener.onSuccess(rechargeInitInfo);
        } else {
            this.selectCallback.parent.stepCallback.stepCallback.stepCallback.stepCallback.listener.onFail(-1);
        }
    }
}
