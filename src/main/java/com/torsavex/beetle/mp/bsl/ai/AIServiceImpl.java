package com.torsavex.beetle.mp.bsl.ai;

import android.util.Log;

import androidx.annotation.NonNull;

import com.torsavex.beetle.mp.bsal.api.IAIService;
import com.torsavex.galaxy.common.base.Service;

/**
 * The AI customer service. Its one caller in the app (the RN storage action) appends business
 * log lines, which go to the log. The AI chat and its reading aloud are a server the app can't
 * reach here: the other calls do nothing, and no message or answer arrives.
 */
public class AIServiceImpl implements IAIService {
    private static final String TAG = "AIService";

    @NonNull
    @Override
    public Service initialize() {
        return this;
    }

    @Override
    public void openAIPage(String appId, String content, String enterType, String enterInfo) {
    }

    @Override
    public void initChat(String chatId, ReceiveMsgListener listener) {
    }

    @Override
    public void destroyChat() {
    }

    @Override
    public void appendLogMsg(String log) {
        appendLogMsg("", log);
    }

    @Override
    public void appendLogMsg(String title, String log) {
        Log.i(TAG, (title == null ? "" : title) + (log == null ? "" : log));
    }

    @Override
    public void addStreamMessageCallback(SteamMessageListener callback) {
    }

    @Override
    public void removeStreamMessageCallback() {
    }

    @Override
    public void imSendMessage(int msgType, String content, SendMsgListener listener) {
    }

    @Override
    public void imStopAnswer(String msgId, StopAnswerListener listener) {
    }

    @Override
    public void imSetAutoTTS(boolean isOpen) {
    }

    @Override
    public void imLoadHistory(long msgId, int limit, LoadMessageListener listener) {
    }

    @Override
    public boolean isImAutoTTS() {
        return false;
    }

    @Override
    public void check2AutoReadStream(StreamRequestModel data) {
    }

    @Override
    public void clientEnterEventMsg() {
    }

    @Override
    public void initTTS() {
    }

    @Override
    public void destroyTTS() {
    }

    @Override
    public void setTTSConfig(TTSConfig config) {
    }

    @Override
    public void registerTTSListener(TTSListener listener) {
    }

    @Override
    public void startTTS(String text, String msgId, boolean autoOnce) {
    }

    @Override
    public void stopTTS() {
    }
}
