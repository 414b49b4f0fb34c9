/*
 * Callback for the start and the stop of a recording.
 */
package com.torsavex.awesome.finance.aqvideo2.listener;

public interface RecordListener {

    void recordStart();

    void recordStop();
}
