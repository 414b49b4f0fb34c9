/*
 * Abstract base for login event tracks that passes track type, page type, page id and class name
 * unchanged to StatisticTrack's constructor.
 */
package com.cylavik.im.login.event;

import com.torsavex.awesome.growing.StatisticTrack;

/**
 * @Description: 默认事件埋点
 */

public abstract class BaseSsoStatisticTrack extends StatisticTrack{

    public BaseSsoStatisticTrack(final StatisticTrackType trackType, final IPageType pageType, int pageId, String className) {
        super(trackType, pageType, pageId, className);
    }
}
