/*
 * Detects songs in car audio by turning recorded PCM into speech-to-text pinyin and sorting it
 * against a song list, an excluded list and a regex. audioBufferData handles each chunk in order:
 * it passes the chunk to Warp_Audio with the global flags EncodeConfig.isStartRecord and
 * isClipAudioData, and when a finished clip comes back it sends that clip for recognition.
 * bufferAudio does the same job by time instead: startListening sets running and starts a timer,
 * chunks pile up in pcmBuffer until the timer ends, and then the whole buffer is recognized. Both
 * paths report to DiscernSongListener on the main thread. startAudioRecord opens the optional raw
 * log file, audioBufferData writes to it, and stopAudioRecord closes it and adds the WAV header.
 */
package com.torsavex.awesome.finance.stt.analyze;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo2.encoder.EncodeConfig;
import com.torsavex.awesome.finance.aqvideo2.util.AQV2CommonUtils;
import com.torsavex.awesome.finance.aqvideo2.util.ByteUtils;
import com.torsavex.awesome.finance.aqvideo2.util.RecodeInfoUtil;
import com.torsavex.awesome.finance.aqvideo2.util.StreamUtils;
import com.torsavex.awesome.finance.stt.FileUtils;
import com.torsavex.awesome.finance.stt.ThreadHelper;
import com.torsavex.awesome.finance.stt.repository.SttRepository;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.fin.av.Result_Audio;
import com.fin.av.Warp_Audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 车机 录音控制 管理
 * 缓存录音数据，计时结束后取出 buffer 一起送去语音识别，
 * 并按歌曲名称列表、排除列表和正则判断识别结果。
 */
public class SongAnalyzeHelper implements SongAnalyzeListener {
    // 默认超时时间
    private long timeoutMillis = 5000L;
    // 当前计时器
    private CountDownTimer timer;
    // 是否在持续监听状态
    private boolean running;
    // 缓存的pcm音频数据
    ArrayList<Byte> pcmBuffer;
    /**
     * Log file that startAudioRecord creates and stopAudioRecord gives a WAV header once its
     * stream is closed.
     */
    private File audioFile;
    // 需要匹配的歌曲名称
    private List<String> songNames;
    // 排除的名称
    private List<String> excludedNames;
    // 正则
    private String matchPattern;
    /**
     * May stay null, so every callback path checks it before notifying.
     */
    private DiscernSongListener listener;

    /**
     * Open only between startAudioRecord and stopAudioRecord, and only when audio logging was on
     * at start.
     */
    private FileOutputStream outputStream;
    // 录音索引
    private int recordIndex;
    /**
     * Wall-clock start of the current clip wait in audioBufferData; 0 means the wait has not
     * started.
     */
    private long startTime = 0;
    /**
     * Value of EncodeConfig.isClipAudioData seen on the previous chunk, kept so a rise from false
     * to true can be spotted.
     */
    private boolean wasClipping = false;

