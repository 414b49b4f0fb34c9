// Stand-in for the Meizu push SDK (no registry serves it): the notification icons that the app sets.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int largeIcon;
    private int statusbarIcon;

    public void setmLargIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public int getmLargIcon() {
        return largeIcon;
    }

    public void setmStatusbarIcon(int statusbarIcon) {
        this.statusbarIcon = statusbarIcon;
    }

    public int getmStatusbarIcon() {
        return statusbarIcon;
    }
}
