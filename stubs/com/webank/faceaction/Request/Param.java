// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the request parameters that the SDK's login fills in. Login never succeeds here, so they stay
// empty.
package com.webank.faceaction.Request;

public class Param {

    private static String version = "";
    private static String csrfToken = "";

    public static String getVersion() {
        return version;
    }

    public static String getCsrfToken() {
        return csrfToken;
    }
}
