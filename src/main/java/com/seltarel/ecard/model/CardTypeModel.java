/*
 * String fields for a card type, plus a shortened form of TDEVNO.
 */
package com.seltarel.ecard.model;

public class CardTypeModel {
    public String CARDNO;
    public String CITYNO;
    public String TDEVNO;
    public String DOTNO;
    public String DEVCount;
    public String OPERATOR;

    /**
     * Drops the first four characters, so "ABCD1234" gives "1234"; a shorter value throws.
     */
    public String getTDEVNOShort() {
        return TDEVNO.substring(4);
    }
}
