/*
 * Three phases a call screen moves through, selecting which layout is shown.
 */
package com.cylavik.im.rtc.util;

public enum ViewState {
    /**
     * 主动发起呼叫
     */
    REQ_CALL,
    /**
     * 收到呼叫，还没接听
     */
    RESP_CALL,
    /**
     * 已接听，通话中
     */
    CALLING;
}
