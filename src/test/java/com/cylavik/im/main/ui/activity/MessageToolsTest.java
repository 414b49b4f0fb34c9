/*
 * Exercises the message tools on screens started through UiRun: forwarding a merged record to one
 * conversation, the favourites list and detail, searching one conversation for text sent in it,
 * and the global staff search. Each test first stores its data through ConversationManager,
 * DataManager or the DBHelper org-tree write, and only then starts the screen. Results are read
 * from the screen's views or, for the in-chat search, from the fragment's adapter taken by
 * reflection. Results that arrive later are polled, with the global search idling the main looper
 * between reads.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.fragment.ChatFragment;
import com.cylavik.im.main.ui.fragment.CollectedDetailFragment;
import com.cylavik.im.main.ui.fragment.CollectedMsgFragment;
import com.cylavik.im.main.ui.fragment.SearchChatFragment;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Jobs 16-21: forward, favourites, search in a chat, global search (the merged-forward viewer and history: MessagePresentersTest). */
@RunWith(RobolectricTestRunner.class)
public class MessageToolsTest {

    private Application app;

    @Before
    public void setUp() {
        // Each test keeps the application UiRun.started() returns, used to build its intents.
        app = UiRun.started();
    }

    private static Fragment shown(FragmentActivity activity) {
        // Takes the manager's first fragment, so the activity's page must be its first or only
        // fragment.
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void aMergedForwardToAConversationReturnsItWithCode5001() {
        ConversationManager.getInstance().addConversation(7L, 1, "Peer");
        UserEntity peer = new UserEntity();
        peer.setUin(7L);
        Intent intent = new Intent(app, ForwardMsgActivity.class).putExtra("forward_type", "MERGE_FORWARD")
                .putExtra("msg_content", "chat record").putExtra("extra_msg_count", 2);
        ForwardMsgActivity forward = UiRun.start(ForwardMsgActivity.class, intent);
        // Called directly with the peer of uin 7, the conversation added above; the confirmation
        // it opens is read through ShadowDialog.
        forward.onItemClick(0, peer);
        Dialog confirm = ShadowDialog.getLatestDialog();
        UiRun.click(confirm.findViewById(R.id.btn_ok));

        assertTrue(forward.isFinishing());
        // A merged forward finishes with code 5001 and returns the chosen ids as a long array; one
        // pick gives {7}.
        assertEquals(5001, shadowOf(forward).getResultCode());
        assertArrayEquals(new long[]{7L}, shadowOf(forward).getResultIntent().getLongArrayExtra("conversation_id"));
    }

    private static boolean hasText(FragmentActivity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText searches the whole decor view for views whose text contains the given
        // text, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void favouritesListAndDetailNameTheSender() {
        CollectedMsgActivity list = UiRun.start(CollectedMsgActivity.class, new Intent(app, CollectedMsgActivity.class));
        assertTrue(shown(list) instanceof CollectedMsgFragment);

        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setMsgType(100);
        msg.setContent("kept");
        msg.setSenderName("Peer");
        CollectedDetailActivity detail = UiRun.start(CollectedDetailActivity.class,
                new Intent(app, CollectedDetailActivity.class).putExtra("data", msg));
        assertTrue(shown(detail) instanceof CollectedDetailFragment);
        // The expected string pairs a fixed label with the sender name set on the message.
        assertTrue(hasText(detail, "来自  Peer"));
    }

    @Test
    public void searchingAConversationFindsItsSentText() throws Exception {
        UserEntity me = new UserEntity();
        me.setUin(42L);
        me.setName("Me");
        DataManager.getInstance().addUserIfAbsent(42L, me);
        ConversationManager.getInstance().addConversation(27L, 1, "Peer");
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("conversation_id", 27L).putExtra("conversation_name", "Peer").putExtra("conversatino_type", 1)).setup();
        ((ChatFragment) shown(chat.get())).sendMsg("lunch at noon");
        // The chat is paused, stopped and destroyed before the search opens, so the search reads
        // only what the chat left stored.
        chat.pause().stop().destroy();

        SearchChatActivity search = UiRun.start(SearchChatActivity.class, new Intent(app, SearchChatActivity.class)
                .putExtra("conversation_id", 27L).putExtra("SEARCH_KEY", "lunch"));
        SearchChatFragment fragment = (SearchChatFragment) shown(search);
        // The adapter is read from the private field mSearchChatAdapter; renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = SearchChatFragment.class.getDeclaredField("mSearchChatAdapter");
        field.setAccessible(true);
        ListAdapter results = (ListAdapter) field.get(fragment);
        // The count is asserted after the wait whether or not it succeeded, so exactly one match
        // is required.
        UiRun.waitUntil(() -> results.getCount() > 0, 1000);
        assertEquals(1, results.getCount());
    }

