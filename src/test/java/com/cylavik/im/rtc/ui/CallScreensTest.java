/*
 * Runs the call screens against two local servers. A LongLinkServer answers the app's long-link
 * calls, recording one-to-one requests sent as command 1032 and group requests sent as 1034. A
 * MockWebServer answers the media engine's join and leave requests and tracks which uids are in
 * each channel. setUp starts the app, caches three users, connects and authenticates uid 42, and
 * reroutes RtcEngine's static OkHttp client to the mock server; tearDown undoes those steps.
 * next() picks up each launched screen and its RtcService, and the tests drive screens with clicks
 * while waiting for requests, channel changes or timer text.
 */
package com.cylavik.im.rtc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.MarsManager;
import com.cylavik.im.main.app.LongLinkServer;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.core.parser.C2CCallPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.C2GCallPushMessageParser;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.controller.TokenController;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.rtc.R;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.RtcService;
import com.cylavik.pigeon.protocol.protobuf.C2CCall;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.RtcEngine;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Calls over the long link, the other side played by a long-link server here and the media server's channels by a
 * server here: a one-to-one call pushed to me is answered and hung up on its screen; my call turns to the call once
 * its callee joins its channel; a group call's picker picks two members and Finish sends the call, and, launched
 * again while open, takes the new launch's mode.
 */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    private Application app;
    /**
     * Long-link server socket, closed in tearDown.
     */
    private ServerSocket server;
    /**
     * Set by next(), or by a test, when a screen has started RtcService; destroyed in tearDown.
     */
    private ServiceController<RtcService> service;
    /**
     * Requests received over the long link. The lists are copy-on-write because the server thread
     * adds to them while the tests read them.
     */
    private final List<C2CCall.C2CCallRequest> single = new CopyOnWriteArrayList<>();
    private final List<C2GCall.C2GCallRequest> group = new CopyOnWriteArrayList<>();
    /** The media server's channels (the uids in each), as the media engine joins, asks and leaves them. */
    private final Map<String, Set<Integer>> channels = new ConcurrentHashMap<>();
    private final MockWebServer media = new MockWebServer();
    /**
     * RtcEngine's static client field and its original value, restored after each test so later
     * tests see the unpatched client.
     */
    private Field engineClient;
    private Object client;

    @Before
    public void setUp() throws Exception {
        // Drains every queued start, so that next() only picks up screens this test causes.
        app = UiRun.started();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen, which the start opened
        }
        // Microphone and phone-state permissions are granted before any call screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        // 42 is the local user, and 7 and 8 are the peers and group members used below.
        for (long uin : new long[]{42L, 7L, 8L}) {
            UserEntity user = new UserEntity();
            user.setUin(uin);
            user.setName("U" + uin);
            user.setStatus(1);
            DataManager.getInstance().cacheAllUser(uin, user);
        }
        // The handler receives each command id and body. Replies for 1032 and 1034 carry fixed msg
        // ids, tokens and trace ids, and any other command gets an empty body.
        server = LongLinkServer.start(app, "me", 42L, (cmdId, body) -> {
            if (cmdId == 1032) {
                single.add(C2CCall.C2CCallRequest.parseFrom(body));
                return C2CCall.C2CCallResponse.newBuilder().setMsgId(900).setCallFromToken("tk").setCallTraceId("t1")
                        .build().toByteArray();
            } else if (cmdId == 1034) {
                group.add(C2GCall.C2GCallRequest.parseFrom(body));
                return C2GCall.C2GCallResponse.newBuilder().setMsgId(901).setToken("tk").setCallTraceId("g1").build().toByteArray();
            }
            return new byte[0];
        });
        // The long-link stack is started after the server is listening, and then uid 42
        // authenticates over it.
        MarsManager.startMars();
        TokenController.getInstance().authenticate(42L, "tok", app, false);
        media.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The request body is a form-encoded string, so prefixing a dummy URL lets HttpUrl
                // parse its channel and uid fields.
                HttpUrl form = HttpUrl.get("http://form/?" + request.getBody().readUtf8());
                // Channels are created on first mention, so a query about an unknown channel
                // answers with an empty user list.
                Set<Integer> users = channels.computeIfAbsent(form.queryParameter("channel"), c -> ConcurrentHashMap.newKeySet());
                Integer uid = Integer.valueOf(form.queryParameter("uid"));
                if (request.getPath().endsWith("/join")) {
                    users.add(uid);
                } else if (request.getPath().endsWith("/leave")) {
                    users.remove(uid);
                }
                // Every request, join, leave or query, answers with the channel's current uids,
                // for example {"code":0,"data":{"users":[42, 7]}}. Set.toString already gives that
                // JSON array form.
                return new MockResponse().setBody("{\"code\":0,\"data\":{\"users\":" + users + "}}");
            }
        });
        media.start();
        // the media server's host is this machine's server, as a hosts file would point it
        engineClient = RtcEngine.class.getDeclaredField("client");
        engineClient.setAccessible(true);
        client = engineClient.get(null);
        // The interceptor keeps each request's path, query and body, but swaps the scheme, host
        // and port for the mock server's.
        engineClient.set(null, ((OkHttpClient) client).newBuilder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().url(chain.request().url().newBuilder().scheme("http").host(media.getHostName())
                        .port(media.getPort()).build()).build())).build());
    }

    @After
    public void tearDown() throws Exception {
        // service is only set when a screen in the test started one.
        if (service != null) {
            service.destroy();
        }
        MarsManager.shutdownMars();
        server.close();
        // Putting the original client back keeps the patched one, which points at a server about
        // to shut down, out of later tests.
        engineClient.set(null, client);
        media.shutdown();
    }

    /** The next screen the app starts, shown as the platform shows it; a call screen's service is created too. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        // A one-element array lets the lambda hand the started intent out.
        Intent[] started = new Intent[1];
        // Waits, with 500 as the limit passed to UiRun.waitUntil, for the app to start a screen,
        // then checks that it is the expected class.
        assertTrue(UiRun.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 500));
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Robolectric only records started activities, so the screen is built here from the
        // recorded intent.
        T screen = Robolectric.buildActivity(type, started[0]).setup().get();
        // Idling the main looper lets the screen's posted startup work run, including any service
        // start, before the service is looked for.
        ShadowLooper.idleMainLooper();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        if (serviceIntent != null) {
            service = Robolectric.buildService(RtcService.class, serviceIntent).create();
        }
        return screen;
    }

    /**
     * Depth-first search for a shown TextView whose text equals text exactly. It returns the first
     * match, or null when none is found.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The loop condition also guards the cast: a view that is not a group has no children to
        // visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCallPushedToMeIsAnsweredAndHungUp() throws Exception {
        ConversationManager.getInstance().addConversation(7L, 1, "U7");
        // Caller uid 7 is placed in channel c1 beforehand, so the callee's join finds the other
        // side already present.
        channels.computeIfAbsent("c1", c -> ConcurrentHashMap.newKeySet()).add(7); // the caller, in the call's channel
        // Parsing a pushed C2CCall request from 7 to 42 on channel c1 is how the incoming call
        // reaches the app, which then opens the call screen.
        new C2CCallPushMessageParser().parse(C2CCall.C2CCallRequest.newBuilder().setFrom("7").setFromName("U7")
                .setTo("42").setType(18).setMsgId(1).setContent(C2CCall.CallContent.newBuilder().setCallTraceId("t1")
                        .setCallChannelId("c1").setCallFrom("7").setCallTo("42").setCallToToken("tk42")).build().toByteArray());
        SingleCallChatActivity screen = next(SingleCallChatActivity.class);

        // Answering sends one long-link request, whose action 4 and trace id t1 are checked as
        // sent.
        UiRun.click(withText(screen.getWindow().getDecorView(), app.getString(R.string.lbl_answer)));
        assertTrue(UiRun.waitUntil(() -> single.size() == 1));
        assertEquals(4, single.get(0).getContent().getAction());
        assertEquals("t1", single.get(0).getContent().getCallTraceId());
        TextView drop = screen.findViewById(R.id.tv_drop);
        // After answering, the bottom button's label turns to hang up.
        assertEquals(app.getString(R.string.lbl_hang_up), drop.getText().toString());

        UiRun.click(drop);
        // Hanging up sends a second request and finishes the screen; 100 is the limit passed to
        // the wait.
        assertTrue(UiRun.waitUntil(() -> single.size() == 2 && screen.isFinishing(), 100));
    }

    @Test
    public void myCallTurnsToTheCallOnceTheCalleeJoinsItsChannel() throws Exception {
        ConversationManager.getInstance().addConversation(7L, 1, "U7");
        // Starting the screen as 42 calling 7 makes it send the call request, and the channel id
        // is read back from what the server received.
        SingleCallChatActivity.start(app, null, "42", "Me", "7", "U7", null, false);
        SingleCallChatActivity screen = next(SingleCallChatActivity.class);
        assertTrue(UiRun.waitUntil(() -> single.size() == 1));
        String channel = single.get(0).getContent().getCallChannelId();
        // The engine joins the channel as 42 before the callee does. Set.of() covers a channel
        // that has not yet been created.
        assertTrue(UiRun.waitUntil(() -> channels.getOrDefault(channel, Set.of()).contains(42)));
        TextView tips = screen.findViewById(R.id.tv_tips);
        TextView time = screen.findViewById(R.id.tv_time);
        assertEquals(app.getString(R.string.lbl_req_calling), tips.getText().toString());

        // Adding 7 to the server's set is what the next channel query reports as the callee having
        // joined.
        channels.get(channel).add(7); // her client answered and joined the call's channel
        // Waits until the timer is shown and has reached 00:02, then expects the tips text to have
        // switched from calling to called.
        assertTrue(UiRun.waitUntil(() -> time.isShown() && "00:02".contentEquals(time.getText()), 100));
        assertEquals(app.getString(R.string.lbl_req_called), tips.getText().toString());
    }

    /** A group's id, in the app's group range. */
    private static final long TEAM = 185551202665060005L;

    /** Team's call started from its member picker with both other members picked. */
    private MultiCallActivity callTeamWithTheTwoPicked() throws Exception {
        GroupEntity team = new GroupEntity(TEAM, "Team", "team");
        team.getUserList().add(42L);
        team.getUserList().add(7L);
        team.getUserList().add(8L);
        DataManager.getInstance().saveGroup(TEAM, team);
        ConversationManager.getInstance().addConversation(TEAM, 2, "Team");
        // true opens the picker for starting a new call, and the member list is read from the
        // group saved just above.
        MultiCallAddMemberActivity.start(app, "42", "Me", TEAM, C2GCallPushMessageParser.getGroupMembers(TEAM), true);
        MultiCallAddMemberActivity picker = next(MultiCallAddMemberActivity.class);

        RecyclerView list = picker.findViewById(R.id.recycler_member_list);
        for (int row = 0; row < 3; row++) { // my own row is picked already and stays so
            UiRun.click(list.findViewHolderForAdapterPosition(row).itemView);
        }
        // Finish sends the group call and opens the call screen, which next() then picks up.
        UiRun.click(picker.findViewById(R.id.tv_finish));
        return next(MultiCallActivity.class);
    }

    @Test
    public void theGroupPickerStartsTheCallWithTheTwoPicked() throws Exception {
        MultiCallActivity call = callTeamWithTheTwoPicked();

        // isGroupCall becomes true once the group call is under way. The request then holds action
        // 0, the group id and the two picked uids, but not 42.
        assertTrue(UiRun.waitUntil(() -> RtcManager.isGroupCall()));
        assertEquals(0, group.get(0).getContent().getActionValue());
        assertEquals(TEAM, group.get(0).getGroupId());
        assertEquals(Set.of("7", "8"), new HashSet<>(group.get(0).getContent().getAffectUsersList()));
        // the call's screen ends it
        UiRun.click(call.findViewById(R.id.iv_cancel));
        // The cancel click finishes the call screen at once, with no wait.
        assertTrue(call.isFinishing());
    }

    @Test
    public void aGroupCallWhoseTwoPickedJoinTogetherCountsOneSecondASecond() throws Exception {
        TextView status = callTeamWithTheTwoPicked().findViewById(R.id.tv_call_status);
        // Waits until uid 42 has joined a channel, meaning the engine has entered the group call's
        // channel.
        assertTrue(UiRun.waitUntil(() -> channels.values().stream().anyMatch(users -> users.contains(42))));
        // Replacing every channel's set with 42, 7 and 8 in one step makes both picked members
        // appear in the same poll.
        channels.replaceAll((c, users) -> new java.util.concurrent.CopyOnWriteArraySet<>(List.of(42, 7, 8))); // both answer at once

        assertTrue(UiRun.waitUntil(() -> RtcManager.getCallTime() > 0, 100));
        // Once the call time is above zero, the status reads 00:01: two members joining together
        // still add only one second.
        assertEquals("00:01", status.getText().toString());
    }

    @Test
    public void theOpenGroupPickerTakesTheModeOfItsNewLaunch() throws Exception {
        GroupEntity team = new GroupEntity(TEAM, "Team", "team");
        team.getUserList().add(42L);
        team.getUserList().add(7L);
        DataManager.getInstance().saveGroup(TEAM, team);
        MultiCallAddMemberActivity.start(app, "42", "Me", TEAM, C2GCallPushMessageParser.getGroupMembers(TEAM), true);
        Intent[] started = new Intent[1];
        assertTrue(UiRun.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 500));
        org.robolectric.android.controller.ActivityController<MultiCallAddMemberActivity> picker =
                Robolectric.buildActivity(MultiCallAddMemberActivity.class, started[0]).setup();
        // A launch with true shows the centre flow layout.
        assertEquals(View.VISIBLE, picker.get().findViewById(R.id.layout_center_flow).getVisibility());

        // the same screen is launched again, now to add members to the running call
        MultiCallAddMemberActivity.start(app, "42", "Me", TEAM, C2GCallPushMessageParser.getGroupMembers(TEAM), false);
        assertTrue(UiRun.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 500));
        // The second intent is delivered to the same activity instance that is already open.
        picker.newIntent(started[0]);
        ShadowLooper.idleMainLooper();
        // After the launch with false, the same layout is hidden, so the open screen follows the
        // latest intent's mode.
        assertEquals(View.GONE, picker.get().findViewById(R.id.layout_center_flow).getVisibility());
    }

    @Test
    public void aCallShrunkToTheFloatingWindowShowsTheWindow() throws Exception {
        // Overlay drawing is allowed so that the floating window can be added.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        com.cylavik.im.rtc.widget.FloatWindowManager.getInstance().release(); // no window left from an earlier call
        ConversationManager.getInstance().addConversation(7L, 1, "U7");
        SingleCallChatActivity.start(app, null, "42", "Me", "7", "U7", null, false);
        Intent[] started = new Intent[1];
        assertTrue(UiRun.waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 500));
        org.robolectric.android.controller.ActivityController<SingleCallChatActivity> screen =
                Robolectric.buildActivity(SingleCallChatActivity.class, started[0]).setup();
        ShadowLooper.idleMainLooper();
        // The screen is built by hand here, so the service it started is created the same way
        // next() would create it.
        service = Robolectric.buildService(RtcService.class, shadowOf(app).getNextStartedService()).create();
        assertTrue(UiRun.waitUntil(() -> single.size() == 1));

        // Shrinking finishes the call screen, and the window is looked for only after the screen
        // has been torn down.
        UiRun.click(screen.get().findViewById(R.id.iv_shrink));
        assertTrue(screen.get().isFinishing());
        // The lifecycle is driven to destroy by hand and the main looper is idled before the
        // window manager is searched.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        android.view.WindowManager windowManager = (android.view.WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        boolean shown = false;
        // Robolectric's window manager shadow lists every added view. Any one showing the calling
        // label passes.
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews()) {
            shown |= withText(view, app.getString(R.string.lbl_float_window_calling)) != null;
        }
        assertTrue(shown);
    }
}
