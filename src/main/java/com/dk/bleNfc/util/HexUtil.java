package com.dk.bleNfc.util;

public class HexUtil {

    /**
     * A character outside the hex digits gives -1, which turns the decoded byte into 0xFF after
     * the shift and OR.
     */
    private static byte hexValue(char c) {
        return (byte) "0123456789ABCDEFabcdef".indexOf(c);
    }

    /**
     * Writes two lowercase digits per byte, masking so negative bytes don't sign-extend: -1
     * becomes "ff".
     */
    public static String toHexString(byte[] nodeId) {
        if (nodeId == null) return null;

        StringBuilder sb = new StringBuilder();
        for (byte b : nodeId)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    public static byte[] fromHexString(String nodeId) {
        // An empty string gives null, not an empty array.
        if (nodeId == null || nodeId.equals("")) return null;

        nodeId = nodeId.toUpperCase();
        // A trailing odd character is dropped: "ABC" gives one byte, 0xAB.
        int bytes = nodeId.length() / 2;
        char[] str = nodeId.toCharArray();
        byte[] data = new byte[bytes];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (((hexValue(str[i * 2]) << 4) | hexValue(str[i * 2 + 1])));
        return data;
    }
}
