/*
 * Carries a failure code and message, posted on the EventBus.
 */
package com.torsavex.crm.tech.network.event;

public class InvalidEvent {
    public int code;
    public String message;

    public InvalidEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
