/*
 * Turns a chat voice message into text with the Tencent Cloud flash recognizer. recognizeVoice
 * picks a source: text already stored on the message, a local audio file, or a download into the
 * files directory. The AMR audio is decoded to WAV under storageRoot/cache/Audio/, read into
 * memory and sent by recognize. The SDK then calls back recognizeResult, which pulls the text out
 * of the JSON and reports it to the RecognizeListener. The current message lives in one field that
 * each recognizeVoice call overwrites, so overlapping calls on one instance report against
 * whichever message was set last.
 */
package com.cylavik.im.main.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.source.remote.download.DownLoadManager;
import com.cylavik.im.main.model.source.remote.download.IDownLoadCallBack;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.main.model.source.remote.download.tools.IdMaker;
import com.cylavik.im.main.utils.amr2wav.AmrFileDecoder;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer;
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizerListener;
import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;

/**
 * The constructor registers this object as the recognizer's callback, so every recognition this
 * instance starts ends in recognizeResult.
 */
public class SpeechUtils implements QCloudFlashRecognizerListener {

    private Context context;
    private RecognizeListener listener;
    QCloudFlashRecognizer recognizer;
    int retryCount = 0;

    private String format = "json";
    /**
     * Set by recognizeVoice and passed back in every listener call, including error calls made
     * from other threads.
     */
    private ChatMsgEntity message;

    /**
     * Creates one recognizer per instance and registers this object as its callback before any
     * request can be made.
     */
    public SpeechUtils(Context context, RecognizeListener callback) {
        this.context = context;
        this.listener = callback;
        //初始化识别器
        recognizer = new QCloudFlashRecognizer("YOUR_APP_ID", "YOUR_SECRET_ID", "YOUR_SECRET_KEY", null);
        recognizer.setCallback(this);
    }

