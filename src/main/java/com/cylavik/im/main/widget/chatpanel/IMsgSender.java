/*
 * Contract for sending message content and notices, each tagged with an int content type.
 */
package com.cylavik.im.main.widget.chatpanel;

public interface IMsgSender {
    void sendContent(String content, int contentType);

    /**
     * send notice
     */
    void sendNotice(String content, int contentType);
}
