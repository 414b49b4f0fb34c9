/*
 * Reports the outcome of sending a message: a send flag and, in the nested Message, the id and
 * send time of the sent message. These are plain fields with accessors.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class MsgStatusBean implements Serializable {
    /**
     * send has no setter, and as a primitive boolean it reads false both when the key is absent
     * and when the reply says false.
     */
    private boolean send;
    private Message message;

    public boolean isSend() {
        return send;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public static class Message implements Serializable {
        /**
         * sendTime is a String here, like MergeForwardBean's, and not the long used in
         * ChatMsgBean.
         */
        private String sendTime;
        private String msgId;

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
}
