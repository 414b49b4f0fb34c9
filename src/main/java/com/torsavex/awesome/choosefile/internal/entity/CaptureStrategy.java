package com.torsavex.awesome.choosefile.internal.entity;

/**
 * Where a captured photo goes: the public pictures folder or the app's own one, under directory,
 * shared with the camera app through the FileProvider of authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
