/*
 * Passes each push message to ParserManager. The boolean it returns decides whether the chain in
 * MainServiceHandler stops or moves on to StatisticHandler.
 */
package com.cylavik.im.handler;

import com.cylavik.im.parser.ParserManager;
import com.cylavik.im.wrapper.remote.PushMessage;

public class MessageHandler extends BusinessHandler {

    @Override
    public boolean handle(PushMessage pushMessage) {
        return ParserManager.getInstance().dispatch(pushMessage);
    }
}
