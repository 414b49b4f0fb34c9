/*
 * Constant integer resource ids for the audio, image and video type arrays.
 */
package com.cylavik.im.upload;

public final class R$array {
   public static final int audioTypeArray = 2130903043;
   public static final int imageTypeArray = 2130903062;
   public static final int videoTypeArray = 2130903102;
}
