/*
 * Holds one mutable static int starting at 1, read by NfcForegroundHelper.checkNfcState.
 */
package com.seltarel.ecard.recharge;

public class SlotConfig {
    public static int slot = 1;
}
