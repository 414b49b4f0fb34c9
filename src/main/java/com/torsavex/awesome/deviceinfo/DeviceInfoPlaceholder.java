/*
 * Declares an empty final class with no fields or methods.
 */
package com.torsavex.awesome.deviceinfo;

public final class DeviceInfoPlaceholder {
}
