/*
 * Holds the display and setting state of one conversation: its id, type code, name, icon, and pin
 * and mute flags, as plain fields with accessors. It carries the same six chat fields as
 * ConvIdBean, without that class's update time, unread count, subStatus and delete flag.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class ConvDetailBean implements Serializable {
    private String chatId;
    /**
     * chatTop and chatMute are primitive booleans, so a reply that omits them reads as false
     * rather than unknown.
     */
    private boolean chatTop;
    private boolean chatMute;
    private int chatType;
    private String chatName;
    private String chatIcon;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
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

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatIcon() {
        return chatIcon;
    }

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }
}