    /**
     * Reuses a file already at the local path without downloading it again. Otherwise it downloads
     * with a fresh request id and decodes once the callback reports completion.
     */
    private void downloadAndRecognize(String url) {
        String audioDirPath = CommonUtils.getInstance().getFilesDir();
        File destDir = new File(audioDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // The local name is only the URL's last path segment, so two URLs that end in the same
        // segment share one cached file.
        final String localPath = audioDirPath + "/" + CommonUtils.getInstance().getLastPathSegment(url);
        File audioFile = new File(localPath);
        if (audioFile.exists()) {
            decodeAndRecognizeAsync(localPath);
        } else {
            DownLoadManager.getInstance().startDownload(url, localPath, IdMaker.nextId(),
                    "", false, false, new IDownLoadCallBack() {
                        @Override
                        public void onResult(Response.State state, int reqId, int progress, long fileSize, long downLoadSize) {
                            // Reports come while bytes arrive; only a whole file is decoded, and a
                            // failed download's partial file is not kept for the next request.
                            if (state != Response.State.OK) {
                                new File(localPath).delete();
                                if (listener != null) {
                                    listener.onRecognizeError(message, -1, "转文字失败");
                                }
                            } else if (progress == 100) {
                                decodeAndRecognizeAsync(localPath);
                            }
                        }
                    });
        }
    }

    /**
     * Reads the whole WAV file into memory and sends it in one request. The result arrives later
     * in recognizeResult, not as a return value, and read errors propagate to the caller as
     * exceptions.
     */
    private void recognize(String pcmPath) throws Exception {
        byte[] data = CommonUtils.getInstance().readFileBytes(new File(pcmPath));
        QCloudFlashRecognitionParams params = QCloudFlashRecognitionParams.defaultRequestParams();
        params.setData(data);                       //本地音频数据的二进制字节流
        params.setVoiceFormat("wav");                    //语音格式
        params.setEngineModelType("16k_zh");                //音频类型
        params.setFilterDirty(0);                   //0：不过滤脏词
        params.setFilterModal(0);                   //0：不过滤语气词
        params.setFilterPunc(0);                    //0:不过滤标点
        params.setConvertNumMode(1);                //1：根据场景智能转换为中文
        params.setSpeakerDiarization(0);            //0:返回合并为一个文本串
        params.setFirstChannelOnly(1);              //1：仅识别左声道
        params.setWordInfo(0);                      //0:不显示分词信息
        params.setCustomizationID("");              //不使用自学习模型
        params.setHotwordID("");                    //不使用热词
        recognizer.recognize(params);
    }

    /**
     * Decodes into storageRoot/cache/Audio/ on a pool thread. Failures there are printed and
     * reported to the listener as an error.
     */
    public void decodeAndRecognizeAsync(final String amrPath) {
        final String audioDirPath = AccountCacheInfo.storageRoot + "/cache/Audio/";
        File destDir = new File(audioDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // Directory creation happens on the calling thread. Decoding, file reading and the
        // recognition request run on the pool thread.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileInputStream amrInputStream = new FileInputStream(new File(amrPath));
                    // Any exception here, including a missing AMR file, is caught below and
                    // reported with code -1.
                    String pcmPath = new AmrFileDecoder().decodeAmrToWav(amrInputStream, audioDirPath);
                    recognize(pcmPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onRecognizeError(message, -1, "转文字失败");
                    }
                }
            }
        });
    }

    /**
     * 识别语音消息的音频文件
     */
    public void recognizeVoice(ChatMsgEntity message) {
        // Stores the message before any branch so that later callbacks can report against it.
        this.message = message;
        // Text already recognized is returned at once on the calling thread, with no download and
        // no request.
        if (!TextUtils.isEmpty(message.getVoiceRecognize())) {
            listener.onRecognizeSuccess(this.message, message.getVoiceRecognize());
            return;
        }
        String audioPath = this.message.getFileMsg().getFilePath();
        if (!CommonUtils.getInstance().isEmptyString(audioPath)) {
            // Paths starting with "http" are remote, so the message's url is downloaded instead of
            // the path. A missing local file or an empty path also falls back to downloading the
            // url.
            if (audioPath.startsWith("http")) {
                downloadAndRecognize(this.message.getFileMsg().getUrl());
            } else {
                if (new File(audioPath).exists()) {
                    decodeAndRecognizeAsync(audioPath);
                    Log.i("SpeechUtils", "音频文件存在，直接识别 audioPath=" + audioPath);
                } else {
                    downloadAndRecognize(this.message.getFileMsg().getUrl());
                }
            }
        } else {
            downloadAndRecognize(this.message.getFileMsg().getUrl());
        }
    }

    /**
     * Synchronous form of decodeAndRecognizeAsync: decoding and file reading block the caller's
     * thread, and errors are reported the same way.
     */
    public void decodeAndRecognize(String amrPath) {
        try {
            String audioDirPath = AccountCacheInfo.storageRoot;
            audioDirPath = audioDirPath + "/cache/Audio/";
            File destDir = new File(audioDirPath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            FileInputStream amrInputStream = new FileInputStream(new File(amrPath));
            String pcmPath = new AmrFileDecoder().decodeAmrToWav(amrInputStream, audioDirPath);
            recognize(pcmPath);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onRecognizeError(message, -1, "转文字失败");
            }
        }
    }

    @Override
    public void recognizeResult(QCloudFlashRecognizer recognizer, String result, Exception e) {
        // An SDK error is logged and reported with code -1 and the same fixed message as every
        // other failure.
        if (e != null) {
            Log.e("SpeechUtils", "识别失败,错误码：" + e.getMessage());
            if (listener != null) {
                listener.onRecognizeError(
                        message,
                        -1,
                        "转文字失败"
                );
            }
        } else {
            Log.i("SpeechUtils", "识别成功：" + result);
            try {
                // Takes the first element of "flash_result" and reads its "text". A missing array,
                // an empty array or a non-JSON result throws here and is reported as an error
                // below.
                JSONObject jsonResult = (JSONObject) JSON.parseObject(result).getJSONArray("flash_result").get(0);
                //获取请求的结果
                String alttext = jsonResult.getString("text");
                //输出识别结果
                if (listener != null) {
                    listener.onRecognizeSuccess(
                            message,
                            alttext
                    );
                }
            } catch (Exception ex) {
                Log.i("SpeechUtils", "识别异常：" + ex.getMessage());
                if (listener != null) {
                    listener.onRecognizeError(
                            message,
                            -1,
                            "转文字失败"
                    );
                }
            }
        }
    }

    /**
     * onRecognizeError can arrive on a ThreadPoolUtils thread, and onRecognizeSuccess can arrive
     * on the caller's thread when text was already stored, so implementers cannot assume a single
     * thread.
     */
    public interface RecognizeListener {
        void onRecognizeSuccess(ChatMsgEntity message, String result);

        void onRecognizeError(ChatMsgEntity message, int errorCode, String errorMsg);
    }

}
