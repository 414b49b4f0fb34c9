package com.torsavex.awesome.file.upload2.callback;

/**
 * Progress of one video's upload, in percent.
 */
public interface UploadVideoProgressCallback {

    void onProgress(int percent);
}
