/*
 * Measures background noise. It captures audio for a set time, counts the buffers whose Warp_Audio
 * envelope is above that library's gain, and reports on the main thread whether the share of such
 * buffers reached a threshold percentage. One shared instance serves all callers. A run in
 * progress blocks new starts, the counters are reset for each run, and timing begins at the first
 * captured buffer. The capture callback runs the whole check and calls stopCapture itself when
 * time is up.
 */
package com.torsavex.awesome.finance.stt.environment;

import android.util.Log;

import com.torsavex.awesome.finance.aqvideo2.encoder.AudioThread;
import com.torsavex.awesome.finance.aqvideo2.util.ByteUtils;
import com.torsavex.awesome.finance.stt.AudioCaptureListener;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.fin.av.Warp_Audio;

public class EnvironmentVoiceDetectHelper {
    /**
     * Defaults only until the first startDetection, which overwrites both.
     */
    private static final long DEFAULT_DURATION_MS = 3 * 1000;
    private static final long DEFAULT_THRESHOLD_PERCENT = 20;

    private static EnvironmentVoiceDetectHelper instance;

    /**
     * A startTime of 0 means no buffer has arrived yet in the current run.
     */
    private long startTime, totalFrames, voiceFrames,
            durationMs = DEFAULT_DURATION_MS, thresholdPercent = DEFAULT_THRESHOLD_PERCENT;
    private boolean running = false;
    private AudioThread audioThread;

    public interface EnvironmentResultListener {
        void error(long maxVoiceEnvelope);

        void success();
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls still get one
     * instance.
     */
    public static EnvironmentVoiceDetectHelper getInstance() {
        if (instance == null) {
            synchronized (EnvironmentVoiceDetectHelper.class) {
                if (instance == null) {
                    instance = new EnvironmentVoiceDetectHelper();
                }
            }
        }
        return instance;
    }

    private void resetCounters() {
        startTime = 0;
        totalFrames = 0;
        voiceFrames = 0;
    }

    /*
     * 停止录制
     */
    private void stopCapture() {
        startTime = 0;
        audioThread.stop();
        // Dropping the thread makes the next startDetection build a new one whose callback
        // captures that call's listener.
        audioThread = null;
        this.running = false;
    }

    /*
     * 开始录音
     */
    public void startDetection(long durationMs, long thresholdPercent, EnvironmentResultListener listener) {
        // A call made during a run is ignored entirely, including its listener and settings.
        if (running) {
            return;
        }
        resetCounters();
        this.durationMs = durationMs;
        this.thresholdPercent = thresholdPercent;

        this.running = true;
        if (audioThread == null) {
            audioThread = new AudioThread();
            // 录音数据用于检测环境声音
            audioThread.setCaptureListener(new AudioCaptureListener() {
                @Override
                public void onCaptureListener(byte[] buffer, int size) {
                    // Every delivered buffer counts as one frame, whatever its size.
                    totalFrames++;
                    long curr = System.currentTimeMillis();
                    if (startTime == 0) {
                        startTime = curr;
                    }
                    short[] bufferShort = ByteUtils.toShorts(buffer, size);
                    // size is in bytes and samples are 16-bit, so 2048 bytes become 1024 samples.
                    int envelope = Warp_Audio.getInstance().detectEnvelope(bufferShort, size / 2);
                    if (envelope > Warp_Audio.getInstance().gain) {
                        voiceFrames++;
                    }
                    // When time is up, the first buffer arriving at or after durationMs since the
                    // first buffer ends the run.
                    if (curr - startTime >= EnvironmentVoiceDetectHelper.this.durationMs) {
                        stopCapture();
                        // 检测完成
                        long result = voiceFrames * 100 / totalFrames;
                        Log.d("EnvDec", "onCaptureListener: " + result);
                        if (result >= EnvironmentVoiceDetectHelper.this.thresholdPercent) {
                            ThreadManager.postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        // error receives the computed percentage.
                                        listener.error(result);
                                    }
                                }
                            });
                        } else {
                            ThreadManager.postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.success();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
        audioThread.start();
    }

}
