/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.cylavik.im.main;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cylavik.im.main";
  // Field from build type: release
  public static final boolean RN_ENABLED = true;
}
