/*
 * Final class with no fields or methods.
 */
package com.torsavex.awesome.permission.bridge;

public final class BridgeUtils {

}
