package com.torsavex.beetle.mp.bsl.push.badge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsavex.beetle.mp.bsal.api.IAppBadgeService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The app icon's unread count on the launcher (ShortcutBadger, as the app's BubbleManager sets it):
 * set from a push's badge content, cleared when a push is opened or the app exits.
 */
public class AppBadgeServiceImpl implements IAppBadgeService {

    @NonNull
    @Override
    public Service initialize() {
        return this;
    }

    /**
     * content is the number to show; anything that is not a number leaves the count unchanged.
     */
    @Override
    public void setBadgeNumber(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            ShortcutBadger.applyCount(Common.getInstance().getApplicationContext(), Math.max(0, Integer.parseInt(content.trim())));
        } catch (NumberFormatException e) {
            // not a count
        }
    }

    @Override
    public void clearBadgeNumber() {
        ShortcutBadger.removeCount(Common.getInstance().getApplicationContext());
    }

    /**
     * The unread mark is kept by the server; no endpoint for it is known here, so nothing is
     * fetched.
     */
    @Override
    public void getMarkUnread() {
    }

    @Override
    public void clearExitBadgeNumber() {
        clearBadgeNumber();
    }
}
