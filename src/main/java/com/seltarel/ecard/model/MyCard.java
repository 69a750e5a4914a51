/*
 * Three string fields for a card's type and status; ResultData.myCard holds one.
 */
package com.seltarel.ecard.model;

public class MyCard {

    public String cardType;

    public String cardStatus;

    public String cardStatusMesg;


}
