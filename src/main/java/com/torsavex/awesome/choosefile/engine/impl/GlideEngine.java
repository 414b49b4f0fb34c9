package com.torsavex.awesome.choosefile.engine.impl;

/**
 * The picker's image engine, which ImageSelectService hands to SelectionSpec. It has no members:
 * picking goes through the system picker, which shows its own thumbnails and previews, so nothing
 * loads images through it.
 */
public class GlideEngine {
}
