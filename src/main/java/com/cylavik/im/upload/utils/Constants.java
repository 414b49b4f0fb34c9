/*
 * Holds the number of distinct values a 32-bit unsigned integer can take.
 */
package com.cylavik.im.upload.utils;

public class Constants {

    public static final long UINT32_RANGE = Long.parseLong("4294967296"); // 2^32
}
