/*
 * Declares a cache-clearing call taking an Activity, plus an isPublic extra key and an empty event
 * class.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.app.Activity;

import com.torsavex.galaxy.common.base.Service;

public interface IToolsService extends Service {

    String EXTRA_IS_PUBLIC = "isPublic";

    /**
     * 清理所有缓存的对外接口
     * @param activity context
     */
    void clearAllCache(final Activity activity);

    class CleanWebCacheEvent {
    }
}
