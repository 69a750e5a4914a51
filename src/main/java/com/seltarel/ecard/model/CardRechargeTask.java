/*
 * Bundles five references into one object: the card type, the order, the card reading and the
 * recharge library's init and confirm info.
 */
package com.seltarel.ecard.model;

import com.kingdom.recharge.RechargeConfirmInfo;
import com.kingdom.recharge.RechargeInitInfo;

/**
 * 充值流程数据载体
 */
public class CardRechargeTask {

    public CardTypeModel cardTypeModel;
    public Order order;
    public CardModel cardModel;
    public RechargeConfirmInfo rechargeConfirmInfo;
    public RechargeInitInfo rechargeInitInfo;

    /**
     * Stores each reference as given, with nothing validated or copied, so any argument may be
     * null and changes made through one holder show in the other.
     */
    public CardRechargeTask(CardTypeModel cardTypeModel, Order order, CardModel cardModel,
                            RechargeConfirmInfo rechargeConfirmInfo, RechargeInitInfo rechargeInitInfo) {
        this.cardTypeModel = cardTypeModel;
        this.order = order;
        this.cardModel = cardModel;
        this.rechargeConfirmInfo = rechargeConfirmInfo;
        this.rechargeInitInfo = rechargeInitInfo;
    }
}
