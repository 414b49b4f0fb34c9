/*
 * Click event track for the SSO login page, identified by the activity's hash code and class name.
 */
package com.cylavik.im.login.event;

import android.app.Activity;

import com.cylavik.im.login.LoginManager;
import com.torsavex.awesome.growing.StatisticTrack;

/**
 * @Description: 登录初始化事件埋点
 */

public class SsoLoginStatisticTrack extends BaseSsoStatisticTrack {

    public SsoLoginStatisticTrack(Activity activity) {
        super(StatisticTrackType.CLICK, new IPageType() {
            @Override
            public String getPageType() {
                return "SSOLogin";
            }
        }, activity.hashCode(), activity.getClass().getName());
    }

    @Override
    public void commit() {
        // Reports only when the login type is 8 and the statistics gate is on; otherwise commit
        // does nothing.
        if (LoginManager.getInstance().getLoginType() == 8 && LoginStatisticGate.isEnabled()) {
            super.commit();
        }
    }

    @Override
    public StatisticTrack setEventId(String eventId) {
        return super.setEventId(eventId);
    }
}
