/*
 * A lazily created singleton that stores one application-wide Context, which stays null until init
 * is called.
 */
package com.cylavik.im.platform;

import android.content.Context;

/**
 * 插件平台入口：Application 启动时 init，持有应用 Context 供插件升级使用
 */
public class PluginManager {

    private Context context;

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization makes
     * that creation run exactly once, even across threads.
     */
    private static class Holder {
        private static final PluginManager instance = new PluginManager();
    }

    public static PluginManager getInstance() {
        return Holder.instance;
    }

    private PluginManager() {
    }

    public void init(Context context) {
        // Keeping the application context rather than the one passed in avoids holding an Activity
        // alive; a null argument throws here.
        this.context = context.getApplicationContext();
    }
}
