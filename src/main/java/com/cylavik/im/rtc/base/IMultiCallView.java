/*
 * Callbacks for a group call screen: refresh member display and show elapsed minutes.
 */
package com.cylavik.im.rtc.base;

public interface IMultiCallView {
    void refreshMemberInfoShow();
    void updateCallTime(int minute);
}
