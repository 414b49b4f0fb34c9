/*
 * An empty final class with no members or behaviour of its own.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.media;

public final class PickVideoMarker {
}
