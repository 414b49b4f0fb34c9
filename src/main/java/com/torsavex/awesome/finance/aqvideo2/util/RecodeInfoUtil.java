/*
 * Saves speech recognition results for one recorded answer as JSON in the pcm directory. The
 * setters supply the parts of the file name prefix, and getFilePrefixName adds the current media
 * volume. The setters therefore need to run before saveASRResult for the name to describe the
 * current answer. clearRecodeInfo deletes the whole pcm directory, including files saved earlier.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.torsavex.awesome.finance.stt.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存文件信息工具
 */
public class RecodeInfoUtil {
    int audition = 1;
    String answerAudioTime = "";
    int seq = 0;
    int repeat = 0;
    private Activity activity;

    public RecodeInfoUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 清空所有的缓存
     */
    public void clearRecodeInfo() {
        FileUtils.deleteRecursively(FileUtils.getPcmDir());
    }

    public void setAudition(int audition) {
        this.audition = audition;
    }

    public void setAnswerAudioTime(String answerAudioTime) {
        this.answerAudioTime = answerAudioTime;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * 生成文件名前缀
     *
     * @return 文件名前缀
     */
    public String getFilePrefixName() {
        int volume = getCurrentVolume(activity);
        // With seq 3, audition 1, repeat 0, volume 46 and answer time "12.5", the prefix is
        // "3_1_0_46 12.5". The last separator is a space, not an underscore.
        return seq + "_" + audition + "_" + repeat + "_" + volume + " " + answerAudioTime;
    }

    /**
     * 获取当前媒体音量，插入有线耳机时返回0
     *
     * @return 媒体音量（0~100）
     */
    int getCurrentVolume(Activity activity) {
        AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        // A wired headset reports 0, just as a missing audio service does, so 0 does not always
        // mean muted.
        if (audioManager.isWiredHeadsetOn()) {
            return 0;
        }
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division before scaling keeps the fraction: a volume of 7 out of 15 gives 46 after
        // truncation.
        return (int)((float)currentVolume / maxVolume * 100);
    }

    /**
     * 保存ASR结果
     */
    public void saveASRResult(String asrResult, String asrResultPY,
                              List<String> recodeAnswerSureList, List<String> recodeAnswerList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ASR RESULT", asrResult);
            jsonObject.put("ASR RESULTPY", asrResultPY);
            JSONArray recodeAnswerJSONArray = new JSONArray(recodeAnswerSureList);
            JSONArray notRecodeAnswerJSONArray = new JSONArray(recodeAnswerList);
            jsonObject.put("sureAnswers", recodeAnswerJSONArray);
            jsonObject.put("answersFalse", notRecodeAnswerJSONArray);
            String jsonString = jsonObject.toString();
            // A later save with the same prefix replaces the earlier file.
            String fileName = getFilePrefixName() + "_ASR.txt";
            File pcmFile = new File(FileUtils.getPcmDir(), fileName);
            // try-with-resources closes the writer even if write fails. Any failure, such as a
            // missing pcm directory, is printed, and the result is not saved.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(pcmFile))) {
                writer.write(jsonString);
            }
            System.out.println("ASR result saved to " + pcmFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
