/*
 * Runs the main presenter against a local long-link server and a recording view. The server's
 * answer to command 1001 is held in an AtomicReference, so it can be swapped mid-test. The first
 * auth reply carries a non-zero code, and the test waits for goToLogout. The reply is then
 * switched to code 0, and onTokenInvalid must lead to refreshConversationTitle with the message
 * title and no new logout. Each wait idles the main looper so that UI work posted by the auth
 * handling actually runs.
 */
package com.cylavik.im.main.presenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.MarsManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.app.LongLinkServer;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.activity.MainContract;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.pigeon.protocol.protobuf.Auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

/** The main screen's long-link auth (cmd 1001): a kicked account is logged out; after a token renewal it authenticates again and the title returns to "messages". */
@RunWith(RobolectricTestRunner.class)
public class MainAuthTest {

    @Test
    public void aKickedAuthLogsOutAndAReauthAfterTokenRenewalSucceeds() throws Exception {
        Application app = UiRun.started();
        UserEntity me = new UserEntity();
        me.setUin(42L);
        // Seeds account 42, which is the same uin the long-link server is started with, plus group
        // 5 and a conversation for it.
        DataManager.getInstance().cacheAllUser(42L, me);
        DataManager.getInstance().saveGroup(5L, new GroupEntity(5L, "Team", "team"));
        ConversationManager.getInstance().addConversation(5L, 2, "Team");

        AtomicReference<Auth.AuthResponse> answer = new AtomicReference<>(
                Auth.AuthResponse.newBuilder().setCode(2010004).setMsg("signed in elsewhere").build());
        // Only command 1001 reads the current answer; every other command gets an empty body.
        // Setting the reference therefore changes later auth replies without restarting the
        // server.
        ServerSocket server = LongLinkServer.start(app, "me", 42L, (cmdId, body) -> cmdId == 1001 ? answer.get().toByteArray() : new byte[0]);
        ApiServer.Calls calls = new ApiServer.Calls();
        MainPresenter presenter = new MainPresenter();
        presenter.attachView(calls.view(MainContract.View.class));
        try {
            presenter.prepareData(new Intent());
            // The title reads connecting before any auth reply has been handled.
            assertEquals(R.string.connecting, calls.waitFor("setConversationListTitle")[0]);
            ApiServer.until(() -> {
                // Under Robolectric, work posted to the main looper runs only when the looper is
                // idled, so the view call would never arrive without this.
                ShadowLooper.idleMainLooper();
                return calls.names.contains("goToLogout");
            });

            answer.set(Auth.AuthResponse.newBuilder().setCode(0).build());
            // Cleared so the goToLogout check below sees only calls made after the token renewal.
            calls.names.clear();
            presenter.onTokenInvalid();
            ApiServer.until(() -> {
                ShadowLooper.idleMainLooper();
                return calls.names.contains("refreshConversationTitle");
            });
            assertEquals(R.string.message, calls.waitFor("setConversationListTitle")[0]);
            assertTrue(!calls.names.contains("goToLogout"));
        } finally {
            presenter.detachView();
            // Shuts down the long-link stack and closes the socket even when an assertion fails,
            // so the next test can start its own server.
            MarsManager.shutdownMars();
            server.close();
        }
    }
}
