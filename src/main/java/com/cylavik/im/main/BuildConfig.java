/**
 * The build's config class, written by hand in the form the Android build generates: the one
 * field MainApplication reads (the switch for the React Native setup).
 */
package com.cylavik.im.main;

public final class BuildConfig {
  public static final boolean RN_ENABLED = true;
}
