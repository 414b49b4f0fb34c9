/*
 * Registers one event handler that records the objects posted under two event codes, one list per
 * code. The test feeds serialized pushes to the stream-chunk parser and to the server-event
 * parser, then drains the main looper. It checks what reaches each list. The handler is registered
 * before each test and removed after it, so each test sees only its own deliveries.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.StreamChunkMessage;
import com.cylavik.pigeon.protocol.protobuf.ServerEventSend;
import com.cylavik.pigeon.protocol.protobuf.StreamChunk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StreamAndServerEventParserTest {
    /**
     * Receives the objects posted under the first code, which the stream test reads as
     * StreamChunkMessage.
     */
    private final List<Object> chunks = new ArrayList<>();
    /**
     * Receives the objects posted under the second code, which the typing test reads as
     * ChatMsgEntity.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * One handler routes both codes to their own list, so each test can tell the two kinds of
     * delivery apart.
     */
    private final EventHandler chat = new EventHandler() {
        @Override
        protected Map<Integer, RunnableEvent> createEventMap() {
            Map<Integer, RunnableEvent> map = new HashMap<>();
            map.put(268435553, chunks::add);
            map.put(268435545, events::add);
            return map;
        }
    };

    @Before
    public void register() {
        LocalEventManager.getInstance().registerHandler(chat);
    }

    @After
    public void unregister() {
        // Without this step the handler would still be registered with the shared manager during
        // later tests.
        LocalEventManager.getInstance().unregisterHandler(chat);
    }

    @Test
    public void streamChunkReachesTheChatAsOneMessage() {
        // One chunk: message m1, sequence 3, action append, content "hel" and end status 1.
        byte[] push = StreamChunk.StreamChunkRequest.newBuilder().setChatId("77").setMsgId("m1").setSequenceId(3)
                .setAction("append").setContent("hel").setEndStatus(1).build().toByteArray();
        assertTrue(new StreamPushMessageParser().parse(push));
        shadowOf(Looper.getMainLooper()).idle();
        // The first delivery is the whole chunk as a single object, not its fields posted
        // separately.
        StreamChunkMessage chunk = (StreamChunkMessage) chunks.get(0);
        assertEquals("m1", chunk.getMsgId());
        assertEquals("hel", chunk.getContent());
        assertEquals(1, chunk.getEndStatus());
    }

    @Test
    public void typingEventCarriesItsDurationAndOtherEventsAreDropped() {
        ServerEventSendMessageParser parser = new ServerEventSendMessageParser();
        byte[] typing = ServerEventSend.ServerEventSendRequest.newBuilder()
                .setEventType(ServerEventSend.ServerEventSendRequest.EventType.Typing)
                .setFromUid("1001").setChatId(55L).setBusinessData("{\"duration\":3000}").build().toByteArray();
        assertTrue(parser.parse(typing));
        // Unlike the single-chat parser, this parser returns true for the unreadable byte, yet
        // events ends up with one entry, so nothing was posted for it.
        assertTrue(parser.parse(new byte[]{(byte) 0xff}));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the typing event was delivered.
        assertEquals(1, events.size());
        ChatMsgEntity entity = (ChatMsgEntity) events.get(0);
        assertEquals(55L, entity.getConvId());
        assertEquals(1001L, entity.getSenderId());
        // The typing event becomes a chat entity of type 1099 for chat 55, with the sender parsed
        // from "1001".
        assertEquals(1099, entity.getMsgType());
        // The duration from the business JSON, 3000, becomes the entity's content as the string
        // "3000".
        assertEquals("3000", entity.getContent());
    }
}
