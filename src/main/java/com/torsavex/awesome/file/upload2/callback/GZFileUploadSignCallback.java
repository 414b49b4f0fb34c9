/*
 * Receives a sign request's result: the upload signs, or an error code with its message.
 */
package com.torsavex.awesome.file.upload2.callback;

import com.torsavex.awesome.file.upload2.model.UploadSignsV2;

public interface GZFileUploadSignCallback {

    void onSuccess(UploadSignsV2 uploadSignsV2);

    void onFailure(int errCode, String message);
}
