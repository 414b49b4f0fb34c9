/*
 * Declares an empty public interface with no methods to implement.
 */
package com.torsavex.awesome.file.compress;

public interface OnCompressedListener {
}
