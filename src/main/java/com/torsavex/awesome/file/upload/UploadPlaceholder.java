package com.torsavex.awesome.file.upload;

/**
 * 占位类
 */
public final class UploadPlaceholder {
}
