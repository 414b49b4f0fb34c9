package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class ConvDetailBean implements Serializable {
    private boolean chatId;
    private boolean chatTop;
    private boolean chatMute;
    private String chatType;
    private boolean chatName;
    private boolean chatIcon;

    public boolean getChatId() {
        return chatId;
    }

    public void setChatId(boolean chatId) {
        this.chatId = chatId;
    }

    public boolean isChatTop() {
        return chatTop;
    }

    public void setChatTop(boolean chatTop) {
        this.chatTop = chatTop;
    }

    public boolean isChatMute() {
        return chatMute;
    }

    public void setChatMute(boolean chatMute) {
        this.chatMute = chatMute;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public boolean getChatName() {
        return chatName;
    }

    public void setChatName(boolean chatName) {
        this.chatName = chatName;
    }

    public boolean getChatIcon() {
        return chatIcon;
    }

    public void setChatIcon(boolean chatIcon) {
        this.chatIcon = chatIcon;
    }
}
