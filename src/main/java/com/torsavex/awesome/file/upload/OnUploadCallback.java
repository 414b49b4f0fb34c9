/*
 * Receives an upload batch's outcome: the finished file list, a failing file with code and
 * message, or progress counts.
 */
package com.torsavex.awesome.file.upload;

import java.util.List;

public interface OnUploadCallback {

    void onSuccess(List<UploadFileModel> files);

    void onFailure(UploadFileModel file, int errCode, String errMsg);

    void onProgress(int totalFileCount, int finishFileCount);

}
