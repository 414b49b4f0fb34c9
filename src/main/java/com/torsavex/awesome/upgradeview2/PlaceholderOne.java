/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.torsavex.awesome.upgradeview2;

public final class PlaceholderOne {}
