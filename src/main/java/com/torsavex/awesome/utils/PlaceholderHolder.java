/*
 * An empty final class with no declared fields or methods.
 */
package com.torsavex.awesome.utils;

public final class PlaceholderHolder {
}
