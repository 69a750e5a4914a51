// Stand-in for the (unavailable) card-reader SDK com.kingdom.recharge: the card's public information and balance.
package com.kingdom.recharge;

import com.kingdom.recharge.utils.Util;

/**
 * Card number and city from the public information file, balance from the GET BALANCE reply.
 * Public file, as hex digits: city code at 4-8, card number at 21-40, card type at 56-60
 * (the same positions the app's own BLE reader code reads).
 */
public class CardPublicMessage {
    private String CARDNO = "";
    private String CITYNO = "";
    private String BAL = "";

    public CardPublicMessage() {
    }

    /**
     * @param publicFile reply to the read of the public file (a trailing status word is ignored)
     * @param balance    the 4 balance bytes (cents, big-endian) without the status word
     */
    public void toObject(byte[] publicFile, byte[] balance) {
        String hex = Util.toHexString(publicFile);
        CITYNO = part(hex, 4, 8);
        CARDNO = part(hex, 21, 40);
        BAL = String.valueOf(toLong(balance, 0, balance == null ? 0 : Math.min(balance.length, 4)));
    }

    static String part(String hex, int start, int end) {
        return hex.length() >= end ? hex.substring(start, end) : "";
    }

    static long toLong(byte[] data, int offset, int length) {
        long value = 0;
        if (data == null || data.length < offset + length) {
            return 0;
        }
        for (int i = offset; i < offset + length; i++) {
            value = (value << 8) | (data[i] & 0xff);
        }
        return value;
    }

    public String getCARDNO() {
        return CARDNO;
    }

    public String getCITYNO() {
        return CITYNO;
    }

    /**
     * Balance in cents, as a decimal string.
     */
    public String getBAL() {
        return BAL;
    }
}
