// Stand-in for the Meizu push SDK (no registry serves it): a status result.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
    private final String code;
    private final String message;

    public SubAliasStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SubAliasStatus{code=" + code + ", message=" + message + "}";
    }
}
