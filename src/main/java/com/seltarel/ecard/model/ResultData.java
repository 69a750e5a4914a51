/*
 * Payload carried inside a server reply, made only of public fields; a given reply fills the
 * fields it needs, such as user, token, orders, card details or recharge history, and the rest
 * keep their defaults.
 */
package com.seltarel.ecard.model;

import java.util.ArrayList;

public class ResultData {

    public UserBean user;
    public String tokenId;
    public ArrayList<Order> orders;
    public String publicKeyStr;
    public Order order;
    public MyCard myCard;
    public CurrentVersion currentVersion;
    public String payUrl;
    /** bind card */
    public CardModel card;
    public MstbEcardCardInfo bindedCard;
    // 充值记录
    public ArrayList<CardCloudHistory> chargeDetails;

    public String login_count;//登录次数

    public ArrayList<Recommend> recommendList;
    public ArrayList<Recommend> recommendReplyList;
    public String haveFailed;//是否存在未充值成功的订单

    /**
     * Kept as an int, unlike login_count, which is a string.
     */
    public int login_left_count;//剩余输入密码机会

    public String balance;

    public CardTypeModel cardTypeModel;//卡对应的类型 描述

}
