/*
 * Runs at a 360x640dp xxhdpi configuration, with retrofit2 instrumented and
 * UiRun.MainThreadAnswers as a shadow. It checks the favourites list, the merged page and the
 * merged-forwards chat row. Favourites and the merged page load their rows from ApiServer, which
 * is given a JSON body per path through ok. The tests wait until the list has children before
 * reading a row. The chat row is built straight from MessageAdapter by mergedCardIn, then tapped
 * or read, to check the intent it starts, the content JSON it passes on and its preview lines.
 * Before a tap, each test drains the started-activity queue, so the next started activity is the
 * one the tap opened.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.adapter.MessageAdapter;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** A favourite's row and a merged forward's card, at a phone's size, take a finger's tap and open what they show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)
public class FavouriteAndMergeRowsTest {

    @Test
    public void aFavouriteShowsItsSenderAndTextAndItsTapOpensIt() throws Exception {
        UiRun.started();
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // The collectList answer holds one favourite. Its fromName is what the row's sender
            // label must start with.
            api.ok("/myCollect/collectList", "[{\"id\":1,\"msgContent\":\"Quarterly numbers\",\"msgId\":\"11\",\"fromName\":\"Wang Fang\","
                    + "\"fromOrGroupId\":\"1002\",\"chatType\":1,\"contentType\":0,\"createdAt\":1765760400000}]");
            CollectedMsgActivity favourites = UiRun.start(CollectedMsgActivity.class, new Intent(Intent.ACTION_MAIN));
            ListView list = favourites.findViewById(R.id.listview);
            // Rows appear only after the answer is loaded, so the test waits for a first child
            // before reading it.
            ApiServer.until(() -> list.getChildCount() > 0);
            View row = list.getChildAt(0);
            assertTrue(((android.widget.TextView) row.findViewById(R.id.viewSenderName)).getText().toString().startsWith("Wang Fang"));
            // Drained first, so the activity read after the tap is the one the tap started.
            while (shadowOf(favourites).getNextStartedActivity() != null) {
                // (the screens the start opened before)
            }
            // The tap lands on the content text inside the row and must start
            // CollectedDetailActivity.
            UiRun.tap(row.findViewById(R.id.tv_chatcontent));
            Intent opened = shadowOf(favourites).getNextStartedActivity();
            assertEquals(CollectedDetailActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void aMergedForwardsCardOpensTheMergedMessages() {
        UiRun.agreedAndLoggedIn();
        // A bare Activity hosts the card. No chat screen is needed, because the row comes straight
        // from the adapter.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = mergedCardIn(chat, "{\"title\":\"Chat record\",\"listMsgIds\":[\"1\",\"2\"],\"listMsg\":"
                + "[{\"fromName\":\"Li Wei\",\"content\":\"Lunch?\"},{\"fromName\":\"Wang Fang\",\"content\":\"At noon\"}]}");
        // The card goes into the content view and the looper is idled, so it is laid out with a
        // size before the tap.
        chat.setContentView(list);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        UiRun.tap(list.findViewById(R.id.content_layout));
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(MergeActivity.class.getName(), opened.getComponent().getClassName());
        // extra_msg_id is the card's server id 9, set through setMsgSvrId, passed as a string.
        assertEquals("9", opened.getStringExtra("extra_msg_id"));
    }

    @Test
    public void aMergedForwardsCardPreviewsEachAssistantReplyByItsOwnText() {
        UiRun.agreedAndLoggedIn();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Three entries: a plain one with a sender and text, one whose content is reply JSON with
        // an empty replyList, and one with a single reply.
        FrameLayout list = mergedCardIn(chat, "{\"title\":\"Chat record\",\"listMsgIds\":[\"1\",\"2\",\"3\"],\"listMsg\":"
                + "[{\"fromName\":\"Li Wei\",\"content\":\"Lunch?\"},{\"content\":\"{\\\"replyList\\\":[]}\"},"
                + "{\"content\":\"{\\\"replyList\\\":[{\\\"content\\\":\\\"At noon\\\"}]}\"}]}");
        android.view.ViewGroup lines = list.findViewById(R.id.content_layout);
        StringBuilder shown = new StringBuilder();
        // Each child of content_layout is one preview line. The text of every line is joined with
        // a bar after it.
        for (int i = 0; i < lines.getChildCount(); i++) {
            shown.append(((android.widget.TextView) lines.getChildAt(i)).getText()).append('|');
        }
        // Two lines: the sender and text joined by a full-width colon, and the single reply's own
        // text. Each ends in a newline, and the entry with an empty replyList adds no line.
        assertEquals("Li Wei：Lunch?\n|At noon\n|", shown.toString());
    }

    @Test
    public void aMergedForwardsCardPassesItsAssistantReplyOnWhenALaterEntryHasNone() {
        UiRun.agreedAndLoggedIn();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        String content = "{\"title\":\"Chat record\",\"listMsgIds\":[\"1\",\"2\"],\"listMsg\":"
                + "[{\"content\":\"{\\\"replyList\\\":[{\\\"content\\\":\\\"At noon\\\"}]}\"},{\"content\":\"{\\\"text\\\":\\\"Thanks\\\"}\"}]}";
        FrameLayout list = mergedCardIn(chat, content);
        chat.setContentView(list);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        UiRun.tap(list.findViewById(R.id.content_layout));
        // The card's whole content JSON is handed to the next screen unchanged under
        // extra_content_json.
        assertEquals(content, shadowOf(chat).getNextStartedActivity().getStringExtra("extra_content_json"));
    }

    @Test
    public void theMergedPageShowsAPictureOnTheScreenAndAFingerOnItOpensIt() throws Exception {
        Application app = UiRun.started();
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // One message whose content gives a picture URL with width 400 and height 300.
            api.ok("/message/getMergeMsgDetail", "[{\"msgId\":1765843200001000,\"chatType\":1,\"chatId\":\"7\",\"contentType\":1,"
                    + "\"content\":\"{\\\"url\\\":\\\"https://x.example/p.jpg\\\",\\\"width\\\":400,\\\"height\\\":300}\","
                    + "\"from\":7,\"fromName\":\"Wang Fang\",\"sendTime\":\"1765843200000\"}]");
            // Started with message id 9, chat type 1 and chat id 7, the same values the chat-row
            // card is given.
            MergeActivity merged = UiRun.start(MergeActivity.class, new Intent(app, MergeActivity.class).putExtra("title", "Chat record")
                    .putExtra("extra_msg_id", "9").putExtra("extra_chat_type", 1).putExtra("extra_from_or_group_id", "7"));
            ListView list = merged.findViewById(R.id.chat_content);
            ApiServer.until(() -> list.getChildCount() > 0);
            View picture = list.getChildAt(0).findViewById(R.id.iv_file_msg);
            int[] at = new int[2];
            picture.getLocationInWindow(at);
            int screenWidth = merged.getWindow().getDecorView().getWidth();
            // The picture must have a width and lie wholly inside the decor view. Its left edge is
            // at 0 or more, and left plus width is at most the decor width. With a 1080 px decor
            // (360dp times 3 at xxhdpi), a picture at x 100 may be at most 980 px wide.
            assertTrue("the picture at x " + at[0] + ", " + picture.getWidth() + " wide",
                    picture.getWidth() > 0 && at[0] >= 0 && at[0] + picture.getWidth() <= screenWidth);
            while (shadowOf(merged).getNextStartedActivity() != null) {
                // (the screens the start opened before)
            }
            // A tap on the picture must open PreviewImageActivity.
            UiRun.tap(picture);
            assertEquals(PreviewImageActivity.class.getName(), shadowOf(merged).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aForwardedVoiceWithoutContentStillShowsOnTheMergedPage() throws Exception {
        Application app = UiRun.started();
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // The voice entry's content is an empty string, yet a row must still be built for it.
            api.ok("/message/getMergeMsgDetail", "[{\"msgId\":1765843200001000,\"chatType\":1,\"chatId\":\"7\",\"contentType\":2,"
                    + "\"content\":\"\",\"from\":7,\"fromName\":\"Wang Fang\",\"sendTime\":\"1765843200000\"}]");
            MergeActivity merged = UiRun.start(MergeActivity.class, new Intent(app, MergeActivity.class).putExtra("title", "Chat record")
                    .putExtra("extra_msg_id", "9").putExtra("extra_chat_type", 1).putExtra("extra_from_or_group_id", "7"));
            ListView list = merged.findViewById(R.id.chat_content);
            ApiServer.until(() -> list.getChildCount() > 0);
            // The voice label of that row is shown, with empty text.
            assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.voice_tv)).getText().toString());
        }
    }

    /** A chat row for a merged-forwards message (type 114) from user 7 with this content, in a list of its own. */
    private static FrameLayout mergedCardIn(Activity chat, String content) {
        // The message has type 114, sender 7, conversation 7 of type 1, and server id 9, which the
        // tap test expects back as extra_msg_id.
        ChatMsgEntity merged = new ChatMsgEntity();
        merged.setMsgType(114);
        merged.setSenderId(7L);
        merged.setConvId(7L);
        merged.setConvType(1);
        merged.setMsgSvrId(9L);
        merged.setContent(content);
        FrameLayout list = new FrameLayout(chat);
        // The adapter gets a mutable one-item list and 1 as its last argument. getView(0) builds
        // the card row with the FrameLayout as its parent, and the row is added to it.
        list.addView(new MessageAdapter(chat, new ArrayList<>(Collections.singletonList(merged)), 1).getView(0, null, list));
        return list;
    }
}
