package com.torsavex.awesome.file.compress.image;

import java.util.List;

/**
 * Compresses images; returns the paths of the compressed copies, in input order.
 */
public interface InterfImageCompress {
    List<String> compress(List<String> imgPaths);
}
