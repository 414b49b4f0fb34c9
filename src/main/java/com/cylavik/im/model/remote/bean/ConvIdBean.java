/*
 * Describes one entry of a conversation list, the element type of ConvBean's chatList. It holds
 * the id, type, name, icon, update time, unread count, a status code, and pin, mute and delete
 * flags. These are plain fields with accessors. updateTimestamp, chatDelete and unReadNum have
 * getters only, so they change only through Gson's reflective binding.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class ConvIdBean implements Serializable {
    private String chatId;
    private long updateTimestamp;
    private int chatType;
    private String chatName;
    private String chatIcon;
    /**
     * subStatus is a boxed Integer, unlike the other ints. It is null when the key is absent, and
     * unboxing it to int in that case throws NullPointerException.
     */
    private Integer subStatus;
    private boolean chatDelete;
    /**
     * unReadNum defaults to 0 when absent, so 0 covers both nothing unread and no value sent.
     */
    private int unReadNum;
    private boolean chatTop;
    private boolean chatMute;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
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

    public Integer getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(Integer subStatus) {
        this.subStatus = subStatus;
    }

    public boolean isChatDelete() {
        return chatDelete;
    }

    public int getUnReadNum() {
        return unReadNum;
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
}
