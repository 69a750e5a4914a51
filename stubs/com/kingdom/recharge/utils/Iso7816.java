// Stand-in for the (unavailable) card-reader SDK com.kingdom.recharge: ISO 7816-4 response APDU.
package com.kingdom.recharge.utils;

public class Iso7816 {

    /**
     * A response APDU: data bytes followed by the two status bytes SW1 SW2.
     */
    public static class Response {
        private final byte[] bytes;

        public Response(byte[] bytes) {
            this.bytes = bytes == null ? new byte[0] : bytes;
        }

        /**
         * True when the status word is 9000.
         */
        public boolean isOkey() {
            int n = bytes.length;
            return n >= 2 && bytes[n - 2] == (byte) 0x90 && bytes[n - 1] == 0x00;
        }

        /**
         * The data part, without the status word.
         */
        public byte[] getData() {
            int n = bytes.length;
            byte[] data = new byte[n >= 2 ? n - 2 : 0];
            System.arraycopy(bytes, 0, data, 0, data.length);
            return data;
        }
    }
}
