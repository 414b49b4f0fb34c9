package com.torsavex.beetle.mp.bsl.ai;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torsavex.beetle.mp.bsal.api.IAIService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The AI customer service. The business log that pages append is kept (the last
 * {@link #MAX_LOG_LINES} lines) for the log record screen; reading aloud goes to the platform
 * TextToSpeech. The AI chat itself is a server the app can't reach here: a chat keeps its id and
 * settings, and no message or answer arrives.
 */
public class AIServiceImpl implements IAIService {
    private static final String TAG = "AIService";
    static final int MAX_LOG_LINES = 200;

    private final LinkedList<String> logLines = new LinkedList<>();
    private volatile String chatId;
    private volatile boolean autoTTS;
    private TextToSpeech tts;
    private TTSConfig ttsConfig;
    private TTSListener ttsListener;
    private SteamMessageListener streamMessageListener;

    @NonNull
    @Override
    public Service initialize() {
        return this;
    }

    @Override
    public void openAIPage(String appId, String content, String enterType, String enterInfo) {
        appendLogMsg("openAIPage", "appId=" + appId + ",enterType=" + enterType);
    }

    @Override
    public void initChat(String chatId, ReceiveMsgListener listener) {
        this.chatId = chatId;
    }

    @Override
    public void destroyChat() {
        chatId = null;
        streamMessageListener = null;
    }

    @Override
    public void appendLogMsg(String log) {
        appendLogMsg("", log);
    }

    @Override
    public void appendLogMsg(String title, String log) {
        String line = (title == null ? "" : title) + (log == null ? "" : log);
        Log.i(TAG, line);
        synchronized (logLines) {
            logLines.add(line);
            while (logLines.size() > MAX_LOG_LINES) {
                logLines.removeFirst();
            }
        }
    }

    /**
     * The business log lines kept so far, oldest first.
     */
    public List<String> getLogMsgs() {
        synchronized (logLines) {
            return new ArrayList<>(logLines);
        }
    }

    @Override
    public void addStreamMessageCallback(SteamMessageListener callback) {
        streamMessageListener = callback;
    }

    @Override
    public void removeStreamMessageCallback() {
        streamMessageListener = null;
    }

    @Override
    public void imSendMessage(int msgType, String content, SendMsgListener listener) {
        appendLogMsg("imSendMessage", "chatId=" + chatId + ",msgType=" + msgType);
    }

    @Override
    public void imStopAnswer(String msgId, StopAnswerListener listener) {
        stopTTS();
    }

    @Override
    public void imSetAutoTTS(boolean isOpen) {
        autoTTS = isOpen;
    }

    @Override
    public void imLoadHistory(long msgId, int limit, LoadMessageListener listener) {
    }

    @Override
    public boolean isImAutoTTS() {
        return autoTTS;
    }

    /**
     * With auto reading on, a finished answer (end status 2) is read aloud.
     */
    @Override
    public void check2AutoReadStream(StreamRequestModel data) {
        if (autoTTS && data != null && data.endStatus == 2 && data.actionData != null) {
            startTTS(data.actionData, data.msgId, true);
        }
    }

    @Override
    public void clientEnterEventMsg() {
        appendLogMsg("clientEnterEventMsg", "chatId=" + chatId);
    }

    @Override
    public synchronized void initTTS() {
        if (tts == null) {
            Context context = Common.getInstance().getApplicationContext();
            tts = new TextToSpeech(context, status -> {
                if (status != TextToSpeech.SUCCESS) {
                    Log.w(TAG, "TextToSpeech init failed: " + status);
                }
            });
            applyTTSConfig();
        }
    }

    @Override
    public synchronized void destroyTTS() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

    @Override
    public synchronized void setTTSConfig(TTSConfig config) {
        ttsConfig = config;
        applyTTSConfig();
    }

    private void applyTTSConfig() {
        if (tts != null && ttsConfig != null) {
            if (ttsConfig.speed > 0) {
                tts.setSpeechRate(ttsConfig.speed);
            }
        }
    }

    @Override
    public void registerTTSListener(TTSListener listener) {
        ttsListener = listener;
    }

    @Override
    public synchronized void startTTS(String text, String msgId, boolean autoOnce) {
        if (text == null || text.isEmpty()) {
            return;
        }
        initTTS();
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, msgId);
    }

    @Override
    public synchronized void stopTTS() {
        if (tts != null) {
            tts.stop();
        }
    }
}
