/*
 * Holds a merged forward of several messages: the chat type and id, a title, the forwarder, a list
 * of message ids, and a list of short Msg entries with content and sender name and id. The two
 * lists are independent fields, and nothing here checks that they have the same length or order.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class MergeForwardMsg implements Serializable {
    private int chatType;
    private String title;
    private String from;
    private String chatId;
    /**
     * Both list setters keep the caller's list reference and both getters return it, so changes
     * made through either side reach this bean.
     */
    private List<String> listMsgIds;
    private List<Msg> listMsg;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public List<String> getListMsgIds() {
        return listMsgIds;
    }

    public void setListMsgIds(List<String> listMsgIds) {
        this.listMsgIds = listMsgIds;
    }

    public List<Msg> getListMsg() {
        return listMsg;
    }

    public void setListMsg(List<Msg> listMsg) {
        this.listMsg = listMsg;
    }

    /**
     * Msg carries only text content and the sender's name and id, without the type codes, times or
     * ids that MergeForwardBean holds.
     */
    public static class Msg implements Serializable {
        private String content;
        private String fromName;
        private String fromUid;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public String getFromUid() {
            return fromUid;
        }

        public void setFromUid(String fromUid) {
            this.fromUid = fromUid;
        }
    }
}
