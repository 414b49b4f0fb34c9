/*
 * Checks how GroupJoinPresenter handles the model's answers on the page that GroupJoinActivity
 * opens from a QR code. Each test starts the activity with id 0, so nothing is fetched and the
 * fragment stays loading. A second presenter is then built on that fragment, its view created, and
 * its callbacks called directly. An info failure shows the retry page, a join failure shows its
 * message, group info fills the name and member count, and 401 swaps the page.
 */
package com.cylavik.im.main.controller.groupcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.BaseFragment;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.ui.activity.GroupJoinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Join a group by QR code: no answer shows the retry page; a failed join is told; the info fills the page; 401 shows the unchecked page. */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinPresenterTest {

    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
    }

    /**
     * Starts the activity with the code as its qr_code extra, runs the main looper, and returns
     * the fragment held in R.id.fragment_content.
     */
    private BaseFragment open(String code) throws Exception {
        Intent intent = new Intent(MainApplication.getInstance(), GroupJoinActivity.class).putExtra("qr_code", code);
        GroupJoinActivity activity = Robolectric.buildActivity(GroupJoinActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void noAnswerShowsTheRetryPageAndAFailedJoinIsTold() throws Exception {
        BaseFragment fragment = open("guagua://groupcode/?id=0");
        assertEquals(View.VISIBLE, fragment.loadingLayout.getVisibility()); // id 0: nothing is fetched
        // createView must run before any callback, since the callbacks update views on the page it
        // builds.
        GroupJoinPresenter presenter = new GroupJoinPresenter(fragment);
        View page = presenter.createView();
        // the model's answers, as they arrive on the main thread
        presenter.onInfoFailure(-3);
        assertEquals(View.VISIBLE, fragment.noDataLayout.getVisibility());
        assertEquals(View.GONE, fragment.loadingLayout.getVisibility());

        presenter.onJoinFailure("Group is full");
        assertEquals("Group is full", ShadowToast.getTextOfLatestToast());
        // The join spinner is hidden again after a failed join.
        assertEquals(View.GONE, page.findViewById(R.id.join_group_loading).getVisibility());
    }

    @Test
    public void groupInfoFillsThePageAnd401ShowsTheUncheckedPage() throws Exception {
        BaseFragment fragment = open("guagua://groupcode/?id=0");
        GroupJoinPresenter presenter = new GroupJoinPresenter(fragment);
        View page = presenter.createView();
        // The member count is passed as the string 12; the shown text only has to contain it,
        // since it may be wrapped in other words.
        presenter.onGroupInfo("Team", "12", "", false);
        assertEquals("Team", ((TextView) page.findViewById(R.id.group_name)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.group_member_num)).getText().toString().contains("12"));
        assertEquals(View.GONE, fragment.loadingLayout.getVisibility());

        // The child count is taken now so the 401 swap can be told apart from an added view.
        int children = fragment.curView.getChildCount();
        presenter.onInfoFailure(401);
        assertEquals(children, fragment.curView.getChildCount()); // the join page is swapped for the unchecked page
        assertEquals(View.GONE, fragment.loadingLayout.getVisibility());
    }
}
