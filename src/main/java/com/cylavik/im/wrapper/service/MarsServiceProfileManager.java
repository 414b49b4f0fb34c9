package com.cylavik.im.wrapper.service;

/**
 * Which long-link profile this client uses. The app id is the one the client sends in its auth
 * request and in its long-link ip list request.
 */
public class MarsServiceProfileManager {

    private static final int APP_ID = 1000;

    private static int profileId = 0;

    public static int getProfileId() {
        return profileId;
    }

    public static int getAppId() {
        return APP_ID;
    }
}
