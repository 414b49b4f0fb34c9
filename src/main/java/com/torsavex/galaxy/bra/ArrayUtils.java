package com.torsavex.galaxy.bra;

final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * A copy of length bytes of array from offset.
     */
    static byte[] slice(byte[] array, int offset, int length) {
        byte[] out = new byte[length];
        System.arraycopy(array, offset, out, 0, length);
        return out;
    }
}
