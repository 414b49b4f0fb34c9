/*
 * Receives the outcome of a recording session, plus tracking events as JSON text.
 */
package com.torsavex.awesome.finance.aqvideo2;

public interface AQVideoV2RecordCallback {
    void onSuccess(AQVideoRecordModel aqVideoRecordModel);
    void onError(String message);
    void onCancel(String message);
    void track(String data);
}
