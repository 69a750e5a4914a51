/*
 * Holds an Order and a CardTypeModel together; the constructor stores both references as passed.
 */
package com.seltarel.ecard.model;

public class CancelApplyTask {

    public Order order;
    public CardTypeModel cardTypeModel;

    public CancelApplyTask(Order order, CardTypeModel cardTypeModel) {
        this.order = order;
        this.cardTypeModel = cardTypeModel;
    }
}
