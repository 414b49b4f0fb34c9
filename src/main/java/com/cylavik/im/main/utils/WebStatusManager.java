/*
 * Holds the web-online and muted flags in a lazily created, process-wide singleton that is updated
 * from status chat messages. Both flags are volatile, so a read on another thread sees the latest
 * write. Each change of the online flag also posts a local event carrying the new value.
 */
package com.cylavik.im.main.utils;

import android.text.TextUtils;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.StatusBarBean;

public class WebStatusManager {
    private volatile boolean online;
    private volatile boolean muted;

    public static WebStatusManager getInstance() {
        return WebStatusManagerHolder.getInstance();
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * without explicit locking.
     */
    private static class WebStatusManagerHolder {
        private static final WebStatusManager instance = new WebStatusManager();

        static WebStatusManager getInstance() {
            return instance;
        }
    }

    public boolean isMutedWhenOnline() {
        return isOnline() && isMuted();
    }

    public void handleStatusMessage(ChatMsgEntity msg) {
        if (msg == null) return;
        try {
            // Empty content is ignored. A parse error is printed and leaves both flags unchanged.
            if (!TextUtils.isEmpty(msg.getContent())) {
                StatusBarBean bean = GsonUtil.toBean(msg.getContent(), StatusBarBean.class);
                // Muted is set before online, so listeners reacting to the online event read the
                // new muted value through isMutedWhenOnline.
                setMuted(bean.isMuteFlag());
                setOnline(bean.isWebOnlineFlag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isOnline() {
        return online;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setOnline(boolean online) {
        this.online = online;
        // The event is posted on every call, even when the value does not change.
        LocalEventManager.getInstance().postEvent(268435521, this.online);
    }
}
