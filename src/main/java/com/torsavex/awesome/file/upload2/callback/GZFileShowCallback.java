package com.torsavex.awesome.file.upload2.callback;

import com.torsavex.awesome.file.upload2.model.GZFileShowHandler;

/**
 * Result of UploadServiceV2.showFiles: the files' URLs, or why none could be had.
 */
public interface GZFileShowCallback {

    void onSuccess(GZFileShowHandler handler);

    void onFail(String errorMsg);
}
