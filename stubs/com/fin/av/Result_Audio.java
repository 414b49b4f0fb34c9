// Stand-in for the com.fin.av audio library (no registry serves it; its real form is native): what
// one processAudio call found. status 1: a spoken segment has ended, its 16-bit little-endian PCM
// is in audioData, and startTime/endTime (ms since recording started) bound it. cutDotTime: when
// the current clip window opened (ms since recording started).
package com.fin.av;

public class Result_Audio {
    public int status;
    public byte[] audioData;
    public long startTime;
    public long endTime;
    public long cutDotTime;
}
