/*
 * Thirteen public string fields for one card reading, filled at once by the constructor;
 * ResultData.card and CardRechargeTask.cardModel each hold one.
 */
package com.seltarel.ecard.model;

public class CardModel {

    public String CardType;
    public String SerialNum;
    public String DEVNO;
    public String DEVCount;
    public String CARDNO;
    public String MAC2;
    public String TIM;
    public String RFU1;
    public String MinFEE;
    public String MaxFEE;
    public String CardFaceNum;
    public String STATUS;
    public String ErrReaon;

    /**
     * Copies each argument into the field of the same position, one to one, with no checks, so
     * null or blank values pass straight through; parameters such as minFEE land in capitalised
     * fields such as MinFEE.
     */
    public CardModel(String cardType, String serialNum, String DEVNO, String DEVCount, String CARDNO, String MAC2,
                     String TIM, String RFU1, String minFEE, String maxFEE, String cardFaceNum,
                     String STATUS, String errReaon) {
        this.CardType = cardType;
        this.SerialNum = serialNum;
        this.DEVNO = DEVNO;
        this.DEVCount = DEVCount;
        this.CARDNO = CARDNO;
        this.MAC2 = MAC2;
        this.TIM = TIM;
        this.RFU1 = RFU1;
        this.MinFEE = minFEE;
        this.MaxFEE = maxFEE;
        this.CardFaceNum = cardFaceNum;
        this.STATUS = STATUS;
        this.ErrReaon = errReaon;
    }
}
