package com.torsavex.beetle.mp.bsl.push.badge;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsavex.beetle.mp.bsal.api.IAppBadgeService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;

/**
 * The app icon's unread count, kept in shared preferences: set from a push's badge content,
 * cleared when a push is opened or the app exits.
 */
public class AppBadgeServiceImpl implements IAppBadgeService {

    private static final String SP_NAME = "beetle_app_badge";
    private static final String KEY_BADGE = "badge_number";

    @NonNull
    @Override
    public Service initialize() {
        return this;
    }

    private SharedPreferences preferences() {
        return Common.getInstance().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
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
            preferences().edit().putInt(KEY_BADGE, Math.max(0, Integer.parseInt(content.trim()))).apply();
        } catch (NumberFormatException e) {
            // not a count
        }
    }

    @Override
    public void clearBadgeNumber() {
        preferences().edit().putInt(KEY_BADGE, 0).apply();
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
