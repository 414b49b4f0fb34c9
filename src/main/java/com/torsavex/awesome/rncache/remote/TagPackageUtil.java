package com.torsavex.awesome.rncache.remote;

/**
 * Holds the callback of a package fetched for a tag.
 */
public final class TagPackageUtil {

    private TagPackageUtil() {
    }

    /**
     * Told the version of the package fetched for a tag, or why it could not be had.
     */
    public interface OnTagResultCallback {

        void onTagResult(String version);

        void onError(String message);
    }
}
