/*
 * Contract that a recharge screen's host provides: access to the current order and card message,
 * uploading a recharge order, going back, re-reading the card, and adding or removing card-message
 * listeners.
 */
package com.seltarel.ecard.ui.recharge.contract;

import com.seltarel.ecard.model.Order;
import com.kingdom.recharge.CardPublicMessage;

public interface RechargeHost {
    /**
     * 获取订单信息
     * @return Order
     */
    Order getOrder();
    /**
     * 上传充值订单信息
     */
    void uploadConfirmCardCharge(Order order);
    /**
     * 获取cardPublic信息
     * @return CardPublicMessage
     */
    CardPublicMessage getCardPublicMessage();
    /**
     * 注册监听
     */
    void addActivityListener(CardMessageListener listener);
    /**
     * 返回页面
     */
    void goBack();
    /**
     * 重新读卡
     */
    void reReadCard();

    /**
     * 移除监听
     * @param listener
     */
    void removeActivityListener(CardMessageListener listener);
}
