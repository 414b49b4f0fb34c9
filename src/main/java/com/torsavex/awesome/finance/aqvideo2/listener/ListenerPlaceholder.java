/*
 * Empty final class with no fields or methods.
 */
package com.torsavex.awesome.finance.aqvideo2.listener;

public final class ListenerPlaceholder {
}
