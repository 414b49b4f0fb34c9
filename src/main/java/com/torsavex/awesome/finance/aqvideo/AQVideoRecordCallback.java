/*
 * Receives the outcome of one recording run: an error text or the result model.
 */
package com.torsavex.awesome.finance.aqvideo;

public interface AQVideoRecordCallback {

    /**
     * 错误码说明
     */
    void onError(String msg);

    /**
     * 成功
     */
    void onSuccess(AQVideoRecordModel model);
}
