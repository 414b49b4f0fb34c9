/*
 * Checks that parsing an offline receipt's extra JSON posts a local event to a registered handler,
 * carrying the conversation id and the read message ids. The test opens the database, then
 * registers a handler that records every object posted under one event code. It parses the
 * receipt, drains the main looper and inspects the first Bundle delivered. The handler is removed
 * in finally so the singleton event manager keeps nothing from this test.
 */
package com.cylavik.im.main.model.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Read receipts pulled offline: the chat is told which of its messages were read. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptUtilsTest {

    @Test
    public void anOfflineReceiptTellsTheChatWhichMessagesWereRead() {
        StartedData.start();
        // The result of openDatabaseAsync is asserted, so a database that did not open stops the
        // test here rather than causing a confusing failure later.
        assertTrue(DBHelper.getInstance().openDatabaseAsync(RuntimeEnvironment.getApplication()));
        final List<Object> read = new ArrayList<>();
        EventHandler chat = new EventHandler() {
            @Override
            protected Map<Integer, RunnableEvent> createEventMap() {
                Map<Integer, RunnableEvent> events = new HashMap<>();
                // Every object posted under this code is appended to read, so read.get(0) is the
                // first delivery.
                events.put(268435468, read::add);
                return events;
            }
        };
        LocalEventManager.getInstance().registerHandler(chat);
        try {
            ChatMsgEntity receipt = new ChatMsgEntity();
            receipt.setConvId(3003L);
            ReceiptUtils.getInstance().parseOfflineReceiptExtra("{\"receiptMsgIds\":[501,502]}", receipt);
            // Runs the tasks queued on the main looper before read is inspected, so a delivery
            // posted there has already reached the handler.
            shadowOf(Looper.getMainLooper()).idle();
            Bundle told = (Bundle) read.get(0);
            assertEquals(3003L, told.getLong("conversation_id"));
            // Arrays.toString of the long array gives "[501, 502]", which checks both the ids and
            // that their order matches the JSON.
            assertEquals("[501, 502]", Arrays.toString(told.getLongArray("receipt_msg_ids")));
        } finally {
            // Runs even when an assertion fails, so a later test never sees this handler still
            // registered.
            LocalEventManager.getInstance().unregisterHandler(chat);
        }
    }
}
