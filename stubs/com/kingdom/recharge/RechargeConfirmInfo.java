// Stand-in for the (unavailable) card-reader SDK com.kingdom.recharge: the result of writing a load onto the card.
package com.kingdom.recharge;

/**
 * Plain fields so it can be stored with Gson. WRITESTATUS "0" written, "1" failed.
 */
public class RechargeConfirmInfo {
    private String LCOUNT;
    private String BAL;
    private String TAC;
    private String WRITESTATUS;

    public RechargeConfirmInfo(String LCOUNT, String BAL, String TAC, String WRITESTATUS) {
        this.LCOUNT = LCOUNT;
        this.BAL = BAL;
        this.TAC = TAC;
        this.WRITESTATUS = WRITESTATUS;
    }

    public String getLCOUNT() {
        return LCOUNT;
    }

    public String getBAL() {
        return BAL;
    }

    public String getTAC() {
        return TAC;
    }

    public String getWRITESTATUS() {
        return WRITESTATUS;
    }
}
