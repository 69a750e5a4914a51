package com.seltarel.ecard.ui.bluetooth.constants;

/**
 * Seven public mutable static strings, all starting as "111"; any code may reassign them at
 * runtime.
 */
public class BluetoothConstants {
    public static String defaultValueA = "111";
    public static String defaultValueB = "111";
    public static String defaultValueC = "111";
    public static String defaultValueD = "111";
    public static String defaultValueE = "111";
    public static String defaultValueF = "111";
    public static String defaultValueG = "111";
}
