/*
 * Turns bytes into hexadecimal text, using either the lower-case or the upper-case digit table.
 */
package com.torsavex.galaxy.bra;

final class Utils {

    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    private Utils() {
    }

    /**
     * Hex form of length bytes of data from offset, two digits a byte.
     */
    static String bytesToString(byte[] data, int offset, int length, boolean lowerCase) {
        char[] digits = lowerCase ? HEX_LOWER : HEX_UPPER;
        char[] out = new char[length * 2];
        for (int i = 0; i < length; i++) {
            // & 0xff brings the byte into 0..255, so -1 becomes 255 and gives "ff" instead of a
            // negative table index.
            int b = data[offset + i] & 0xff;
            // The high nibble is written first, then the low one: 0x3c gives '3' and then 'c'.
            out[i * 2] = digits[b >>> 4];
            out[i * 2 + 1] = digits[b & 0x0f];
        }
        return new String(out);
    }
}
