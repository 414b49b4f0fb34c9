package com.torsavex.awesome.file.upload2.callback;

import com.torsavex.awesome.file.upload2.model.GzUploadResultModel;

import java.util.List;

/**
 * Result of an upload: every file uploaded, or the files that did and did not, with the error.
 */
public interface GZFileUploadResultCallback {

    void onSuccess(List<GzUploadResultModel> responseArray);

    void onFailure(List<GzUploadResultModel> successArray, List<GzUploadResultModel> failureArray, int errCode, String message);
}
