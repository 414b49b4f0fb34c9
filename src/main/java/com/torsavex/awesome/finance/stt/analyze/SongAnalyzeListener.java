package com.torsavex.awesome.finance.stt.analyze;

/**
 * Receives the recording lifecycle: start, then raw PCM chunks, then stop.
 */
public interface SongAnalyzeListener {

    /**
     * 车机关闭 录音设备回调
     */
    void stopAudioRecord();

    /**
     * 采集到音频数据的回调
     * @param buffer
     * @param audioSize
     */
    void audioBufferData(byte[] buffer, int audioSize);

    /**
     * 开始音频录制的时候 的回调
     * @param recordIndex 录音索引 标识
     */
    void startAudioRecord(int recordIndex);
}
