/**
 * The AQ video module's build config, written by hand in the form the Android build generates:
 * the one field its files read (the SDK version sent with requests and video infos, the version
 * fin_getSdkInfo reports).
 */
package com.torsavex.awesome.finance.aqvideo2;

public final class BuildConfig {
  public static final String VERSION_NAME = "2.0.0.9";
}
