package com.torsavex.awesome.file.upload2.callback;

/**
 * Called after each file of an upload has gone up: total files, and files uploaded so far.
 */
public interface UploadProgressCallback {

    void onProgress(int total, int uploaded);
}
