package com.torsavex.beetle.mp.bsl.ai;

import androidx.annotation.NonNull;

import com.torsavex.beetle.mp.bsal.api.IAIService;
import com.torsavex.galaxy.common.base.LogHelper;
import com.torsavex.galaxy.common.base.Service;

/**
 * The AI assistant service as this app has it: the business log the mini-apps write through
 * appendLogMsg goes to the log. The app holds no AI chat page, chat backend or speech engine, so
 * the chat and TTS calls have nothing to open, send or play.
 */
public class AIServiceImpl implements IAIService {

    private static final String TAG = "AIService";

    private boolean autoTTS;

    @NonNull
    @Override
    public Service initialize() {
        return this;
    }

    @Override
    public void appendLogMsg(String log) {
        appendLogMsg("", log);
    }

    @Override
    public void appendLogMsg(String title, String log) {
        LogHelper.info(TAG + " " + (title == null ? "" : title) + (log == null ? "" : log));
    }

    @Override
    public void openAIPage(String appId, String content, String enterType, String enterInfo) {
        LogHelper.info(TAG + " no AI page in this app: " + enterType);
    }

    @Override
    public void initChat(String chatId, ReceiveMsgListener listener) {
    }

    @Override
    public void destroyChat() {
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
        autoTTS = isOpen;
    }

    @Override
    public void imLoadHistory(long msgId, int limit, LoadMessageListener listener) {
    }

    @Override
    public boolean isImAutoTTS() {
        return autoTTS;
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
