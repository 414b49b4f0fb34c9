/*
 * Declares badge operations: setting the badge from a string, clearing it, clearing the badge tied
 * to the bridge domain, and an unread-mark call.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

public interface IAppBadgeService extends Service {
    /**
     * 设置角标
     * @param content
     */
    void setBadgeNumber(String content);

    /**
     * 清除角标
     */
    void clearBadgeNumber();

    /**
     * wb中的角标已打开
     */
    void getMarkUnread();

    /**
     * 清除bridge域名所属的角标
     */
    void clearExitBadgeNumber();
}
