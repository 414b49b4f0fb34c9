/*
 * Callback receiving a buffer of captured audio bytes plus an int size.
 */
package com.torsavex.awesome.finance.stt;

public interface AudioCaptureListener {

    void onCaptureListener(byte[] audioData, int audioSize);
}
