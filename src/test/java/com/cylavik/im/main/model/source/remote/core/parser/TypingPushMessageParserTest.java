/*
 * Checks that the typing push parser turns a serialized TypingSendRequest into a local event
 * carrying the sender's id. An anonymous EventHandler maps event key 268435488 to a list append
 * and is registered on the LocalEventManager singleton before parsing. parse must return true, and
 * the list is read only after the Robolectric main looper is drained, so a delivery posted to that
 * looper is counted. The handler is unregistered in finally, so the singleton cannot hold it into
 * later tests even when an assertion fails.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.pigeon.protocol.protobuf.TypingSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TypingPushMessageParserTest {

    @Test
    public void typingPushTellsTheOpenChatWhoIsTyping() {
        final List<Object> typing = new ArrayList<>();
        EventHandler chat = new EventHandler() {
            @Override
            protected Map<Integer, RunnableEvent> createEventMap() {
                Map<Integer, RunnableEvent> events = new HashMap<>();
                events.put(268435488, typing::add);
                return events;
            }
        };
        LocalEventManager.getInstance().registerHandler(chat);
        try {
            // From 1001 and to 2002 differ, so the final assertion shows the handler gets the
            // sender and not the recipient.
            byte[] push = TypingSend.TypingSendRequest.newBuilder().setFrom("1001").setTo("2002").build().toByteArray();
            TypingPushMessageParser parser = new TypingPushMessageParser();
            assertEquals(1031, parser.getType());
            assertTrue(parser.parse(push));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1001", typing.get(0));
        } finally {
            LocalEventManager.getInstance().unregisterHandler(chat);
        }
    }
}
