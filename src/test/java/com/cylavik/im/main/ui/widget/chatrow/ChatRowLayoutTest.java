/*
 * Builds chat rows through MessageAdapter for a one-to-one chat and lays each out 1080 pixels wide
 * in the activity's window. The msg helper fixes conversation 7 and server id 9, so only type,
 * sender and content vary. Sender 42 gives a sent row and 7 a received one, as the avatar
 * positions checked in the first test show. The tests cover text and avatar placement, many row
 * types laid out for both senders without a runtime exception, and a recycled card row that is
 * fully rebound.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.adapter.MessageAdapter;
import com.cylavik.im.model.entity.ChatMsgEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Chat rows as the message list builds them: each is laid out in the list, the text row shows its text, its avatar at the end when sent and at the start when received. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowLayoutTest {

    /**
     * Recreated before each test by setUp, so no two tests share a window.
     */
    private Activity activity;

    @Before
    public void setUp() {
        UiRun.agreedAndLoggedIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static ChatMsgEntity msg(int type, long sender, String content) {
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setMsgType(type);
        msg.setSenderId(sender);
        msg.setConvId(7L);
        msg.setConvType(1);
        msg.setMsgSvrId(9L);
        msg.setContent(content);
        return msg;
    }

    /**
     * Each call makes a new one-item adapter and replaces the activity's content view, so earlier
     * rows leave the window.
     */
    private View laidOut(ChatMsgEntity message) {
        List<ChatMsgEntity> list = new ArrayList<>();
        list.add(message);
        MessageAdapter adapter = new MessageAdapter(activity, list, 1);
        FrameLayout list_ = new FrameLayout(activity);
        View row = adapter.getView(0, null, list_);
        list_.addView(row);
        // Setting the content view attaches the row to the window, which getLocationInWindow in
        // screenX needs to return real positions.
        activity.setContentView(list_);
        // The width is exactly 1080 and the height at most 1920. The layout then uses the measured
        // height, so the row keeps its natural height up to that cap.
        list_.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list_.layout(0, 0, 1080, list_.getMeasuredHeight());
        return row;
    }

    /**
     * Returns the window x of the view with the given id inside the row. Comparing two such values
     * tells which side of the row each view sits on.
     */
    private static int screenX(View row, int id) {
        int[] at = new int[2];
        row.findViewById(id).getLocationInWindow(at);
        return at[0];
    }

    @Test
    public void textRowsShowTheirText() {
        View sent = laidOut(msg(100, 42L, "hello"));
        assertEquals("hello", ((TextView) sent.findViewById(R.id.tv_chatcontent)).getText().toString().trim());
        assertTrue("sent: the avatar sits at the end, beside the bubble", screenX(sent, R.id.tv_portrait) > screenX(sent, R.id.tv_chatcontent));
        View received = laidOut(msg(100, 7L, "hi there"));
        assertEquals("hi there", ((TextView) received.findViewById(R.id.tv_chatcontent)).getText().toString().trim());
        assertTrue("received: the avatar sits at the start, beside the bubble", screenX(received, R.id.tv_portrait) < screenX(received, R.id.tv_chatcontent));
    }

    @Test
    public void otherRowsLayOut() {
        // 26 types, each laid out for both senders, gives 52 rows per run.
        int[] types = {-1002, 101, 102, 103, 106, 107, 108, 109, 111, 112, 113, 114, 118, 119, 120, 121, 122, 123,
                133, 134, 135, 136, 137, 999, 1099, 1100};
        StringBuilder failed = new StringBuilder();
        for (int type : types) {
            for (long sender : new long[]{42L, 7L}) {
                try {
                    // Every type gets the same card-shaped JSON as content, with an empty button
                    // object and an empty list.
                    laidOut(msg(type, sender, "{\"cardContent\": {\"bottomBtn\": {}, \"list\": []}}"));
                } catch (RuntimeException e) {
                    failed.append(type).append('/').append(sender).append(": ").append(e).append('\n');
                }
            }
        }
        // An empty string means no row failed. Otherwise the message holds one type/sender:
        // exception line per failure.
        assertEquals("", failed.toString());
    }

    @Test
    public void aCardRowReusedForANewerCardShowsOnlyTheUpdateNotice() {
        List<ChatMsgEntity> list = new ArrayList<>();
        // The two cards differ in message_parser_version.mobile, 1 against 2, and only the first
        // has a text component.
        list.add(msg(136, 7L, "{\"message_content\": {\"components\": [{\"type\": \"text\", \"content\": \"Old card\"}]}, \"message_parser_version\": {\"mobile\": 1}}"));
        list.add(msg(136, 7L, "{\"message_content\": {\"components\": []}, \"message_parser_version\": {\"mobile\": 2}}"));
        MessageAdapter adapter = new MessageAdapter(activity, list, 1);
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent); // the list recycles the first card's row
        ViewGroup card = row.findViewById(R.id.bg_layout);
        // A single child in bg_layout shows that the old card's text component was not left behind
        // when the row was bound to the newer card.
        assertEquals(1, card.getChildCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.un_support_tv).getVisibility());
    }
}
