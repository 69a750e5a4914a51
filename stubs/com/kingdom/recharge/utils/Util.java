// Stand-in for the (unavailable) card-reader SDK com.kingdom.recharge: byte helpers.
package com.kingdom.recharge.utils;

public class Util {

    /**
     * Four bytes, big-endian, as the amount field of an e-purse command expects.
     */
    public static byte[] toBytes(int value) {
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value};
    }

    /**
     * Two uppercase hex digits per byte; null gives "".
     */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
