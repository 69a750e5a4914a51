// Stand-in for the (unavailable) card-reader SDK com.kingdom.recharge: one transaction record of the card.
package com.kingdom.recharge;

import com.kingdom.recharge.utils.Iso7816;

import java.util.Locale;

/**
 * Parses one 23-byte e-purse transaction record (READ RECORD of the transaction file):
 * counter(2) overdraft(3) amount(4, cents) type(1) terminal(6) date(4, BCD yyyyMMdd) time(3, BCD HHmmss).
 */
public class Record {
    /**
     * 0 load (recharge), 1 purchase, 2 no record (status not 9000, short or blank record).
     */
    public int type;
    public String time;
    /**
     * Amount in yuan with two decimals, e.g. "50.00".
     */
    public String money;

    public Record(Iso7816.Response response) {
        byte[] data = response.getData();
        if (!response.isOkey() || data.length < 23 || isBlank(data)) {
            type = 2;
            time = "";
            money = "0.00";
            return;
        }
        int transType = data[9] & 0xff;
        // e-purse transaction types 01 and 02 are loads; everything else takes money off the card
        type = (transType == 0x01 || transType == 0x02) ? 0 : 1;
        long cents = ((long) (data[5] & 0xff) << 24) | ((data[6] & 0xff) << 16)
                | ((data[7] & 0xff) << 8) | (data[8] & 0xff);
        money = String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
        String d = bcd(data, 16, 4);
        String t = bcd(data, 20, 3);
        time = d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + " "
                + t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4, 6);
    }

    private static boolean isBlank(byte[] data) {
        for (byte b : data) {
            if (b != 0 && b != (byte) 0xff) {
                return false;
            }
        }
        return true;
    }

    private static String bcd(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }
}
