/*
 * Holds three Android raw-resource IDs as compile-time int constants.
 */
package com.cylavik.im.rtc;

public final class R$raw {
   public static final int call_bg = 2131820544;
   public static final int call_hang_up = 2131820545;
   public static final int zxing_beep = 2131820574;
}
