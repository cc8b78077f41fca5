// Stand-in for the BLE scan library com.vise.baseble (not served): hex text to bytes and back.
package com.vise.baseble.utils;

public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** Two hex digits (either case) per byte. */
    public static byte[] decodeHex(char[] data) {
        if (data.length % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(data[2 * i], 16);
            int lo = Character.digit(data[2 * i + 1], 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex digit at " + 2 * i);
            }
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }

    /** Lower-case hex, two digits per byte; "" for null. */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0xf];
            out[2 * i + 1] = DIGITS[data[i] & 0xf];
        }
        return new String(out);
    }
}
