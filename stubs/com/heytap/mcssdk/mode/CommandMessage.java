// Stand-in for the OPPO (HeyTap) push SDK (no registry serves it): a message handed to PushService.
package com.heytap.mcssdk.mode;

public class CommandMessage {
    private final String content;

    public CommandMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
