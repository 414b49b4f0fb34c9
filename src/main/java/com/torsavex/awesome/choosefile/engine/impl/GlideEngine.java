package com.torsavex.awesome.choosefile.engine.impl;

/**
 * The picker's image engine, which ImageSelectService hands to SelectionSpec. It has no members:
 * the calls that would load thumbnails and previews through it are in the gallery adapters, which
 * are out of the build (picking goes through the system picker).
 */
public class GlideEngine {
}
