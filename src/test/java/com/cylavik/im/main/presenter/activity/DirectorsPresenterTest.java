/*
 * Drives DirectorsPresenter against a recording view from ApiServer.Calls and an ApiServer that
 * answers the org tree service's director list request. With empty caches, the first prepareData
 * must only ask the view to restart the app. Then a user, a group and a conversation are cached,
 * and a second prepareData gets an approval push in its extras. It must call goToApprove with the
 * URL, the title and true, register push and check for upgrades. The test polls until user 900
 * from the reply is cached with its name and person type.
 */
package com.cylavik.im.main.presenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.activity.DirectorsContract;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.api.INewOrgTreeDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The board members' main screen: a signed-in start with empty caches restarts the app; with data it pulls the directors into the user cache and opens an approval push; the view registers push and checks for upgrades. */
@RunWith(RobolectricTestRunner.class)
public class DirectorsPresenterTest {

    @Test
    public void aSignedInStartPullsTheDirectorsAndOpensTheApprovalPush() throws Exception {
        UiRun.started();
        ApiServer.Calls calls = new ApiServer.Calls();
        try (ApiServer api = new ApiServer(INewOrgTreeDataService.class)) {
            // One staff entry: userId "900" is a string in the reply but is read back with the
            // long key 900L; personType 3 is checked at the end.
            api.ok("/org/getDirectorsList", "{\"staffList\":[{\"userId\":\"900\",\"userName\":\"Board One\",\"personType\":3,\"staffStatus\":1}]}");
            DirectorsPresenter presenter = new DirectorsPresenter();
            presenter.attachView(calls.view(DirectorsContract.View.class));
            // An empty intent with nothing cached: restartApp must be the only view call so far.
            presenter.prepareData(new Intent()); // the account's caches are empty: the app restarts to reload them
            assertEquals("[restartApp]", calls.names.toString());
            UserEntity me = new UserEntity();
            me.setUin(42L);
            DataManager.getInstance().cacheAllUser(42L, me);
            DataManager.getInstance().saveGroup(5L, new GroupEntity(5L, "Board", "board"));
            ConversationManager.getInstance().addConversation(5L, 2, "Board");

            // Extras of a push with message_cmd 1016; goToApprove must get its url and title in
            // that order, followed by true.
            presenter.prepareData(new Intent().putExtra("message_cmd", 1016).putExtra("url", "https://apv.example/1")
                    .putExtra("title", "Leave"));
            assertEquals("[https://apv.example/1, Leave, true]", java.util.Arrays.toString(calls.waitFor("goToApprove")));
            assertTrue(calls.names.toString(), calls.names.contains("registPush") && calls.names.contains("checkUpgrade"));
            // Each poll runs the main looper before it reads user 900, so work posted there after
            // the reply gets done. Checking the name shows the entry came from this reply.
            ApiServer.until(() -> {
                ShadowLooper.idleMainLooper();
                UserEntity director = DataManager.getInstance().getUser(900L);
                return director != null && "Board One".equals(director.getName());
            });
            assertEquals(3, DataManager.getInstance().getUser(900L).getPersonType());
            presenter.detachView();
        }
    }
}
