/*
 * Two string fields for a card record; ResultData.bindedCard holds one instance.
 */
package com.seltarel.ecard.model;

public class MstbEcardCardInfo {
    public String card_no;
    public String create_date;
}
