/*
 * Drives the message-tool presenters against a scripted ApiServer serving two service interfaces,
 * and checks the converted entities, list order and callbacks the recording view receives. Each
 * test scripts an endpoint with ok or fail, calls the presenter, and reads the view call's
 * arguments through Calls.waitFor. Several tests also check the cache in DataManager or the
 * recorded request's query or form fields. The user helper seeds cached users so receipts and
 * profiles resolve; 42 is treated as the signed-in user.
 */
package com.cylavik.im.main.presenter.fragment;

import static org.junit.Assert.assertEquals;

import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.CollectedMsgContract;
import com.cylavik.im.main.presenter.contract.fragment.HistoryMsgContract;
import com.cylavik.im.main.presenter.contract.fragment.MergeContract;
import com.cylavik.im.main.presenter.contract.fragment.OfficialGroupInfoContract;
import com.cylavik.im.main.presenter.contract.fragment.ReceiptDetailsContract;
import com.cylavik.im.main.presenter.contract.fragment.SearchChatContract;
import com.cylavik.im.main.presenter.contract.fragment.UserInfoContract;
import com.cylavik.im.main.presenter.contract.fragment.WorkStateContract;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;
import com.cylavik.im.model.remote.api.INewOrgTreeDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** Presenters of the message tools with the server's answers: history, favourites, read receipts, merged forward, work state, a profile, an official account's contacts; a chat search left before any search. */
@RunWith(RobolectricTestRunner.class)
public class MessagePresentersTest {

    /**
     * Created in setUp and closed in tearDown, one per test.
     */
    private ApiServer api;
    private final ApiServer.Calls calls = new ApiServer.Calls();

