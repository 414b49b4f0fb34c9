/*
 * Drives UserInfoActivity through its real launch path: a plain host activity calls
 * UserInfoActivity.startActivity, and the intent it recorded is used to build the profile page.
 * setUp seeds the signed-in uin 4242 and a colleague 777 cached in DataManager. The tests cover a
 * cached colleague, the user's own page and an uin, 888, that is not cached.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.model.entity.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 30 (profile): UserInfoActivity shows a colleague and opens the chat with them. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before anything is built, so a click left disabled by an earlier test cannot
        // swallow the send-message tap.
        rearmButterKnifeClicks();
        ((MainApplication) RuntimeEnvironment.getApplication()).initialization();
        AccountCacheInfo.getAccountInfo();
        AccountCacheInfo.setUin(4242L);
        UserEntity colleague = new UserEntity();
        colleague.setUin(777L);
        colleague.setName("Li Si");
        colleague.setAccount("li.si");
        colleague.setUserNo("E0777");
        colleague.setCategoryName("R&D");
        colleague.setStatus(1);
        // Caching the colleague under 777 lets the page fill its fields without any server answer.
        DataManager.getInstance().cacheAllUser(777L, colleague);
    }

    @After
    public void tearDown() {
        ExpressionUtils.clearCaches(); // the profile page loads the emoticon tables
    }

    /** ButterKnife's click debounce is re-armed by a main-looper post that an earlier test may have left unrun. */
    public static void rearmButterKnifeClicks() throws Exception {
        // A null target in setBoolean addresses the static field, so the flag is reset for every
        // listener at once.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private Activity open(long uid) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoActivity.startActivity(host, uid);
        // getNextStartedActivity returns the intent that startActivity recorded on the host, so
        // the page gets the same extras a real launch would carry.
        Activity page = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Drains tasks posted to the main looper during setup, so views filled by posted work are
        // ready before the assertions.
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void aColleagueIsShownAndSendMessageOpensTheirChat() {
        Activity page = open(777L);
        assertEquals("Li Si", ((TextView) page.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("账号: li.si", ((TextView) page.findViewById(R.id.account_tv)).getText().toString());
        assertEquals("E0777", ((TextView) page.findViewById(R.id.employee_id_tv)).getText().toString());

        page.findViewById(R.id.send_msg_btn).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the colleague's uin, 777, passed as the conversation_id extra.
        assertEquals(777L, chat.getLongExtra("conversation_id", 0));
    }

    @Test
    public void onYourOwnPageTheCallAndMessageButtonsAreHidden() {
        // 4242 matches the uin set in setUp, so this is the signed-in user's own profile.
        Activity page = open(4242L);
        assertEquals(View.GONE, page.findViewById(R.id.operation_btns_layout).getVisibility());
        assertFalse(page.findViewById(R.id.send_msg_btn).isShown());
    }

    @Test
    public void aFingerOnTheMedalsBeforeTheProfileHasLoadedDoesNotCrash() {
        Activity page = open(888L); // not stored here, and no answer from the server
        // The medals area is tapped while 888 has no cached entry, so the page still holds an
        // empty profile.
        UiRun.tap(page.findViewById(R.id.medals_layout));
        assertFalse(page.isFinishing());
    }
}
