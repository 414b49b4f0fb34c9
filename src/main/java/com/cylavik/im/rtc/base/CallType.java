package com.cylavik.im.rtc.base;

/**
 * Chooses between single-chat and group-call handling in the activities and in the phone listener.
 */
public enum CallType {
    SINGLE_CHAT,    // 单聊
    MULTI_CHAT      // 群聊
}
