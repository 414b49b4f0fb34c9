/*
 * Callbacks for a call screen: request errors, view refreshes, action updates and elapsed minutes.
 */
package com.cylavik.im.rtc.base;

public interface ICallView {
    void onCallRequest(int errorCode);
    void refreshShowByViewState();
    void updateViewByAction(int videoAction);
    void updateCallTime(int minute);
}
