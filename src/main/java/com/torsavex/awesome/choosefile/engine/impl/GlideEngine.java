package com.torsavex.awesome.choosefile.engine.impl;

/**
 * The picker's image loader: thumbnails and previews are loaded with Glide.
 */
public class GlideEngine {
}
