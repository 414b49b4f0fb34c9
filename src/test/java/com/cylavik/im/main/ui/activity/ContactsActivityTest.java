/*
 * Seeds the database with department 7 (parent 100000), its sub-department 8 and user 777 in
 * department 7, then drives ContactsActivity through its fragment stack. A department page lists
 * people before sub-departments. A person row pushes UserInfoFragment, a department row pushes a
 * new contact page, and back pops to the very same fragment instance. In card-picking mode the
 * empty list's header opens the search page, and a found user is confirmed in a dialog. The
 * activity then finishes with the card in its result. A colleague whose card is barred opens
 * nothing, so back finishes the activity.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.OrgTreeEntity;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.fragment.BusinessCardContactFragment;
import com.cylavik.im.main.ui.fragment.BusinessCardSearchFragment;
import com.cylavik.im.main.ui.fragment.UserInfoFragment;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.database.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Job 29 (contacts): a department's page lists its sub-departments and people; a tap opens a page;
 * in a chat, a colleague's card is picked by search and handed back. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = UiRun.started();
        DepartmentEntity dept = new DepartmentEntity();
        dept.setDepartmentId(7L);
        dept.setParentId(100000L);
        dept.setName("Research");
        DepartmentEntity sub = new DepartmentEntity();
        sub.setDepartmentId(8L);
        sub.setParentId(7L);
        sub.setName("Lab");
        UserEntity user = new UserEntity();
        user.setUin(777L);
        user.setName("Li Si");
        user.setNamePinYin("lisi");
        user.setStatus(1);
        user.setDepartmentId(7L);
        DBManager.getInstance().save(dept);
        DBManager.getInstance().save(sub);
        DBManager.getInstance().save(user);
        // User 777 is also put in DataManager's user cache, besides its database row. The barred
        // test caches user 888 the same way, without any database row.
        DataManager.getInstance().cacheAllUser(777L, user);
    }

    /**
     * Returns the fragment now in fragment_content. Callers idle the main looper first, so the
     * last transaction has committed and this is the page on top.
     */
    private static Fragment top(ContactsActivity contacts) {
        return contacts.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /**
     * The contact list of a page; it can only be read once the fragment's view exists.
     */
    private static ListView list(Fragment page) {
        return page.getView().findViewById(R.id.all_contact_list);
    }

    @Test
    public void aDepartmentListsPeopleThenSubDepartmentsAndTapsOpenThem() {
        DataManager.getInstance().lastSyncTime = 7L; // as the main hub's organisation entry sets it
        ContactsActivity contacts = UiRun.start(ContactsActivity.class, new Intent(app, ContactsActivity.class));
        Fragment first = top(contacts);
        assertTrue(first instanceof BusinessCardContactFragment);
        // the pickers' search box is not on this page (it has no search to run)
        assertEquals(android.view.View.GONE, first.getView().findViewById(R.id.top_search_view).getVisibility());
        ListView rows = list(first);
        // Two rows: user 777 first, then sub-department 8. People come before sub-departments, and
        // department 7 itself is not a row.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(777L, ((UserEntity) rows.getAdapter().getItem(0)).getEntityId());
        assertEquals(8L, ((DepartmentEntity) rows.getAdapter().getItem(1)).getEntityId());

        // The click passes a null view, with the row index as both position and id. Idling lets
        // the fragment transaction commit before top() is read.
        rows.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(top(contacts) instanceof UserInfoFragment);
        contacts.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Compared by reference: back must bring back the same first page, not a rebuilt one.
        assertTrue(top(contacts) == first);

        rows.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        Fragment lab = top(contacts);
        assertTrue(lab != first && lab instanceof BusinessCardContactFragment);
        // The seed puts no users or sub-departments under department 8, so its page has no rows
        // and shows the no-user tip.
        assertEquals(0, list(lab).getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, lab.getView().findViewById(R.id.tv_no_user_tips).getVisibility());
    }

    @Test
    public void anOrgTreeEntryOpensItsDepartmentsPage() {
        // This value differs from the first test's. This test checks only the page pushed by
        // onItemClick, not the first page.
        DataManager.getInstance().lastSyncTime = 8L;
        ContactsActivity contacts = UiRun.start(ContactsActivity.class, new Intent(app, ContactsActivity.class));
        Fragment first = top(contacts);
        OrgTreeEntity research = new OrgTreeEntity();
        research.entityId = 7L;
        // The activity's item callback is called directly, with position 0 and an entry whose
        // entityId is the seeded department 7.
        contacts.onItemClick(0, research);
        ShadowLooper.idleMainLooper();
        Fragment page = top(contacts);
        assertTrue(page != first && page instanceof BusinessCardContactFragment);
        // The pushed page's first row is user 777, who is in department 7, so the entry opened
        // that department's page.
        assertEquals(777L, ((UserEntity) list(page).getAdapter().getItem(0)).getEntityId());
    }

    @Test
    public void aCardPickedBySearchIsConfirmedAndHandedBackToTheChat() throws Exception {
        // Conversation 5 is registered with type 2 and name Team, so the CONVID extra below names
        // a conversation that exists.
        ConversationManager.getInstance().addConversation(5L, 2, "Team");
        // business_card 1 with CONVID 5 starts the activity as a card picker for that
        // conversation.
        Intent pick = new Intent(app, ContactsActivity.class).putExtra("business_card", 1).putExtra("CONVID", 5L);
        ContactsActivity contacts = UiRun.start(ContactsActivity.class, pick);
        ListView rows = list(top(contacts));
        // The list holds only its header rows, so the adapter's count minus the header count is
        // zero.
        assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        UiRun.click(rows.getAdapter().getView(0, null, rows)); // the search bar on top of the empty list
        Fragment search = top(contacts);
        assertTrue(search instanceof BusinessCardSearchFragment);

        ((EditText) search.getView().findViewById(R.id.set_search)).setText("lisi");
        ListView found = search.getView().findViewById(R.id.list);
        // The result list fills only after the text is set to the seeded user's pinyin, so the
        // test waits for a row before reading it.
        UiRun.waitUntil(() -> found.getAdapter().getCount() > 0);
        assertEquals(777L, ((UserEntity) found.getAdapter().getItem(0)).getEntityId());
        assertTrue("the search box and the found cards have room", search.getView().findViewById(R.id.set_search).getHeight() > 0 && found.getHeight() > 0);
        UiRun.click(found.getAdapter().getView(0, null, found));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm message is the fixed card prefix followed by the picked user's name.
        assertEquals("[名片]Li Si", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        // Confirming must finish the activity and set its result, so that the chat can read the
        // card.
        UiRun.click(confirm.findViewById(R.id.btn_ok));
        assertTrue(contacts.isFinishing());
        // The result code is 4001, and the intent carries conversation 5 under conversation_id,
        // type 106 under conversatino_type and user 777 under CARD_CONTENT.
        assertEquals(4001, shadowOf(contacts).getResultCode());
        Intent card = shadowOf(contacts).getResultIntent();
        assertEquals(5L, card.getLongExtra("conversation_id", 0));
        assertEquals(106, card.getIntExtra("conversatino_type", 0));
        assertEquals(777L, card.getLongExtra("CARD_CONTENT", 0));
    }

    @Test
    public void aColleagueWhoseCardIsBarredOpensNoPageForBackToClose() {
        UserEntity barred = new UserEntity();
        barred.setUin(888L);
        barred.setPositionId("board");
        // User 888 has position board and exists only in the cache, not in the database.
        DataManager.getInstance().cacheAllUser(888L, barred);
        // this account's position (9) may not open cards of the board's position
        ReflectionHelpers.setField(PullConfigUtils.getInstance(), "positionId", "9");
        // The singleton's private fields are set by reflection, with a one-entry map from position
        // 9 to board.
        ReflectionHelpers.setField(PullConfigUtils.getInstance(), "privilegeMap", java.util.Collections.singletonMap("9", "board"));
        ContactsActivity contacts = UiRun.start(ContactsActivity.class, new Intent(app, ContactsActivity.class));
        Fragment first = top(contacts);
        // The callback gets 101 and user 888. No page is pushed, so the first fragment stays on
        // top, and back has nothing to pop and finishes the activity.
        contacts.onItemClick(101, 888L);
        ShadowLooper.idleMainLooper();
        assertTrue(top(contacts) == first);
        contacts.onBackPressed();
        assertTrue(contacts.isFinishing());
    }
}
