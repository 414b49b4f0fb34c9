package com.torsavex.awesome.file.compress.video;

import android.content.Context;

import java.util.List;

/**
 * Compresses videos off the main thread; returns the paths to upload, in input order.
 */
public interface InterfVideoCompress {
    List<String> compress(Context context, List<String> videoPaths);
}
