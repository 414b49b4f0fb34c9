/*
 * Adds an init step, taking an app key and a channel id, to event reporting.
 */
package com.cylavik.im.statistics.action;

import android.content.Context;

public interface IStatistics extends ICustomEventStatistics {
    void init(Context context, String appKey, String channelId);
}
