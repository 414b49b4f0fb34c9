package com.torsavex.awesome.file.upload.kscloud;

import com.torsavex.awesome.file.upload.OnUploadCallback;

import java.util.Map;

/**
 * Same shape as OnKsUploadCallback; gets the path-to-URL map only on full success.
 */
public interface OnQnUploadCallback extends OnUploadCallback {
    void onSuccess(Map<String, String> result);
}
