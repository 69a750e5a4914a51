/*
 * Holds one history record, every field a string; ResultData.chargeDetails carries a list of them.
 */
package com.seltarel.ecard.model;

public class CardCloudHistory {
        public String charge_balance;
        public String after_trade_balance;
        public String charge_time;
        public String pay_type;
        public String trade_type;
}
