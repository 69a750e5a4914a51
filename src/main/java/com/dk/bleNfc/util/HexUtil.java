/*
 * Converts between byte arrays and hex text; toHexString writes two lowercase digits per byte,
 * while fromHexString upper-cases its input and pairs the characters into bytes.
 */
package com.dk.bleNfc.util;

public class HexUtil {

    private static byte hexValue(char c) {
        return (byte) "0123456789ABCDEFabcdef".indexOf(c);
    }

    public static String toHexString(byte[] data) {
        if (data == null) return null;

        StringBuilder sb = new StringBuilder();
        for (byte b : data)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    public static byte[] fromHexString(String hex) {
        if (hex == null || hex.equals("")) return null;

        hex = hex.toUpperCase();
        // An odd-length string drops its last character, e.g. "ABC" yields one byte.
        int bytes = hex.length() / 2;
        char[] str = hex.toCharArray();
        byte[] data = new byte[bytes];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (((hexValue(str[i * 2]) << 4) | hexValue(str[i * 2 + 1])));
        return data;
    }
}