    /**
     * Both lists start empty, so until setSongLists is called no pinyin counts as success.
     */
    public SongAnalyzeHelper() {
        running = false;
        this.songNames = new ArrayList<>();
        this.excludedNames = new ArrayList<>();
        // 默认值
        this.matchPattern = "bu.*";
        pcmBuffer = new ArrayList<>();
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        // Setting the field to null as well lets startListening and later calls tell that no timer
        // is active.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 保存采集完成的声音文件
     *
     * @param audioData
     */
    private void saveWavFile(final byte[] audioData) {
        // Disk work runs on a background thread, so callers pass a clone and recognition can keep
        // using its own array.
        ThreadManager.postToBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // recordIndex is read when the task runs, not when it is posted, so the name
                    // comes from the index in force at that moment.
                    File desFile = FileUtils.createFile(FileUtils.getPcmDir(),
                            FileUtils.getTimestampWithSuffix(recordIndex) + ".wav");
                    StreamUtils.writeBytesToFile(audioData, desFile);
                    // The header is written after the raw bytes are already in the file.
                    StreamUtils.writeWAVHeader(desFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存采集完成的声音文件
     *
     * @param audioData
     */
    private void saveAudioWithInfo(final byte[] audioData, final RecodeInfoUtil recodeInfo) {
        ThreadManager.postToBackground(new Runnable() {
            @Override
            public void run() {
                try {

                    if (recodeInfo != null) {
                        // The answer time is stamped on recodeInfo before its prefix is used to
                        // name the file.
                        recodeInfo.setAnswerAudioTime(FileUtils.getTimestampWithSuffix(recordIndex));
                    }
                    String fileName = recodeInfo.getFilePrefixName() + "_audio.wav";
                    File desFile = FileUtils.createFile(FileUtils.getPcmDir(), fileName);
                    StreamUtils.writeBytesToFile(audioData, desFile);
                    StreamUtils.writeWAVHeader(desFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 停止 录音时
     */
    @Override
    public void stopAudioRecord() {
        Log.d("SongAnalyzeHelper", "stopAudioRecord: -----");
        // The log stream is finished whenever one is open, even if logging was switched off since.
        if (outputStream != null) {
            // Flushing before close makes sure every chunk written by audioBufferData is in the
            // file before the WAV header is added.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                StreamUtils.closeStream(outputStream);
                outputStream = null;
                // 保存声音文件，并且设置wav
                final File finalAudioFile = audioFile;
                // The header is written only after the stream is closed, so it covers the finished
                // PCM data.
                StreamUtils.writeWAVHeader(finalAudioFile);
            }
        }
        // 停止时，清理掉计时器
        cancelTimer();
        // Any listening-mode audio that bufferAudio has not yet sent for recognition is dropped
        // here.
        pcmBuffer.clear();
    }

    /**
     * 采集的音频数据的回调
     *
     * @param audioBuffer
     * @param read
     */
    @Override
    public void audioBufferData(byte[] audioBuffer, int read) {
        try {
            // read is a byte count of 16-bit samples, so read 3200 gives 1600 shorts, which is the
            // read / 2 passed to processAudio.
            final short[] shorts = ByteUtils.toShorts(audioBuffer, read);
            if (AQVideoRecordManager.getInstance().isLogAudioFiles()) {
                if (outputStream != null) {
                    try {
                        outputStream.write(audioBuffer, 0, read);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("SongAnalyzeHelper", "audioBufferData: -----" + read);
            // The two global flags are passed as 1 or 0; this helper also clears isClipAudioData,
            // once a clip is sent or the wait times out.
            final Result_Audio audio = Warp_Audio.getInstance().processAudio(shorts, read / 2, EncodeConfig.isStartRecord ? 1 : 0, EncodeConfig.isClipAudioData ? 1 : 0);
            // Only a change in the flag gets through, and only a change to true notifies
            // startPrepareCutDot, with the cut time from this chunk's result.
            if (wasClipping != EncodeConfig.isClipAudioData) {
                wasClipping = EncodeConfig.isClipAudioData;
                if (wasClipping) {
                    // 切点时间
                    final long startTime1 = audio.cutDotTime;
                    // 剪辑状态开启时通知
                    if(listener != null) {
                        ThreadManager.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.startPrepareCutDot(startTime1);
                            }
                        });
                    }
                }
            }
            // 未剪辑时重置超时计时的起点
            if (!EncodeConfig.isClipAudioData) {
                // Outside clipping the wait is reset, so each clipping period times out on its
                // own.
                startTime = 0;
            }
            // 有识别数据时送去语音识别
            if (audio != null && audio.status == 1 && EncodeConfig.isClipAudioData) {
                // Clearing the global flag here means one clip per clipping period; the next chunk
                // sees the drop through wasClipping.
                EncodeConfig.isClipAudioData = false;
                Log.d("SongAnalyzeHelper", "onCaptureListener: 有数据了");
                final byte[] audioClip = audio.audioData;
                // analyzeStart is posted before the recognition request goes out, using the clip's
                // start and end times.
                ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.analyzeStart(audio.startTime, audio.endTime);
                        }
                    }
                });
                if (AQVideoRecordManager.getInstance().isLogAudioFiles()) {
                    // A clone is saved because the same array is also passed to recognize.
                    saveWavFile(audioClip.clone());
                }
                SttRepository sttRepository = new SttRepository();
                sttRepository.recognize(audioClip, audioClip.length, new SttRepository.OnSttCallback() {

                    @Override
                    public void onSuccess(final String result, final String pinyin) {
                        ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // analyzeEnd is posted before the outcome callback in every
                                    // success case.
                                    listener.analyzeEnd();
                                }
                            }
                        });
                        Log.d("SongAnalyzeHelper", "success: " + result + "\t pinyin:" + pinyin);
                        // Song names are checked first, so pinyin listed as both a song and an
                        // excluded name counts as success. For example, with songs ["a"] and
                        // excluded ["b"], "a" gives success and "b" gives failure.
                        if (songNames.contains(pinyin)) {
                            ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.success(result);
                                    }
                                }
                            });
                        } else {
                            // With no listener nothing further is posted; the song branch above
                            // makes the same check inside its runnable.
                            if (listener != null) {
                                if (excludedNames.contains(pinyin)) {
                                    ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.failure(result);
                                        }
                                    });
                                } else {
                                    // The regex is tried only for pinyin in neither list; a match
                                    // is reported as failure, anything else as weizhi.
                                    if (AQV2CommonUtils.isMathes(matchPattern, pinyin)) {
                                        ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.failure(result);
                                            }
                                        });
                                    } else {
                                        ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.weizhi(result);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void error(final String message) {
                        Log.d("SongAnalyzeHelper", "error: " + message);
                        if (listener != null) {
                            ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.error(message);
                                }
                            });
                        }
                    }
                });
            } else if (EncodeConfig.isClipAudioData) {
                // With clipping on and no clip yet, the first such chunk starts the wait. With
                // timeoutMillis 5000 and a start at 1000 ms, a chunk at 6001 ms gives weiDa.
                long nowTime = System.currentTimeMillis();
                if (startTime == 0) {
                    startTime = nowTime;
                }
                if (nowTime - startTime > timeoutMillis) {
                    // 超时未识别
                    if (listener != null) {
                        // The flag is cleared only when a listener exists; without one, clipping
                        // goes on and the wait keeps running.
                        EncodeConfig.isClipAudioData = false;
                        ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.weiDa();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在车机 开始录音的时候
     *
     * @param recordIndex 录音文件的id
     */
    @Override
    public void startAudioRecord(int recordIndex) {
        Log.d("SongAnalyzeHelper", "startAudioRecord: -----");
        // Stored for naming the log file here and the clip files saved later.
        this.recordIndex = recordIndex;
        if (AQVideoRecordManager.getInstance().isLogAudioFiles()) {
            // When logging is off, no file or stream is created, so stopAudioRecord has nothing to
            // close.
            audioFile = FileUtils.createFile(FileUtils.getExternalDir("examplecorp/audio_record"),
                    FileUtils.getTimestampWithSuffix(recordIndex) + ".wav");
            try {
                outputStream = new FileOutputStream(audioFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转移录音数据，并且 触发识别流程
     *
     * @param audioBuffer
     */
    public void bufferAudio(byte[] audioBuffer, int read, RecodeInfoUtil recodeInfo) {
        // Appends the first read bytes of audioBuffer while listening.
        if (running) {
            // Each byte is boxed into pcmBuffer; the buffer grows until the timer clears running.
            for (int i = 0; i < read; i++) {
                pcmBuffer.add(audioBuffer[i]);
            }
        } else {
            // The buffer is sent on the first call after listening ends. That call's own chunk is
            // not added, and later calls do nothing while the buffer is empty.
            if (!pcmBuffer.isEmpty()) {
                // 停止并清空
                byte[] audioData = new byte[pcmBuffer.size()];
                for (int i = 0; i < pcmBuffer.size(); i++) {
                    audioData[i] = pcmBuffer.get(i);
                }
                if (AQVideoRecordManager.getInstance().isLogAudioFiles()) {
                    saveAudioWithInfo(audioData.clone(), recodeInfo);
                }
                recognizeAudio(audioData, recodeInfo);
                // Clearing after the send keeps the next call from sending the same audio again.
                pcmBuffer.clear();
            }
        }
    }

    //设置超时时间（毫秒）
    public void setTimeoutMillis(long timeoutMillis) {
        // The new value is used by the next startListening, and right away by the clip wait in
        // audioBufferData.
        this.timeoutMillis = timeoutMillis;
    }

    //设置歌曲正则表达式
    public void setMatchPattern(String pattern) {
        this.matchPattern = pattern;
    }

    public void setListener(DiscernSongListener listener) {
        this.listener = listener;
    }

    /**
     * Calling this again restarts the window: the old timer is cancelled, so only the newest one's
     * onFinish clears running.
     */
    public void startListening() {
        running = true;
        if (timer != null) {
            timer.cancel();
        }
        long duration = timeoutMillis;
        Log.d("SongAnalyzeHelper", "duration: " + duration);
        // Only onFinish matters, so the one-second tick does nothing. With the default of 5000 ms,
        // listening lasts about five seconds.
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Do nothing
            }

            @Override
            public void onFinish() {
                // After this, the next bufferAudio call sends the collected audio for recognition.
                running = false;
            }
        };
        timer.start();
    }

    // 开始识别歌曲
    void recognizeAudio(byte[] audioBuffer, final RecodeInfoUtil recodeInfo) {
        // 发送到 语音识别服务去
        SttRepository sttRepository = new SttRepository();
        sttRepository.recognize(audioBuffer, audioBuffer.length, new SttRepository.OnSttCallback() {

            @Override
            public void onSuccess(final String result, final String pinyin) {
                // The raw result, pinyin and both lists are handed to recodeInfo before any
                // listener is notified.
                recodeInfo.saveASRResult(result, pinyin, songNames, excludedNames);
                ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.analyzeEnd();
                        }
                    }
                });
                Log.d("SongAnalyzeHelper", "success: " + result + "\t pinyin:" + pinyin);
                // Unlike the clip path, empty pinyin here means no song was heard and gives weiDa
                // instead of going through the lists.
                if (TextUtils.isEmpty(pinyin)) {
                    ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.weiDa();
                            }
                        }
                    });
                    return;
                }
                // Same order as the clip path: song list, then excluded list, then regex, and
                // weizhi when none of them match.
                if (songNames.contains(pinyin)) {
                    ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.success(result);
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        if (excludedNames.contains(pinyin)) {
                            ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.failure(result);
                                }
                            });

                        } else {
                            if (AQV2CommonUtils.isMathes(matchPattern, pinyin)) {
                                ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.failure(result);
                                    }
                                }
                                );
                            } else {
                                ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.weizhi(result);
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void error(final String message) {
                Log.d("SongAnalyzeHelper", "error: " + message);
                // On error the message is stored as the result, with empty pinyin.
                recodeInfo.saveASRResult(message, "",songNames, excludedNames);
                if (listener != null) {
                    ThreadHelper.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.error(message);
                        }
                    });
                }
            }
        });
    }

    // 设置歌曲名称列表  排除列表
    public void setSongLists(List<String> songNames, List<String> excludedSongNames) {
        // Entries are copied into this helper's own lists, so later changes to the caller's lists
        // have no effect here, and a null or empty argument leaves that list empty.
        this.excludedNames.clear();
        if (excludedSongNames != null && excludedSongNames.size() > 0) {
            this.excludedNames.addAll(excludedSongNames);
        }
        this.songNames.clear();
        if (songNames != null && songNames.size() > 0) {
            this.songNames.addAll(songNames);
        }
    }
}
