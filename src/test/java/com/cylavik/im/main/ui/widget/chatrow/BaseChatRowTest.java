/*
 * Builds one group-chat text row through MessageAdapter for a sender id that has no stored user.
 * It checks that the name view falls back to the id's digits.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.adapter.MessageAdapter;
import com.cylavik.im.model.entity.ChatMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A group message's row before its sender is stored (a sign-in's staff pull still under way). */
@RunWith(RobolectricTestRunner.class)
public class BaseChatRowTest {

    @Test
    public void aGroupMessageFromASenderNotYetStoredShowsTheSendersId() {
        UiRun.agreedAndLoggedIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setMsgType(100);
        msg.setSenderId(777L);
        msg.setConvId(5_000_001L);
        // Conversation type 2 matches the adapter's third argument below, so the row is built for
        // a group chat.
        msg.setConvType(2);
        msg.setContent("Hello all");
        FrameLayout chat = new FrameLayout(activity);
        // A null convertView makes the adapter inflate a new row for position 0.
        chat.addView(new MessageAdapter(activity, Collections.singletonList(msg), 2).getView(0, null, chat));
        // No stored name exists for sender 777, so the id itself appears as text.
        assertEquals("777", ((TextView) chat.findViewById(R.id.tv_username)).getText().toString());
    }
}
