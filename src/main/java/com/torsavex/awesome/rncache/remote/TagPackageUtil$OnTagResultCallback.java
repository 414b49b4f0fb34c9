package com.torsavex.awesome.rncache.remote;

/**
 * Called with the version string produced for a tag.
 */
public interface TagPackageUtil$OnTagResultCallback {

    void onTagResult(String version);
}
