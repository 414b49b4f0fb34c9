package com.cylavik.im.wrapper.remote;

/**
 * Receives the pushes of the command ids it was registered for with the MarsServiceProxy.
 */
public interface PushMessageHandler {

    void onPushMessage(PushMessage pushMessage);
}
