/*
 * Receives a business's gray switches, which may be null, or the reason the request failed.
 */
package com.torsavex.awesome.file.upload2.callback;

import androidx.annotation.Nullable;

import com.torsavex.awesome.file.upload2.model.GrayModel;

public interface GetGrayCallBack {

    void onSuccess(@Nullable GrayModel grayModel);

    void onFail(String message);
}
