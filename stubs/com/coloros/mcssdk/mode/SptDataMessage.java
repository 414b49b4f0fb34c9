// Stand-in for the older OPPO (ColorOS) push SDK (no registry serves it): a message handed to PushService.
package com.coloros.mcssdk.mode;

public class SptDataMessage {
    private final String content;

    public SptDataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
