package com.seltarel.ecard.ui.bluetooth.constants;

/**
 * Seven public mutable static strings, all starting as "111"; any code may reassign them at
 * runtime.
 */
public class BluetoothConstants {
    public static String physicalCardNumber = "111";
    public static String balance = "111";
    public static String cardNumber = "111";
    public static String cardTypeCode = "111";
    public static String overdraftAmount = "111";
    public static String terminalNumber = "111";
    public static String lastTransactionTime = "111";
}
