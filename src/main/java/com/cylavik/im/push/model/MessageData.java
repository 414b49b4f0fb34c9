/*
 * Carries one push message's fields as public mutable fields. Because it is Serializable, it can
 * travel as the "push_data" Intent extra that NotificationClickdReceiver reads.
 */
package com.cylavik.im.push.model;

import java.io.Serializable;
import java.util.Map;

public class MessageData implements Serializable {

    public String title;
    public String content;
    public String data;
    public String messageId;
    public String bubble;
    public Map<String, String> extr;

    /**
     * Prints every field, including the extr map, for logging.
     */
    @Override
    public String toString() {
        return "MessageData{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", data='" + data + '\'' +
                ", messageId='" + messageId + '\'' +
                ", bubble='" + bubble + '\'' +
                ", extr=" + extr +
                '}';
    }
}
