/*
 * Checks the app search page under a set account. The first open has no recent-search area. Typing
 * "payroll" and tapping the secretary tip must finish the page with RESULT_OK and a Menu whose
 * target is "jump_conversation". A second instance must then show that word as its only recent
 * search. A second test checks that the static helper starts the page for a result with the
 * caller's request code.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.realm.model.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 39 (workspace apps): the app search hands its choice back and keeps the searched word. */
@RunWith(RobolectricTestRunner.class)
public class SearchAppActivityTest {

    @Test
    public void aChoiceGoesBackToTheAppCenterAndTheWordIsKeptForNextTime() throws Exception {
        UserInfoActivityTest.rearmButterKnifeClicks();
        ((MainApplication) RuntimeEnvironment.getApplication()).initialization();
        AccountCacheInfo.getAccountInfo();
        // The uin is set before either instance is built, so the word saved by the first is read
        // back by the second under the same account.
        AccountCacheInfo.setUin(4242L);

        Activity search = Robolectric.buildActivity(SearchAppActivity.class).setup().get();
        // No word has been searched yet, so the recent-search area is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.recent_search_layout).getVisibility());
        // Heights above zero show the layout was measured and both views got room, not merely that
        // they exist.
        assertTrue("the search box and the secretary tip have room", search.findViewById(R.id.search_edit).getHeight() > 0 && search.findViewById(R.id.secretary_tv).getHeight() > 0);
        ((EditText) search.findViewById(R.id.search_edit)).setText("payroll");
        search.findViewById(R.id.secretary_tv).performClick(); // "ask the secretary"
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The chosen Menu comes back in the result intent under "extra_menu".
        Menu chosen = (Menu) shadowOf(search).getResultIntent().getExtras().get("extra_menu");
        assertEquals("jump_conversation", chosen.getTarget());

        Activity again = Robolectric.buildActivity(SearchAppActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.recent_search_layout).getVisibility());
        ViewGroup words = again.findViewById(R.id.recent_flow_layout);
        // Exactly one child, so the word is stored once and nothing else was kept.
        assertEquals(1, words.getChildCount());
        assertEquals("payroll", ((TextView) words.getChildAt(0)).getText().toString());
    }

    @Test
    public void theHelperOpensTheSearchForAResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 1001 must come back unchanged as the request code of the recorded start.
        SearchAppActivity.startActivity(caller, 1001);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(SearchAppActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1001, started.requestCode);
    }
}
