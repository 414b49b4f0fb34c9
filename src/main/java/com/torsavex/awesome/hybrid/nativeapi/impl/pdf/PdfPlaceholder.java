/*
 * Empty final class with no members; no code in it runs.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.pdf;

public final class PdfPlaceholder {

}
