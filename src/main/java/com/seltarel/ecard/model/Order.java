/*
 * Holds one order's amount, trade type, number and time, plus its state code and further details,
 * all as strings. getStateStr maps the state code to a Chinese display label. The class is
 * Serializable.
 */
package com.seltarel.ecard.model;

import java.io.Serializable;

public class Order implements Serializable{
    //金额
    public String amount;
    //交易类型
    public String tradeType;
    //订单号
    public String orderNo;
    //交易时间
    public String tradeTime;

    /**
     * 充值订单状态
     */
    public static final String STATE_SUCCESS = "0";//充值成功
    public static final String STATE_NOT_CHARGE_CARD = "1";//待充卡状态
    public static final String STATE_NOT_PAY = "";//待支付状态
    public static final String STATE_REFUNDED = "3";//已退款
    public static final String STATE_NOT_REFUND_APP = "2";//申请退款中
    public static final String STATE_NOT_REFUND_FAIL = "4";//审核未通过
    public static final  String STATE_FREEZE = "100";//订单冻结状态


    /**
     * Shares the value "2" with STATE_NOT_REFUND_APP, so a state of "2" matches that earlier check
     * in getStateStr; both checks give the same label.
     */
    public static final String STATE_NOT_REFUND_BANK = "2";//已申请退款，银行处理

    //充值订单的状态
    public String state;

    /**
     * The constructor leaves these and every later field null until they are assigned directly.
     */
    public String CustNo;
    public String SecretKey;
    public String Iv;

    public String cardNo;

    public String lhtransaction_id;
    //交易通道
    public String cardTradeChannel;

    public String invoiceCode;
    public String invoiceLimitedTime;
    public String chargeTime;

    /**
     * Sets only the four listed fields; state stays null, so getStateStr returns the empty string
     * until state is assigned.
     */
    public Order(final String amount, final String tradeType, final String orderNo, final String tradeTime) {
        this.amount = amount;
        this.tradeType = tradeType;
        this.orderNo = orderNo;
        this.tradeTime = tradeTime;
    }

    /**
     * Tests state against each constant in turn and returns the first matching label, so state "3"
     * gives "已退款". An unknown code such as "7", or a null state, falls through to the final
     * return. equals is called on the constants, so a null state does not throw.
     */
    public String getStateStr() {

        if(STATE_SUCCESS.equals(state)) {
            return "充值成功";
        }

        if(STATE_FREEZE.equals(state)) {
            return "被冻结";
        }

        if(STATE_NOT_CHARGE_CARD.equals(state)) {
            return "待充卡";
        }

        if(STATE_NOT_PAY.equals(state)) {
            return "待支付";
        }

        if(STATE_REFUNDED.equals(state)) {
            return "已退款";
        }

        if(STATE_NOT_REFUND_APP.equals(state)) {
            return "申请退款中";
        }

        if(STATE_NOT_REFUND_BANK.equals(state)) {
            return "申请退款中";
        }

        if(STATE_NOT_REFUND_FAIL.equals(state)) {
            return "审核未通过";
        }
        return "";
    }

}
