/*
 * Captures microphone audio on a background thread and passes each filled buffer to the listener
 * until stopped. start and stop are synchronized on the instance, and each start makes a fresh
 * Thread. The capture loop keeps reading only while running is set and it is still the thread
 * stored in the thread field, so a thread left over from an earlier start exits after its next
 * read. The AudioRecord is created, used and released by the capture thread alone.
 */
package com.torsavex.awesome.finance.aqvideo2.encoder;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.torsavex.awesome.finance.stt.AudioCaptureListener;

/**
 * Reads the microphone (EncodeConfig's format) on its own thread and hands every buffer to the
 * capture listener until stop.
 */
public class AudioThread {

    private static final String TAG = "AudioThread";

    private AudioCaptureListener captureListener;
    private volatile boolean running;
    private volatile Thread thread;

    public static int getMinBufferSize() {
        // AudioRecord.getMinBufferSize returns a negative error code when the format isn't
        // supported; the fallback is then 16000 * 2 / 25 = 1280 bytes, which is 640 16-bit
        // samples.
        int size = AudioRecord.getMinBufferSize(EncodeConfig.AUDIO_SAMPLE_RATE,
                EncodeConfig.AUDIO_CHANNEL_CONFIG, EncodeConfig.AUDIO_ENCODING);
        // 40 ms of audio when the device gives no size
        return size > 0 ? size : EncodeConfig.AUDIO_SAMPLE_RATE * 2 / 25;
    }

    public void setCaptureListener(AudioCaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this::capture, TAG);
        thread.start();
    }

    public synchronized void stop() {
        // stop does not wait for the thread: the capture thread sees the cleared fields once its
        // current read returns, and it releases the recorder itself.
        running = false;
        thread = null;
    }

    private void capture() {
        int bufferSize = getMinBufferSize();
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, EncodeConfig.AUDIO_SAMPLE_RATE,
                    EncodeConfig.AUDIO_CHANNEL_CONFIG, EncodeConfig.AUDIO_ENCODING, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "microphone not available");
                return;
            }
            record.startRecording();
            byte[] buffer = new byte[bufferSize];
            while (running && thread == Thread.currentThread()) {
                int read = record.read(buffer, 0, buffer.length);
                // Every read refills the same array, so a listener must copy the first read bytes
                // if it keeps them; a read of 0 just loops again.
                if (read > 0 && captureListener != null) {
                    captureListener.onCaptureListener(buffer, read);
                } else if (read < 0) {
                    Log.e(TAG, "read failed: " + read);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "capture failed", e);
        } finally {
            synchronized (this) {
                // Only the thread that is still registered clears running, so a thread that ends
                // after a stop and a new start leaves the newer capture's flag set.
                if (thread == Thread.currentThread()) {
                    running = false;
                }
            }
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                record.release();
            }
        }
    }
}
