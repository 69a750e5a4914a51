/*
 * Payload of an LBaseModel response: one flat class with a field for each kind of returned data.
 * Any field that is never set keeps its Java default, which is null, or 0 for the single int field
 * login_left_count.
 */
package com.seltarel.ecard.model.basemodel;

import com.seltarel.ecard.model.Area;
import com.seltarel.ecard.model.CardCloudHistory;
import com.seltarel.ecard.model.CardModel;
import com.seltarel.ecard.model.CardTypeModel;
import com.seltarel.ecard.model.CurrentVersion;
import com.seltarel.ecard.model.MstbEcardCardInfo;
import com.seltarel.ecard.model.MyCard;
import com.seltarel.ecard.model.NetCenterInfoList;
import com.seltarel.ecard.model.Order;
import com.seltarel.ecard.model.Product_Center;
import com.seltarel.ecard.model.Recommend;
import com.seltarel.ecard.model.Type;
import com.seltarel.ecard.model.UserBean;

import java.util.ArrayList;

public class ResultData {

    //工作密钥
    public String publicKeyStr;

    /**
     * Balance is kept as text, so any arithmetic first needs a parse.
     */
    public String balance;

    /**
     * Same CardModel type that CardRechargeTask carries for a recharge.
     */
    public CardModel card;

    public MstbEcardCardInfo bindedCard;

    public String payUrl;

    public String tokenId;

    public ArrayList<CardCloudHistory> chargeDetails;

    public String haveFailed;

    /**
     * List form; the order field below holds a single Order instead.
     */
    public ArrayList<Order> orders;

    public ArrayList<Area> area_list;

    public String login_count;

    public ArrayList<Type> type_list;

    public ArrayList<Recommend> recommendList;

    public ArrayList<Recommend> recommendReplyList;

    public UserBean user;

    public NetCenterInfoList info_list;

    public Order order;

    public CurrentVersion currentVersion;

    /**
     * The only primitive field, so when it is absent it reads as 0 rather than null; login_count
     * above is a String.
     */
    public int login_left_count;

    public MyCard myCard;

    public CardTypeModel cardTypeModel;

    public Product_Center product_center;


}
