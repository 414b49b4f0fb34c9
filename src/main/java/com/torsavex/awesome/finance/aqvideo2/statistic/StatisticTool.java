/*
 * Builds statistic records in two ways. generatorModel assembles a JSON event in memory.
 * saveDotInfo serialises a video check model with Gson and writes it to its own file on a
 * background thread.
 */
package com.torsavex.awesome.finance.aqvideo2.statistic;

import android.text.TextUtils;

import com.torsavex.awesome.finance.aqvideo2.model.CheckVideoInfoModel;
import com.torsavex.awesome.finance.aqvideo2.util.StreamUtils;
import com.torsavex.awesome.finance.stt.FileUtils;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;

public class StatisticTool {
    /**
     * Only event_type is always written. tag, message and error are added only when non-empty, so
     * a null or blank argument leaves that key out rather than storing an empty value. A failure
     * is printed, and the partly filled object is still returned.
     */
    public static JSONObject generatorModel(AQRecordV2EventType eventType, String tag, String message, String error) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_type", eventType.toString());
            if (!TextUtils.isEmpty(tag)) {
                jsonObject.put("tag", tag);
            }
            if (!TextUtils.isEmpty(message)) {
                jsonObject.put("message", message);
            }
            if (!TextUtils.isEmpty(error)) {
                jsonObject.put("error", error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * 保存埋点信息
     */
    public static void saveDotInfo(final CheckVideoInfoModel model) {
        if (model == null) {
            return;
        }

        // The model is turned into a string on the caller's thread, so the background task writes
        // that fixed string even if the model changes afterwards.
        final String json = new Gson().toJson(model);
        ThreadManager.postToBackground(new Runnable() {
            @Override
            public void run() {
                // Each call writes a separate .txt file in the dot directory, named from a
                // timestamp.
                File dotFile = new File(FileUtils.getDotDir(), FileUtils.getTimestampName() + ".txt");
                StreamUtils.writeStringsToFile(json, dotFile);
            }
        });
    }
}
