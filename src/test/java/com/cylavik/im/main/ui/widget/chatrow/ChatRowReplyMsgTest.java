/*
 * Builds a type-133 reply from the own sender 42 with ReplyMsgUtils.buildReplyContent and renders
 * it through a one-item MessageAdapter. It then reads the children of lv_reply_list. quoting
 * flattens the texts of that list into one string, so each of the first two tests compares a
 * single value. The third test taps the quoted link card and passes as long as no exception is
 * thrown.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.msg.ReplyMsgUtils;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.adapter.MessageAdapter;
import com.cylavik.im.model.entity.ChatMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** A quote: one's own reply (type 133, its content as the chat's send builds it) shows in the chat as a reply row with the reply and the quoted text or picture. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowReplyMsgTest {

    @Test
    public void anOwnReplyShowsItsTextAndTheQuotedText() {
        // For a quoted text message, the string holds the reply text, then the quote as sender
        // name, colon and text, each followed by a bar.
        assertEquals("Great news, thanks|Wang Fang:The plan is approved|", quoting(100));
    }

    @Test
    public void anOwnReplyToAPictureShowsTheQuotedPictureWithItsSender() {
        // A quoted picture leaves a single space after the colon, where a text quote would have
        // its text.
        assertEquals("Great news, thanks|Wang Fang: |", quoting(101));
    }

    @Test
    public void aFingerOnAQuotedLinkCardWithoutAnAppMarkDoesNotCrash() {
        UiRun.agreedAndLoggedIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMsgEntity card = new ChatMsgEntity();
        card.setMsgType(123);
        card.setSenderId(7L);
        card.setSenderName("Wang Fang");
        card.setMsgSvrId(9L);
        // The hidden object holds only a pc entry, the case the test name describes.
        card.setContent("{\"title\":\"Q3 plan\",\"url\":\"https://x.example/plan\",\"hidden\":{\"pc\":\"1\"}}");
        ChatMsgEntity reply = new ChatMsgEntity();
        reply.setMsgType(133);
        reply.setSenderId(42L);
        reply.setConvId(7L);
        reply.setConvType(1);
        reply.setContent(ReplyMsgUtils.buildReplyContent(card, "Read it"));
        FrameLayout chat = new FrameLayout(activity);
        chat.addView(new MessageAdapter(activity, Collections.singletonList(reply), 1).getView(0, null, chat));
        activity.setContentView(chat);
        // Runs posted main-thread work so the reply list has its children before one is tapped.
        ShadowLooper.idleMainLooper();
        ViewGroup list = chat.findViewById(R.id.lv_reply_list);
        UiRun.tap(list.getChildAt(list.getChildCount() - 1)); // the quoted card
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list's item click follows the press
    }

    /** One's own reply to a message of the type, laid out; its texts in the reply list. */
    private static String quoting(int type) {
        UiRun.agreedAndLoggedIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatMsgEntity quoted = new ChatMsgEntity();
        quoted.setMsgType(type);
        quoted.setSenderId(7L);
        quoted.setSenderName("Wang Fang");
        quoted.setMsgSvrId(9L);
        quoted.setContent("The plan is approved");
        ChatMsgEntity reply = new ChatMsgEntity();
        reply.setMsgType(133);
        reply.setSenderId(42L);
        reply.setConvId(7L);
        reply.setConvType(1);
        reply.setContent(ReplyMsgUtils.buildReplyContent(quoted, "Great news, thanks"));
        FrameLayout chat = new FrameLayout(activity);
        chat.addView(new MessageAdapter(activity, Collections.singletonList(reply), 1).getView(0, null, chat));
        activity.setContentView(chat);
        // Laid out exactly 1080 wide and at most 1920 tall, so the reply list has measured
        // children to read.
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        chat.layout(0, 0, 1080, chat.getMeasuredHeight());
        StringBuilder texts = new StringBuilder();
        ViewGroup list = chat.findViewById(R.id.lv_reply_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child is searched for all three text ids.
            for (int id : new int[]{R.id.tv_item_reply_top_content, R.id.tv_item_reply_content, R.id.tv_reply_img_name}) {
                TextView text = list.getChildAt(i).findViewById(id);
                // A missing view adds nothing, and a found one adds its text and a bar. For a
                // quoted text the pieces come out as "Great news, thanks|" and then "Wang Fang:The
                // plan is approved|".
                texts.append(text == null ? "" : text.getText() + "|");
            }
        }
        return texts.toString();
    }
}
