/*
 * One chat search hit: the sender's PeerEntity and the matched string sit behind accessors, while
 * the conversation id and type, message id, time, content and sender name are public fields set
 * directly.
 */
package com.cylavik.im.main.model.entity;

import com.cylavik.im.model.entity.PeerEntity;

/**
 * 会话内聊天记录搜索结果：一条匹配的消息及其发送者
 */
public class SearchConvChatEntity {
    private PeerEntity mPeerEntity;
    private String matchedStr;

    public long convId;
    public int convType;
    public long chatId;
    public long chatTime;
    public String chatContent;
    public String senderName;

    public PeerEntity getPeerEntity() {
        return mPeerEntity;
    }

    public void setPeerEntity(PeerEntity peerEntity) {
        mPeerEntity = peerEntity;
    }

    public String getMatchedStr() {
        return matchedStr;
    }

    public void setMatchedStr(String matchedStr) {
        this.matchedStr = matchedStr;
    }
}
