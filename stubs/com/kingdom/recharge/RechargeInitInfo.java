// Stand-in for the (unavailable) card-reader SDK com.kingdom.recharge: the card data gathered to initialise a load.
package com.kingdom.recharge;

import com.kingdom.recharge.utils.Util;

/**
 * Plain String fields so it can be stored with Gson. Counters, amounts and balances are decimal,
 * the other values uppercase hex.
 */
public class RechargeInitInfo {
    private String CARDNO = "";
    private String PHYNO = "";
    private String CMAIN = "";
    private String SMAIN = "";
    private String BDEVNO = "";
    private String BTIM = "";
    private String RANDOM = "";
    private String LCOUNT = "";
    private String CCOUNT = "";
    private String FEE = "";
    private String BAL = "";
    private String MAC1 = "";
    private String OVERDRAFT = "";

    public RechargeInitInfo() {
    }

    /**
     * @param phyNo          physical card number
     * @param publicFile     reply to the read of the public file (see CardPublicMessage)
     * @param record         reply to the read of the last transaction record: terminal at bytes 10-15,
     *                       date and time at 16-22; without status 9000 they are all zeros
     * @param amount         load amount in cents
     * @param purchaseInit   reply to INITIALIZE FOR PURCHASE: offline counter at bytes 4-5,
     *                       overdraft limit at 6-8
     * @param loadInit       reply to INITIALIZE FOR LOAD: old balance 0-3, online counter 4-5,
     *                       key version 6, algorithm 7, random 8-11, MAC1 12-15
     */
    public void toObject(byte[] phyNo, byte[] publicFile, byte[] record, int amount,
                         byte[] purchaseInit, byte[] loadInit) {
        String hex = Util.toHexString(publicFile);
        CARDNO = CardPublicMessage.part(hex, 21, 40);
        CMAIN = CardPublicMessage.part(hex, 56, 58);
        SMAIN = CardPublicMessage.part(hex, 58, 60);
        PHYNO = Util.toHexString(phyNo);

        String recordHex = Util.toHexString(record);
        if (recordHex.endsWith("9000") && recordHex.length() >= 46) {
            BDEVNO = recordHex.substring(20, 32);
            BTIM = recordHex.substring(32, 46);
        } else {
            BDEVNO = "000000000000";
            BTIM = "00000000000000";
        }

        CCOUNT = String.valueOf(CardPublicMessage.toLong(purchaseInit, 4, 2));
        OVERDRAFT = String.valueOf(CardPublicMessage.toLong(purchaseInit, 6, 3));

        FEE = String.valueOf(amount);
        BAL = String.valueOf(CardPublicMessage.toLong(loadInit, 0, 4));
        LCOUNT = String.valueOf(CardPublicMessage.toLong(loadInit, 4, 2));
        String loadHex = Util.toHexString(loadInit);
        RANDOM = CardPublicMessage.part(loadHex, 16, 24);
        MAC1 = CardPublicMessage.part(loadHex, 24, 32);
    }

    public String getCARDNO() {
        return CARDNO;
    }

    public String getPHYNO() {
        return PHYNO;
    }

    public String getCMAIN() {
        return CMAIN;
    }

    public String getSMAIN() {
        return SMAIN;
    }

    public String getBDEVNO() {
        return BDEVNO;
    }

    public String getBTIM() {
        return BTIM;
    }

    public String getRANDOM() {
        return RANDOM;
    }

    public String getLCOUNT() {
        return LCOUNT;
    }

    public String getCCOUNT() {
        return CCOUNT;
    }

    public String getFEE() {
        return FEE;
    }

    public String getBAL() {
        return BAL;
    }

    public String getMAC1() {
        return MAC1;
    }

    public String getOVERDRAFT() {
        return OVERDRAFT;
    }
}
