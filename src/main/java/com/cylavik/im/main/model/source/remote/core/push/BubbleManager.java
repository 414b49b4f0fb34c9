/*
 * Keeps the launcher badge state as two counters, `badgeCount` and `baseCount`, whose sum is the
 * total. It also holds a one-shot `pending` flag and writes unread counts to the app icon through
 * ShortcutBadger. One shared instance is reached through `getInstance()`. `consumeTotalCount`
 * hands out the sum once, then returns 0 until `setPending(true)` re-arms it.
 */
package com.cylavik.im.main.model.source.remote.core.push;

import android.os.Build;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.push.utils.LogUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BubbleManager {

  private int badgeCount;
  private int baseCount;
  /**
   * Starts true, so the first `consumeTotalCount` after creation returns the sum.
   */
  private boolean pending = true;

  public static BubbleManager getInstance() {
    return SingletonHolder.get();
  }

  public int getTotalCount() {
    return badgeCount + baseCount;
  }

  /**
   * With badgeCount 3 and baseCount 2, the first call returns 5 and clears `pending`. Later calls
   * return 0 until `setPending(true)`. `getTotalCount` reads the sum without touching the flag.
   */
  public int consumeTotalCount() {
    if (pending) {
      pending = false;
      return badgeCount + baseCount;
    } else {
      return 0;
    }
  }

  public void updateBadge(int notificationId, int unreadCount, android.app.Notification notification) {
    try {
      // A zero or negative count clears the badge instead of showing a number.
      if (unreadCount <= 0) {
        ShortcutBadger.removeCount(MainApplication.getInstance());
      } else {
        // For this one manufacturer, matched by name ignoring case, the badge rides on a
        // notification under `notificationId`. A placeholder is built when none is given.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
          if (notification == null) {
            notification = NotificationUtil.getInstance().createPlaceholderNotification();
          }
          ShortcutBadger.applyNotification(MainApplication.getInstance(), notification, notificationId);
        } else {
          ShortcutBadger.applyCount(MainApplication.getInstance(), unreadCount);
        }
      }
    } catch (Exception e) {
      // Any failure is logged and swallowed, so a badge error never reaches the caller.
      e.printStackTrace();
      LogUtils.log("NotificationManager", "设置bubble数字异常");
    }
  }

  public void setPending(boolean pending) {
    this.pending = pending;
  }

  public void setBadgeCount(int badgeCount) {
    this.badgeCount = badgeCount;
  }

  public void setBaseCount(int baseCount) {
    this.baseCount = baseCount;
  }

  /**
   * Class initialization runs once, so `get()` always returns the same instance, created on first
   * use.
   */
  private static class SingletonHolder {

    private static final BubbleManager INSTANCE = new BubbleManager();

    static BubbleManager get() {
      return SingletonHolder.INSTANCE;
    }
  }
}
