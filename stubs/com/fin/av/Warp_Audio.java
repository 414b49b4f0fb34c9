// Stand-in for the com.fin.av audio library (no registry serves it; its real form is native):
// envelope detection and voice-segment clipping over 16-bit mono PCM, done here in Java.
// detectEnvelope gives the mean absolute amplitude of a buffer (0..32767); gain, the level that
// counts as voice, is the volume threshold given to init times 1000. processAudio keeps time from
// the first buffer with isStartRecord set; while isClip is set it collects audio from the first
// voiced buffer and closes the segment (status 1) after 800 ms without voice.
package com.fin.av;

import java.io.ByteArrayOutputStream;

public class Warp_Audio {

    private static final Warp_Audio INSTANCE = new Warp_Audio();
    private static final long END_SILENCE_MS = 800;

    public int gain = 1000;

    private int sampleRate = 16000;
    private long samplesSinceStart;
    private boolean recording;
    private boolean clipping;
    private long cutDotTime;
    private ByteArrayOutputStream segment;
    private long segmentStart;
    private long lastVoice;

    public static Warp_Audio getInstance() {
        return INSTANCE;
    }

    public synchronized void init(int sampleRate, float volumeThreshold) {
        this.sampleRate = sampleRate > 0 ? sampleRate : 16000;
        this.gain = Math.round(volumeThreshold * 1000);
        resetState();
    }

    public synchronized void release() {
        resetState();
    }

    private void resetState() {
        samplesSinceStart = 0;
        recording = false;
        clipping = false;
        cutDotTime = 0;
        segment = null;
    }

    public int detectEnvelope(short[] data, int length) {
        int n = Math.min(length, data == null ? 0 : data.length);
        if (n <= 0) {
            return 0;
        }
        long sum = 0;
        for (int i = 0; i < n; i++) {
            sum += Math.abs((int) data[i]);
        }
        return (int) (sum / n);
    }

    public synchronized Result_Audio processAudio(short[] data, int length, int isStartRecord, int isClip) {
        Result_Audio result = new Result_Audio();
        int n = Math.min(length, data == null ? 0 : data.length);
        if (isStartRecord == 1 && !recording) {
            recording = true;
            samplesSinceStart = 0;
        }
        long bufferStart = samplesSinceStart * 1000 / sampleRate;
        if (recording) {
            samplesSinceStart += Math.max(n, 0);
        }
        long bufferEnd = samplesSinceStart * 1000 / sampleRate;

        if (isClip == 1 && !clipping) {
            clipping = true;
            cutDotTime = bufferStart;
            segment = null;
        } else if (isClip != 1) {
            clipping = false;
            segment = null;
        }
        result.cutDotTime = cutDotTime;
        if (!clipping || n <= 0) {
            return result;
        }

        boolean voiced = detectEnvelope(data, n) > gain;
        if (voiced) {
            lastVoice = bufferEnd;
            if (segment == null) {
                segment = new ByteArrayOutputStream();
                segmentStart = bufferStart;
            }
        }
        if (segment != null) {
            for (int i = 0; i < n; i++) {
                segment.write(data[i] & 0xff);
                segment.write((data[i] >> 8) & 0xff);
            }
            if (!voiced && bufferEnd - lastVoice >= END_SILENCE_MS) {
                result.status = 1;
                result.audioData = segment.toByteArray();
                result.startTime = segmentStart;
                result.endTime = lastVoice;
                segment = null;
            }
        }
        return result;
    }
}