    @Before
    public void setUp() throws Exception {
        // Sets up an agreed, logged-in session before any presenter is built.
        UiRun.agreedAndLoggedIn();
        // Both services are routed to the same scripted server.
        api = new ApiServer(IGuaGuaDataService.class, INewOrgTreeDataService.class);
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    /**
     * Caches a user with only an id and name in DataManager and returns that same object.
     */
    private static UserEntity user(long uin, String name) {
        UserEntity user = new UserEntity();
        user.setUin(uin);
        user.setName(name);
        DataManager.getInstance().cacheAllUser(uin, user);
        return user;
    }

    @Test
    public void historyAndFavouritesArriveAsChatMessagesAndErrorsAreTold() throws Exception {
        HistoryMsgPresenter history = new HistoryMsgPresenter();
        history.attachView(calls.view(HistoryMsgContract.View.class));
        // One text message: contentType 0, msgId 9, sent by 7.
        api.ok("/chatFile/getContextMsg", "[{\"msgContent\":\"hi\",\"sendTime\":5,\"msgId\":9,\"cmdId\":1007,\"msgFrom\":\"7\",\"contentType\":0}]");
        history.loadContextMsg("7", "9", "1", "42");
        ChatMsgEntity msg = ((List<ChatMsgEntity>) calls.waitFor("getHistoryMsgByHttp")[0]).get(0);
        // Worked conversion: content "hi", server id 9, sender 7, and contentType 0 comes back as
        // message type 100.
        assertEquals("hi 9 7 100", msg.getContent() + " " + msg.getMsgSvrId() + " " + msg.getSenderId() + " " + msg.getMsgType());
        api.fail("/chatFile/getContextMsg", 500, "boom");
        history.loadContextMsg("7", "9", "1", "42");
        // A failure reaches the view as the code, a space, a colon and the message: "500 :boom".
        assertEquals("500 :boom", calls.waitFor("getHistoryMsgFailByHttp")[0]);

        CollectedMsgPresenter favourites = new CollectedMsgPresenter();
        favourites.attachView(calls.view(CollectedMsgContract.View.class));
        // One favourite whose fromName becomes the sender name.
        api.ok("/myCollect/collectList", "[{\"id\":3,\"msgContent\":\"kept\",\"msgId\":\"11\",\"fromName\":\"Peer\",\"fromOrGroupId\":\"7\",\"chatType\":1,\"contentType\":0}]");
        favourites.loadCollectedMsgs(1, 20);
        ChatMsgEntity kept = ((List<ChatMsgEntity>) calls.waitFor("getCollectedMsgByHttp")[0]).get(0);
        assertEquals("kept Peer 11", kept.getContent() + " " + kept.getSenderName() + " " + kept.getMsgSvrId());
        // The delete callback gets the list position passed in (4) and -1 when refused, 0 when
        // accepted.
        api.fail("/myCollect/delCollect", 1, "gone");
        favourites.deleteCollectedMsg(4, "3");
        assertEquals("[4, -1]", Arrays.toString(calls.waitFor("delMessageCallBack")));
        api.ok("/myCollect/delCollect", "null");
        favourites.deleteCollectedMsg(4, "3");
        assertEquals("[4, 0]", Arrays.toString(calls.waitFor("delMessageCallBack")));
    }

    @Test
    public void aMessageThatFailsToConvertLeavesTheMessagesAfterIt() throws Exception {
        HistoryMsgPresenter history = new HistoryMsgPresenter();
        history.attachView(calls.view(HistoryMsgContract.View.class));
        // The first entry (contentType 11 with JSON content) is dropped; the entry after it must
        // still be delivered.
        api.ok("/chatFile/getContextMsg", "[{\"msgContent\":\"{\\\"url\\\":\\\"v.mp4\\\"}\",\"msgId\":8,\"msgFrom\":\"7\",\"contentType\":11},"
                + "{\"msgContent\":\"after\",\"msgId\":9,\"msgFrom\":\"7\",\"contentType\":0}]");
        history.loadContextMsg("7", "9", "1", "42");
        List<ChatMsgEntity> msgs = (List<ChatMsgEntity>) calls.waitFor("getHistoryMsgByHttp")[0];
        assertEquals("[after]", contents(msgs));

        CollectedMsgPresenter favourites = new CollectedMsgPresenter();
        favourites.attachView(calls.view(CollectedMsgContract.View.class));
        // The image entry (contentType 1) is dropped and only "kept" remains.
        api.ok("/myCollect/collectList", "[{\"id\":2,\"msgContent\":\"[图片]\",\"msgId\":\"10\",\"fromOrGroupId\":\"7\",\"contentType\":1},"
                + "{\"id\":3,\"msgContent\":\"kept\",\"msgId\":\"11\",\"fromOrGroupId\":\"7\",\"contentType\":0}]");
        favourites.loadCollectedMsgs(1, 20);
        msgs = (List<ChatMsgEntity>) calls.waitFor("getCollectedMsgByHttp")[0];
        assertEquals("[kept]", contents(msgs));
    }

    private static String contents(List<ChatMsgEntity> msgs) {
        return msgs.stream().map(ChatMsgEntity::getContent).collect(java.util.stream.Collectors.toList()).toString();
    }

    @Test
    public void readReceiptsListTheSelfFirstThenTheNewestRead() throws Exception {
        // All four users are cached so every receipt uid resolves to a user.
        user(2L, "Two");
        user(3L, "Three");
        user(4L, "Four");
        user(42L, "Me");
        ReceiptDetailsPresenter presenter = new ReceiptDetailsPresenter();
        presenter.attachView(calls.view(ReceiptDetailsContract.View.class));
        // Read: 2 at 100, 3 at 200, the self 42 at 50; unread: 4.
        api.ok("/receipt/c2g/msgreceiptdetail", "{\"readUsers\":[{\"uid\":\"2\",\"time\":100},{\"uid\":\"3\",\"time\":200},"
                + "{\"uid\":\"42\",\"time\":50}],\"unReadUsers\":[{\"uid\":\"4\"}]}");
        presenter.loadReceiptDetails(5L, 77L, "42", null, true);
        Object[] pager = calls.waitFor("initReceiptPager");
        // Worked order: 42 first though it read earliest, then 3 (time 200) before 2 (time 100),
        // newest first.
        assertEquals("[42, 3, 2] [4]", uins((List<UserEntity>) pager[0]) + " " + uins((List<UserEntity>) pager[1]));
        // The group id goes out as a query parameter.
        assertEquals("5", api.requests.get("/receipt/c2g/msgreceiptdetail").getRequestUrl().queryParameter("groupId"));

        // On failure the toast carries the server's message and the pager still opens, with two
        // empty lists.
        api.fail("/receipt/c2g/msgreceiptdetail", 7, "no such message");
        presenter.loadReceiptDetails(5L, 77L, "42", null, true);
        pager = calls.waitFor("initReceiptPager");
        assertEquals("no such message [] []", calls.waitFor("showToast")[0] + " " + pager[0] + " " + pager[1]);
    }

    /**
     * Formats uins as List.toString would, so expected values read "[42, 3, 2]".
     */
    private static String uins(List<UserEntity> users) {
        StringBuilder s = new StringBuilder("[");
        for (UserEntity u : users) {
            s.append(s.length() > 1 ? ", " : "").append(u.getUin());
        }
        return s.append("]").toString();
    }

    @Test
    public void aMergedForwardIsLoadedForItsScreen() throws Exception {
        MergePresenter presenter = new MergePresenter();
        presenter.attachView(calls.view(MergeContract.View.class));
        // Two entries, the second without a fromName.
        api.ok("/message/getMergeMsgDetail", "[{\"contentType\":0,\"content\":\"one\",\"fromName\":\"Peer\"},{\"contentType\":0,\"content\":\"two\"}]");
        presenter.loadMergeMsgDetail("c1", "9", "3", "7");
        calls.waitFor("refreshAdapter");
        // After refreshAdapter the presenter holds both entries in server order.
        assertEquals(2, presenter.getMergeList().size());
        assertEquals("two", presenter.getMergeList().get(1).getContent());
    }

    @Test
    public void aSetWorkStateIsTakenByTheSignedInUser() throws Exception {
        // The cached user 42 is the one whose work state must change.
        UserEntity me = user(42L, "Me");
        WorkStatePresenter presenter = new WorkStatePresenter();
        presenter.attachView(calls.view(WorkStateContract.View.class));
        api.ok("/org/setWorkState", "null");
        presenter.setWorkState("[会议]会议中");
        calls.waitFor("setWorkStateSuccess");
        assertEquals("[会议]会议中", DataManager.getInstance().getUser(42L).getWorkState());
        // The body is the form field workState with the text percent-encoded as UTF-8.
        assertEquals("workState=%5B%E4%BC%9A%E8%AE%AE%5D%E4%BC%9A%E8%AE%AE%E4%B8%AD",
                api.requests.get("/org/setWorkState").getBody().readUtf8());
    }

    @Test
    public void aProfileIsRefreshedFromTheServerOrItsFailureTold() throws Exception {
        user(7L, "Peer");
        UserInfoPresenter presenter = new UserInfoPresenter();
        presenter.attachView(calls.view(UserInfoContract.View.class));
        // The server's answer renames user 7.
        api.ok("/org/v1/getStaffDetail", "{\"staffList\":[{\"userId\":\"7\",\"userName\":\"Peer Renamed\",\"staffStatus\":1}]}");
        presenter.loadUserInfo(7L);
        Object[] shown = calls.waitFor("refreshUserInfo"); // no staff number: no medals
        assertEquals("Peer Renamed", ((UserEntity) shown[0]).getName());
        // With no staff number in the answer, the second argument is null.
        assertEquals(null, shown[1]);
        // The cached user takes the server's name too.
        assertEquals("Peer Renamed", DataManager.getInstance().getUser(7L).getName());

        api.fail("/org/v1/getStaffDetail", 5, "busy");
        presenter.loadUserInfo(7L);
        // A refusal shows a fixed message, not the server's "busy".
        assertEquals("头像更新失败", calls.waitFor("showToast")[0]);
    }

    @Test
    public void anOfficialAccountsContactIsShownFromTheCacheOrFetchedFromTheServer() throws Exception {
        // User 8 is cached with an empty name.
        user(8L, "");
        OfficialGroupInfoPresenter presenter = new OfficialGroupInfoPresenter();
        presenter.attachView(calls.view(OfficialGroupInfoContract.View.class));
        // Sets the official account's id, name and a number before any contact is loaded.
        presenter.setOfficial("4001", "Helpdesk", 1);
        presenter.loadOfficialUser("8", 3); // cached, no name: shown by its id
        ShadowLooper.idleMainLooper();
        // Worked arguments: the id, the name falling back to the id, then the 3 passed in.
        assertEquals("[8, 8, 3]", Arrays.toString(calls.waitFor("updateOfficialUI")));

        api.ok("/org/v1/getStaffDetail", "{\"staffList\":[{\"userId\":\"7\",\"userName\":\"Owner\",\"staffStatus\":1}]}");
        presenter.loadOfficialUser("7", 2); // not cached: fetched
        // The cached load already produced one updateOfficialUI, so the fetch's result is the
        // second.
        ApiServer.until(() -> {
            ShadowLooper.idleMainLooper();
            return java.util.Collections.frequency(calls.names, "updateOfficialUI") == 2;
        });
        // The fetched contact shows its id, the server's name and the 2 passed in.
        assertEquals("[7, Owner, 2]", Arrays.toString(calls.waitFor("updateOfficialUI")));
        // The fetch asks for the contact by the userIds query parameter.
        assertEquals("7", api.requests.get("/org/v1/getStaffDetail").getRequestUrl().queryParameter("userIds"));
    }

    @Test
    public void aChatSearchLeftBeforeAnySearchClosesQuietly() {
        SearchChatPresenter presenter = new SearchChatPresenter();
        presenter.attachView(calls.view(SearchChatContract.View.class));
        // Detaching before any search must not throw and must leave the view detached.
        presenter.detachView(); // the screen closes, nothing typed
        assertEquals(false, presenter.isViewAttached());
    }
}
