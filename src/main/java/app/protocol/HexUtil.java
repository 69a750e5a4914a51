package app.protocol;

/**
 * 十六进制与字节数组转换（大端序）
 */
public class HexUtil {

    /**
     * 无符号大端整数
     *
     * @param data   数据
     * @param offset 起始位置
     * @param length 字节数
     * @return 整数值
     */
    public static int bytesToInt(byte[] data, int offset, int length) {
        int value = 0;
        for (int i = offset; i < offset + length; i++) {
            // Each byte shifts the total left by 8, e.g. {0x01, 0x02} gives 0x0102 = 258. With
            // length over 4 the high bytes fall off, and length 4 with the top bit set gives a
            // negative int.
            value = (value << 8) | (data[i] & 0xff);
        }
        return value;
    }

    /**
     * 整数的低length个字节，大端序
     *
     * @param value  整数
     * @param length 字节数
     * @return 字节数组
     */
    public static byte[] intToBytes(int value, int length) {
        byte[] data = new byte[length];
        // Fills from the last byte backward, so bits above length bytes are dropped, e.g. 0x1234
        // with length 1 gives {0x34}.
        for (int i = length - 1; i >= 0; i--) {
            data[i] = (byte) (value & 0xff);
            // The unsigned shift keeps a negative value from filling the leading bytes with 0xFF.
            value >>>= 8;
        }
        return data;
    }

    /**
     * 帧头字段（大端序）
     *
     * @param value  字段值
     * @param length 字段字节数
     * @return 字节数组
     */
    public static byte[] toHeaderBytes(int value, int length) {
        return intToBytes(value, length);
    }

    /**
     * 字节数组转十六进制字符串（大写）
     *
     * @param data 数据
     * @return 十六进制字符串
     */
    public static String bytesToHex(byte[] data) {
        if (data == null)
            return null;
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // The & 0xff keeps negative bytes at two digits, e.g. -1 prints as FF.
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * 十六进制字符串转字节数组
     *
     * @param hex 十六进制字符串，长度须为偶数
     * @return 字节数组
     */
    public static byte[] hexToBytes(String hex) {
        // A null hex throws NullPointerException here, and a non-hex pair makes parseInt throw
        // NumberFormatException.
        if (hex.length() % 2 != 0)
            throw new IllegalArgumentException("hex length is odd: " + hex.length());
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Parsed as an int first so "FF" (255) fits before the cast turns it into -1.
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    /**
     * 拼接两个字节数组
     *
     * @param first  前段
     * @param second 后段
     * @return 拼接结果
     */
    public static byte[] concat(byte[] first, byte[] second) {
        // Both arrays must be non-null; an empty one just contributes no bytes.
        byte[] data = new byte[first.length + second.length];
        System.arraycopy(first, 0, data, 0, first.length);
        System.arraycopy(second, 0, data, first.length, second.length);
        return data;
    }
}
