/*
 * Drives ChatFragment inside ChatActivity under Robolectric with native graphics: sending,
 * notices, layout, touch targets and the group and official-group pages it pushes. openChat
 * registers the conversation with ConversationManager before starting the activity, and the
 * fragment is then taken from the activity's fragment manager. Some checks read stores such as
 * MessageManager and DataManager after an action. Others wait with UiRun.waitUntil for rows to be
 * laid out, then tap them with UiRun.tap. hasFragment decides whether a page was pushed by
 * scanning the activity's fragment list.
 */
package com.cylavik.im.main.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 8: the chat screen puts a sent text into its conversation as the own, sending message (and
 * its row's last message); a dissolved group takes none.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ChatFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        app = UiRun.started();
    }

    /**
     * The conversation must exist in ConversationManager before the activity starts, because the
     * chat screen is opened for an id passed in the intent extras.
     */
    private ChatFragment openChat(long convId, int type) {
        ConversationManager.getInstance().addConversation(convId, type, "Peer");
        Intent intent = new Intent(app, ChatActivity.class).putExtra("conversation_id", convId)
                .putExtra("conversation_name", "Peer").putExtra("conversatino_type", type);
        ChatActivity chat = UiRun.start(ChatActivity.class, intent);
        // The chat fragment is expected to be the first fragment in the activity's manager.
        return (ChatFragment) chat.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void aSentTextJoinsTheConversationAsOwnSendingMessage() {
        ChatFragment chat = openChat(17L, 1);
        chat.sendMsg("hello");
        List<ChatMsgEntity> msgs = MessageManager.getInstance().getConvMessages(17L, null);
        // The sent message is expected to be the last one in the conversation's list.
        ChatMsgEntity last = msgs.get(msgs.size() - 1);
        assertEquals("hello", last.getContent());
        // The sender is 42, the account UiRun.started logs in, and the send state 1 and command id
        // 1006 are the values asserted for a new sent text.
        assertEquals(42L, last.getSenderId());
        assertEquals(1, last.getSendState());
        assertEquals(1006, (int) last.getCmdId());
        // The conversation row's last-message text must be the sent text.
        assertEquals("hello", DataManager.getInstance().getConversation(17L).getLastMsgWithName());
    }

    /** Sending a blank text shows the one-button notice with its text; its button closes it. */
    @Test
    public void aBlankSendShowsTheEmptyTextNotice() {
        ChatFragment chat = openChat(18L, 1);
        // The input is never filled, so the send button is pressed with empty text.
        UiRun.click(chat.requireView().findViewById(R.id.chat_panel).findViewById(R.id.btn_send));
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("不能输入空消息", ((android.widget.TextView) notice.findViewById(R.id.dialog_content_tv)).getText().toString());
        android.widget.TextView ok = notice.findViewById(R.id.dialog_ok_tv);
        assertEquals("确定", ok.getText().toString());
        UiRun.click(ok);
        assertTrue(!notice.isShowing());
    }

    /** The messages fill the chat above its input panel, which has room of its own. */
    @Test
    public void theMessagesHaveRoomAboveTheInputPanel() {
        ChatFragment chat = openChat(19L, 1);
        android.view.View list = chat.requireView().findViewById(R.id.chat_content);
        android.view.View panel = chat.requireView().findViewById(R.id.chat_panel);
        int[] listAt = new int[2];
        int[] panelAt = new int[2];
        list.getLocationOnScreen(listAt);
        panel.getLocationOnScreen(panelAt);
        assertTrue(list.getHeight() > 0 && panel.getHeight() > 0);
        // The list's bottom edge on screen must not pass the panel's top edge, so no message row
        // sits under the input panel.
        assertTrue(listAt[1] + list.getHeight() <= panelAt[1]);
    }

    /** The action panel (+) at a phone's size: each icon stands over its word and the rows show whole. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theActionPanelShowsItsIconsOverTheirWordsAndItsRowsWhole() {
        // The qualifiers give a 360 by 640 dp screen at xxhdpi, which is three pixels per dp, or
        // 1080 by 1920 pixels.
        ChatFragment chat = openChat(20L, 1);
        UiRun.click(chat.requireView().findViewById(R.id.btn_action));
        android.widget.GridView grid = chat.requireView().findViewById(R.id.action_grid);
        assertTrue(grid.getChildCount() > 4);
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.view.ViewGroup cell = (android.view.ViewGroup) grid.getChildAt(i);
            android.view.View icon = ((android.view.ViewGroup) cell.getChildAt(0)).getChildAt(0);
            int iconLeft = cell.getChildAt(0).getLeft() + icon.getLeft();
            // A centred icon has equal space on both sides, so cell width - icon width - 2 * left
            // is 0. For example, a 120 px cell with a 72 px icon at 24 px gives 120 - 72 - 48 = 0,
            // and 1 px of slack allows for rounding.
            assertTrue(Math.abs(cell.getWidth() - icon.getWidth() - 2 * iconLeft) <= 1);
            // Each cell's bottom must fit within the grid's height, so no row is clipped.
            assertTrue(cell.getBottom() <= grid.getHeight());
        }
    }

    /** A finger on a sent business card's name, in the chat at a phone's size, opens that person's profile. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnABusinessCardsNameOpensTheProfile() throws InterruptedException {
        com.cylavik.im.model.entity.UserEntity wang = new com.cylavik.im.model.entity.UserEntity();
        wang.setName("Wang Fang");
        // The user is cached under id 7, the id the card carries next, so the card can be rendered
        // with this user.
        DataManager.getInstance().cacheAllUser(7L, wang);
        ChatFragment chat = openChat(21L, 1);
        // Feeding the result straight to onActivityResult with RESULT_CODE_CARD and CARD_CONTENT 7
        // sends the card without going through the picker.
        chat.onActivityResult(0, ChatFragment.RESULT_CODE_CARD, new Intent().putExtra("CARD_CONTENT", 7L));
        android.view.View[] name = new android.view.View[1];
        // The one-element array lets the lambda hand the found view out. The wait lasts until the
        // card row exists and has been laid out with a width, so the tap lands on real bounds.
        assertTrue(UiRun.waitUntil(() -> (name[0] = chat.requireView().findViewById(R.id.tv_conv_name)) != null && name[0].getWidth() > 0));
        UiRun.tap(name[0]);
        assertTrue(hasFragment(chat, UserInfoFragment.class));
    }

    /** After 引用 from a message's long press, a finger on the quote bar's close mark drops the quote. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnTheQuoteBarsCloseMarkDropsTheQuote() throws InterruptedException {
        ChatFragment chat = openChat(22L, 1);
        chat.sendMsg("hello");
        android.view.View[] text = new android.view.View[1];
        assertTrue(UiRun.waitUntil(() -> (text[0] = chat.requireView().findViewById(R.id.tv_chatcontent)) != null && text[0].getWidth() > 0));
        // The long click on the sent text opens an AlertDialog whose list adapter holds MenuBean
        // items.
        text[0].performLongClick();
        android.widget.ListView menu = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // The item is found by its name instead of a fixed position, and the loop has no
            // break, so every item with that name is clicked.
            if ("引用".equals(((com.cylavik.im.main.model.entity.MenuBean) menu.getAdapter().getItem(i)).getItemName())) {
                menu.performItemClick(null, i, i);
            }
        }
        // Idling lets the quote bar's update run before its visibility is read.
        ShadowLooper.idleMainLooper();
        android.view.View bar = chat.requireView().findViewById(R.id.ll_new_reply);
        android.view.View close = chat.requireView().findViewById(R.id.iv_reply_close);
        assertEquals(android.view.View.VISIBLE, bar.getVisibility());
        UiRun.tap(close);
        assertEquals(android.view.View.GONE, bar.getVisibility());
    }

    @Test
    public void aDissolvedGroupTakesNoMessage() {
        GroupEntity group = new GroupEntity(5L, "Team", "team");
        // A group status of 2 is stored before the chat opens, and with it sendMsg must add no
        // message.
        group.setStatus(2);
        DataManager.getInstance().saveGroup(5L, group);
        ChatFragment chat = openChat(5L, 2);
        chat.sendMsg("hello");
        // Every message in the conversation is checked, not only the last, so a message stored
        // anywhere in the list is caught.
        for (ChatMsgEntity msg : MessageManager.getInstance().getConvMessages(5L, null)) {
            assertTrue(!"hello".equals(msg.getContent()));
        }
    }

    /** Job 9: the chat's title button pushes the group's settings; a quit group's are not shown. */
    @Test
    public void theTitleButtonOpensGroupSettingsUnlessTheGroupWasLeft() {
        GroupEntity group = new GroupEntity(5L, "Team", "team");
        DataManager.getInstance().saveGroup(5L, group);
        ChatFragment chat = openChat(5L, 2);
        // The right button is invoked directly, and the looper is idled so the fragment
        // transaction commits before hasFragment looks.
        chat.executeBtnRightEvent();
        ShadowLooper.idleMainLooper();
        assertTrue(hasFragment(chat, GroupManagerFragment.class));

        // The status changes on the same GroupEntity instance that was saved, without saving it
        // again, and a second chat is then opened for the same group.
        group.setStatus(1);
        ChatFragment left = openChat(5L, 2);
        left.executeBtnRightEvent();
        ShadowLooper.idleMainLooper();
        assertEquals("已退出群聊，无法查看", ShadowToast.getTextOfLatestToast());
        assertTrue(!hasFragment(left, GroupManagerFragment.class));
    }

    /** Job 9: the group's settings rows have room; from them the member list and the own group nickname are pushed on the chat's stack. */
    @Test
    public void theGroupSettingsLeadToTheMemberListAndTheOwnNickname() {
        DataManager.getInstance().saveGroup(25L, new GroupEntity(25L, "Crew", "crew"));
        ChatFragment chat = openChat(25L, 2);
        chat.executeBtnRightEvent();
        ShadowLooper.idleMainLooper();
        android.app.Activity screen = chat.requireActivity();
        // the member grid sits above the settings rows, which have room in their scroll view
        assertTrue(screen.findViewById(R.id.group_scroll_view).getHeight() > 0);
        assertTrue(screen.findViewById(R.id.layout_top_conv).getHeight() > 0);
        UiRun.click(screen.findViewById(R.id.layout_show_more_member));
        assertTrue(hasFragment(chat, GroupMemberListFragment.class));
        for (androidx.fragment.app.Fragment f : chat.requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupMemberListFragment) {
                assertTrue("the search bar and the member list have room", f.requireView().findViewById(R.id.tv_search_bar).getHeight() > 0 && f.requireView().findViewById(R.id.list).getHeight() > 0);
            }
        }
        // Back pops the member list, which returns to the settings page before its nickname row is
        // clicked.
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        UiRun.click(screen.findViewById(R.id.group_nickname_layout));
        assertTrue(hasFragment(chat, GroupChangeNickNameFragment.class));
    }

    /** Job 9: an official group's detail page shows its name and the default text for a missing description; it can't be muted when the group says so. */
    @Test
    public void theOfficialGroupPageShowsTheGroupFromTheStore() {
        com.cylavik.im.model.entity.OfficialGroupEntity official = new com.cylavik.im.model.entity.OfficialGroupEntity("3001", "News", "news");
        // The mute flag set here is what hides the mute row asserted at the end.
        official.setMuteFlag(true);
        DataManager.getInstance().cacheOfficialGroup(official);
        ChatFragment chat = openChat(3001L, 1);
        android.os.Bundle peer = new android.os.Bundle();
        // The bundle identifies the official group by the string id 3001 with user_type 4 and
        // is_conv true, matching the conversation opened above.
        peer.putString("user_id", "3001");
        peer.putInt("user_type", 4);
        peer.putBoolean("is_conv", true);
        ((ChatActivity) chat.requireActivity()).onTransitFragment(OfficialGroupInfoFragment.class, peer);
        ShadowLooper.idleMainLooper();
        android.app.Activity screen = chat.requireActivity();
        assertTrue(hasFragment(chat, OfficialGroupInfoFragment.class));
        assertEquals("News", ((android.widget.TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        // The cached entity has no description, so the page must fall back to the default
        // description string.
        assertEquals(app.getString(R.string.lbl_default_desc), ((android.widget.TextView) screen.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.layout_top_conv).getVisibility());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.layout_mute).getVisibility());
    }

    /** A finger on 重新编辑 under a recalled lone mention ("@Li", as a send trims "@Li ") puts the mention back in the input. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void reEditingARecalledLoneMentionPutsItBackInTheInput() throws Exception {
        DataManager.getInstance().saveGroup(31L, new GroupEntity(31L, "Team", "team"));
        // The raw JSON content holds the mention text, the mentioned id 7 and at_all false, and it
        // is passed on again as rawContent in the recall notice.
        String raw = "{\"text\":\"@Li\",\"at_id\":[7],\"at_all\":\"false\"}";
        ChatMsgEntity sent = new ChatMsgEntity();
        sent.setConvId(31L);
        sent.setConvType(2);
        sent.setMsgType(100);
        sent.setSenderId(42L);
        sent.setMsgSvrId(601L);
        sent.setCreateTime(System.currentTimeMillis());
        sent.setContent(raw);
        // The sent message is put into the conversation before the chat opens, with server id 601,
        // which the recall push below names as recallMsgId.
        ConversationManager.getInstance().addConversation(31L, 2, "Team").getChatMsgEntityList().add(sent);
        ChatFragment chat = openChat(31L, 2);
        // The notice JSON carries the display text, the re-edit link text in extra, and the
        // original raw content that re-editing restores.
        String notice = new org.json.JSONObject().put("recall", new org.json.JSONObject().put("content", "你撤回了一条消息")
                .put("extra", " 重新编辑").put("rawContent", raw)).put("recallMsgId", 601).toString();
        // The push is encoded to protobuf bytes and fed to the parser, just as a pushed recall
        // would be. Its timestamp is one after the message's creation time.
        new com.cylavik.im.main.model.source.remote.core.parser.RecallPushMessageParser().parse(com.cylavik.pigeon.protocol.protobuf.MessageRecallPush
                .MessageRecallPushRequest.newBuilder().setMsgid(1601L).setType(1).setFrom("42").setFromName("Me").setChatId("31")
                .setContent(notice).setRecallMsgId(601L).setTimestamp(sent.getCreateTime() + 1).build().toByteArray());
        android.widget.ListView list = chat.requireView().findViewById(R.id.chat_content);
        android.widget.TextView[] row = new android.widget.TextView[1];
        assertTrue(UiRun.waitUntil(() -> {
            // The newest row is the last child of the list, and the wait lasts until its control
            // text ends with the re-edit word and has a text Layout to measure.
            row[0] = list.getChildCount() == 0 ? null : list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_control_msg);
            return row[0] != null && row[0].getText().toString().endsWith("重新编辑") && row[0].getLayout() != null;
        }));
        android.text.Layout layout = row[0].getLayout();
        // Length - 2 is the third of the four characters in the re-edit word, well inside the link
        // span.
        int at = row[0].getText().length() - 2; // inside 重新编辑
        int line = layout.getLineForOffset(at);
        // The tap point is the character's horizontal midpoint and its line's vertical midpoint,
        // each shifted by the TextView's total padding to get view coordinates.
        UiRun.tap(row[0], row[0].getTotalPaddingLeft() + (layout.getPrimaryHorizontal(at) + layout.getPrimaryHorizontal(at + 1)) / 2f,
                row[0].getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
        // The input must hold the mention with a trailing space restored, even though the recalled
        // text had none.
        assertEquals("@Li ", ((android.widget.EditText) chat.requireView().findViewById(R.id.et_sendmessage)).getText().toString());
    }

    private static boolean hasFragment(ChatFragment chat, Class<?> type) {
        // Any fragment that is an instance of the type counts, including a subclass, whether or
        // not it is on top.
        for (androidx.fragment.app.Fragment f : chat.requireActivity().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return true;
            }
        }
        return false;
    }
}
