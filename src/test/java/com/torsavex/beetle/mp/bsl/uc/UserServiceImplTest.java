/*
 * Saves a UserInfo through IUserService, reads it back, then logs out while a receiver is
 * registered on EventBus's default bus. The test checks that one LogoutEvent arrived and that the
 * user read afterwards is logged out and has no id. The receiver is unregistered in finally, so a
 * throwing logout leaves no subscriber on the shared default bus.
 */
package com.torsavex.beetle.mp.bsl.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user is kept across reads; logout clears it and tells subscribers. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceImplTest {

    public static class Receiver {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onLogout(IUserService.LogoutEvent event) {
            events.add(event);
        }
    }

    @Test
    public void userIsKeptUntilLogout() {
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
        IUserService users = Common.getService(IUserService.class);
        // The token is set along with the id, and isLogin is expected to be true for the stored
        // user.
        IUserService.UserInfo user = new IUserService.UserInfo();
        user.userId = "u-1001";
        user.token = "t0k";
        user.phoneMask = "138****5678";
        users.setUserInfo(user);

        IUserService.UserInfo read = users.getUserInfo();
        assertEquals("u-1001", read.userId);
        assertTrue(read.isLogin());
        // For the mask "138****5678", the last four characters "5678" are expected.
        assertEquals("5678", read.lastFourNumber());

        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            // The count is read only after the receiver is unregistered, so the event must be
            // delivered before logout returns.
            users.logout();
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        assertEquals(1, receiver.events.size());
        // After logout, getUserInfo still returns an object; only its login state and userId are
        // cleared.
        assertFalse(users.getUserInfo().isLogin());
        assertNull(users.getUserInfo().userId);
    }
}