    @Test
    public void theGlobalSearchListsTheStaffWhoseNameHoldsTheText() throws Exception {
        UserEntity staff = new UserEntity();
        staff.setUin(7101L);
        staff.setName("赵敏");
        staff.setStatus(1);
        staff.setRoleType(0);
        DBHelper.getInstance().updateOrgTreeAllEmp(new java.util.ArrayList<>(java.util.Collections.singletonList(staff)), "v1"); // as the org tree stores it
        SearchSortActivity search = UiRun.start(SearchSortActivity.class, new Intent(app, SearchSortActivity.class).putExtra("sortType", 0));
        ((EditText) search.findViewById(R.id.set_search)).setText("赵");
        ListAdapter results = ((ListView) search.findViewById(R.id.list)).getAdapter();
        // ApiServer.until repeats the check; each round idles the main looper so results posted
        // back from the worker reach the adapter.
        ApiServer.until(() -> {
            ShadowLooper.idleMainLooper(); // the search runs off the main thread
            return results.getCount() > 0;
        });
        assertEquals(1, results.getCount());
        // The first result must be the stored record, matched by uin 7101 as the PeerEntity's
        // entity id.
        assertEquals(7101L, ((PeerEntity) results.getItem(0)).getEntityId());
        ShadowLooper.idleMainLooper();
        assertTrue("the search box and the results have room", search.findViewById(R.id.set_search).getHeight() > 0 && search.findViewById(R.id.list).getHeight() > 0);
    }

    @Test
    public void theGlobalSearchMarksEachTimeTheTextStandsInAName() throws Exception {
        UserEntity staff = new UserEntity();
        staff.setUin(7102L);
        staff.setName("王丽丽");
        staff.setStatus(1);
        staff.setRoleType(0);
        DBHelper.getInstance().updateOrgTreeAllEmp(new java.util.ArrayList<>(java.util.Collections.singletonList(staff)), "v1");
        SearchSortActivity search = UiRun.start(SearchSortActivity.class, new Intent(app, SearchSortActivity.class).putExtra("sortType", 0));
        ((EditText) search.findViewById(R.id.set_search)).setText("丽");
        ListView list = search.findViewById(R.id.list);
        ApiServer.until(() -> {
            ShadowLooper.idleMainLooper(); // the search runs off the main thread
            return list.getChildCount() > 0;
        });
        // The title's text must be Spanned for its marks to be read; a plain String would fail the
        // cast.
        CharSequence name = ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText();
        Spanned marked = (Spanned) name;
        ForegroundColorSpan[] marks = marked.getSpans(0, name.length(), ForegroundColorSpan.class);
        int[] starts = new int[marks.length];
        for (int i = 0; i < marks.length; i++) {
            starts[i] = marked.getSpanStart(marks[i]);
        }
        java.util.Arrays.sort(starts);
        // The expected starts 1 and 2 are the two places the searched character stands in the
        // stored name. Sorting keeps the check independent of the order getSpans returns.
        assertArrayEquals(new int[]{1, 2}, starts);
    }

    /** The global search with a space after the text (as a keyboard's word pick leaves it) still lists the staff. */
    @Test
    public void theGlobalSearchListsTheStaffForTextFollowedByASpace() throws Exception {
        UserEntity staff = new UserEntity();
        staff.setUin(7102L);
        staff.setName("钱多");
        staff.setStatus(1);
        staff.setRoleType(0);
        DBHelper.getInstance().updateOrgTreeAllEmp(new java.util.ArrayList<>(java.util.Collections.singletonList(staff)), "v1");
        SearchSortActivity search = UiRun.start(SearchSortActivity.class, new Intent(app, SearchSortActivity.class).putExtra("sortType", 0));
        ((EditText) search.findViewById(R.id.set_search)).setText("钱 ");
        ListAdapter results = ((ListView) search.findViewById(R.id.list)).getAdapter();
        ApiServer.until(() -> {
            ShadowLooper.idleMainLooper(); // the search runs off the main thread
            return results.getCount() > 0;
        });
        // The trailing space must not stop the match; the first result's entity id is the stored
        // 7102.
        assertEquals(7102L, ((PeerEntity) results.getItem(0)).getEntityId());
    }
}
