/*
 * Declares an empty final class with no fields or methods.
 */
package com.torsavex.awesome.push.receiver;

public final class ReceiverPlaceholder {
}
