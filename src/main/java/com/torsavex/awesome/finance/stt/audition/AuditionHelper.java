/*
 * Runs a spoken audition: it plays a prompt audio file, captures microphone audio and passes it to
 * a SongAnalyzeHelper, which checks the answer against an affirmative and a negative answer list,
 * then reports the outcome to an AuditionListener. startAnalysis must run before startRecording,
 * because it stores the question and creates the analyzer that the capture callback and playback
 * rely on. startRecording starts capture and playback. When playback completes the analyzer starts
 * listening. Its callbacks then end the run through stopAll, or replay the prompt until the
 * question's repeat number is reached. repeatCount is shared by these callbacks and sets the
 * repeat flag passed to the listener.
 */
package com.torsavex.awesome.finance.stt.audition;

import android.app.Activity;
import android.util.Log;

import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo2.encoder.AudioThread;
import com.torsavex.awesome.finance.aqvideo2.model.AQRecordInitmodel;
import com.torsavex.awesome.finance.aqvideo2.util.DataCheckUtil;
import com.torsavex.awesome.finance.aqvideo2.util.RecodeInfoUtil;
import com.torsavex.awesome.finance.aqvideo2.util.SongPlayerManager;
import com.torsavex.awesome.finance.stt.AudioCaptureListener;
import com.torsavex.awesome.finance.stt.analyze.DiscernSongListener;
import com.torsavex.awesome.finance.stt.analyze.SongAnalyzeHelper;

public class AuditionHelper implements SongPlayerManager.SongPlayerListener, DiscernSongListener {
    private static final String TAG = "AuditionHelper";
    private AuditionListener listener;
    private SongPlayerManager playerManager;
    private SongAnalyzeHelper analyzeHelper;
    private AudioThread audioThread;
    private AQRecordInitmodel.DataBean.AuditionQuestionBean question;
    /**
     * Holds the conditionFlag from startAnalysis and is used as the file name for replays in
     * weizhi, while the first playback uses the question's TTS URL.
     */
    private String songName = "";
    /**
     * Number of weizhi callbacks since the last startRecording; any value above zero marks later
     * listener callbacks as repeats.
     */
    private int repeatCount = 0;
    RecodeInfoUtil recordInfo;

    public interface AuditionListener {
        void playStart(boolean repeat);

        void playComplete(boolean repeat);

        void analyzeStart();

        void success(boolean repeat);

        void error(String msg);
    }

    public AuditionHelper(AuditionListener listener, Activity activity) {
        this.listener = listener;
        // The same record info object goes with every captured buffer to the analyzer and receives
        // the repeat count in weizhi.
        recordInfo = new RecodeInfoUtil(activity);
        recordInfo.setAudition(1);
    }

    @Override
    public void startPrepareCutDot(long markTime) {
    }

    @Override
    public void analyzeStart(long markTime, long matchTime) {
        if (listener != null) {
            listener.analyzeStart();
        }
    }

    @Override
    public void analyzeEnd() {
    }

    /**
     * Turns a name into the absolute path of the matching file held by AQVideoRecordManager.
     */
    private String getSongPath(String songName) {
        return AQVideoRecordManager.getInstance().getSongFile(songName).getAbsolutePath();
    }

    /*
     * 开始分析数据
     */
    public void startAnalysis(AQRecordInitmodel.DataBean.AuditionQuestionBean question, String conditionFlag, long timeoutMiliseconds, String matchPattern) {
        // Both answer lists must be non-empty; otherwise an error is reported and neither the
        // question nor the analyzer is touched.
        if (DataCheckUtil.isEmptyList(question.getSureAnswers()) || DataCheckUtil.isEmptyList(question.getNoAnswers())) {
            if (listener != null) {
                listener.error(TAG + ":答案域为空");
            }
            return;
        }
        this.question = question;
        this.songName = conditionFlag;
        // The analyzer is created once, so timeout and match pattern take effect only on the first
        // call; later calls only replace the two answer lists with their pinyin forms.
        if (analyzeHelper == null) {
            analyzeHelper = new SongAnalyzeHelper();
            analyzeHelper.setListener(this);
            analyzeHelper.setTimeoutMillis(timeoutMiliseconds);
            analyzeHelper.setMatchPattern(matchPattern);
        }
        analyzeHelper.setSongLists(this.question.getSureAnswersPy(), this.question.getNoAnswersPy());
    }

