/*
 * Returns the SSO base URL, the development host when the flag is true and the production host
 * otherwise; both end with a slash.
 */
package com.cylavik.im.login.util;

public class SsoUrlUtil {

    public static String getSsoBaseUrl(boolean isDeBug) {
        if (isDeBug) {
            return "http://sso-dev.example/";
        } else {
            return "https://sso.example/";
        }
    }

}
