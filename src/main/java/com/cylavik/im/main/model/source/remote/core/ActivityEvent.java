/*
 * Defines the Connect scene enum and a private map from scenes to Activity classes, in which the
 * static block registers one entry.
 */
package com.cylavik.im.main.model.source.remote.core;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/**
 * 场景枚举类，根据通知进入不同的页面
 */
public class ActivityEvent {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Map<Connect, Class<? extends Activity>> activityMap = new HashMap<>();

    static {
        // HashMap accepts a null value, so None is stored as a key with no class.
        activityMap.put(Connect.None, null);
    }

    public enum Connect {

        None,
        ChatActivity,
        ProfileActivity,
        ;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

}
