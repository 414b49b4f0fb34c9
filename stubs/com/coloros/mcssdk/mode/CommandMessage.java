// Stand-in for the older OPPO (ColorOS) push SDK (no registry serves it): a message handed to PushService.
package com.coloros.mcssdk.mode;

public class CommandMessage {
    private final String content;

    public CommandMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
