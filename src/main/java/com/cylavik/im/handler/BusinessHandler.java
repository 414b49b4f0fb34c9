package com.cylavik.im.handler;

import com.cylavik.im.wrapper.remote.PushMessage;

/**
 * One stage of the push chain run by MainServiceHandler. A handler that returns true has taken the
 * message, and the later handlers do not see it.
 */
public abstract class BusinessHandler {

    public abstract boolean handle(PushMessage pushMessage);
}
