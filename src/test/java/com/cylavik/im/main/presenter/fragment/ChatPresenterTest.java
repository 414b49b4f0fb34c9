/*
 * Opens a one-to-one chat presenter on conversation 1001 with a recording view, set up and resumed
 * the way the chat screen does it, then checks four flows. First, a C2C push parsed from protobuf
 * bytes must end in refreshMsgAdapter, with its text as the last entry. Second, a message in send
 * state 2 is checked against the API server and takes its server id, time and state 0 from the
 * reply. Third, a collect request reports the server's code and message to the view. Fourth,
 * forwarding to a group saved with status 2 shows the invalid dialog and ends the forward.
 */
package com.cylavik.im.main.presenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.core.parser.C2CPushMessageParser;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.presenter.contract.fragment.ChatContract;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;
import com.cylavik.pigeon.protocol.protobuf.C2CPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The chat presenter: a peer's pushed message reaches the open chat; an unconfirmed send is checked with the server; a message is added to favourites; a forward to a dissolved group is refused and the forward ends. */
@RunWith(RobolectricTestRunner.class)
public class ChatPresenterTest {

    /**
     * A single recorder per test instance, shared by the view proxy and every wait in that test.
     */
    private final ApiServer.Calls calls = new ApiServer.Calls();
    private ChatPresenter presenter;

    @Before
    public void openChat() {
        UiRun.started();
        ConversationManager.getInstance().addConversation(1001L, 1, "Ann");
        // as the chat screen joins its presenter
        presenter = new ChatPresenter();
        presenter.attachView(calls.view(ChatContract.View.class));
        Bundle args = new Bundle();
        args.putLong("conversation_id", 1001L);
        args.putString("conversation_name", "Ann");
        // Type 1 matches the conversation type passed to addConversation above.
        args.putInt("conversatino_type", 1);
        presenter.initFromBundle(args);
        presenter.flushProvider(); // the screen's onResume: this is the open conversation
    }

    @Test
    public void aPeersPushedMessageReachesTheOpenChat() throws Exception {
        // The sender, 1001, is the open conversation's id, which is what lets the message reach
        // this chat.
        byte[] push = C2CPush.C2CPushRequest.newBuilder().setMsgid(9001L).setFrom("1001").setTo("42")
                .setFromName("Ann").setType(1).setTimestamp(System.currentTimeMillis()).setContent("are you there").build().toByteArray();
        // parse returns true once the push bytes are accepted.
        assertTrue(new C2CPushMessageParser().parse(push));
        // Two seconds of main-looper time let the UI work posted for the parsed message run before
        // the wait.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The first argument is the list the adapter is refreshed with, and its last entry is the
        // new message.
        List<ChatMsgEntity> shown = (List<ChatMsgEntity>) calls.waitFor("refreshMsgAdapter")[0];
        assertEquals("are you there", shown.get(shown.size() - 1).getContent());
    }

    @Test
    public void anUnconfirmedSendIsCheckedAndAFavouriteIsTold() throws Exception {
        ChatMsgEntity mine = new ChatMsgEntity();
        mine.setConvId(1001L);
        mine.setConvType(1);
        mine.setSenderId(42L);
        mine.setContent("sent?");
        mine.setLocalSeq(5);
        // Send state 2 is the state the presenter checks with the server; a success reply sets it
        // to 0.
        mine.setSendState(2);
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            api.ok("/message/c2c/checksend", "{\"send\":true,\"message\":{\"sendTime\":\"1700000000000\",\"msgId\":\"777\"}}");
            presenter.checkSendStatus(mine);
            // The reply gives msgId and sendTime as strings, and both end up as longs on the same
            // message object.
            ApiServer.until(() -> mine.getMsgSvrId() == 777L);
            assertEquals(0, (int) mine.getSendState());
            assertEquals(1700000000000L, mine.getCreateTime());
            // The form begins with the sender id, 42, taken from the message.
            assertTrue(api.requests.get("/message/c2c/checksend").getBody().readUtf8().startsWith("from=42&"));

            api.ok("/myCollect/addCollect", "null");
            presenter.collectMessage("", "Ann", 1, "1001", 0, 1L, 9001L);
            // A success reports code 0 and an empty message, which renders as [0, ].
            assertEquals("[0, ]", java.util.Arrays.toString(calls.waitFor("addCollectByHttpCallBack")));
            api.fail("/myCollect/addCollect", 6, "already kept");
            presenter.collectMessage("", "Ann", 1, "1001", 0, 1L, 9001L);
            // A refusal passes code 6 and its text through as the callback's two arguments.
            assertEquals("[6, already kept]", java.util.Arrays.toString(calls.waitFor("addCollectByHttpCallBack")));
        }
    }

    @Test
    public void aForwardToADissolvedGroupIsRefusedAndTheForwardEnds() throws Exception {
        GroupEntity gone = new GroupEntity(5L, "Team", "team");
        // Status 2 on the saved group is what makes the forward refused.
        gone.setStatus(2);
        DataManager.getInstance().saveGroup(5L, gone);
        ChatMsgEntity msg = ChatMsgHelper.getInstance().createBaseMsg(1001L);
        msg.setConvType(1);
        msg.setMsgType(100);
        msg.setContent("hi");
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) { // the dissolved group's refresh asks here
            presenter.multiForwardMsgs(new java.util.ArrayList<>(java.util.Collections.singletonList(msg)), null, new long[]{5L});
            // The second argument bounds the wait, and the true result asserts that the forward
            // ended on its own even though nothing was sent.
            assertTrue(UiRun.waitUntil(() -> calls.names.contains("multiForwardFinished"), 100));
            assertEquals("群已解散，不能发送消息", calls.waitFor("showInvalidDialog")[0]);
            // The progress dialog is dismissed as part of ending the forward.
            assertTrue(calls.names.contains("dismissProgressDialog"));
        }
    }
}
