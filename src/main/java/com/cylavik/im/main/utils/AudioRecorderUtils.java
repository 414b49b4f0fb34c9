/*
 * Singleton that records microphone audio into AMR files under an account cache folder and plays
 * voice-message files through one shared MediaPlayer. startRecording configures and starts the
 * recorder. updateAmplitude then re-posts itself on the handler every 100 ms, reporting decibels
 * and elapsed time to the listener until the recorder is released. stopRecording hands the file
 * path to the listener and returns the duration, while cancelRecording deletes the file. For
 * playback, play prepares a local file, or first downloads the message URL into the cache folder,
 * and startPlayback re-prepares the last path after a short delay.
 */
package com.cylavik.im.main.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.image.upload.UploadManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.rtc.RtcManager;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class AudioRecorderUtils {

    private static AudioRecorderUtils instance;
    /**
     * new Handler() binds to the looper of the thread that first calls getInstance, so that thread
     * must have a Looper, and every posted runnable runs on it.
     */
    private final Handler handler = new Handler();

    /**
     * Ends with a slash, so recording file names are appended to it directly.
     */
    private String cacheDir;

    private MediaRecorder recorder;
    public MediaPlayer player;
    /**
     * Holds the current output path, and null or empty means no recording is in progress.
     * stopRecording and cancelRecording check this before touching the recorder.
     */
    private String recordFilePath;
    private OnAudioStatusUpdateListener statusListener;
    private long startTime;
    private long stopTime;
    /**
     * Last path given to the player, which startPlayback prepares again.
     */
    private String playPath;

    private AudioRecorderUtils(){
        // The folder path is computed once, when the singleton is first created.
        this(AccountCacheInfo.getDataDir()+"/cache/Audio/");
    }

    private Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            updateAmplitude();
        }
    };

    private Runnable prepareRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is prepared before play has set a path.
            if (CommonUtils.getInstance().isEmptyString(playPath)){
                return;
            }
            // prepareAsync only prepares the player, and no call in this class starts playback.
            if (player!=null && new File(playPath).exists()){
                try {
                    player.reset();
                    player.setDataSource(playPath);
                    player.prepareAsync();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    };


    public static AudioRecorderUtils getInstance() {
        if (instance == null) {
            instance = new AudioRecorderUtils();
        }
        return instance;
    }

    /**
     * With a reference of 1, any peak above 1 produces a positive decibel value.
     */
    private int referenceAmplitude = 1;
    private int pollIntervalMs = 100;
    private void updateAmplitude() {
        try{
            if (recorder != null) {
                // getMaxAmplitude returns the peak since its previous call, so each poll covers
                // the last interval. For example, a peak of 1000 gives 20 × log10(1000) = 60 dB,
                // while a peak of 0 or 1 reports nothing for that tick.
                double ratio = (double)recorder.getMaxAmplitude() / referenceAmplitude;
                if (ratio > 1) {
                    double db = 20 * Math.log10(ratio);
                    if (statusListener != null)
                        statusListener.onRecordProgress(db, System.currentTimeMillis() - startTime);
                }
                // The runnable is re-posted only while recorder is non-null, so the loop ends on
                // its own after stop or cancel sets it to null.
                handler.postDelayed(amplitudeRunnable, pollIntervalMs);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  取消录音
     */
    public void cancelRecording() {
        // Does nothing unless a recording is active.
        if (recorder != null && !TextUtils.isEmpty(recordFilePath)) {
            try {
                // stop throws a RuntimeException when no valid audio was captured, for example
                // right after start. The catch still resets and releases the recorder.
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
            } catch (RuntimeException e) {
                if (recorder != null) {
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                }
                Log.printErrStackTrace("fan",e,"");
            }

            // The partial file is deleted whether or not stop succeeded.
            File file = new File(recordFilePath);
            if (file.exists()) {
                file.delete();
            }
            recordFilePath = "";
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying(){
        if (player == null){
            return false;
        }
        return player.isPlaying();
    }

    /**
     * 开始播放
     */
    public void startPlayback(){
        //延迟一下
        handler.postDelayed(prepareRunnable, 300);
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.statusListener = listener;
    }
    public void play(FileMsgEntity fileMsgEntity) {
        // Playback is refused during an active call, and a toast is shown instead.
        if (RtcManager.isInCall()) {
            ToastUtils.showResId(MainApplication.getInstance(),R.string.lbl_calling_tips);
            return;
        }
        // A missing path, or one still holding a web address, means the file is not local yet, so
        // it is fetched from the message URL.
        if (CommonUtils.getInstance().isEmptyString(fileMsgEntity.getFilePath())||fileMsgEntity.getFilePath().startsWith("http")){
            if (!CommonUtils.getInstance().isEmptyString(fileMsgEntity.getUrl())){
                try {
                    UploadManager.getInstance().downloadFile(MainApplication.getInstance(), fileMsgEntity.getUrl(), cacheDir, new UploadManager.DownLoadCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                // Storing the downloaded path in the entity makes the next play of
                                // the same message take the local branch.
                                playPath = result;
                                fileMsgEntity.setFilePath(playPath);
                                player.reset();
                                player.setDataSource(playPath);
                                player.prepareAsync();
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.printErrStackTrace("fan",e,"");
                            }
                        }

                        // A failed download leaves the player and playPath unchanged.
                        @Override
                        public void onFail() {
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    Log.printErrStackTrace("fan",e,"");
                }
            }
        }else{
            try {
                File file = new File(fileMsgEntity.getFilePath());
                // A local path whose file no longer exists is ignored without notice.
                if (file.exists()){
                    player.reset();
                    playPath = fileMsgEntity.getFilePath();
                    player.setDataSource(playPath);
                    player.prepareAsync();
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.printErrStackTrace("fan",e,"");
            }
        }


    }


    /**
     * MediaRecorder requires this setter order: source, format, encoder and output file, all
     * before prepare. An existing recorder is reused.
     */
    public void startRecording() {

        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // File names use milliseconds, so each recording gets its own path.
            recordFilePath = cacheDir + System.currentTimeMillis() + ".amr";
            recorder.setOutputFile(recordFilePath);
            // After 60 000 ms the recorder stops by itself, but the duration is still measured
            // from startTime when stopRecording runs.
            recorder.setMaxDuration(60 * 1000);
            recorder.prepare();
            recorder.start();
            // 开始录音
            /* 定义计时器 */
            startTime = System.currentTimeMillis();
            // The first amplitude poll runs immediately, and later ones follow every
            // pollIntervalMs.
            updateAmplitude();
            Log.e("fan","startTime"+startTime);
        }catch (Exception e){
            e.printStackTrace();
            Log.printErrStackTrace("fan",e,"");
            // On failure the recorder is released and the path cleared, so stop and cancel then
            // treat it as not recording.
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            recordFilePath = "";
        }
    }

    public long stopRecording() {
        if (recorder != null && !TextUtils.isEmpty(recordFilePath)) {
            // Duration is wall-clock time since startTime: started at 1000 and stopped at 4500
            // gives 3500 ms.
            stopTime = System.currentTimeMillis();
            try{
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
                // The listener is called directly, so it must be set before a recording stops. It
                // gets the path only when stop succeeds.
                statusListener.onRecordFinished(recordFilePath);
                recordFilePath = "";
            } catch (RuntimeException e) {
                // If stop failed, the duration is still returned, but the listener is not called
                // and recordFilePath keeps its value.
                if (recorder != null) {
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                }
                Log.printErrStackTrace("fan",e,"");
            }
            return stopTime - startTime;
        }
        // 0 means nothing was recording.
        return 0;
    }

    private AudioRecorderUtils(String cacheDir) {
        File fileParent = new File(cacheDir);
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }
        this.cacheDir = cacheDir;
        // One MediaPlayer serves the singleton's whole life, and each prepare resets it before
        // setting a new source.
        player = new MediaPlayer();
    }

    /**
     * The progress callback runs on the handler's thread, once per amplitude poll that sees a peak
     * above 1.
     */
    public interface OnAudioStatusUpdateListener {
        /**
         * 录音中....db为声音分贝，time为录音时长ms
         *
         * @param db
         * @param time
         */
        void onRecordProgress(double db, long time);

        /**
         * 录音完成
         */
         void onRecordFinished(String filePath);
    }

}
