/*
 * Returns the largest value in an int array by one linear scan.
 */
package com.torsavex.awesome.utils.text;

public final class MathUtil {

    public static int findMax(int[] paramArrayOfInt) {
        // The array must be non-empty: an empty array throws ArrayIndexOutOfBoundsException here.
        int i = paramArrayOfInt[0];
        for (int j : paramArrayOfInt) {
            if (j > i) {
                i = j;
            }
        }
        return i;
    }
}
