package com.torsavex.awesome.file.upload.kscloud;

import com.torsavex.awesome.file.upload.OnUploadCallback;

import java.util.Map;

/**
 * Typed callback that receives local path to download URL, only on full success.
 */
public interface OnKsUploadCallback extends OnUploadCallback {
    void onSuccess(Map<String, String> result);
}
