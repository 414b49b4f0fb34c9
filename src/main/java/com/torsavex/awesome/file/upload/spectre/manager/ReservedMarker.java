package com.torsavex.awesome.file.upload.spectre.manager;

/**
 * 空的保留类
 */
public final class ReservedMarker {
}