    public void startRecording() {
        // Reset so that the first playback of a new run reports repeat as false.
        repeatCount = 0;
        if (audioThread == null) {
            audioThread = new AudioThread();
            // 录音数据交给声音识别模块
            audioThread.setCaptureListener(new AudioCaptureListener() {
                @Override
                public void onCaptureListener(byte[] buffer, int size) {
                    if (analyzeHelper != null) {
                        // The analyzer receives a copy, so later writes to buffer do not change
                        // data it has already been given.
                        analyzeHelper.bufferAudio(buffer.clone(), size, recordInfo);
                    }
                }
            });
        }
        if (analyzeHelper != null) {
            // The analyzer is prepared with the capture thread's minimum buffer size before the
            // thread starts delivering audio.
            analyzeHelper.startAudioRecord(AudioThread.getMinBufferSize());
        }
        audioThread.start();

        if (playerManager == null) {
            playerManager = new SongPlayerManager();
            playerManager.setListener(this);
        }
        playerManager.start(getSongPath(question.getQuestionTtsUrl()));
    }

    /**
     * The capture thread and player are discarded so the next startRecording builds new ones,
     * while the analyzer is only stopped and is reused with its timeout and pattern.
     */
    public void stopAll() {
        if (audioThread != null) {
            audioThread.stop();
            audioThread = null;
        }
        if (analyzeHelper != null) {
            analyzeHelper.stopAudioRecord();
        }
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }

    @Override
    public void success(String result) {
        stopAll();
        if (listener != null) {
            listener.success(repeatCount > 0);
        }
    }

    @Override
    public void failure(String result) {
        stopAll();
        if (listener != null) {
            listener.error("检测有否定作答,请重新录制");
        }
    }

    @Override
    public void error(String result) {
        stopAll();
        if (listener != null) {
            listener.error(result);
        }
    }

    @Override
    public void weizhi(String result) {
        // Each call counts one repeat. For example, with repeatNum "2" the first call gives 1 < 2
        // and replays, and the second gives 2 and ends with an error. A repeatNum that does not
        // parse as an integer leaves needCount at 1, so the first call ends the run.
        repeatCount++;
        recordInfo.setRepeat(this.repeatCount);
        Integer needCount = 1;
        try {
            needCount = Integer.valueOf(question.getRepeatNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (repeatCount < needCount) {
            // repeat
            if (playerManager != null) {
                // Replays use songName rather than the question's TTS URL, and only while the
                // player still exists.
                playerManager.start(getSongPath(songName));
            }
        } else {
            stopAll();
            if (listener != null) {
                listener.error("语音比对失败,请重新录制");
            }
        }
    }

    @Override
    public void weiDa() {
        stopAll();
        if (listener != null) {
            listener.error("因您长时间未做答，此次录制失败，请重新录制");
        }
    }

    @Override
    public void playStart() {
        Log.d(TAG, "playStart: 试音播放开始");
        if (listener != null) {
            listener.playStart(repeatCount > 0);
        }
    }

    @Override
    public void playComplete() {
        Log.d(TAG, "playComplete: 试音播放完成");
        // The analyzer starts listening only after a playback finishes, and this happens again
        // after each replay.
        analyzeHelper.startListening();
        if (listener != null) {
            listener.playComplete(repeatCount > 0);
        }
    }

    @Override
    public void playError() {
        stopAll();
        if (listener != null) {
            listener.error("试音播放问题");
        }
    }
}
